/*
 * Shows one home tab as a two-column staggered card feed with offset-based paging and exposure
 * tracking. initialize builds the list, the adapter and the empty view. The adapter's load-more
 * callback calls loadData, and the response goes to handleData, which replaces or appends cards
 * and advances offset. refreshData clears offset to reload from the start, and forceRefresh or the
 * needRefresh flag checked in onResume trigger it. For the "choice" tab an ExposureTracker is
 * built after layout and fed scroll state from the scroll listener, visibility changes and
 * lifecycle callbacks, which report and reset the counters when the page leaves view.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.view.StaggeredDividerItemDecoration;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.module.home.bean.IndexV7;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.CityChangeEvent;
import unnamed.ExposureTracker;
import unnamed.HomeCallback;
import unnamed.HomeTabAdapter780;
import unnamed.HomeTabListener;
import unnamed.PageInfoUtils;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.PreferenceHelper;
import unnamed.PrefKeys;
import unnamed.QuickAdapter;

/**
 * The empty view's retry button calls back into clickReLoading.
 */
public class HomeTabFragment780 extends BaseFragment implements LoadingStatusView.LoadingCallback {
    private RecyclerView recyclerView;
    private LoadingStatusView loadingStatusView;

    private HomeTab homeTab;

    private HomeTabAdapter780 adapter;
    /**
     * Paging cursor from the last successful response. Null or empty means the next load is
     * treated as the first page.
     */
    private String offset;
    /**
     * Tab click counts passed in through the arguments and sent unchanged with every request.
     */
    private String clickCount;
    private ExposureTracker exposureTracker;
    private StaggeredGridLayoutManager layoutManager;

    private HomeCallback tabRefreshListener;
    private HomeTabListener.HomeTabCallback tabSelectCallback;

    private View footerView;
    private SmartRefreshLayout refreshLayout;

    public void setCallback(HomeTabListener.HomeTabCallback callback) {
        tabSelectCallback = callback;
    }

    public void setListener(HomeCallback listener) {
        tabRefreshListener = listener;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /*=====================================曝光埋点需要的变量 start====================================*/
    private int lastItemCount = -1;
    /**
     * Holds only the latest vertical scroll delta, not a running total, and resetExposure sets it
     * back to 0.
     */
    private int scrollDistance = 0;
    /**
     * Set when the list starts settling and cleared after the idle-state tracking call.
     */
    private boolean dragging = false;
    /**
     * Counts load-more requests since the last reset and is passed to exposure reports.
     */
    private int pageIndex = 0;
    private int exposureCount = 0;
    /**
     * visibleToUser follows setUserVisibleHint. wasVisible ensures that hiding the page reports
     * only after it has been shown.
     */
    private boolean visibleToUser = false, wasVisible = false;
    /**
     * Set by forceRefresh so that the next tracked layout restarts exposure counting from zero.
     */
    private boolean pendingRefresh = false;
    /**
     * Set from outside. onResume clears it and reloads from the first page.
     */
    public boolean needRefresh = false;

    /*=====================================曝光埋点需要的变量 end======================================*/

    @Override
    protected int loadLayoutId() {
        return R.layout.layout_home_recycler780;
    }

    @Override
    protected boolean needStatisticsPVEvent() {
        // The base class does not report page views for this page.
        return false;
    }

    /*=====================================生命周期方法 start======================================*/

    @Override
    public void onResume() {
        // A visible page restarts tracking on return unless a forced refresh is pending, in which
        // case tracking restarts after the refresh's own layout.
        super.onResume();
        if (visibleToUser) {
            if (exposureTracker != null&&!pendingRefresh) {
                exposureTracker.reset();
                resetExposure();
                exposureTracker.setScrollDistance(scrollDistance);
                exposureTracker.trackExposure(dragging, scrollDistance, true);
            }
        }
        if(needRefresh){
            needRefresh = false;
            refreshData();
        }
    }

    @Override
    protected void parseArguments() {
        super.parseArguments();
        Bundle args = getArguments();
        // The arguments must contain extra_home_tab before the fragment is created, because
        // initialize reads homeTab without a null check.
        homeTab = (HomeTab) args.getSerializable("extra_home_tab");
        clickCount = args.getString("extra_home_tab_click_count");
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    protected void initialize() {
        TAB_NAME = homeTab.tab_name;
        PAGE_NAME = "home";
        footerView = View.inflate(mContext, R.layout.layout_discovery_home_footer, null);
        LinearLayout.LayoutParams footerViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(footerViewParams);
        //SmartRefreshLayout
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull gestures are turned off, so paging comes only from the adapter's load-more
        // callback.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);


        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(mContext, 8));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HomeTabAdapter780(getActivity(), homeTab.tab_name, null);
        adapter.setPageSize(6);
        adapter.setOnLoadMoreListener(new QuickAdapter.LoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex rises when the request is sent, not when it succeeds.
                loadData();
                pageIndex++;
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        loadingStatusView = new LoadingStatusView(getContext());
        loadingStatusView.setCallback(this);
        // The loading view also serves as the adapter's empty view, so failure and empty states
        // appear inside the list.
        adapter.setEmptyView(loadingStatusView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                /*=====================================曝光埋点 start================================*/
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //报告exposureEvent
                    if (exposureTracker != null) {
                        exposureTracker.trackExposure(dragging, scrollDistance, false);
                        dragging = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    dragging = true;
                }
                /*=====================================曝光埋点 end================================*/
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance = dy;
            }
        });
    }

    private void loadData() {
        String simulator_time = PreferenceHelper.get(PrefKeys.PREF_CONFIG).getString("home_face_simulator_time", "");
        int gray = AppConfig.getConfig().is_7770_homepage_gray ? 1 : 0;
        // offset starts as null, so the first request sends null, while refreshData sends an empty
        // string. handleData treats both as the first page.
        ApiService.getInstance().getIndexV7(offset, homeTab.tab_type, homeTab.tags_id, String.valueOf(homeTab.id), clickCount, simulator_time, gray)
                .enqueue(new ApiCallback(0) {
                    @Override
                    public void onSuccess(int statusCode, Object data, GMResponse response) {
                        handleData((IndexV7) data);
                    }

                    @Override
                    public void onError(int statusCode, int errorCode, String message) {
                        handleData(null);
                    }

                    @Override
                    public void onComplete(int responseCode, Call call) {
                        super.onComplete(responseCode, call);
                        dismissLD();
                    }
                });
    }

    private void handleData(IndexV7 result) {
        // On error, only a first-page load shows the failure view. A failed load-more keeps the
        // cards already shown and marks load-more as failed.
        if (result == null) {
            if (TextUtils.isEmpty(offset)) {
                loadingStatusView.loadFailed();
            }
            adapter.loadMoreFail();
            return;
        }
        List<CardBean> features = DataConverter.convertIndexV7Features(result);
        // With no cards, a first page clears the list and shows the empty view, and later pages
        // just end load-more.
        if (features == null || features.size() == 0) {
            loadingStatusView.loadSuccess();
            if (TextUtils.isEmpty(offset)) {
                adapter.setNewData(new ArrayList());
                loadingStatusView.loadEmptyData();
            }
            adapter.loadMoreEnd();
            return;
        }
        loadingStatusView.loadSuccess();
        if (TextUtils.isEmpty(offset)) {
            adapter.setNewData((List) features);
        } else {
            adapter.addData(features);
        }
        // When a later page adds nothing, the end footer is appended. Example: lastItemCount 12
        // and a size still at 12 after addData gives 12 - 12 = 0, so footerView is added, while a
        // size of 18 calls loadMoreComplete.
        if (adapter != null && lastItemCount != -1 && !TextUtils.isEmpty(offset)) {
            if (adapter.getData().size() == 0 || adapter.getData().size() - lastItemCount == 0) {
                adapter.addFooterView(footerView);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            adapter.loadMoreComplete();
        }
        // offset advances only on success, so a failed page is retried with the same offset.
        offset = result.offset;
        // Stored for comparison after the next page arrives.
        lastItemCount = adapter.getData().size();

        // Only the "choice" tab tracks exposure, and a new layout listener is added after each
        // successful load.
        if (homeTab != null && "choice".equals(homeTab.tab_type)) {
            observeExposure(recyclerView);
        }
        offset = result.offset;
        adapter.notifyDataChanged();
    }

    private void refreshData() {
        // Clearing offset makes handleData replace the list instead of appending to it.
        offset = "";
        loadData();
        // The listener is told about the refresh as soon as the request is sent, not when it
        // returns.
        if (tabRefreshListener != null) {
            tabRefreshListener.onRefresh();
        }
    }

    /**
     * Reads the arguments again if homeTab is not set yet, and gives up when there is still no tab
     * or its tab_type is empty.
     */
    public void forceRefresh() {
        if (homeTab == null) {
            parseArguments();
            if (homeTab == null) {
                return;
            }
        }
        if(TextUtils.isEmpty(homeTab.tab_type)){
            return;
        }
        pendingRefresh = true;
        refreshData();
    }

    @Override
    public void clickReLoading() {
        // Hides the failure view, shows the loading dialog and retries with the current offset.
        loadingStatusView.loadSuccess();
        showLD();
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping while visible reports the counted exposures once and clears the counters.
        if (visibleToUser) {
            if (exposureTracker != null && exposureTracker.getCount() > 0) {
                exposureTracker.report(pageIndex, exposureCount, "page_precise_exposure");
                resetExposure();
            }
        }
    }

    /*=====================================曝光埋点方法 start======================================*/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hiding a page that was shown reports any pending exposures. Showing it resets the
        // counters and the tracker and starts a fresh pass.
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (!visibleToUser) {
            if (wasVisible) {
                if (exposureTracker != null && exposureTracker.getCount() > 0) {
                    exposureTracker.report(pageIndex, exposureCount, "page_precise_exposure");
                    resetExposure();
                }
                wasVisible = false;
            }
        } else {
            wasVisible = true;
            if (exposureTracker != null) {
                resetExposure();
                exposureTracker.reset();
                exposureTracker.setScrollDistance(scrollDistance);
                exposureTracker.trackExposure(dragging, scrollDistance, true);
            }
        }
    }

    /**
     * Clears the counters and scroll state kept in this fragment. The tracker's own state is
     * cleared separately with reset.
     */
    private void resetExposure() {
        pageIndex = 0;
        exposureCount = 0;
        dragging = false;
        scrollDistance = 0;
    }

    /*=====================================曝光埋点方法 end========================================*/
    private void observeExposure(final RecyclerView view) {
        // Each listener removes itself after the first layout pass that follows the data update.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first pass builds the tracker with page and tab parameters and the screen,
                // title bar and filter heights, then tracks once with true.
                if (exposureTracker == null) {
                    Map params = new HashMap();
                    // Uses the page name found for the list, or PAGE_NAME when that name is empty.
                    params.put("page_name", TextUtils.isEmpty(PageInfoUtils.getPageInfo(recyclerView).pageName) ? PAGE_NAME : PageInfoUtils.getPageInfo(recyclerView).pageName);
                    params.put("tab_name", homeTab.tab_name);
                    params.put("referrer", "");
                    params.put("referrer_id", "");
                    params.put("business_id", "");
                    exposureTracker = new ExposureTracker()
                            .setLayoutManager(layoutManager)
                            .setAdapter(adapter)
                            .setParams(params)
                            .setFilterHeight(view.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                            .setTitleBarHeight(view.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                            .setScreenHeight(view.getResources().getDisplayMetrics().heightPixels);
                    exposureTracker.trackExposure(dragging, scrollDistance, true);
                } else {
                    boolean isHardCode = true;
                    // Without a forced refresh, the tracker is rebound to the current adapter,
                    // keeps its counts and tracks with false.
                    if (!pendingRefresh) {
                        isHardCode = false;
                        exposureTracker.setLayoutManager(layoutManager).setAdapter(adapter);
                        exposureTracker.trackExposure(dragging, scrollDistance, isHardCode);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    } else {
                        // After forceRefresh, the tracker and the counters are reset, tracking
                        // runs with true, and pendingRefresh is then cleared.
                        exposureTracker.reset();
                        resetExposure();
                        isHardCode = true;
                    }
                    exposureTracker.setLayoutManager(layoutManager).setAdapter(adapter);
                    exposureTracker.trackExposure(dragging, scrollDistance, isHardCode);
                    pendingRefresh = false;
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Empty handler for city change events. It gives the EventBus registration enabled by
     * isRegisterEventBus a subscriber method, which EventBus requires of a registered object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityChangeEvent event) {
    }
    /*=====================================曝光埋点方法 end======================================*/
    /*=====================================生命周期方法 end======================================*/
}
