/*
 * Shows a countdown as text and ticks it down once per second through a Handler message loop.
 * setTime draws the starting value, drops the earlier handler's pending messages and starts a
 * fresh MyHandler. That handler lowers its own copy of the seconds on each message, redraws
 * through refreshLabels and reposts itself until the count reaches zero, then calls the listener.
 * Set the listener before setTime, because each MyHandler keeps the listener it was given.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;

import unnamed.DateUtils2;

public class CountDownTextView2 extends AppCompatTextView {

    private OnActionListener mOnActionListener;
    private Context mContext;
    private MyHandler myHandler;


    public CountDownTextView2(Context context) {
        super(context);
        init(context);
    }

    public CountDownTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountDownTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Holds the view only weakly, so queued messages do not keep it alive. If the view is gone,
     * ticks still count down and the timeout still fires, but nothing is redrawn.
     */
    public static class MyHandler extends Handler {
        private OnActionListener mOnActionListener;
        private WeakReference<CountDownTextView2> countDownTextViewWeakReference;
        private int leftTime;

        /**
         * Uses Handler's no-argument constructor, so messages run on the looper of the thread that
         * calls setTime.
         */
        private MyHandler(CountDownTextView2 activity, int time, OnActionListener onActionListener) {
            countDownTextViewWeakReference = new WeakReference<>(activity);
            leftTime = time;
            mOnActionListener = onActionListener;
        }

        @Override
        public void handleMessage(Message msg) {
            // Example: setTime(3) redraws at 1, 2 and 3 seconds and calls onTimeOut at 4 seconds,
            // when a message finds leftTime already at zero.
            if (msg.what == 1) {
                if (leftTime > 0) {
                    leftTime = leftTime - 1;
                    if (countDownTextViewWeakReference != null && countDownTextViewWeakReference.get() != null) {
                        refreshLabels(countDownTextViewWeakReference.get(),DateUtils2.toTimeDigits(leftTime));
                    }
                    sendEmptyMessageDelayed(1, 1000L);
                } else {
                    if (mOnActionListener != null) {
                        mOnActionListener.onTimeOut();
                    }
                    removeCallbacksAndMessages(null);
                }
            }
        }
    }

    public static void refreshLabels(CountDownTextView2 countDownTextView, int[] times) {
        countDownTextView.updateLabels(times);
    }

    /**
     * Zero only draws the labels and stops any running count. A negative value still starts a
     * handler, whose first message one second later finds nothing left and fires onTimeOut.
     */
    public void setTime(int leftTime) {
        updateLabels(DateUtils2.toTimeDigits(leftTime));
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
        if (leftTime == 0) {
            return;
        }
        myHandler = new MyHandler(this, leftTime, mOnActionListener);
        myHandler.sendEmptyMessageDelayed(1, 1000L);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Reads the first six entries of the array and puts literal unit text after the second, fourth
     * and sixth.
     */
    private void updateLabels(int[] times) {
        setText(times[0] + "" + times[1] + "小时" + times[2] + "" + times[3] + "分" + times[4] + "" + times[5] + "秒");
    }

    public interface OnActionListener {
        void onTimeOut();
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }

}
