/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh): a pull-to-refresh ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    /** The project's addition: the list's top this many pixels lies under another view, so it starts below it. */
    public void setTopCovered(int topCovered) {
        ListView list = getRefreshableView();
        list.setClipToPadding(false);
        list.setPadding(list.getPaddingLeft(), topCovered, list.getPaddingRight(), list.getPaddingBottom());
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView view = new ListView(context, attrs);
        view.setId(android.R.id.list);
        return view;
    }
}
