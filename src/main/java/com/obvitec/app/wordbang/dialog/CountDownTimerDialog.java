/*
 * Shows a non-cancellable countdown and updates its label once per second. The constructor itself
 * calls show and start, so creating the dialog starts the clock. cancelCountDownTimer only stops
 * the timer and does not dismiss, so a caller that sees the door open must also close the dialog.
 */
package com.obvitec.app.wordbang.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.obvitec.app.wordbang.R;
import com.obvitec.app.wordbang.view.SimpleDialogOnClickLisener;

/**
 * 开门倒计时对话框：创建即显示，30秒后仍未开门则回调confirm(state=false)
 */
public class CountDownTimerDialog extends Dialog {

    private static final long COUNT_DOWN_TIME = 30 * 1000;

    private CountDownTimer countDownTimer;

    public CountDownTimerDialog(Context context, final SimpleDialogOnClickLisener listener) {
        super(context, R.style.core_dialog);
        setContentView(R.layout.dialog_count_down);
        setCancelable(false);
        final TextView timeView = (TextView) findViewById(R.id.dialog_count_down_time);
        // The label shows 30s before the first tick so it is never blank.
        timeView.setText((COUNT_DOWN_TIME / 1000) + "s");
        countDownTimer = new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 29,990 ms left gives (29,990+999)/1000 = 30, so the label starts at
                // 30s rather than 29s.
                timeView.setText(((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // Timeout: the door did not open in time.
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putBoolean("state", false);
                listener.confirm(bundle);
            }
        };
        show();
        countDownTimer.start();
    }

    /**
     * 取消倒计时
     */
    public void cancelCountDownTimer() {
        countDownTimer.cancel();
    }
}
