package com.selledex.ailab.diagnose.workbench.utils;

import android.os.CountDownTimer;

/**
 * A count-down that ticks every interval until the time is up, handing the whole seconds still to
 * come (a 24-hour count's first tick, at once, hands 86399). It starts as soon as its listener is
 * set, and cancel stops it.
 */
public class CommonCountDownTimer {

    public interface TimerCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final long millisInFuture;
    private final long countDownInterval;
    private CountDownTimer timer;
    private TimerCallback callback;

    public CommonCountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void setTimerListener(TimerCallback callback) {
        this.callback = callback;
        cancel();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (CommonCountDownTimer.this.callback != null) {
                    CommonCountDownTimer.this.callback.onTick((millisUntilFinished - 1) / 1000);
                }
            }

            @Override
            public void onFinish() {
                if (CommonCountDownTimer.this.callback != null) {
                    CommonCountDownTimer.this.callback.onFinish();
                }
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
