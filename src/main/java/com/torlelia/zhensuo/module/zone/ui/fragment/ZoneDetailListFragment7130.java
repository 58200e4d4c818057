/*
 * Shows one tab of a zone detail page as a paged card list, loading either welfare cards or, for
 * the "hospital_rank" tab type, a doctor ranking into one adapter that is created on first use.
 * Arguments supply the tab as JSON plus the ids sent with each request. Each response goes through
 * a handle method that sets the loading view, binds the data and advances pageNumber. An
 * ExposureTracker is built on the first layout after welfare data arrives, recalculated on scroll
 * idle, resume and visibility changes, and flushed on stop or hide. In face mode the first
 * sufficiently visible card is marked as playing through cardProvider.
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
import com.torlelia.zhensuo.module.zone.bean.AiZoneDoctorRankBean;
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

import unnamed.ActivityUtil;
import unnamed.BaseFragment3;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.ExposureTracker;
import unnamed.IntParser;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import unnamed.ResponseCallback;
import unnamed.RestClient;
import unnamed.ZoneCardAdapter;

public class ZoneDetailListFragment7130 extends BaseFragment3 implements LoadingStatusView.LoadingCallback, ZoneDetailTabListHeader.OnZoneDetailHeaderListener {

    /**
     * Bundle key for tagId; the other argument keys are written inline in parseArguments.
     */
    private static final String PARAMS_TAG_ID = "tag_id";

    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public QuestionNewCardProvider cardProvider;

    /**
     * parseArguments replaces this with the bundle value, which may be null; initialize uses
     * TextUtils.isEmpty, so null or empty both make BUSINESS_ID fall back to tagId.
     */
    public String zoneId = "";
    public String tabType;
    public String newTag;

    public ZoneDetailTabsBean currentTab;
    /**
     * 1-based page sent to the server. It is reset to 1 on refresh or sort change and raised only
     * after a successful bind, so a failed request is retried with the same page.
     */
    public int pageNumber = 1;
    public LoadingStatusView loadingStatusView;
    public LoadComplete loadCompleteListener;

    /**
     * Sent as "cpc_referer" inside each card's exposure JSON and passed to the adapter.
     */
    public String refererId = "22";

    public BaseQuickAdapter adapter;

    public String sortId;
    /**
     * Set by setAiTagIdAndRefresh and cleared atomically in refreshIfPending, so each set triggers
     * at most one refresh.
     */
    public AtomicBoolean refreshPending = new AtomicBoolean(false);
    /**
     * Set once refreshIfTabMatches has made the first request; refreshIfPending refreshes only
     * after that.
     */
    public boolean tabLoaded; // tab是否加载过数据
    public View footerView;
    /**
     * Shared by both bind methods, so event type 9 for an empty list is posted at most once per
     * fragment instance.
     */
    public AtomicBoolean emptyReported = new AtomicBoolean(false);
    public String tagId = "";
    public SmartRefreshLayout refreshLayout;
    public String homeTabName = ""; // 首页tab名
    // 刷新数据后需要在布局完成时重置曝光统计
    public boolean needsRebind = false;

    /**
     * Read and cleared in onResume; when true it forces a page-1 refresh with needsRebind set.
     */
    public boolean pendingResume = false;
    public boolean wasVisible = false;

    /**
     * Adapter position currently marked as playing in face mode. -2 can never equal a real
     * position, so setting it forces reportExposure to mark the first qualifying card again.
     */
    public int lastExposedPosition = -2;

    /**
     * reportExposure and the face-mode paths in onResume and the result handlers run only while
     * this is true.
     */
    public boolean attachedFlag = false;
    /**
     * Makes the first global layout pass call reportExposure exactly once for the fragment.
     */
    public boolean needsExposureCheck = true;
    public ExposureTracker exposureHelper;
    public boolean faceMode = false; // 当前是否为特定首页模式（模式值为4）
    /**
     * Holds only the latest dy from onScrolled, not a running total; for example, scrolls of 30
     * then 12 leave 12.
     */
    public int scrollOffset = 0;
    /**
     * True once a fling starts settling; cleared after the next idle exposure calculation. Plain
     * dragging does not set it.
     */
    public boolean scrolling = false;
    public String sortKey = "";
    public String tabName = "";

    public String sourceFrom;
    public String aiTagId;

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_zone_detail_tab_list;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * A missing or empty "current_tab" leaves currentTab null, and refreshData then returns
     * without requesting.
     */
    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String tabJsonString = bundle.getString("current_tab");
            if (!TextUtils.isEmpty(tabJsonString)) {
                currentTab = JsonUtils.fromJson(tabJsonString, ZoneDetailTabsBean.class);
                tabName = currentTab.tab_name;
            }
            tagId = bundle.getString(PARAMS_TAG_ID);
            zoneId = bundle.getString("zone_id");
            newTag = bundle.getString("new_tag");
            tabType = bundle.getString("tab_type");
            sourceFrom = bundle.getString("source_from");
            aiTagId = bundle.getString("ai_tag_id");

            // Only a non-null value replaces the "" default, unlike the other fields, which take
            // whatever the bundle returns.
            if (bundle.getString("home_tab_name") != null) {
                homeTabName = bundle.getString("home_tab_name");
            }
        }
    }

    @Override
    public void initialize() {
        PAGE_NAME = "zone_v3";
        BUSINESS_ID = TextUtils.isEmpty(zoneId) ? tagId : zoneId;
        ZoneDetailTabsBean landParentFragmentTab = null;
        // The parent's selected tab is recorded as "land_tab_name" in EXTRA_PARAM for page
        // statistics.
        if (getParentFragment() instanceof ZoneDetailFragment7130) {
            landParentFragmentTab = ((ZoneDetailFragment7130) getParentFragment()).selectedTab;
        } else if (getParentFragment() instanceof ZoneDetailFragmentForFace) {
            landParentFragmentTab = ((ZoneDetailFragmentForFace) getParentFragment()).currentTab;
        }
        if (landParentFragmentTab != null) {
            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("land_tab_name", landParentFragmentTab.tab_name);
            EXTRA_PARAM = JsonUtils.toJson(extraParams);
        }
        footerView = View.inflate(mContext, R.layout.layout_discovery_home_footer, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);

        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.layout_refresh);
        // Pull-to-refresh and pull-up loading are all off; paging runs through the adapter's
        // load-more listener, and finishLoadMore is still called after each request.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // On idle the tracker gets whether a fling happened and the last dy; dragging and settling
        // only change the flags it reads.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureHelper != null) {
                        exposureHelper.calculateExposure(scrolling, scrollOffset, false);
                        scrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = dy;
            }
        });
        loadingStatusView = (LoadingStatusView) findViewById(R.id.zone_detail_loading);
        loadingStatusView.setCallback(this);

    }

    /**
     * Resolves the tab selected by whichever of the three parent types holds this fragment and
     * loads data only the first time the tab names match.
     */
    public void refreshIfTabMatches() {
        ZoneDetailTabsBean parentFragmentTab = getParentFragment() instanceof ZoneDetailFragment7130 ?
                ((ZoneDetailFragment7130) getParentFragment()).selectedTab : getParentFragment() instanceof ZoneDetailFragmentForFace ?
                ((ZoneDetailFragmentForFace) getParentFragment()).currentTab : getParentFragment() instanceof GroupDetailFragment ?
                ((GroupDetailFragment) getParentFragment()).selectedTab : null;
        if (!tabLoaded && currentTab.tab_name.equals(parentFragmentTab.tab_name)) {
            // 当前tab与外层选中的tab一致时首次加载数据
            requestTabData(false);
            tabLoaded = true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Home mode 4 starts the fragment in face mode; event type 2 can switch it later.
        if (ActivityUtil.getHomeMode(getActivity()) == 4) {
            faceMode = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts exposure counting when the page returns visible. resetExposureState runs first
        // and zeroes scrollOffset and scrolling, so the tracker always gets offset 0 and "not
        // scrolling" here. It is skipped while needsRebind is pending.
        if (visibleToUser && exposureHelper != null && !needsRebind) {
            resetExposureState();
            exposureHelper.reset();
            exposureHelper.setOffset(scrollOffset);
            exposureHelper.calculateExposure(scrolling, scrollOffset, true);
        }
        // needsRebind makes the next layout pass after the refreshed data binds reset the tracker
        // instead of only reattaching it.
        if (pendingResume) {
            needsRebind = true;
            pendingResume = false;
            refreshData();
        }

        // Re-marks the playing card after resume; the -2 sentinel ensures the provider is notified
        // even if the same card qualifies.
        if (faceMode && attachedFlag) {
            lastExposedPosition = -2;
            reportExposure();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Flushes exposures still waiting with the load-more and refresh counts, adds an empty
        // "filter" param, then zeroes the counters.
        if (visibleToUser && exposureHelper != null && exposureHelper.getPendingCount() > 0) {
            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("filter", "");
            exposureHelper.setCommonParams(extraParams);
            exposureHelper.sendExposure(exposureCount, refreshCount, "page_precise_exposure");
            resetExposureState();
        }
    }

    /**
     * Counters since the last reset: exposureCount rises per load-more request and refreshCount
     * per refresh; both are sent with each exposure flush.
     */
    public int exposureCount = 0;
    public int refreshCount = 0;

    public final void resetExposureState() {
        exposureCount = 0;
        refreshCount = 0;
        scrolling = false;
        scrollOffset = 0;
    }

    /**
     * Invoked by the adapter's load-more listener; pageNumber already points at the next page
     * because the handlers advance it after binding.
     */
    public void loadMore() {
        requestTabData(true);
        exposureCount++;
    }

    public void refreshData() {
        if (currentTab == null) {
            return;
        }
        // With page 1 the result handler calls setNewData and replaces the list instead of
        // appending.
        pageNumber = 1;
        requestTabData(false);
        refreshCount++;
    }

    public void refreshIfPending() {
        // The flag is cleared even before the first load; that first load then reads the already
        // updated aiTagId.
        if (refreshPending.getAndSet(false) && tabLoaded) {
            refreshData();
        }
    }

    @Override
    public void onViewCreatedAndVisible() {
        super.onViewCreatedAndVisible();
        refreshIfPending();
    }

    public void setLoadCompleteListener(LoadComplete listener) {
        loadCompleteListener = listener;
    }

    /**
     * Null features bind nothing. For example, page 1 with 5 cards calls setNewData, and the
     * handler then moves pageNumber to 2. An empty page 2 calls addData with nothing and then
     * loadMoreEnd, which stops further load-more calls.
     */
    public final void bindWelfareData(ZoneDetailWelfareBean welfare) {
        if (welfare.features == null) {
            return;
        }
        if (welfare.features.isEmpty() && !emptyReported.getAndSet(true)) {
            EventBusHelper.post(new EventMessage<>(9, null));
        }
        // Every ServiceCardBean is stored as a CardBean so recordStatistics can read its exposure
        // string.
        List<CardBean> cardList = new ArrayList<>();
        for (ServiceCardBean card : welfare.features) {
            cardList.add(card);
        }
        recordStatistics(cardList);

        // Built once and reused for every later page and by bindRankData, with the load-more
        // listener tied to recyclerView.
        if (adapter == null) {
            adapter = new ZoneCardAdapter(mContext, "zone_v3", refererId, homeTabName, currentTab.tab_name, zoneId, sourceFrom);
            adapter.setLoadMoreView(new SimpleLoadMoreView());
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, recyclerView);
            recyclerView.setAdapter(adapter);
        }
        if (pageNumber == 1) {
            adapter.setNewData(welfare.features);
        } else {
            adapter.addData(welfare.features);
        }
        // loadMoreComplete must run before loadMoreEnd so a later empty page ends paging rather
        // than leaving the loading row shown.
        adapter.loadMoreComplete();
        if (pageNumber != 1 && welfare.features.isEmpty()) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Same flow as bindWelfareData but without recording statistics; a null list binds nothing.
     */
    public final void bindRankData(List<AiZoneDoctorRankBean> rankList) {
        if (rankList == null){
            return;
        }
        if (rankList.isEmpty() && !emptyReported.getAndSet(true)) {
            EventBusHelper.post(new EventMessage<>(9, null));
        }
        if (adapter == null) {
            adapter = new ZoneCardAdapter(mContext, "zone_v3", refererId, homeTabName, currentTab.tab_name, zoneId, sourceFrom);
            adapter.setLoadMoreView(new SimpleLoadMoreView());
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, recyclerView);
            recyclerView.setAdapter(adapter);
        }
        if (pageNumber == 1) {
            adapter.setNewData(rankList);
        } else {
            adapter.addData(rankList);
        }
        adapter.loadMoreComplete();
        if (pageNumber != 1 && rankList.size() == 0) {
            adapter.loadMoreEnd();
        }
    }


    /**
     * Event types are checked independently. Type 1 carries a long array of item position then
     * play position. Type 2 carries a Boolean face-mode switch. Type 3 re-runs reportExposure, and
     * type 7 scrolls to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event != null && event.getType() == 1) {
            long[] params = (long[]) event.getData();
            long itemId = params[0];
            long playPosition = params[1];
            // Play progress is forwarded only for the card currently marked, so updates for other
            // positions are dropped.
            if (itemId == lastExposedPosition) {
                notifyCardExposure(lastExposedPosition, playPosition);
            }
        }
        if (event != null && event.getType() == 2) {
            boolean mode = (Boolean) event.getData();
            if (mode) {
                faceMode = true;
                lastExposedPosition = -2; // 选择-2，认为这个值，不可能取到
                reportExposure();
            } else {
                faceMode = false;
            }

        }
        if (event != null && event.getType() == 3) {
            reportExposure();
        }
        if (event != null && event.getType() == 7) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Negative positions, including the -2 sentinel, are ignored; a valid update redraws the whole
     * adapter.
     */
    public final void notifyCardExposure(int position, long playTime) {
        if (position >= 0 && cardProvider != null) {
            cardProvider.setPlaybackState(position, playTime);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans visible rows from the top and marks the first whose bottom edge is at least an eighth
     * of its height below the list top. For example, a row 800 px tall at top -750 has its bottom
     * at 50, less than 100, so it is skipped; at top -600 the bottom is at 200, so it is chosen.
     */
    public final void reportExposure() {
        if (layoutManager == null || cardProvider == null || !faceMode || !attachedFlag) return;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Returns without marking when the last visible position is at or beyond the data size,
        // for example when a trailing row after the data is on screen.
        if (first < 0 || last < 0 || last >= adapter.getData().size()) return;
        for (int i = first; i <= last; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view != null && view.getHeight() + view.getTop() >= view.getHeight() / 8) {
                // The provider and adapter are touched only when the marked card changes, which
                // avoids redrawing on every call.
                if (lastExposedPosition != i) {
                    cardProvider.setPlaybackState(i, 0L);
                    adapter.notifyDataSetChanged();
                }
                lastExposedPosition = i;
            }
            // The loop also stops on reaching the previously marked position, even if that card no
            // longer qualifies.
            if (lastExposedPosition == i) break; // 找到第一个满足条件的可见元素时终止遍历
        }
    }

    /**
     * exposure
     */

    public List<StatisticsBean> statisticsList = new ArrayList<>();

    /**
     * Rebuilt for each welfare page, so absolute positions restart at 0 for every bound page
     * rather than counting across pages.
     */
    public final void recordStatistics(List<CardBean> objList) {
        statisticsList.clear();
        Map<String, Object> refParam = buildRefererParams();
        for (int i = 0; i < objList.size(); i++) {
            statisticsList.add(new StatisticsBean().setExposure(mergeUrlParams(objList.get(i).getExposure(), refParam))
                    .setAbsolutePosition(i));
        }
    }

    /**
     * Returns null when refererId is empty, and mergeUrlParams then returns each exposure string
     * unchanged.
     */
    public Map<String, Object> buildRefererParams() {
        if (refererId != null && !TextUtils.isEmpty(refererId)) {
            Map<String, Object> map = new HashMap<>();
            map.put("cpc_referer", refererId);
            return map;
        }
        return null;
    }

    /**
     * Parses the string as a JSON object, copies its entries and lets params override matching
     * keys. For example, {"id":5,"cpc_referer":"1"} with refererId "22" gives cpc_referer "22".
     * The key order follows HashMap, not the input.
     */
    public String mergeUrlParams(String url, Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return url;
        }

        Map<String, Object> obj = new HashMap<>();
        JsonObjectWrapper jsonObject = (JsonObjectWrapper) JsonUtils.toJsonObject(url);
        for (Map.Entry entry : jsonObject.entrySet()) {
            obj.put((String) entry.getKey(), entry.getValue());
        }
        obj.putAll(params);
        return JsonUtils.toJson(obj);
    }

    public boolean visibleToUser = false;

    /**
     * Hiding flushes pending exposures only if the fragment was shown before; showing restarts
     * counting from a zeroed state, as onResume does.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (!isVisibleToUser) {
            if (wasVisible) {
                if (exposureHelper != null && exposureHelper.getPendingCount() > 0) {
                    exposureHelper.sendExposure(exposureCount, refreshCount, "page_precise_exposure");
                    resetExposureState();
                }
                wasVisible = false;
            }
        } else {
            wasVisible = true;
            if (exposureHelper != null) {
                resetExposureState();
                exposureHelper.reset();
                exposureHelper.setOffset(scrollOffset);
                exposureHelper.calculateExposure(scrolling, scrollOffset, true);
            }
        }

    }

    /**
     * Retries with the current pageNumber, which failed requests leave unchanged.
     */
    @Override
    public void clickReLoading() {
        requestTabData(false);
    }

    @Override
    public void onShowSortItemClick(ZoneDetailTabSortBean sort) {
        if (sort == null) {
            return;
        }
        // A new sort restarts at page 1 so its results replace the list; sortId is parsed to an
        // int when the request is built.
        pageNumber = 1;
        sortId = sort.id;
        requestTabData(false);
    }

    @Override
    public void onInnerSortClick(DialogForRcvItems.DialogForRCVItemBean bean) {
        if (bean == null) {
            return;
        }
        pageNumber = 1;
        sortId = bean.id;
        requestTabData(false);
    }

    /**
     * The "hospital_rank" tab type goes to the doctor ranking endpoint; every other type requests
     * welfare cards with the tab type, tags, zone, page, sort and source.
     */
    public final void requestTabData(boolean loadMore) {
        if (currentTab.tab_type.equals("hospital_rank")){
            requestDoctorRank(loadMore);
            return;
        }
        RestClient.getApi().getZoneWelfare(currentTab.tab_type,
                newTag, zoneId, pageNumber, IntParser.parseInt(sortId), tagId, sourceFrom,aiTagId).enqueue(new ResponseCallback(0) {

            @Override
            public void onComplete(int rc, Call call) {
                super.onComplete(rc, call);
                // Only load-more requests notify the listener, whether they succeed or fail.
                if (loadCompleteListener != null && loadMore){
                    loadCompleteListener.loadComplete();
                }
                refreshLayout.finishLoadMore();
            }
            @Override
            public void onError(int rc, int eventId, String error) {
                String specError = "";
                // isAdded guards getString, which needs an attached context. The shown message is
                // the known "no" text when the error contains it, and empty otherwise.
                if (isAdded() && error.contains(getString(R.string.zone_detail_no))) {
                    specError = getString(R.string.zone_detail_no);
                }
                // loadMoreFail lets the adapter's load-more row offer a retry for a failed page.
                if (loadMore && adapter != null) {
                    adapter.loadMoreFail();
                }
                handleWelfareResult(null, specError);
            }

            @Override
            public void onSuccess(int rc, Object res, GMResponse gmResponse) {
                handleWelfareResult((ZoneDetailWelfareBean) res, "");
            }
        });
    }

    /**
     * A null bean means failure. An empty first page shows the empty state and keeps pageNumber at
     * 1; any other page binds, advances pageNumber and registers a layout listener so exposure is
     * measured after the new rows are laid out.
     */
    public final void handleWelfareResult(ZoneDetailWelfareBean welfareBean, String error) {
        if (welfareBean == null) {
            loadingStatusView.loadFailed(error);
        } else {
            if (pageNumber == 1 && (welfareBean.features == null || welfareBean.features.size() == 0)) {
                loadingStatusView.loadEmptyData();
            } else {
                loadingStatusView.loadSuccess();
                bindWelfareData(welfareBean);
                pageNumber++;
                setupGlobalLayoutListener(recyclerView);

                if (faceMode && attachedFlag) {
                    lastExposedPosition = -2; // 选择-2，认为这个值，不可能取到
                    reportExposure();
                }
            }
        }
    }

    /**
     * Requests pages of 10 and ignores sortId; the list is read from gmResponse.data rather than
     * the parsed result.
     */
    public final void requestDoctorRank(boolean loadMore) {
        RestClient.getApi().getZoneDoctorRnak(zoneId,
                pageNumber, aiTagId, 10).enqueue(new ResponseCallback(0) {

            @Override
            public void onComplete(int rc, Call call) {
                super.onComplete(rc, call);
                if (loadCompleteListener != null && loadMore){
                    loadCompleteListener.loadComplete();
                }
                refreshLayout.finishLoadMore();
            }
            @Override
            public void onError(int rc, int eventId, String error) {
                String specError = "";
                if (isAdded() && error.contains(getString(R.string.zone_detail_no))) {
                    specError = getString(R.string.zone_detail_no);
                }
                if (loadMore && adapter != null) {
                    adapter.loadMoreFail();
                }
                handleRankResult(null, specError);
            }

            @Override
            public void onSuccess(int rc, Object res, GMResponse gmResponse) {
                handleRankResult((List<AiZoneDoctorRankBean> ) gmResponse.data, "");
            }
        });
    }

    /**
     * Mirrors handleWelfareResult but does not register the global layout listener, so rank pages
     * do not create or recalculate the exposure tracker here.
     */
    public final void handleRankResult(List<AiZoneDoctorRankBean> rankList, String error) {
        if (rankList == null) {
            loadingStatusView.loadFailed(error);
        } else {
            if (pageNumber == 1 && rankList.size() == 0) {
                loadingStatusView.loadEmptyData();
            } else {
                loadingStatusView.loadSuccess();
                bindRankData(rankList);
                pageNumber++;
                if (faceMode && attachedFlag) {
                    lastExposedPosition = -2; // 选择-2，认为这个值，不可能取到
                    reportExposure();
                }
            }
        }
    }

    // 曝光统计的布局监听
    public final void setupGlobalLayoutListener(RecyclerView rv) {
        // Each call adds a new one-shot listener; every path below removes it after a single pass.
        rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (needsExposureCheck) {
                    reportExposure();
                    needsExposureCheck = false;
                }

                // The tracker is built on the first pass with page, tab, referrer and business ids
                // as common params, plus the filter, title bar and screen heights used in its
                // visibility checks.
                if (exposureHelper == null) {
                    Map<String, Object> extraParams = new HashMap<>();
                    extraParams.put("page_name", PAGE_NAME);
                    extraParams.put("tab_name", tabName);
                    extraParams.put("referrer", REFERRER);
                    extraParams.put("referrer_id", REFERRER_ID);
                    extraParams.put("business_id", BUSINESS_ID);
                    exposureHelper = new ExposureTracker()
                            .setLayoutManager(layoutManager)
                            .setIncludeHeader(false)
                            .setExposureParams(buildRefererParams())
                            .setAdapter(adapter)
                            .setCommonParams(extraParams)
                            .setFilterHeight(rv.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                            .setTitleBarHeight(rv.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                            .setScreenHeight(rv.getResources().getDisplayMetrics().heightPixels)
                            .setDebugMode(false);
                    exposureHelper.calculateExposure(scrolling, scrollOffset, true);
                } else {
                    // After a resume-triggered refresh the tracker and counters are reset before
                    // recalculating, so exposures from the old list are not carried over.
                    if (needsRebind) {
                        exposureHelper.reset();
                        resetExposureState();
                        exposureHelper.setLayoutManager(layoutManager)
                                .setAdapter(adapter);
                        exposureHelper.calculateExposure(scrolling, scrollOffset, true);
                        needsRebind = false;
                    } else {
                        // Otherwise the tracker is only pointed at the current adapter and layout
                        // manager and recalculated; its counts are kept.
                        exposureHelper
                                .setLayoutManager(layoutManager)
                                .setAdapter(adapter);
                        exposureHelper.calculateExposure(scrolling, scrollOffset, true);
                        rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }
                }
                String source = homeTabName;
                if (TextUtils.isEmpty(source)) {
                    rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Called once each load-more request finishes, after success or failure.
     */
    public interface LoadComplete {
        void loadComplete();
    }

    /**
     * Only stores the id and marks a refresh; it runs on the next onViewCreatedAndVisible and only
     * if the tab has already loaded.
     */
    public void setAiTagIdAndRefresh(String aiTagId) {
        this.aiTagId = aiTagId;
        refreshPending.set(true);
    }
}
