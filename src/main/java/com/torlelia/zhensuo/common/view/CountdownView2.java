/*
 * Shows a countdown from a whole number of seconds as hh:mm:ss plus a tenths digit, and switches
 * to a days-and-hours label once 48 hours or more remain. start() sets the remaining seconds and
 * schedules tick() on a java.util.Timer every 100 ms. tick() runs on the timer's own thread, so it
 * only changes the counters tail and millisInFuture and posts messages to counterHandler, which
 * applies them to the TextViews on the handler's looper thread. When the count reaches zero, or
 * cancel() is called, a complete message calls the listener; detaching stops the timer and
 * reattaching resumes it with the detached time subtracted.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.torlelia.zhensuo.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class CountdownView2 extends LinearLayout {

    private Context context;
    private TextView tvTail, tvSecond, tvMinute, tvHour, tvTitle, tvColon1, tvColon2, tvColon3, tvDay;
    private LinearLayout lyCommon;
    /**
     * Besides the per-tick decrement, start() resets this to 10 and onAttachedToWindow rebuilds it
     * from the elapsed time. Because tick() decrements before posting, the digits shown run 9 down
     * to 0.
     */
    private int tail = 10;//每100毫秒减一，减到0即过去一秒

    public interface OnCountDownCompleteListener {
        void onCountDownComplete();
    }

    private OnCountDownCompleteListener onCountDownCompleteListener;

    public CountdownView2(Context context) {
        this(context, null);
    }

    public CountdownView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflated without a parent and added as this layout's child at the end of init, after
        // every attribute has been applied.
        View view = View.inflate(context, R.layout.view_count_down, null);
        // Colors are read with getResourceId, so the XML must give references to color resources;
        // a literal color value makes getResourceId return the default resource instead.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountdownView2);
        mHourBackground = ta.getResourceId(R.styleable.CountdownView2_hourBackground, R.drawable.bg_count_down_view);
        mMinuteBackground = ta.getResourceId(R.styleable.CountdownView2_minuteBackground, R.drawable.bg_count_down_view);
        mSecondBackground = ta.getResourceId(R.styleable.CountdownView2_secondBackground, R.drawable.bg_count_down_view);
        mTailBackground = ta.getResourceId(R.styleable.CountdownView2_tailBackground, R.drawable.bg_count_down_view);
        mColonColor = ta.getResourceId(R.styleable.CountdownView2_colonColor, R.color.c_FF7096);
        mTimeTextColor = ta.getResourceId(R.styleable.CountdownView2_timeTextColor, R.color.white);
        mTitleText = ta.getString(R.styleable.CountdownView2_titleText);
        mTitleTextColor = ta.getResourceId(R.styleable.CountdownView2_titleTextColor, R.color.f_content);
        ta.recycle();
        tvHour = (TextView) view.findViewById(R.id.count_down_hour);
        tvMinute = (TextView) view.findViewById(R.id.count_down_minute);
        tvSecond = (TextView) view.findViewById(R.id.count_down_second);
        tvTail = (TextView) view.findViewById(R.id.count_down_tail);
        tvTitle = (TextView) view.findViewById(R.id.count_down_title);
        tvColon1 = (TextView) view.findViewById(R.id.count_down_hour_colon1);
        tvColon2 = (TextView) view.findViewById(R.id.count_down_hour_colon2);
        tvColon3 = (TextView) view.findViewById(R.id.count_down_hour_colon3);
        lyCommon = view.findViewById(R.id.ly_common);
        tvDay = view.findViewById(R.id.tv_day);

        tvHour.setBackgroundResource(mHourBackground);
        tvMinute.setBackgroundResource(mMinuteBackground);
        tvSecond.setBackgroundResource(mSecondBackground);
        tvTail.setBackgroundResource(mTailBackground);

        tvHour.setTextColor(this.context.getResources().getColor(mTimeTextColor));
        tvMinute.setTextColor(this.context.getResources().getColor(mTimeTextColor));
        tvSecond.setTextColor(this.context.getResources().getColor(mTimeTextColor));
        tvTail.setTextColor(this.context.getResources().getColor(mTimeTextColor));

        tvColon1.setTextColor(this.context.getResources().getColor(mColonColor));
        tvColon2.setTextColor(this.context.getResources().getColor(mColonColor));
        tvColon3.setTextColor(this.context.getResources().getColor(mColonColor));
        // A missing titleText attribute gives null, which TextUtils.isEmpty treats as empty, so
        // the title stays hidden until setTitle is called.
        if (TextUtils.isEmpty(mTitleText)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(mTitleText);
            tvTitle.setTextColor(this.context.getResources().getColor(mTitleTextColor));
        }

        //添加控件
        this.addView(view);
    }

    private Timer timer;
    private int mColonColor;

    @DrawableRes
    private int mHourBackground;
    @DrawableRes
    private int mMinuteBackground;
    @DrawableRes
    private int mSecondBackground;
    @DrawableRes
    private int mTailBackground;

    private int mTimeTextColor;
    private String mTitleText;
    private int mTitleTextColor;


    private static final int MSG_TYPE_TAIL = 0;
    private static final int MSG_TYPE_TIME = 1;
    private static final int MSG_TYPE_COMPLETE = 2;

    /**
     * Pads each field to at least two digits, so 5 becomes "05"; in the hh:mm:ss branch hours stay
     * below 48.
     */
    private DecimalFormat df = new DecimalFormat("00");


    /**
     * Holds the remaining whole seconds: start() stores its seconds argument here, and tick()
     * takes one off every tenth tick.
     */
    private int millisInFuture;

    /**
     * Splits seconds into hours, minutes and seconds, clamping negatives to 0. Example: 90061
     * gives hour 25, min (90061 - 90000) / 60 = 1, sec 1, shown as 25:01:01 because it is under
     * the 48-hour threshold.
     */
    private void refreshTime(int ms) {
        if (ms < 0) {
            ms = 0;
        }
        int hour = ms / (60 * 60);
        int min = (ms - hour * 60 * 60) / 60;
        int sec = ms - hour * 60 * 60 - min * 60;

        // 是否大于等于 48小时
        boolean b = ms >= 60 * 60 * 48;
        if (b) {
            lyCommon.setVisibility(GONE);
            tvDay.setVisibility(VISIBLE);
            int day = hour / 24;
            hour = hour % 24;
            String str = day + "天" + hour + "时";
            tvDay.setText(str);
        } else {
            lyCommon.setVisibility(VISIBLE);
            tvDay.setVisibility(GONE);
            tvHour.setText(df.format(hour));
            tvMinute.setText(df.format(min));
            tvSecond.setText(df.format(sec));
        }
    }

    private void refreshTail(int t) {
        tvTail.setText("" + t);
    }

    /**
     * Acts only when a timer exists. It drops queued messages so tail, time or complete updates
     * from the old run are not applied after the restart. A cancelled java.util.Timer cannot be
     * scheduled again, so a new one is created.
     */
    private void refreshTimer() {
        if (null == timer) {
            return;
        }

        timer.cancel();
        timer = null;
        if (null != counterHandler) {
            counterHandler.removeCallbacksAndMessages(null);
        }
        timer = new Timer();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the view,
     * so these UI updates run there; arg1 carries the tail digit or the seconds.
     */
    public class CounterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TYPE_TAIL:
                    refreshTail(msg.arg1);
                    break;
                case MSG_TYPE_TIME:
                    refreshTime(msg.arg1);
                    break;
                case MSG_TYPE_COMPLETE:
                    if (null != onCountDownCompleteListener) {
                        onCountDownCompleteListener.onCountDownComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Field initializers run during construction before init, so the handler exists before any
     * message can be sent.
     */
    private CounterHandler counterHandler = new CounterHandler();

    private void sendRefreshTailMsg(int t) {
        Message msg = new Message();
        msg.what = MSG_TYPE_TAIL;
        msg.arg1 = t;
        counterHandler.sendMessage(msg);
    }

    private void sendRefreshTimeMsg(int ms) {
        Message msg = new Message();
        msg.what = MSG_TYPE_TIME;
        msg.arg1 = ms;
        counterHandler.sendMessage(msg);
    }

    private void sendCompleteTimeMsg() {
        Message msg = new Message();
        msg.what = MSG_TYPE_COMPLETE;
        counterHandler.sendMessage(msg);
    }

    /**
     * Example: with tail 1 and 5 seconds, tail becomes 0, is reset to 10, and 4 seconds is posted.
     * The zero check runs on every tick, so it also ends a count that started at 0 or below.
     */
    private void tick() {
        sendRefreshTailMsg(--tail);
        if (tail == 0) {
            tail = 10;
            sendRefreshTimeMsg(--millisInFuture);
        }
        if (millisInFuture <= 0) {
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
            sendCompleteTimeMsg();
        }
    }

    /**
     * Also reports completion to the listener. Clearing pausedAt keeps a later reattach from
     * resuming, and removing pending messages first leaves the complete message as the only queued
     * update.
     */
    public void cancel() {
        pausedAt = -1;
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        if (null != counterHandler) {
            counterHandler.removeCallbacksAndMessages(null);
        }
        sendCompleteTimeMsg();
    }

    /**
     * time is in seconds. The first tick runs at once and then every 100 ms. With time at 0 or
     * below, the first tick already stops the timer and the listener fires. The initial refreshTime
     * runs on the caller's thread, so call this on the UI thread.
     */
    public void start(int time) {
        // If a timer is already running, refreshTimer cancels it and supplies a fresh one, so only
        // one task drives the counters.
        if (null == timer) {
            timer = new Timer();
        } else {
            refreshTimer();
        }
        this.millisInFuture = time;
        // Resetting tail makes the first displayed second last a full ten ticks.
        this.tail = 10;

        refreshTime(this.millisInFuture);

        scheduleTicks();
    }

    /**
     * Timer.schedule with a period uses fixed delay, so a late tick pushes the following ones back
     * rather than catching up.
     */
    private void scheduleTicks() {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, 0, 100);
    }

    /**
     * elapsedRealtime in ms at the moment a running timer was detached, or -1 when there is
     * nothing to resume.
     */
    private long pausedAt = -1;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a running timer records pausedAt; tick() nulls the timer on completion, so a
        // finished count is never resumed.
        if (null != timer) {
            timer.cancel();
            timer = null;
            pausedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only when a detach was recorded and no start() has created a timer since then.
        if (pausedAt >= 0 && null == timer) {
            // The time spent detached still counts, in the tenths of a second that tick() takes.
            long left = Math.max(1, (millisInFuture - 1) * 10L + tail - (SystemClock.elapsedRealtime() - pausedAt) / 100);
            // left is the number of tenths remaining, at least 1. Example: 5 seconds with tail 7
            // is 47 tenths; 2500 ms detached removes 25, leaving 22, so seconds become 3 and tail
            // 2: two ticks to reach 2, then 20 more to reach 0. A clamped left of 1 gives seconds
            // 1 and tail 1, so the first tick completes.
            millisInFuture = (int) ((left - 1) / 10 + 1);
            tail = (int) (left - (millisInFuture - 1) * 10L);
            refreshTime(millisInFuture);
            timer = new Timer();
            scheduleTicks();
        }
        // Cleared on every attach so the same pause is never subtracted twice.
        pausedAt = -1;
    }

    public CountdownView2 setOnCountDownCompleteListener(OnCountDownCompleteListener listener) {
        this.onCountDownCompleteListener = listener;
        return this;
    }

    /**
     * 只显示时间，不显示百十毫秒
     */
    public void hideTail() {
        // Only hides the digit and its colon; the timer keeps posting tail messages.
        tvTail.setVisibility(GONE);
        tvColon3.setVisibility(GONE);
    }

    /**
     * 展示百十毫秒
     */
    public void showTail() {
        tvTail.setVisibility(VISIBLE);
        tvColon3.setVisibility(VISIBLE);
    }

    /**
     * Keeps the current text color, since titleTextColor is applied only in init when the XML
     * title is non-empty.
     */
    public void setTitle(String title) {
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(title);
    }
}
