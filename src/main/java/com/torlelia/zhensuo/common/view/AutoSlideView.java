package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager that moves on to the next page every few seconds while it is shown, and stops at the
 * last page; a touch restarts the wait.
 */
public class AutoSlideView extends ViewPager {

    private static final long INTERVAL_MS = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && getCurrentItem() < adapter.getCount() - 1) {
                setCurrentItem(getCurrentItem() + 1, true);
                handler.postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public AutoSlideView(Context context) {
        super(context);
    }

    public AutoSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        restart();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        restart();
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void restart() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL_MS);
    }
}
