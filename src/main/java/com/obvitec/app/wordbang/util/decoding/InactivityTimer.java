/*
 * A single delayed runnable on the main looper acts as the timer: the constructor arms it,
 * onActivity re-arms it and shutdown cancels it.
 */
package com.obvitec.app.wordbang.util.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obvitec.app.wordbang.util.Logger;

/**
 * 扫码无操作计时：每次扫到结果重新计时，5 分钟无结果只记一条日志。
 * 扫码页是 MainActivity 的一个标签，所以不像 zxing 那样结束 Activity。
 */
public final class InactivityTimer {

    /**
     * 5 × 60 × 1000 = 300,000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable inactive = new Runnable() {
        @Override
        public void run() {
            Logger.d("scan inactive");
        }
    };

    public InactivityTimer(Activity activity) {
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps at most one runnable pending, so repeated calls push the deadline
        // back instead of stacking log lines.
        handler.removeCallbacks(inactive);
        handler.postDelayed(inactive, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(inactive);
    }
}
