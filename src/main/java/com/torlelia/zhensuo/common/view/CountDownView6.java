/*
 * Counts down from a number of seconds, or to a date-time string, in three zero-padded fields for
 * hours, minutes and seconds. setTime draws the starting value and posts one CountdownRunnable on
 * the view's Handler. Each run takes one second off leftTime, redraws and reposts; at zero it
 * calls the listener without reposting. Detaching removes the pending run and records
 * elapsedRealtime, and reattaching with time still left subtracts the whole seconds spent detached
 * and resumes.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import java.text.DecimalFormat;
import java.util.Date;

import unnamed.TimeUtils;

public class CountDownView6 extends RelativeLayout {

	private static final String TAG = CountdownView.class.getSimpleName();

	private CountdownRunnable mCountdownRunnable;
	private TextView tvHour;
	private TextView tvMinute;
	private TextView tvSecond;

	private OnActionListener mOnActionListener;

	private DecimalFormat df = new DecimalFormat("00");
	private DecimalFormat dfThree=new DecimalFormat("000");
	private Handler handler = new Handler();
	private long mDetachedAt;

	public CountDownView6(Context context) {
		super(context);
		init(context);
	}

	public CountDownView6(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CountDownView6(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.layout_countdown_view6, this);
		tvHour = (TextView) findViewById(R.id.countdownView_tv_h);
		tvMinute = (TextView) findViewById(R.id.countdownView_tv_m);
		tvSecond = (TextView) findViewById(R.id.countdownView_tv_s);
	}

	/**
	 * Hours are not wrapped into days: 360000 s gives hour 100, shown with three digits as 100,
	 * while 7265 s shows 02, 01, 05. Negative input shows all zeros.
	 */
	private void updateLabels(long allSeconds) {
		if (allSeconds < 0) {
			allSeconds = 0;
		}
		long hour = allSeconds / 3600;
		long minutes = allSeconds - hour * 3600;
		long minute = minutes / 60;
		long second = minutes - minute * 60;
		if (hour>=100){
			tvHour.setText(dfThree.format(hour));
		}else{
			tvHour.setText(df.format(hour));
		}
		tvMinute.setText(df.format(minute));
		tvSecond.setText(df.format(second));
	}

	public void setEndTime(String endTime){
		// Converts the end time in this pattern to epoch milliseconds, subtracts the current time
		// and truncates to whole seconds. An end already past gives a negative count, so the
		// labels show zero and the first run one second later fires onTimeOut.
		int leftTime = (int) ((TimeUtils.parseDate(endTime,"yyyy-MM-dd HH:mm:ss")-new Date().getTime()) / 1000);
		setTime(leftTime);
	}

	public void setTime(long allSeconds) {
		updateLabels(allSeconds);
		if (mCountdownRunnable == null) {
			mCountdownRunnable = new CountdownRunnable();
		} else {
			// Only one runnable exists, and removing its pending post keeps a second chain from
			// running alongside it.
			handler.removeCallbacks(mCountdownRunnable);
		}
		mCountdownRunnable.setLeftTime(allSeconds);
		mDetachedAt = 0;
		handler.postDelayed(mCountdownRunnable, 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A count that already reached zero is not resumed, so reattaching does not fire the
		// timeout again.
		if (mCountdownRunnable != null && mCountdownRunnable.leftTime > 0) {
			if (mDetachedAt != 0) {
				// The seconds spent detached still count.
				mCountdownRunnable.leftTime -= (SystemClock.elapsedRealtime() - mDetachedAt) / 1000;
				mDetachedAt = 0;
				updateLabels(mCountdownRunnable.leftTime);
			}
			handler.removeCallbacks(mCountdownRunnable);
			handler.postDelayed(mCountdownRunnable, 1000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mCountdownRunnable != null) {
			handler.removeCallbacks(mCountdownRunnable);
			mDetachedAt = SystemClock.elapsedRealtime();
		}
		super.onDetachedFromWindow();
	}

	public class CountdownRunnable implements Runnable {

		private long leftTime;

		@Override
		public void run() {
			if (leftTime > 0) {
				leftTime = leftTime - 1;
				refreshLabels(CountDownView6.this, leftTime);
				getTimerHandler(CountDownView6.this).postDelayed(this, 1000);
			} else {
				if (getActionListener(CountDownView6.this) != null) {
					getActionListener(CountDownView6.this).onTimeOut();
				}
			}
		}

		public void setLeftTime(long leftTime) {
			this.leftTime = leftTime;
		}
	}

	public static void refreshLabels(CountDownView6 countDownView, long minutes) {
		countDownView.updateLabels(minutes);
	}

	public static Handler getTimerHandler(CountDownView6 countDownView) {
		return countDownView.handler;
	}

	public static OnActionListener getActionListener(CountDownView6 countDownView) {
		return countDownView.mOnActionListener;
	}

	public interface OnActionListener {
		void onTimeOut();
	}

	public void setOnActionListener(OnActionListener onActionListener) {
		this.mOnActionListener = onActionListener;
	}

}
