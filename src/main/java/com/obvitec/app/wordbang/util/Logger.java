package com.obvitec.app.wordbang.util;

import android.util.Log;

/**
 * 调试日志
 */
public class Logger {

    /**
     * Filter logcat by this tag to see the app's debug output.
     */
    private static final String TAG = "wordbang";

    /**
     * A null message is logged as "null".
     */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
