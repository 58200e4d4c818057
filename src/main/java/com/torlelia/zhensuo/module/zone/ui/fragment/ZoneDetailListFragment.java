/*
 * Shows one zone tab's mixed card list. Cards are fetched ten at a time from the zone detail
 * endpoint using zoneId, the tab id, tagId, sortId and a server-supplied offset. requestZoneDetail
 * hands each response to onZoneDetailLoaded. That method updates the loading view, sets up the
 * header on a first page and lets bindCards create or extend the adapter before storing the next
 * offset. Exposure reporting is driven by a one-shot global layout listener, scroll idle events,
 * visibility changes and onStop/onResume, which share scrollDistance, isLoadingMore and the
 * exposure positions. On large screens, exposeVisibleItems and EventBus messages give one question
 * card a playback state.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.HeaderRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.AnswerNewCardProvider;
import com.torlelia.zhensuo.common.cards.ArticleCardProvider;
import com.torlelia.zhensuo.common.cards.DiaryCardProvider;
import com.torlelia.zhensuo.common.cards.ExpertCardProvider;
import com.torlelia.zhensuo.common.cards.QuestionNewCardProvider;
import com.torlelia.zhensuo.common.cards.ServiceCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.view.DialogForRcvItems;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabSortBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.ui.view.ZoneDetailTabListHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ActivityUtil;
import unnamed.ApiClient2;
import unnamed.BaseFragment3;
import unnamed.CardAdapter;
import unnamed.EventMessage;
import unnamed.ExposureTracker;
import unnamed.JsonUtils;
import unnamed.QuestionInviteCardProvider;
import unnamed.ResponseCallback;

/**
 * 资讯、日志、问答等卡片统一的列表fragment
 */
public class ZoneDetailListFragment extends BaseFragment3 implements LoadingStatusView.LoadingCallback, ZoneDetailTabListHeader.OnZoneDetailHeaderListener {

    /**
     * Parsed from the "current_tab" argument; requestZoneDetail and bindCards read its fields, so
     * parseArguments must have found a non-empty tab before initialize runs.
     */
    private ZoneDetailTabsBean tabsBean;
    private ZoneDetailTabListHeader tabListHeader;
    protected String tagId = "";
    protected String zoneId = "";
    public LoadingStatusView loadingStatusView;
    /*排序id*/
    public String sortId;
    public CardAdapter cardAdapter;
    private HeaderRecyclerAdapter headerAdapter;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    protected View footerView;
    private String homeTabName = "";
    /**
     * Null or empty means the next response is a first page; it is replaced by each response's
     * offset and reset to "" by sort clicks and refreshData.
     */
    private String offset;
    private String tabName = "";
    private boolean pendingRefresh = false;
    /**
     * Adapter position of the card last given playback state 0; -2 matches no position, so the
     * next exposeVisibleItems treats any visible index as new.
     */
    private int lastExposedPosition = -2;
    /**
     * Set once the adapter is attached; large-screen playback handling is skipped until then.
     */
    private boolean hasAttachedData = false;
    public boolean isLargeScreen = false;
    /**
     * Lets only the first global layout pass run exposeVisibleItems.
     */
    private boolean isFirstLoad = true;
    /**
     * Set by refreshData; it makes the next layout pass reset the tracker before exposing, and it
     * stops onResume from re-exposing while the refresh is pending.
     */
    private boolean isRefreshing;
    private ExposureTracker exposurePresenter;
    private QuestionNewCardProvider questionCardProvider;
    /**
     * Last vertical delta from onScrolled, passed to the tracker; resetExposureState zeroes it.
     */
    private int scrollDistance = 0;
    private String sortKey = "";
    private boolean isUserVisible = false;
    private boolean wasUserVisible = false;
    /**
     * True while a fling is settling; it is passed to the next idle-state exposure and then
     * cleared.
     */
    private boolean isLoadingMore = false;
    /**
     * Passed to reportExposure as the range; only resetExposureState writes them, always setting
     * them to 0.
     */
    private int exposureStartPosition = 0;
    private int exposureEndPosition = 0;

    /**
     * 数据加载完成回调
     */
    private LoadComplete loadCompleteListener;

    @Override
    public void initialize() {
        // Statistics use the tag id when it is non-empty, otherwise the zone id.
        BUSINESS_ID = TextUtils.isEmpty(tagId) ? zoneId : tagId; //根据标签统计，标签id>zone id>null
        // bindCards attaches this footer only when a page returns fewer than ten items.
        footerView = View.inflate(mContext, R.layout.layout_discovery_home_footer, null);//底部
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(llp);

        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        tabListHeader = new ZoneDetailTabListHeader(mContext);
        layoutManager = new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Exposure runs only when scrolling comes to rest, so a fling is reported once at its end
        // rather than on every frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposurePresenter != null) {
                        exposurePresenter.setSortKey(sortKey).setTabName(tabName);
                        exposurePresenter.exposeVisible(isLoadingMore, scrollDistance, false);
                        isLoadingMore = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isLoadingMore = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance = dy;
            }
        });
        loadingStatusView = (LoadingStatusView) findViewById(R.id.zone_detail_loading);
        loadingStatusView.setCallback(this);
        // First page load; false means loadCompleteListener is not notified.
        requestZoneDetail(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen type 4 turns on large-screen playback handling; EventBus type 2 can change it
        // later.
        if (ActivityUtil.getScreenType(getActivity()) == 4) {
            isLargeScreen = true;
        }
    }

    /**
     * Runs only for first-page responses. It stores the response's zone_id in zoneId so later page
     * requests use it, and the header falls back to tagId when that id is empty. Registering this
     * fragment as the listener routes sort choices to onInnerSortClick and onShowSortItemClick.
     */
    private void applyZoneHeader(ZoneDetailNewBean bean) {
        String tabId = tabsBean.tab_id;
        zoneId = bean.zone_id;
        tabListHeader.setZoneParams(TextUtils.isEmpty(zoneId) ? tagId : zoneId);
        tabListHeader.setInnerSort(bean, tabId);
        tabListHeader.updateInnerSortText(tabId);
        tabListHeader.setShowSort(bean, tabId);
        tabListHeader.updateShowSortItems(tabId);
        tabListHeader.setOnHomeTabZoneListener(this);
    }

    private void requestZoneDetail(final boolean isLoadMore) {
        // Page size is 10, which bindCards compares against to decide whether more pages may
        // follow.
        ApiClient2.getInstance().getZoneDetailV3(zoneId, tabsBean.tab_id, tagId, sortId, offset, 10, "").enqueue(new ResponseCallback<ZoneDetailNewBean>(0) {
            @Override
            public void onComplete(int status, Call call) {
                super.onComplete(status, call);
                // Only loadMore passes true, so the listener hears only about load-more requests.
                if (loadCompleteListener != null && isLoadMore) {
                    loadCompleteListener.loadComplete();
                }
            }

            @Override
            public void onError(int requestCode, int errCode, String errMessage) {
                // The server message is shown only when it contains the zone_detail_no text;
                // otherwise the failure view gets an empty string. isAdded guards getString, which
                // needs an attached fragment.
                String message = isAdded() && errMessage.contains(getString(R.string.zone_detail_no)) ? getString(R.string.zone_detail_no) : "";
                onZoneDetailLoaded(null, message);
            }

            @Override
            public void onSuccess(int requestCode, ZoneDetailNewBean response, GMResponse rawResponse) {
                onZoneDetailLoaded(response, "");
            }
        });
    }

    /**
     * A null result shows the failure view. An empty first page shows the empty view. An empty
     * later page falls through, so bindCards adds nothing and, since 0 is not 10, shows the
     * footer.
     */
    private void onZoneDetailLoaded(ZoneDetailNewBean result, String errMsg) {
        if (result == null) {
            loadingStatusView.loadFailed(errMsg);
            return;
        } else if (TextUtils.isEmpty(offset)) {
            //返回为空
            if (result.data == null || result.data.size() == 0) {
                loadingStatusView.loadEmptyData();
                return;
            }
        }
        loadingStatusView.loadSuccess();
        if (TextUtils.isEmpty(offset)) {
            applyZoneHeader(result);
        }
        // Binding must come before the offset update, because bindCards reads the previous offset
        // to tell a first page (clear, then add) from a later one (append).
        bindCards(result);
        offset = result.offset;

        //监听开始
        listenForLayout(recyclerView);
        if (isLargeScreen && hasAttachedData) {
            // Resetting the sentinel lets the first visible card be chosen again even if it keeps
            // the same index as before.
            lastExposedPosition = -2;
            exposeVisibleItems();
        }
    }

    /**
     * Divisor of a card's own height. A 400 px card counts as covered when less than 50 px of it
     * lies below the list top.
     */
    private static final int THRESHOLD_OFFSET = 8;

    /**
     * Walks visible positions from first to last and picks the first card that is not covered. If
     * that index differs from lastExposedPosition, its playback state is set to 0 and the whole
     * adapter redraws. Example: a 400 px card at top -360 has its bottom at 40 < 50, so it is
     * skipped, and the next card becomes the current one. The loop also stops at a covered card if
     * it is the one already recorded.
     */
    private void exposeVisibleItems() {
        if (layoutManager == null || questionCardProvider == null) return;
        if (isLargeScreen && hasAttachedData) {
            int startPosition = layoutManager.findFirstVisibleItemPosition();
            int endPosition = layoutManager.findLastVisibleItemPosition();
            if (startPosition < 0 || endPosition < 0) return;
            // Stops when the last visible position reaches past the card list's size.
            if (endPosition >= cardAdapter.mBeans.size()) return;
            for (int i = startPosition; i < endPosition + 1; i++) {
                View child = layoutManager.findViewByPosition(i);
                if (child != null) {
                    int top = child.getTop();
                    int height = child.getHeight();
                    boolean beClipped = top + height < height / THRESHOLD_OFFSET; //item底部距列表顶部不足自身高度1/8时视为被遮住
                    if (!beClipped) {
                        if (lastExposedPosition != i) {
                            questionCardProvider.setPlaybackState(i, 0);
                            cardAdapter.notifyDataSetChanged();
                        }
                        lastExposedPosition = i;
                    }
                }
                if (lastExposedPosition == i) break;
            }
        }
    }

    /**
     * The first response builds a CardAdapter with one provider per card type number, wraps it
     * with the tab header and attaches it. Later responses go into the existing adapter. A null
     * conversion returns early, yet the caller still advances the offset.
     */
    private void bindCards(ZoneDetailNewBean result) {
        List<CardBean> beans = DataConverter.convertZoneCard(result.data);
        if (beans == null) return;
        if (cardAdapter == null) {
            // Kept in a field so large-screen code can set playback state on question cards by
            // position.
            questionCardProvider = new QuestionNewCardProvider(homeTabName, tabsBean.tab_name, result.zone_id);
            cardAdapter = new CardAdapter(mContext, beans)
                    .register(0, new DiaryCardProvider(homeTabName, tabsBean.tab_name, result.zone_id, true))
                    .register(9, new ArticleCardProvider(homeTabName, tabsBean.tab_name, result.zone_id, true))
                    .register(5, new AnswerNewCardProvider(homeTabName, tabsBean.tab_name, result.zone_id, true))
                    .register(22, new ServiceCardProvider("", "", homeTabName, tabsBean.tab_name, result.zone_id, false, false, false, true, mContext))
                    .register(23, new ExpertCardProvider(homeTabName, tabsBean.tab_name, result.zone_id, false, null))
                    .register(8, questionCardProvider)
                    .register(29, new QuestionInviteCardProvider(homeTabName, tabsBean.tab_name, result.zone_id));

            headerAdapter = new HeaderRecyclerAdapter(cardAdapter);
            headerAdapter.setHeaderView(tabListHeader);
            recyclerView.setAdapter(headerAdapter);
            hasAttachedData = true;
        } else {
            // offset still holds the previous request's value here, so an empty value means this
            // response starts a new list after a sort or refresh.
            if (TextUtils.isEmpty(offset)) {
                cardAdapter.refresh();
            }
            cardAdapter.addWithoutDuplicate(beans);
            cardAdapter.notifyDataSetChanged();
        }
        if (headerAdapter != null) {
            // A full page of 10 hides the footer because more may follow; a page of 7 shows it.
            if (result.data.size() == 10) {
                headerAdapter.setFooterView(null);
            } else {
                headerAdapter.setFooterView(footerView);
            }
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Runs on the main thread. Type 1 carries a long array of position and duration, applied only
     * to the current card. Type 2 carries a Boolean that switches large-screen mode, and true
     * re-picks the current card. Type 3 re-runs the pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        if (msg == null) return;
        if (msg.getType() == 1) {
            long[] values = (long[]) msg.getData();
            long position = values[0];
            if (position == lastExposedPosition) {
                long duration = values[1];
                refreshQuestionItem((int) position, duration);
            }
        }
        if (msg.getType() == 2) {
            if ((Boolean) msg.getData()) {
                isLargeScreen = true;
                lastExposedPosition = -2;
                exposeVisibleItems();
            } else {
                isLargeScreen = false;
            }
        }
        if (msg.getType() == 3) {
            exposeVisibleItems();
        }
    }

    /**
     * Position -2, the sentinel, is rejected by the non-negative check; the whole adapter redraws
     * after the state change.
     */
    private void refreshQuestionItem(int position, long duration) {
        if (position >= 0 && questionCardProvider != null) {
            questionCardProvider.setPlaybackState(position, duration);
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_zone_detail_tab_list;
    }

    /**
     * Retry keeps the stored offset, so a failed later page is requested again rather than the
     * first page.
     */
    @Override
    public void clickReLoading() {
        requestZoneDetail(false);
    }

    /**
     * Clearing the offset makes the response a first page, so the header is reapplied and the
     * adapter is cleared before new cards are added.
     */
    @Override
    public void onInnerSortClick(DialogForRcvItems.DialogForRCVItemBean item) {
        if (item == null) return;
        offset = "";
        sortId = item.id;
        requestZoneDetail(false);
    }

    @Override
    public void onShowSortItemClick(ZoneDetailTabSortBean item) {
        if (item == null) return;
        offset = "";
        sortId = item.id;
        requestZoneDetail(false);
    }

    /**
     * Does nothing before a tab is parsed. isRefreshing makes the next layout pass reset the
     * tracker.
     */
    public void refreshData() {
        if (tabsBean == null) return;
        offset = "";
        isRefreshing = true;
        requestZoneDetail(false);
    }

    /**
     * Continues from the stored offset; completion is reported through loadCompleteListener.
     */
    public void loadMore() {
        requestZoneDetail(true);
    }

    /**
     * tag_id and zone_id replace the defaults even when absent, so they can become null.
     * homeTabName stays "" unless the argument is present.
     */
    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String tab = bundle.getString("current_tab");
            if (!TextUtils.isEmpty(tab)) {
                tabsBean = JsonUtils.fromJson(tab, ZoneDetailTabsBean.class);
                tabName = tabsBean.tab_name;
            }
            tagId = bundle.getString("tag_id");
            zoneId = bundle.getString("zone_id");
            if (bundle.getString("home_tab_name") != null) {
                homeTabName = bundle.getString("home_tab_name");
            }
        }
    }

    /**
     * Each listener removes itself after one pass. Without a home tab name, no tracker is built.
     * The first pass builds the tracker and exposes with the last flag true. Later passes rebind
     * the tracker and expose with false, unless a refresh is pending; in that case the tracker and
     * state are reset first, exposure passes true and isRefreshing is cleared.
     */
    private void listenForLayout(RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirstLoad) {
                    exposeVisibleItems();
                    isFirstLoad = false;
                }
                if (TextUtils.isEmpty(homeTabName)) {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                if (exposurePresenter == null) {
                    Map<String, Object> filterMap = new HashMap<>();
                    filterMap.put("page_name", "home");
                    filterMap.put("tab_name", homeTabName);
                    filterMap.put("referrer", "");
                    filterMap.put("referrer_id", "");
                    filterMap.put("business_id", "");
                    // The filter bar height, title bar height and screen height are handed to the
                    // tracker along with the fixed home page parameters.
                    exposurePresenter = new ExposureTracker().setLayoutManager(layoutManager).setAdapter(cardAdapter).setParams(filterMap)
                            .setItemHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.filter_item_height)) // 过滤条高度
                            .setTitleBarHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                            .setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels)
                            .setEnabled(true);
                    exposurePresenter.setSortKey(sortKey).setTabName(tabName);
                    exposurePresenter.exposeVisible(isLoadingMore, scrollDistance, true);
                } else {
                    if (!isRefreshing) {
                        exposurePresenter.setLayoutManager(layoutManager)
                                .setAdapter(cardAdapter);
                        exposurePresenter.setSortKey(sortKey).setTabName(tabName);
                        exposurePresenter.exposeVisible(isLoadingMore, scrollDistance, false);
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    exposurePresenter.reset();
                    resetExposureState();
                    exposurePresenter.setLayoutManager(layoutManager)
                            .setAdapter(cardAdapter);
                    exposurePresenter.setSortKey(sortKey).setTabName(tabName);
                    exposurePresenter.exposeVisible(isLoadingMore, scrollDistance, true);
                    isRefreshing = false;
                }
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Hiding a tab that was visible reports any recorded exposures as "page_precise_exposure" and
     * resets the range. Showing it resets the tracker and re-exposes. Since resetExposureState
     * runs first, the scroll distance passed is 0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUserVisible = isVisibleToUser;
        if (!isUserVisible) {
            if (wasUserVisible) {
                if (exposurePresenter != null) {
                    if (exposurePresenter.getExposureCount() > 0) {
                        exposurePresenter.reportExposure(exposureStartPosition, exposureEndPosition, "page_precise_exposure");
                        resetExposureState();
                    }
                }
                wasUserVisible = false;
            }
        } else {
            wasUserVisible = true;
            if (exposurePresenter != null) {
                resetExposureState();
                exposurePresenter.reset();
                exposurePresenter.setSortKey(sortKey).setTabName(tabName);
                exposurePresenter.setScrollDistance(scrollDistance);
                exposurePresenter.exposeVisible(isLoadingMore, scrollDistance, true);
            }
        }
    }

    /**
     * Clears the range, the settling flag and the scroll delta that every exposure call reads.
     */
    private void resetExposureState() {
        exposureStartPosition = 0;
        exposureEndPosition = 0;
        isLoadingMore = false;
        scrollDistance = 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the visible tab reports on stop, so hidden tabs in the same pager don't report
        // twice.
        if (isUserVisible) {
            if (exposurePresenter != null && exposurePresenter.getExposureCount() > 0) {
                exposurePresenter.reportExposure(exposureStartPosition, exposureEndPosition, "page_precise_exposure");
                resetExposureState();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-exposes the visible tab unless a refresh will reset the tracker on its next layout
        // pass.
        if (isUserVisible) {
            if (exposurePresenter != null && !isRefreshing) {
                resetExposureState();
                exposurePresenter.reset();
                exposurePresenter.setSortKey(sortKey).setTabName(tabName);
                exposurePresenter.setScrollDistance(scrollDistance);
                exposurePresenter.exposeVisible(isLoadingMore, scrollDistance, true);
            }
        }
        // A pending refresh is consumed once: the flag is cleared and refreshData reloads from the
        // first page.
        if (pendingRefresh) {
            isRefreshing = true;
            pendingRefresh = false;
            refreshData();
        }
        // Re-picks the current playback card after returning, as the list may have moved.
        if (isLargeScreen && hasAttachedData) {
            lastExposedPosition = -2;
            exposeVisibleItems();
        }
    }

    /**
     * Called after load-more requests complete, so the caller can end its loading indicator.
     */
    public void setLoadCompleteListener(LoadComplete listener) {
        this.loadCompleteListener = listener;
    }

    public interface LoadComplete {
        void loadComplete();
    }

}
