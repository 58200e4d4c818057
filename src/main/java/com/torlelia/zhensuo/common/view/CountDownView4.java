/*
 * Shows a countdown from an inflated layout, either as zero-padded hour, minute and second fields
 * or, from 48 hours up, as one day-and-hour line. setTime draws the start value and posts a single
 * CountdownRunnable on the view's Handler. Each run lowers leftTime by one, redraws and reposts
 * itself; at zero it clears mRunning and calls the listener. Detaching removes the pending run and
 * records the time, and attaching again subtracts the whole seconds that passed and resumes, but
 * only while mRunning is set.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import java.text.DecimalFormat;

public class CountDownView4 extends RelativeLayout {

	private static final String TAG = CountdownView.class.getSimpleName();
	private CountdownRunnable mCountdownRunnable;
	private TextView tvHour;
	private TextView tvMinute;
	private TextView tvSecond;
	private TextView tvDay;

	private OnActionListener mOnActionListener;

	private DecimalFormat df = new DecimalFormat("00");
	private Handler handler = new Handler();
	private LinearLayout lyCommon;
	private Context mContext;
	/**
	 * True from setTime until the runnable reaches zero, so a reattached view resumes a live count
	 * but does not re-fire a finished one.
	 */
	private boolean mRunning;
	/**
	 * elapsedRealtime at the last detach, or 0 when no detach has happened since setTime.
	 */
	private long mDetachedAt;


	public CountDownView4(Context context) {
		super(context);
		init(context);
	}

	public CountDownView4(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CountDownView4(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		inflate(context, R.layout.view_countdown_white, this);
		tvHour = (TextView) findViewById(R.id.countdownView_tv_h);
		tvMinute = (TextView) findViewById(R.id.countdownView_tv_m);
		tvSecond = (TextView) findViewById(R.id.countdownView_tv_s);
		lyCommon = (LinearLayout) findViewById(R.id.ly_common);
		tvDay = (TextView) findViewById(R.id.tv_day);
	}

	/**
	 * Example: 3725 s gives hour 1 with 125 s left, so minute 2 and second 5, shown as 01, 02, 05;
	 * hours up to 47 stay in the hour field. For 180000 s, hour 50 gives day 2 and h 2, which are
	 * joined with three string resources into one line.
	 */
	private void updateLabels(int allSeconds) {
		if (allSeconds < 0) {
			allSeconds = 0;
		}
		int hour = allSeconds / 3600;
		int minutes = allSeconds - hour * 3600;
		int minute = minutes / 60;
		int second = minutes - minute * 60;
		if (hour>=48){
			lyCommon.setVisibility(View.GONE);
			tvDay.setVisibility(View.VISIBLE);
			int day=hour/24;
			int h=hour%24;
			tvDay.setText(mContext.getString(R.string.countdown_stop)+day+mContext.getString(R.string.fragment_personal_sign_in_day)+h+mContext.getString(R.string.countdown_hour));
		}else {
			lyCommon.setVisibility(View.VISIBLE);

			tvDay.setVisibility(View.GONE);
			tvHour.setText(df.format(hour));
			tvMinute.setText(df.format(minute));
			tvSecond.setText(df.format(second));
		}
	}

	public void setTime(int allSeconds) {
		updateLabels(allSeconds);
		if (mCountdownRunnable == null) {
			mCountdownRunnable = new CountdownRunnable();
		} else {
			handler.removeCallbacks(mCountdownRunnable);
		}
		// Reuses one runnable and removes its pending post first, so only one chain ticks.
		mCountdownRunnable.setLeftTime(allSeconds);
		mRunning = true;
		mDetachedAt = 0;
		handler.postDelayed(mCountdownRunnable, 1000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRunning && mCountdownRunnable != null) {
			// Example: detached at 10,000 ms and reattached at 13,500 ms takes 3 s off, and
			// integer division drops the half second. If the result goes below zero, the labels
			// show zero and the next run fires the timeout.
			if (mDetachedAt != 0) {
				// The seconds spent detached still count.
				mCountdownRunnable.leftTime -= (int) ((SystemClock.elapsedRealtime() - mDetachedAt) / 1000);
				mDetachedAt = 0;
				updateLabels(mCountdownRunnable.leftTime);
			}
			// Removing before posting keeps a single chain even on an attach with no detach in
			// between; the first tick after attach waits a full second.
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

		private int leftTime;

		@Override
		public void run() {
			if (leftTime > 0) {
				leftTime = leftTime - 1;
				refreshLabels(CountDownView4.this, leftTime);
				getTimerHandler(CountDownView4.this).postDelayed(this, 1000);
			} else {
				mRunning = false;
				// Looked up at timeout, so a listener set after setTime is still called.
				if (getActionListener(CountDownView4.this) != null) {
					getActionListener(CountDownView4.this).onTimeOut();
				}
			}
		}

		public void setLeftTime(int leftTime) {
			this.leftTime = leftTime;
		}
	}

	public static void refreshLabels(CountDownView4 countDownView, int minutes) {
		countDownView.updateLabels(minutes);
	}

	public static Handler getTimerHandler(CountDownView4 countDownView) {
		return countDownView.handler;
	}

	public static OnActionListener getActionListener(CountDownView4 countDownView) {
		return countDownView.mOnActionListener;
	}

	public interface OnActionListener {
		void onTimeOut();
	}

	public void setOnActionListener(OnActionListener onActionListener) {
		this.mOnActionListener = onActionListener;
	}

}
