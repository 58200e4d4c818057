/*
 * Shows one tab of a zone or group detail page as a vertical list of service cards, loaded page by
 * page from the server. requestDataFromServer sends the tab type, zone id, current page number and
 * sort id. Its callback hands the result to ruleParseRequestFailure, which binds the cards through
 * bindFeatures and advances pageNum. Each bind registers a one-shot layout listener that creates
 * or rebinds the exposure tracker. The tracker's counts are reported when the tab is hidden or the
 * fragment stops. Loading starts only when this tab matches the parent's selected tab, and later
 * runs again on load-more, sort changes, reload clicks and pending refreshes.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.StatisticsBean;
import com.torlelia.zhensuo.common.cards.QuestionNewCardProvider;
import com.torlelia.zhensuo.common.cards.bean.ServiceCardBean;
import com.torlelia.zhensuo.common.view.DialogForRcvItems;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabSortBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailWelfareBean;
import com.torlelia.zhensuo.module.zone.ui.view.ZoneDetailTabListHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ResponseCallback;
import unnamed.ZoneCardAdapter;
import unnamed.EventMessage;
import unnamed.EventBusHelper;
import unnamed.JsonUtils;
import unnamed.ActivityUtil;
import unnamed.ExposureTracker;
import unnamed.JsonObjectWrapper;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import unnamed.ApiClient;
import unnamed.BaseFragment2;
import unnamed.IntParser;

public class GroupDetailListFragment extends BaseFragment2 implements LoadingStatusView.LoadingCallback,
        ZoneDetailTabListHeader.OnZoneDetailHeaderListener
{
    /**
     * Created lazily by the first global layout after data is bound, so it is null until then and
     * every use checks it.
     */
    public ExposureTracker exposureHelper;
    /**
     * Created on the first successful bind in bindFeatures; null before that.
     */
    public BaseQuickAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public LoadingStatusView loadingStatusView;
    public QuestionNewCardProvider cardProvider;
    public ZoneDetailWelfareBean welfareBean;
    public ZoneDetailTabsBean tabBean;
    public String sortId;
    public String aiTagId;
    public String tagId = "";
    public String zoneId = "";
    public String newTag;
    public String tabType;
    public String sourceFrom;
    public String homeTabName = "";
    public String pageName;
    public View footerView;
    public boolean detailMode = false;
    /**
     * Position of the card whose playback is active. It is reset to -2 before each re-scan so that
     * the first qualifying item always counts as new and its playback restarts at 0.
     */
    public int exposedPosition = -2;
    /**
     * Set by the first global layout after a bind; reportVisibleExposure does nothing until then.
     */
    public boolean layoutReady = false;
    public LoadComplete loadCompleteListener;
    /**
     * Consumed with getAndSet(false) in refreshIfPending, so a pending refresh runs at most once.
     */
    public AtomicBoolean refreshPending = new AtomicBoolean(false);
    /**
     * Guards event type 9 so that it is posted at most once per fragment instance, however many
     * empty pages arrive.
     */
    public AtomicBoolean emptyReported = new AtomicBoolean(false);
    /**
     * When set, onResume reloads page 1 and raises refreshedOnResume so that the next layout pass
     * restarts the exposure tracker from scratch.
     */
    public boolean refreshOnResume = false;
    public boolean firstLayout = true;
    /**
     * Holds only the latest dy from onScrolled, not a running total.
     */
    public int scrollOffset = 0;
    public boolean idle = false;
    /**
     * Load-more and refresh counts since the last exposure report; both are sent with the report
     * and then zeroed.
     */
    public int loadMoreCount = 0;
    public int refreshCount = 0;
    public String filter = "";
    public String tabName = "";
    /**
     * userVisible mirrors the latest visibility hint, and wasVisible makes a hide send a report
     * only after a matching show.
     */
    public boolean userVisible = false;
    public boolean wasVisible = false;
    public boolean refreshedOnResume = false;
    public boolean tabLoaded;
    /**
     * Next page to request. Page 1 replaces the list, and the number rises only after a response
     * is handled, so a failed page is requested again.
     */
    public int pageNum = 1;
    public String cpcReferer = "22";
    /**
     * Rebuilt for every page, so absolute positions restart at 0 on each page.
     */
    public List<StatisticsBean> statisticsBeans = new ArrayList<>();

    /**
     * Fired only after requests made with show set to true, which is the load-more path.
     */
    public interface LoadComplete {
        void loadComplete();
    }

    /**
     * Handles both outcomes despite its name. A null bean means failure and shows errorMsg. Page 1
     * with null or empty features shows the empty state. Any later page, even an empty one, is
     * bound. Example: pageNum 3 with no features gives loadSuccess, then bindFeatures calls
     * loadMoreEnd, and pageNum becomes 4.
     */
    public final void ruleParseRequestFailure(ZoneDetailWelfareBean responseBean, String errorMsg) {
        this.welfareBean = responseBean;
        if (null == responseBean) {
            this.loadingStatusView.loadFailed(errorMsg);
        } else if (this.pageNum != 1 || (responseBean.features != null && responseBean.features.size() != 0)) {
            this.loadingStatusView.loadSuccess();
            bindFeatures(responseBean);
            this.pageNum++;
            // Every successful response registers a fresh layout listener, which removes itself
            // after its first callback.
            observeLayout(recyclerView);
            if (this.detailMode && this.layoutReady) {
                this.exposedPosition = -2;
                reportVisibleExposure();
            }
        } else {
            this.loadingStatusView.loadEmptyData();
        }
    }

    /**
     * Uses the current pageNum and sortId. The show flag only decides whether loadCompleteListener
     * is told when the request finishes.
     */
    public final void requestDataFromServer(boolean show) {
        ApiClient.getService().getGroupWelfareContent(tabBean.tab_type, zoneId, pageNum, "", "", IntParser.parseInt(sortId, 1))
                .enqueue(new ResponseCallback<ZoneDetailWelfareBean>(0) {

            @Override
            public void onComplete(int status, Call call) {
                super.onComplete(status, call);
                if (null != loadCompleteListener && show) {
                    loadCompleteListener.loadComplete();
                }
                // Runs on both success and error, so the refresh layout's load-more state is
                // always cleared.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(int errno, int httpStatus, String errorMsg) {
                // getString needs an attached fragment. The server message is shown only when it
                // contains the zone_detail_no text; otherwise the failure view gets an empty
                // message.
                String message = GroupDetailListFragment.this.isAdded()
                        && errorMsg.contains(GroupDetailListFragment.this.getString(R.string.zone_detail_no))
                        ? GroupDetailListFragment.this.getString(R.string.zone_detail_no) : "";
                ruleParseRequestFailure(null, message);
            }

            @Override
            public void onSuccess(int status, ZoneDetailWelfareBean responseBean, GMResponse rawResponse) {
                ruleParseRequestFailure(responseBean, "");
            }
        });
    }

    /**
     * Walks the visible positions from first to last and stops at the first item whose view passes
     * the height check. If that item differs from exposedPosition, its playback restarts at 0 and
     * the whole list is redrawn. Example: with exposedPosition at -2 and item 3 first and
     * qualifying, setPlaybackState(3, 0) runs, exposedPosition becomes 3, and the loop stops.
     */
    public final void reportVisibleExposure() {
        if (null == this.layoutManager || this.cardProvider == null || !this.detailMode || !this.layoutReady) {
            return;
        }
        int first = this.layoutManager.findFirstVisibleItemPosition();
        int last = this.layoutManager.findLastVisibleItemPosition();
        // Skips the scan when nothing is laid out or the last visible position lies beyond the
        // adapter's data.
        if (first >= 0 && last >= 0 && last < this.adapter.getData().size()) {
            while (first < last + 1) {
                View view = this.layoutManager.findViewByPosition(first);
                // the first item with at least an eighth of its height on screen starts playing
                if (view != null && view.getTop() + view.getHeight() >= view.getHeight() / 8) {
                    if (this.exposedPosition != first) {
                        this.cardProvider.setPlaybackState(first, 0L);
                        this.adapter.notifyDataSetChanged();
                    }
                    this.exposedPosition = first;
                }
                if (this.exposedPosition == first) {
                    break;
                }
                first++;
            }
        }
    }

    /**
     * Called after each report and before each fresh exposure pass, so counts and scroll state
     * cover only one viewing period.
     */
    public final void resetCounters() {
        this.loadMoreCount = 0;
        this.refreshCount = 0;
        this.idle = false;
        this.scrollOffset = 0;
    }

    /**
     * Parses the card's exposure JSON into a map and then overlays params, so keys in params
     * replace equal keys. Example: with cpc_referer in both, the value from params wins. A null or
     * empty params map returns the exposure string unchanged.
     */
    public String mergeExposure(String exposure, Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return exposure;
        }
        Map paramsNew = new HashMap();
        JsonObjectWrapper jsonObject = (JsonObjectWrapper) JsonUtils.parse(exposure);
        for (Map.Entry entry : jsonObject.entrySet()) {
            paramsNew.put((String) entry.getKey(), entry.getValue());
        }
        paramsNew.putAll(params);
        return JsonUtils.toJSONString(paramsNew);
    }

    /**
     * Returns null when cpcReferer is null or empty; mergeExposure then leaves exposures as they
     * are.
     */
    public Map<String, Object> buildCpcParams() {
        if (this.cpcReferer == null || TextUtils.isEmpty(this.cpcReferer)) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cpc_referer", this.cpcReferer);
        return map;
    }

    /**
     * Reads the selected tab from whichever of three parent fragment types hosts this one; any
     * other parent leaves currentTab null and nothing loads. tabLoaded makes the first load happen
     * only once, when the tab names match.
     */
    public void checkTabLoad() {
        ZoneDetailTabsBean currentTab = null;
        if (getParentFragment() instanceof ZoneDetailFragment7130) {
            currentTab = ((ZoneDetailFragment7130) getParentFragment()).selectedTab;
        } else if (getParentFragment() instanceof ZoneDetailFragmentForFace) {
            currentTab = ((ZoneDetailFragmentForFace) getParentFragment()).currentTab;
        } else if (getParentFragment() instanceof GroupDetailFragment) {
            currentTab = ((GroupDetailFragment) getParentFragment()).selectedTab;
        }
        if (!tabLoaded && tabBean != null && currentTab != null && tabBean.tab_name.equals(currentTab.tab_name)) {
            requestDataFromServer(false);
            tabLoaded = true;
        }
    }

    /**
     * Negative positions, such as the -2 reset value, are ignored.
     */
    public final void exposeItem(int position, long progress) {
        if (position >= 0 && this.cardProvider != null) {
            this.cardProvider.setPlaybackState(position, progress);
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        // Needed for onEventMainThread to receive messages.
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_group_detail_tab_list;
    }

    /**
     * A null feature list is ignored. Otherwise the cards are copied into statistics, the adapter
     * is created on the first call, and its load-more listener is tied to recyclerView. Page 1
     * replaces the data, later pages are appended, and an empty later page ends load-more.
     */
    public final void bindFeatures(ZoneDetailWelfareBean bean) {
        if (bean.features != null) {
            if (bean.features.isEmpty() && !this.emptyReported.getAndSet(true)) {
                EventBusHelper.post(new EventMessage<>(9, null));
            }
            List<CardBean> buffer = new ArrayList<>();
            for (ServiceCardBean feature : bean.features) {
                buffer.add(feature);
            }
            recordStatistics(buffer);
            if (null == this.adapter) {
                this.adapter = new ZoneCardAdapter(mContext, this.pageName, this.cpcReferer, this.homeTabName, tabBean.tab_name, zoneId, sourceFrom);
                this.adapter.setLoadMoreView(new SimpleLoadMoreView());
                this.adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        loadMore();
                    }
                }, recyclerView);
                recyclerView.setAdapter(this.adapter);
            }
            if (pageNum == 1) {
                this.adapter.setNewData(bean.features);
            } else {
                this.adapter.addData(bean.features);
            }
            // Called for every bound page so that the next scroll to the end can trigger loadMore
            // again.
            this.adapter.loadMoreComplete();
            if (pageNum != 1 && bean.features.isEmpty()) {
                this.adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onShowSortItemClick(ZoneDetailTabSortBean beans) {
        if (beans == null) {
            return;
        }
        pageNum = 1;
        sortId = beans.id;
        requestDataFromServer(false);
    }

    @Override
    public void onInnerSortClick(DialogForRcvItems.DialogForRCVItemBean dialogForRCVItemBean) {
        if (dialogForRCVItemBean == null) {
            return;
        }
        pageNum = 1;
        sortId = dialogForRCVItemBean.id;
        requestDataFromServer(false);
    }

    @Override
    public void initialize() {
        this.pageName = "group_aggregation";
        this.BUSINESS_ID = TextUtils.isEmpty(this.zoneId) ? this.tagId : this.zoneId;
        this.TAB_NAME = this.tabBean.tab_name;
        ZoneDetailTabsBean currentTab = null;
        if (getParentFragment() instanceof GroupDetailFragment) {
            currentTab = ((GroupDetailFragment) getParentFragment()).selectedTab;
        }
        if (currentTab != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("land_tab_name", currentTab.tab_name);
            this.EXTRA_PARAM = JsonUtils.toJSONString(map);
        }
        this.footerView = View.inflate(mContext, R.layout.layout_discovery_home_footer, null);
        this.footerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh);
        this.refreshLayout.setEnableAutoLoadMore(false);
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setEnableRefresh(false);
        this.layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // Feeds the exposure tracker: the idle state triggers a calculation, and onScrolled
        // records the latest offset.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // The idle flag records that a fling happened; it is passed to one calculation
                // and then cleared.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (GroupDetailListFragment.this.exposureHelper != null) {
                        GroupDetailListFragment.this.exposureHelper.calculateExposure(idle, scrollOffset, false);
                        idle = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    idle = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                scrollOffset = dy;
            }
        });
        this.loadingStatusView = (LoadingStatusView) findViewById(R.id.zone_detail_loading);
        this.loadingStatusView.setCallback(this);
        // the page's tab may have been selected before the pager made this view: it loads now
        checkTabLoad();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the value 4 turns detailMode on at creation; event type 2 can switch it later.
        if (ActivityUtil.getNetworkType(getActivity()) == 4) {
            this.detailMode = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event != null && event.getType() == 1) {
            long[] longs = (long[]) event.getData();
            if (longs[0] == ((long) this.exposedPosition)) {
                exposeItem(this.exposedPosition, longs[1]);
            }
        }
        if (event != null && event.getType() == 2) {
            if (((Boolean) event.getData()).booleanValue()) {
                this.detailMode = true;
                this.exposedPosition = -2;
                reportVisibleExposure();
            } else {
                this.detailMode = false;
            }
        }
        if (event != null && event.getType() == 3) {
            reportVisibleExposure();
        }
        if (event != null && event.getType() == 7) {
            this.recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new exposure period on return, unless a reload on resume is already pending its
        // own reset.
        if (userVisible && exposureHelper != null && !refreshedOnResume) {
            resetCounters();
            exposureHelper.reset();
            exposureHelper.setScrollY(scrollOffset);
            exposureHelper.calculateExposure(idle, scrollOffset, true);
        }
        if (refreshOnResume) {
            // Set before refreshData so that the layout listener registered by the reload resets
            // the tracker and counters.
            refreshedOnResume = true;
            refreshOnResume = false;
            refreshData();
        }
        if (detailMode && layoutReady) {
            exposedPosition = -2;
            reportVisibleExposure();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports only while the tab is visible and something was counted, with an empty filter
        // parameter.
        if (userVisible) {
            if (exposureHelper != null && exposureHelper.getExposureCount() > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("filter", "");
                exposureHelper.setParams(map);
                exposureHelper.report(loadMoreCount, refreshCount, "page_precise_exposure");
                resetCounters();
            }
        }
    }

    @Override
    public void onViewCreatedAndVisible() {
        super.onViewCreatedAndVisible();
        // A refresh requested earlier runs once the view is both created and visible.
        refreshIfPending();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        userVisible = visible;
        // Hiding sends a report only after a visible period. Showing clears counters and restarts
        // the tracker at the current offset.
        if (!visible) {
            if (wasVisible) {
                if (exposureHelper != null && exposureHelper.getExposureCount() > 0) {
                    exposureHelper.report(loadMoreCount, refreshCount, "page_precise_exposure");
                    resetCounters();
                }
                wasVisible = false;
            }
        } else {
            wasVisible = true;
            if (exposureHelper != null) {
                resetCounters();
                exposureHelper.reset();
                exposureHelper.setScrollY(scrollOffset);
                exposureHelper.calculateExposure(idle, scrollOffset, true);
            }
        }
    }

    public final void recordStatistics(List<CardBean> list) {
        statisticsBeans.clear();
        Map<String, Object> map = buildCpcParams();
        for (int i = 0; i < list.size(); i++) {
            // Each bean gets the merged exposure and its index within this page.
            statisticsBeans.add(new StatisticsBean().setExposure(mergeExposure(list.get(i).getExposure(), map)).setAbsolutePosition(i));
        }
    }

    public final void observeLayout(RecyclerView view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first callback after any bind marks layout ready, and firstLayout limits the
                // immediate playback scan to the fragment's first layout.
                layoutReady = true;
                if (firstLayout) {
                    reportVisibleExposure();
                    firstLayout = false;
                }
                if (exposureHelper == null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("page_name", pageName);
                    map.put("tab_name", tabName);
                    map.put("referrer", GroupDetailListFragment.this.REFERRER);
                    map.put("referrer_id", GroupDetailListFragment.this.REFERRER_ID);
                    map.put("business_id", GroupDetailListFragment.this.BUSINESS_ID);
                    // Built once with the page, tab, referrer and business ids, plus filter, title
                    // bar and screen heights read from resources.
                    exposureHelper = new ExposureTracker().setLayoutManager(layoutManager).setHasHeader(false)
                            .setExtraParams(buildCpcParams()).setAdapter(adapter).setParams(map)
                            .setFilterHeight(view.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                            .setTitleBarHeight(view.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                            .setScreenHeight(view.getResources().getDisplayMetrics().heightPixels).setShowFilter(false);
                    exposureHelper.calculateExposure(idle, scrollOffset, true);
                } else {
                    // A normal later pass only rebinds the tracker and recalculates; after a
                    // reload on resume it also clears all counts first.
                    if (!refreshedOnResume) {
                        exposureHelper.setLayoutManager(layoutManager).setAdapter(adapter);
                        exposureHelper.calculateExposure(idle, scrollOffset, true);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                    // data was reloaded in onResume, start counting exposure from scratch
                    exposureHelper.reset();
                    resetCounters();
                    exposureHelper.setLayoutManager(layoutManager).setAdapter(adapter);
                    exposureHelper.calculateExposure(idle, scrollOffset, true);
                    refreshedOnResume = false;
                }
                // Every branch removes the listener, so each registration yields one callback.
                if (TextUtils.isEmpty(homeTabName)) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void loadMore() {
        requestDataFromServer(true);
        // Counted as soon as the request is sent, whatever the result.
        this.loadMoreCount++;
    }

    public void refreshData() {
        // Does nothing before tabBean is known; otherwise reloads page 1 and counts one refresh.
        if (tabBean == null) {
            return;
        }
        pageNum = 1;
        requestDataFromServer(false);
        this.refreshCount++;
    }

    public void refreshIfPending() {
        // The pending flag is cleared either way, but the refresh runs only once the tab has had
        // its first load.
        if (refreshPending.getAndSet(false) && tabLoaded) {
            refreshData();
        }
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle args = getArguments();
        if (args != null) {
            // tabBean and tabName are set only when current_tab is non-empty. Absent string
            // arguments come back null, except home_tab_name, which keeps its empty default.
            String param = args.getString("current_tab");
            if (!TextUtils.isEmpty(param)) {
                this.tabBean = JsonUtils.parseObject(param, ZoneDetailTabsBean.class);
                this.tabName = this.tabBean.tab_name;
            }
            this.tagId = args.getString("tag_id");
            this.zoneId = args.getString("zone_id");
            this.newTag = args.getString("new_tag");
            this.tabType = args.getString("tab_type");
            this.sourceFrom = args.getString("source_from");
            this.aiTagId = args.getString("ai_tag_id");
            if (args.getString("home_tab_name") != null) {
                this.homeTabName = args.getString("home_tab_name");
            }
        }
    }

    @Override
    public void clickReLoading() {
        // Retries the current pageNum, which a failure leaves unchanged.
        requestDataFromServer(false);
    }

    public void setLoadCompleteListener(LoadComplete listener) {
        loadCompleteListener = listener;
    }
}
