package com.obvitec.app.wordbang.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class Screen {

    /**
     * 屏幕高度(px)
     */
    public static int getHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度(px), read from the framework dimen "status_bar_height"; 0 if it is absent.
     */
    public static int getStatusBarHeightByReflaction(Context context) {
        // The "android" package makes this a framework resource, not one of the app's.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the dimen does not exist.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
