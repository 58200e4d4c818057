/*
 * Shows a countdown in day, hour, minute and second fields, driven by an android.os.CountDownTimer
 * that ticks each second. setTime draws the start value and calls start, which replaces any
 * running timer and records the absolute end in elapsedRealtime terms. Each tick redraws from the
 * remaining milliseconds, and the finish clears that end and calls the listener. Detaching cancels
 * the timer, and attaching again restarts it from the recorded end, so time spent detached still
 * counts.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import java.text.DecimalFormat;

public class CountdownView extends RelativeLayout {

    private static final String TAG = CountdownView.class.getSimpleName();

    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private Context mContext;

    private int itemStyle;

    private OnActionListener mOnActionListener;

    private DecimalFormat df = new DecimalFormat("00");

    public CountdownView(Context context) {
        this(context, null, 0);
    }

    public CountdownView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private InnerCountDownTimer timer;
    /**
     * Set by start and cleared to -1 by onCountDownFinish. It survives cancel, which is what lets
     * onAttachedToWindow resume the same count.
     */
    private volatile long mStopTimeInFuture = -1;

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.layout_countdown_view, this);
        tvDay = (TextView) findViewById(R.id.countdownView_tv_d);
        tvHour = (TextView) findViewById(R.id.countdownView_tv_h);
        tvMinute = (TextView) findViewById(R.id.countdownView_tv_m);
        tvSecond = (TextView) findViewById(R.id.countdownView_tv_s);
    }

    /**
     * Example: 90061 s gives day 1 with remainder 3661, so hour 1, minute 1, second 1. Days above
     * 99 show as 99 while the hour field still holds only the hours within the day; zero days hide
     * the day field.
     */
    private void updateLabels(int allSeconds) {
        int day = allSeconds / (60 * 60 * 24);
        int minutes = allSeconds % (60 * 60 * 24);
        int hour = minutes / (60 * 60);
        minutes %= (60 * 60);
        int minute = minutes / 60;
        int second = minutes % 60;
        if (day > 99) {
            day = 99;
        }
        if (day <= 0) {
            tvDay.setVisibility(GONE);
        } else {
            tvDay.setVisibility(VISIBLE);
            tvDay.setText(getContext().getString(R.string.count_down_day, Integer.valueOf(day)));
        }
        tvHour.setText(df.format(hour));
        tvMinute.setText(df.format(minute));
        tvSecond.setText(df.format(second));
    }

    /**
     * Stops ticking without clearing mStopTimeInFuture, so a later attach can resume.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStopTimeInFuture != -1) {
            long leftTime = mStopTimeInFuture - SystemClock.elapsedRealtime();
            // If the end passed while the view was detached, nothing restarts and onTimeOut is not
            // called for that count; the labels keep their last value.
            if (leftTime >= 0) {
                start(leftTime);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    public void setTime(int allSeconds) {
        // The labels clamp a negative value to zero, while the timer gets the raw value times
        // 1000.
        updateLabels(Math.max(0, allSeconds));
        start(allSeconds * 1000L);
    }

    public static class InnerCountDownTimer extends CountDownTimer {

        private CountdownView countDownView;

        public InnerCountDownTimer(CountdownView countDownView, long millisInFuture, long countDownInterval) {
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

    /**
     * total is in milliseconds. Cancelling first keeps only one timer feeding the labels.
     */
    public synchronized void start(long total) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + total;
        timer = new InnerCountDownTimer(this, total, 1000);
        timer.start();
    }

    public void onCountDownTick(long leftTimeInMillis) {
        // Truncates to whole seconds, so 59,990 ms shows as 59.
        updateLabels((int) (leftTimeInMillis / 1000));
    }

    public void onCountDownFinish() {
        mStopTimeInFuture = -1;
        if (mOnActionListener != null) {
            mOnActionListener.onTimeOut();
        }
    }

    public interface OnActionListener {
        void onTimeOut();
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }

}
