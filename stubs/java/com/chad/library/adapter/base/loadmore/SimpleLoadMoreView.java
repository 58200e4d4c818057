// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves (only 3.x/4.x,
// another API): the members the code calls, on androidx RecyclerView.
package com.chad.library.adapter.base.loadmore;

/**
 * The default load-more row. Its layout is made in code (layout id 0): a loading, a failed and an
 * end text under the ids below. Subclasses that give their own layout use the same ids in it, or
 * give their own.
 */
public class SimpleLoadMoreView extends LoadMoreView {
    public static final int LOADING_VIEW_ID = 0x0f0a0001;
    public static final int LOAD_FAIL_VIEW_ID = 0x0f0a0002;
    public static final int LOAD_END_VIEW_ID = 0x0f0a0003;

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_VIEW_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return LOAD_FAIL_VIEW_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return LOAD_END_VIEW_ID;
    }
}
