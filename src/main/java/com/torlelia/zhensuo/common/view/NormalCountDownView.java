/*
 * Shows a countdown of days, hours, minutes and seconds, driven by an Android CountDownTimer that
 * forwards its ticks and its finish back into this view. start(long) records an absolute end time
 * on the elapsedRealtime clock, so start() can work out the remaining time again later. Attaching
 * the view to a window calls start() and detaching calls cancel(), so after a re-attach the
 * countdown resumes toward the same end point. If the end time has already passed, start() calls
 * the finish listener instead of creating a timer.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import java.text.DecimalFormat;

public class NormalCountDownView extends LinearLayout {

    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private TextView tvColon1;
    private TextView tvColon2;
    private TextView tvColon3;

    /**
     * Pads each unit to two digits, so 5 is shown as "05".
     */
    private DecimalFormat df = new DecimalFormat("00");

    /**
     * start(long) cancels any previous timer and sets this to null before creating a new one;
     * cancel() does the same cleanup.
     */
    public CountDownTimer timer;
    /**
     * End time in elapsedRealtime milliseconds. It stays 0 until start(long) runs, so a call to
     * start() before that gets a negative remainder and goes straight to the finish listener.
     */
    private long mStopTimeInFuture;

    public NormalCountDownView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The layout is inflated with attachToRoot false and then added explicitly, so the
        // inflated root becomes the single child of this LinearLayout.
        View mView = LayoutInflater.from(context).inflate(R.layout.view_count_down_normal, this, false);
        this.addView(mView);

        tvDay = mView.findViewById(R.id.tv_day);
        tvHour = mView.findViewById(R.id.count_down_hour);
        tvMinute = mView.findViewById(R.id.count_down_minute);
        tvSecond = mView.findViewById(R.id.count_down_second);

        tvColon1 = mView.findViewById(R.id.count_down_hour_colon1);
        tvColon2 = mView.findViewById(R.id.count_down_hour_colon2);
        tvColon3 = mView.findViewById(R.id.count_down_hour_colon3);
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    /**
     * Called from the timer's onFinish. It only notifies the listener, so the digits from the last
     * tick stay on screen.
     */
    public void onCountDownFinish() {//倒计时完成


        if (onCountDownFinishListener != null) {
            onCountDownFinishListener.onCountDownFinish();
        }
    }

    public void onCountDownTick(long millisUntilFinished) {

        // Each unit is taken from the remainder left after the larger units. For example, 90061000
        // ms gives 1 day, 3661000 ms gives 1 hour, 61000 ms gives 1 minute and 1000 ms gives 1
        // second, which renders as "1天" and "01", "01", "01".
        int day = (int) (millisUntilFinished / DateUtils.DAY_IN_MILLIS);
        int leave_hour = (int) ((millisUntilFinished % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS);
        int leave_minute = (int) ((millisUntilFinished % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS);
        int leave_second = (int) ((millisUntilFinished % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS);

        // The day count is capped at 99 for display only; hours are still taken from the true
        // remainder.
        if (day > 99) {
            day = 99;
        }
        // Below one day the day label is set to GONE rather than showing zero.
        if (day <= 0) {
            tvDay.setVisibility(View.GONE);
        } else {
            tvDay.setVisibility(View.VISIBLE);
            tvDay.setText(day + "天");
        }
        tvHour.setText(df.format(leave_hour));
        tvMinute.setText(df.format(leave_minute));
        tvSecond.setText(df.format(leave_second));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    public void start() {
        // Remaining time is measured against the stored end time rather than a fresh duration,
        // which is what lets the countdown continue after detach and re-attach.
        long millisUntilFinished = mStopTimeInFuture - SystemClock.elapsedRealtime();
        if (millisUntilFinished <= 0) {
            if (onCountDownFinishListener != null) {
                onCountDownFinishListener.onCountDownFinish();
            }
        } else {
            start(millisUntilFinished);
        }
    }

    public synchronized void start(long millisUntilFinished) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The end time is stored before the timer starts so that a later start() can recompute the
        // remaining time.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + millisUntilFinished;

        // A 450 ms interval is under one second, so each change of the displayed second appears
        // within about half a second.
        timer = new InnerCountDownTimer(this, millisUntilFinished, 450L);
        timer.start();
    }

    /**
     * A static nested class that holds the view explicitly and passes onTick and onFinish on to
     * it.
     */
    public static class InnerCountDownTimer extends CountDownTimer {

        private NormalCountDownView countDownView;

        public InnerCountDownTimer(NormalCountDownView countDownView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.countDownView = countDownView;
        }

        @Override
        public void onFinish() {
            countDownView.onCountDownFinish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countDownView.onCountDownTick(millisUntilFinished);
        }

    }

    private OnCountDownFinishListener onCountDownFinishListener;

    public interface OnCountDownFinishListener {
        void onCountDownFinish();
    }

    public NormalCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NormalCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public OnCountDownFinishListener getOnCountDownFinishListener() {
        return onCountDownFinishListener;
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener onCountDownFinishListener) {
        this.onCountDownFinishListener = onCountDownFinishListener;
    }

}
