/*
 * Shows a countdown of seconds as six digits in pairs separated by colons, and calls onTimeOut
 * once the time runs out. A static Handler subclass holds the remaining seconds and a weak
 * reference to the view. Each message with what == 1 decrements the count, relabels the view and
 * posts the next message one second later. setTime starts or restarts this chain.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;

import unnamed.DateUtils2;

/**
 * 文本读秒
 */
public class CountDownTextView extends AppCompatTextView {
    private Context mContext;
    private MyHandler myHandler;
    private OnActionListener mOnActionListener;
    /**
     * Being static, with only a weak reference to the view, the handler does not keep the view
     * alive through pending messages. The listener is held strongly, so ticks continue and
     * onTimeOut still fires after the view is collected.
     */
    public static class MyHandler extends Handler {
        private WeakReference<CountDownTextView> countDownTextViewWeakReference;
        private int leftTime;
        private OnActionListener mOnActionListener;

        private MyHandler(CountDownTextView countDownTextView, int time, OnActionListener onActionListener) {
            countDownTextViewWeakReference = new WeakReference<>(countDownTextView);
            this.leftTime = time;
            this.mOnActionListener = onActionListener;
        }

        @Override
        public void handleMessage(Message msg) {
            // For example, setTime(2) shows 2 at once, then 1 after one second and 0 after two
            // seconds. onTimeOut fires after three seconds.
            if (msg.what == 1) {
                if (leftTime > 0) {
                    leftTime--;
                    if (countDownTextViewWeakReference != null && countDownTextViewWeakReference.get() != null) {
                        countDownTextViewWeakReference.get().updateLabels(DateUtils2.toTimeDigits(leftTime));
                    }
                    // The next tick is posted only while time remains. After onTimeOut, no message
                    // is scheduled.
                    sendEmptyMessageDelayed(1, 1000);
                } else {
                    if (mOnActionListener != null) {
                        mOnActionListener.onTimeOut();
                    }
                }
            }
        }
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountDownTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * The listener is taken when the handler is first created; later calls drop pending ticks and
     * restart them from the new time. Set the listener before the first call.
     */
    public void setTime(int secondLeftTime) {
        // The full time is drawn immediately; the first decrement comes one second later.
        int[] timeLabels = DateUtils2.toTimeDigits(secondLeftTime);
        updateLabels(timeLabels);
        if (myHandler != null) {
            // Clearing pending messages before rescheduling keeps a second chain of ticks from
            // running alongside the first.
            myHandler.removeCallbacksAndMessages(null);
            myHandler.leftTime = secondLeftTime;
        } else {
            myHandler = new MyHandler(this, secondLeftTime, mOnActionListener);
        }
        myHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void updateLabels(int[] timeLabels) {
        // toTimeDigits must return at least six entries. Each pair is joined without a separator
        // and the pairs are separated by colons.
        setText(
                timeLabels[0]
                        + "" + timeLabels[1]
                        + ":" + timeLabels[2]
                        + "" + timeLabels[3]
                        + ":" + timeLabels[4]
                        + "" + timeLabels[5]);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public interface OnActionListener {
        void onTimeOut();
    }
}
