/*
 * Subclasses put their click handling in onNoDoubleClick, and this class drops clicks that come
 * too soon after the last accepted one, timed on the uptime clock.
 */
package com.obvitec.app.wordbang.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：距上次点击不足1秒的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // With clicks at 5000 and 5600 ms the second is ignored without moving the clock, so a
        // click at 6000 ms passes.
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
