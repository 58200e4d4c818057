package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull-to-refresh MatchListScrollView: pulled down it refreshes the page; pulled up (Mode BOTH)
 * it loads the next page of the list at its end once that list shows its last row. Its listener
 * hears the scrolls of the view inside.
 */
public class MatchListPullToRefreshScrollView extends PullToRefreshBase<ScrollView>
        implements MatchListScrollView.OnScrollListener {

    public interface ScrollListener {
        void onScrollChanged(MatchListPullToRefreshScrollView scrollView, int l, int t, int oldl, int oldt);

        void onNestedScrollChanged(MatchListScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    private ScrollListener scrollListener;

    public MatchListPullToRefreshScrollView(Context context) {
        super(context);
    }

    public MatchListPullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        MatchListScrollView view = new MatchListScrollView(context, attrs);
        view.setOnScrollListener(this);
        return view;
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setListViewScrollTop(boolean top) {
        ((MatchListScrollView) getRefreshableView()).setListViewScrollTop(top);
    }

    public void setListViewScrollBottom(boolean bottom) {
        MatchListScrollView view = (MatchListScrollView) getRefreshableView();
        view.setListViewScrollBottom(bottom);
        if (getMode() == Mode.BOTH) {
            setCurrentMode(bottom && view.isAtEnd() ? Mode.PULL_FROM_END : Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onScrollChanged(MatchListScrollView scrollView, int l, int t, int oldl, int oldt) {
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
            scrollListener.onNestedScrollChanged(scrollView, l, t, oldl, oldt);
        }
    }
}
