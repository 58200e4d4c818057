/*
 * Shows one home channel's cards in a vertical RecyclerView inside a pull-to-refresh view whose
 * pull gesture is turned off, and tells a ScrollListener whether the list sits at its top or
 * bottom. Card pages arrive through onTabDataLoaded: the first call builds a CardAdapter with one
 * provider per card type, and later calls append to it. Whichever of initialize or the first load
 * runs second attaches the adapter, so either order works. A HomeScrollListener and the parent's
 * notifyParentIfVisible lead to dispatchScrollState, which reads the layout manager's visible
 * positions. Providers capture sourceId and channelId when the adapter is built, so setSourceId
 * and setChannelId must be called before the first load.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.selledex.base.bean.CardBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider;
import com.torlelia.zhensuo.common.cards.HomeArticleListProvider;
import com.torlelia.zhensuo.common.cards.LiveCardProvider;
import com.torlelia.zhensuo.common.cards.LiveNewCardProvider;
import com.torlelia.zhensuo.common.cards.QuestionNewCardProvider;
import com.torlelia.zhensuo.common.cards.RankListProvider;
import com.torlelia.zhensuo.common.cards.TopicCardProvider;
import com.torlelia.zhensuo.common.cards.VideoCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.module.home.bean.Index;

import java.util.List;

import unnamed.CardAdapter;
import unnamed.HomeScrollListener;
import unnamed.Logger;

public class HomeFragment580Container extends BaseFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PullToRefreshRecyclerView pullRefreshView;
    private CardAdapter cardAdapter;
    private String sourceId;
    private String channelId;
    private HomeTab homeTab;
    /**
     * Offset string from the latest loaded page; getOffset reports it only once an adapter exists.
     */
    private String offset;
    
    public ScrollListener scrollListener;
    public interface ScrollListener {
        void onTopStateChanged(boolean top);
        void onBottomStateChanged(boolean bottom);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_home_container_580;
    }

    @Override
    protected void initialize() {
        pullRefreshView = (PullToRefreshRecyclerView) findViewById(R.id.lv_content);
        recyclerView = pullRefreshView.getRefreshableView();
        pullRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new HomeScrollListener(this));
        // The adapter can already exist when data loaded before the view was built, so it is
        // attached here in that case.
        if (recyclerView.getAdapter() == null && cardAdapter != null) {
            recyclerView.setAdapter(cardAdapter);
        }

    }

    public void onTabDataLoaded(int currentPage, Index templateIndex) {
        // currentPage must be a valid index into tab_info, or get throws.
        homeTab = templateIndex.tab_info.get(currentPage);
        offset = templateIndex.offset;
        List<CardBean> cards = DataConverter.convert(templateIndex, homeTab);
        if (cardAdapter == null) {
            // card type -> provider
            cardAdapter = new CardAdapter(getActivity(), cards)
                    .register(0, new DiaryCardProvider(sourceId, "on_click_topic_card"))
                    .register(2, new LiveCardProvider())
                    .register(6, new LiveNewCardProvider(channelId, sourceId))
                    .register(10, new RankListProvider(sourceId))
                    .register(3, new VideoCardProvider())
                    .register(1, new TopicCardProvider(sourceId, PAGE_NAME))
                    .register(11, new HomeArticleListProvider(sourceId))
                    .register(8, new QuestionNewCardProvider(null, sourceId, null));
            // When the view is not built yet, initialize attaches the adapter later.
            if (recyclerView != null) {
                recyclerView.setAdapter(cardAdapter);
            }
        } else {
            cardAdapter.addData(cards);
            // Appended cards push the old end down, so listeners hear that the bottom is no longer
            // reached; scrollListener must be set before a second load reaches this line.
            scrollListener.onBottomStateChanged(false);
        }
    }



    // only the tab currently shown by the parent dispatches its scroll state
    public void notifyParentIfVisible() {
        // The parent fragment must be a HomeFragment580, or the cast throws.
        HomeFragment580 fragment580 = (HomeFragment580)getParentFragment();
        String currentTabId = fragment580.getCurrentTab();
        // With no current tab reported, every container dispatches; otherwise only the one whose
        // non-empty channelId matches it.
        if (currentTabId == null) {
            dispatchScrollState();
        } else if(!TextUtils.isEmpty(channelId) && channelId.equals(currentTabId)) {
            dispatchScrollState();
        }
    }

    protected void dispatchScrollState() {
        if (scrollListener != null) {
            scrollListener.onTopStateChanged(isTopReached());
            scrollListener.onBottomStateChanged(isBottomReached());
        } else {
            Logger.log(TAG, "mOnNestedListViewScrollListener is null");
        }
    }

    private boolean isTopReached() {
        boolean canScrollUp = false;
        if (recyclerView != null) {
            // A negative position means no item is shown, and that case counts as being at the
            // top.
            int first = layoutManager.findFirstVisibleItemPosition();
            // Positions 0 and 1 both qualify, then the first child's top is compared with the
            // list's top. Example: first is 1, child top 0, list top 0, so true; first is 5, so
            // false.
            if (0 <= first && first <= 1) {
                View firstVisibleView = recyclerView.getChildAt(0);
                if (firstVisibleView.getTop() >= recyclerView.getTop()) { //判断第一个可见的视图的top是否等于该列表的top
                    canScrollUp = true;
                }
            } else if (first < 0) {
                canScrollUp = true;
            }
        }
        return canScrollUp;
    }

    private boolean isBottomReached() {
        boolean canScrollDown = false;
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // With no children the index is -1, getChildAt gives null, and an empty list reports
            // not at the bottom.
            View lastView = recyclerView.getChildAt(recyclerView.getChildCount()-1);
            if (lastView != null) {
                int last = layoutManager.findLastVisibleItemPosition();
                // Example: 20 items, last visible position 19, last child bottom 1800, list bottom
                // 1800, so true; last visible position 18 gives false.
                if (last >= recyclerView.getAdapter().getItemCount() - 1 && lastView.getBottom() <= recyclerView.getBottom()) {
                    canScrollDown = true;
                }
            }
        }
        return canScrollDown;
    }

    public String getOffset() {
        // Returns an empty string until the first load has built the adapter.
        return cardAdapter == null ? "" : offset;
    }

    protected boolean isCardListEmpty() {
        return cardAdapter == null || cardAdapter.mBeans.size() == 0;
    }

    public void refreshCards() {
        if (cardAdapter != null) {
            // The adapter is kept, so the next onTabDataLoaded appends into the emptied list
            // instead of building a new adapter.
            cardAdapter.clear();
        }
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
