package com.obvitec.app.wordbang.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示Toast
 */
public class CustomToast {

    private Context context;

    public CustomToast(Context context) {
        this.context = context;
    }

    /**
     * Shows text as a short toast; null or empty text shows nothing.
     */
    public void setTextSucc(String text) {
        // A null context also shows nothing instead of throwing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
