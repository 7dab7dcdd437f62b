package com.obvitec.app.wordbang.view;

import android.os.Bundle;

/**
 * 对话框按钮回调，默认什么也不做
 */
public class SimpleDialogOnClickLisener {

    /**
     * 确认按钮
     */
    public void confirm(Bundle bundle) {
    }

    /**
     * 取消按钮
     */
    public void dismiss(Bundle bundle) {
    }
}
