/*
 * Swaps its own OverScroller into NestedScrollView through reflection, so the view can check
 * whether a fling is still running and turn that into scroll state callbacks. computeScroll
 * reports SETTLING then IDLE on the first frame after a fling ends. onTouchEvent reports IDLE when
 * a finger lifts with no fling running. The wrapped scroll change listener reports each scroll
 * delta through onScrolled.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import java.lang.reflect.Field;

/**
 * 通过反射替换NestedScrollView的mScroller，以便回调滚动状态和滚动距离
 */
public class FixNestedScrollView extends NestedScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * True while the last computeScroll saw the scroller running; it marks the frame where the
     * fling ends.
     */
    private boolean isLastScroll;
    private OnScrollListener mOnScrollListener;
    /**
     * The same OverScroller instance the parent class drives flings with, so isFinished reflects
     * the parent's fling.
     */
    private OverScroller mScroller;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScrollStateChanged(int state);

        void onScrolled(int dx, int dy);
    }

    public FixNestedScrollView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FixNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FixNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        Field mScrollerField;
        try {
            mScrollerField = NestedScrollView.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            mScroller = new OverScroller(getContext());
            mScrollerField.set(this, mScroller);
            // Installs an empty listener so that the wrapper feeding onScrolled is in place even
            // if the caller never sets one.
            setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                }
            });
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        // Once the scroller stops, both states are sent back to back, so a listener sees SETTLING
        // only at the end of a fling.
        if (!mScroller.isFinished()) {
            isLastScroll = true;
        } else {
            if (isLastScroll && mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(SCROLL_STATE_SETTLING);
                mOnScrollListener.onScrollStateChanged(SCROLL_STATE_IDLE);
            }
            isLastScroll = false;
        }
    }

    @Override
    public void setOnScrollChangeListener(@Nullable OnScrollChangeListener l) {
        super.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Each scroll change reaches the caller's listener first and then onScrolled as
                // deltas; scrollY 300 after 250 gives dy 50.
                if (l != null) {
                    l.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }

                if (getOnScrollListener() != null) {
                    getOnScrollListener().onScrolled(scrollX - oldScrollX, scrollY - oldScrollY);
                }
            }
        });
    }

    private OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result =  super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP ) {
            // A lift that starts a fling leaves the scroller running, so in that case IDLE is sent
            // later by computeScroll when the fling ends.
            if (mScroller.isFinished() && mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(SCROLL_STATE_IDLE);
            }

        }
        return result;
    }
}
