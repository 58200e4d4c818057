/*
 * A banner view that shows a message's nickname, text and round portrait, slides its content in by
 * scrolling, and hides itself five seconds after the slide ends. show() cancels any pending hide
 * timer, fills in the views and starts a 1000 ms scroll. computeScroll advances that scroll on
 * each frame. Once the scroll is finished and needsHide is set, it starts the hide timer.
 * needsHide links the two steps so that only one timer starts per show().
 */
package com.selledex.common.view.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.selledex.common.R;
import com.selledex.common.bean.MessageItem;

import unnamed.ImageLoader2;

public class NotificationInApp extends RelativeLayout {

    public Context context;
    public Scroller scroller;
    public ImageView portraitView;
    public TextView nameView;
    public TextView contentView;
    public boolean needsHide;
    private CountDownTimer hideTimer;

    public NotificationInApp(Context context) {
        this(context, null);
    }

    public NotificationInApp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationInApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        scroller = new Scroller(context);
        View view = View.inflate(context, R.layout.view_notification_in_app, this);
        portraitView = view.findViewById(R.id.nia_iv_header);
        nameView = view.findViewById(R.id.nia_tv_name);
        contentView = view.findViewById(R.id.nia_tv_msg_content);
    }

    public void show(MessageItem item) {
        // Cancelling the earlier timer stops a previous message's countdown from hiding this new
        // one early.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        setVisibility(View.VISIBLE);
        nameView.setText(item.nickname);
        contentView.setText(item.text);
        ImageLoader2.getInstance().displayCircleImage(context, item.portrait, portraitView);

        // Scrolls from y = 0 to y = -250 over 1000 ms. A negative scroll offset moves the children
        // 250 pixels down.
        scroller.startScroll(0, 0, 0, -250, 1000);
        needsHide = true;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int offsetX = scroller.getCurrX();
            int offsetY = scroller.getCurrY();
            scrollTo(offsetX, offsetY);
            // Invalidating again keeps computeScroll running on each frame until the Scroller
            // reports that it has finished.
            invalidate();
        } else {
            if (needsHide) {
                // Cleared before the timer starts, so later calls to computeScroll after the
                // animation do not create more timers.
                needsHide = false;
                // Runs for 5000 ms with a 1000 ms tick. Only onFinish does any work.
                hideTimer = new CountDownTimer(5 * 1000, 1000) {
                    @Override
                    public void onTick(long l) {}

                    @Override
                    public void onFinish() {
                        hide();
                    }
                };
                hideTimer.start();

            }
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

}
