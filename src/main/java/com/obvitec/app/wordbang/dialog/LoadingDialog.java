/*
 * Shows the loading layout in core_dialog style; outside taps do not close it, but the back key
 * still cancels because cancelable keeps its default.
 */
package com.obvitec.app.wordbang.dialog;

import android.app.Dialog;
import android.content.Context;

import com.obvitec.app.wordbang.R;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.core_dialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
