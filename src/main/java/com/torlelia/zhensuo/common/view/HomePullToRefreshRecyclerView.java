/*
 * Adds two scroll callbacks to a pull-to-refresh list, both fed by one listener on the inner
 * RecyclerView. One reports the distance scrolled since the last change of direction or the last
 * idle state. The other reports the running sum of every vertical delta since the view was built.
 * Both listeners are optional and can be set at any time.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class HomePullToRefreshRecyclerView extends PullToRefreshRecyclerView {
    private OnRecyclerViewScrollListener onRecyclerViewScrollListener;
    private OnRecyclerViewScrollTotalListener onRecyclerViewScrollTotalListener;
    /**
     * Reset to 0 when scrolling goes idle or changes direction; the orientation itself is not
     * reset on idle.
     */
    private int recyclerScrollY = 0;
    private int recyclerScrollOrientation = ORIENTATION_INIT;
    public static final int ORIENTATION_INIT = 0;
    public static final int ORIENTATION_UP = 1;
    public static final int ORIENTATION_DOWN = 2;

    public void setOnRecyclerViewScrollListener(OnRecyclerViewScrollListener onRecyclerViewScrollListener) {
        this.onRecyclerViewScrollListener = onRecyclerViewScrollListener;
    }

    public void setOnRecyclerViewScrollTotalListener(OnRecyclerViewScrollTotalListener onRecyclerViewScrollTotalListener) {
        this.onRecyclerViewScrollTotalListener = onRecyclerViewScrollTotalListener;
    }

    public HomePullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public HomePullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors reach this line, so each instance adds its scroll listener once.
        init();
    }

    private void init() {
        getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Kept inside the listener, so no outside code can reset it.
            private int totalDy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerScrollY = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy counts as up and negative dy as down; a dy of 0 keeps the current
                // direction.
                if(dy > 0 && recyclerScrollOrientation != ORIENTATION_UP) {
                    recyclerScrollY = 0;
                    recyclerScrollOrientation = ORIENTATION_UP;
                }
                if(dy < 0 && recyclerScrollOrientation != ORIENTATION_DOWN) {
                    recyclerScrollY = 0;
                    recyclerScrollOrientation = ORIENTATION_DOWN;
                }
                totalDy += dy;
                if(onRecyclerViewScrollListener != null) {
                    // dy is added before the value is reported. Deltas 10, 10, then -5 report 10,
                    // 20, then -5 after the switch to down, while the total reports 10, 20, 15.
                    onRecyclerViewScrollListener.onRecyclerViewScroll(recyclerScrollY += dy);
                }
                if (onRecyclerViewScrollTotalListener != null) {
                    onRecyclerViewScrollTotalListener.onRecyclerViewScrollTotal(totalDy);
                }
            }
        });
    }

    public interface OnRecyclerViewScrollListener{
        void onRecyclerViewScroll(int recyclerScrollY);
    }

    public interface OnRecyclerViewScrollTotalListener{
        void onRecyclerViewScrollTotal(int totalDy);
    }
}
