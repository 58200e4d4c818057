/*
 * Shows a countdown as days, hh:mm:ss and a tenths digit, driven by an android.os.CountDownTimer
 * that ticks every 100 ms. setTime() or start() records an absolute deadline on the
 * elapsedRealtime clock, then starts InnerCountDownTimer, whose onTick and onFinish call back into
 * the view to redraw the labels or notify the OnActionListener. Detaching cancels the timer but
 * keeps the deadline, and reattaching restarts it with whatever time is left.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import java.text.DecimalFormat;

public class CountdownView5 extends RelativeLayout {
    private static final String TAG = CountdownView5.class.getSimpleName();

    private Context mContext;
    private TextView tvDay, tvHour, tvMinute, tvSecond, tvMills, tvMillsDot;
    private OnActionListener mOnActionListener;
    private InnerCountDownTimer timer;
    private DecimalFormat df = new DecimalFormat("00");
    /**
     * -1 until the first start(); after that the deadline in elapsedRealtime ms. Neither cancel()
     * nor finishing resets it.
     */
    private volatile long mStopTimeInFuture = -1;


    public CountdownView5(Context context) {
        super(context);
        init(context);
    }

    public CountdownView5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountdownView5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;

        View.inflate(context, R.layout.layout_countdown_view5, this);
        tvDay = (TextView) findViewById(R.id.countdownView_tv_d);
        tvHour = (TextView) findViewById(R.id.countdownView_tv_h);
        tvMinute = (TextView) findViewById(R.id.countdownView_tv_m);
        tvSecond = (TextView) findViewById(R.id.countdownView_tv_s);
        tvMills = (TextView) findViewById(R.id.countdownView_tv_mills);
        tvMillsDot = findViewById(R.id.countdownView_tv_mills_dot);
    }

    /**
     * The labels are set at once, so the full time is visible before the timer's first tick
     * arrives.
     */
    public void setTime(int secondLong) {
        long millisecond = secondLong * 1000L;
        updateLabels(millisecond);
        start(millisecond);
    }

    /**
     * Example: 93784500 ms gives 1 day, 2 hours, 3 minutes, 4 seconds and mills 5, since the
     * leftover 500 ms divided by 100 is 5 tenths.
     */
    private void updateLabels(long millisUntilFinished) {
        int days = (int) (millisUntilFinished / DateUtils.DAY_IN_MILLIS);
        int hours = (int) ((millisUntilFinished % DateUtils.DAY_IN_MILLIS) / DateUtils.HOUR_IN_MILLIS);
        int minutes = (int) ((millisUntilFinished % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS);
        int seconds = (int) ((millisUntilFinished % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS);
        int mills = (int) ((millisUntilFinished % DateUtils.SECOND_IN_MILLIS) / 100);

        // Under 24 hours the day label is hidden; hours always wrap at 24 because days are split
        // off first.
        if (days <= 0) {
            tvDay.setVisibility(GONE);
        } else {
            tvDay.setVisibility(VISIBLE);
            tvDay.setText(getContext().getString(R.string.count_down_day, days));
        }
        tvHour.setText(df.format(hours));
        tvMinute.setText(df.format(minutes));
        tvSecond.setText(df.format(seconds));

        tvMills.setText("" + mills);
    }

    /**
     * The deadline is kept, so a view cancelled this way still resumes on its next attach if time
     * remains.
     */
    public void cancel() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    public void hideMills() {
        tvMills.setVisibility(GONE);
        tvMillsDot.setVisibility(GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStopTimeInFuture != -1) {
            //如果上次没倒计时结束，继续倒计时
            long leftTimeInFuture = mStopTimeInFuture - SystemClock.elapsedRealtime();
            // A negative value means the deadline passed while detached, so neither the timer nor
            // onTimeOut runs; exactly 0 restarts with zero time, which CountDownTimer finishes at
            // once.
            if (leftTimeInFuture >= 0) {
                start(leftTimeInFuture);
            }
        }
    }

    public void onCountDownFinish() {
        if (null != mOnActionListener) {
            mOnActionListener.onTimeOut();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel();
    }

    public void onCountDownTick(long millisUntilFinished) {
        updateLabels(millisUntilFinished);
    }

    /**
     * The old timer is cancelled before being replaced, so only one timer updates the labels.
     */
    public synchronized void start(long millisInFuture) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        mStopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        timer = new InnerCountDownTimer(this, millisInFuture, 100);
        timer.start();
    }

    public void setOnActionListener(OnActionListener mOnActionListener) {
        this.mOnActionListener = mOnActionListener;
    }

    public interface OnActionListener {
        void onTimeOut();
    }

    /**
     * A static nested class holding an explicit reference to the view it drives, rather than an
     * inner class.
     */
    public static class InnerCountDownTimer extends CountDownTimer {
        private CountdownView5 countDownView;

        public InnerCountDownTimer(CountdownView5 countDownView, long millisInFuture, long countDownInterval) {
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
}
