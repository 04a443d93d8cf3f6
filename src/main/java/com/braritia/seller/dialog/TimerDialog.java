/*
 * Shows a dialog that cannot be cancelled and runs a countdown while it is visible, calling
 * onTimerTick on each interval and dismissing itself when time runs out by default. The plain
 * show() does nothing, so callers must pass a duration. A repeated show cancels any running timer
 * before starting a new one.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * 计时弹出框
 */
public class TimerDialog extends BaseDialog {

    private CountDownTimer mTimer;

    public TimerDialog(Context context, int theme) {
        super(context, theme);
    }

    public TimerDialog(Context context) {
        super(context);
    }

    @Deprecated
    public void show() {
    }

    public void show(long millisInFuture, long countDownInterval) {
        setCancelable(false);
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.show();
        // The timer starts only if the dialog actually became visible.
        if (isShowing()) {
            mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    onTimerTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    onTimerFinish();
                }
            }.start();
        }
    }

    /**
     * Uses a one-second tick interval.
     */
    public void show(long millisInFuture) {
        show(millisInFuture, 1000);
    }

    /**
     * Empty hook for subclasses, called with the milliseconds left on each tick.
     */
    protected void onTimerTick(long millisUntilFinished) {

    }

    protected void onTimerFinish() {
        dismiss();
    }
}
