/*
 * A FrameLayout that watches touches passing through it and reports each gesture's vertical drag
 * distance to a listener, without consuming any events. A down or an extra pointer down records
 * the start Y. The final up sends the start Y minus the end Y, so a finger that moves up by 200px
 * reports +200. The view also looks up a RecyclerView by the tag tag_home_recycler. The
 * constructors run before any children exist, so findViewWithTag returns null there, and only the
 * lookup in onFinishInflate, after XML inflation, can find it.
 */
package com.torlelia.zhensuo.module.home.ui.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HomeView extends FrameLayout {

    public RecyclerView recyclerView;
    public float touchStartY;
    public HomeRecyclerViewHelper.OnRecyclerViewScrollListener scrollListener;

    public HomeView(@NonNull Context context) {
        super(context);
        initRecyclerView(context);
    }

    public HomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView(context);
    }

    public HomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRecyclerView(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                break;
            // getY() with no index reads the first pointer, so this restarts the measurement from
            // that pointer's current position.
            case MotionEvent.ACTION_POINTER_DOWN:
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (scrollListener != null) {
                    // Only ACTION_UP reports a distance. A cancelled gesture sends nothing, and
                    // the cast drops fractional pixels.
                    int dy = (int) (touchStartY - ev.getY());
                    scrollListener.onRecyclerViewScroll(dy);
                }
                break;

        }

        // The parent dispatch always runs, so children still receive every event unchanged.
        return super.dispatchTouchEvent(ev);
    }

    public final void initRecyclerView(Context context) {
        recyclerView = (RecyclerView) findViewWithTag("tag_home_recycler");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initRecyclerView(getContext());
    }

    public HomeRecyclerViewHelper.OnRecyclerViewScrollListener getOnRecyclerViewScrollListener() {
        return scrollListener;
    }

    public void setOnRecyclerViewScrollListener(HomeRecyclerViewHelper.OnRecyclerViewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
