/*
 * Dims or restores the host activity's whole window: alpha 0.5 when isShow is true, full opacity
 * otherwise.
 */
package com.obvitec.app.wordbang.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class WindowUtil {
    //改变Window半透明
    public static void changeWindowTransparent(Context context, boolean isShow) {
        // context must be an Activity; any other Context throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        if (isShow) {
            lp.alpha = 0.5f;
        } else {
            lp.alpha = 1.0f;
        }
        ((Activity) context).getWindow().setAttributes(lp);

    }
}
