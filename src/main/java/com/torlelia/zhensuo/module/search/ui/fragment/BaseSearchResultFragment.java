/*
 * Runs one tab of a search results screen: a subclass supplies the request, parser and adapter,
 * and this class pages results into a RecyclerView behind a HeaderRecyclerAdapter, with loading,
 * empty and failure states and a filter bar. Callers like setQuery, onRefresh and the filter
 * listeners set isLoadPending and reset startOffset before calling loadSearchResults, whose
 * callback feeds handleSearchResult; startOffset 0 rebuilds the list, anything else appends. A
 * thin first page on the "service" tab switches to a welfare request handled by
 * handleWelfareResult under a WelfareHeaderHolder header. Exposure trackers are built on the first
 * layout after each new result set and reported on pause.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.base.recycler.HeaderRecyclerAdapter;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.NewDiaryCardProvider;
import com.torlelia.zhensuo.common.view.CommonFilter;
import com.torlelia.zhensuo.common.view.FilterWelfareEmptyView;
import com.torlelia.zhensuo.common.view.MaxHeightRecyclerView;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfareTag;
import com.torlelia.zhensuo.module.filter.bean.FilterWelfareEmptyBean;
import com.torlelia.zhensuo.module.search.bean.KnowledgeHeaderWikiBean;
import com.torlelia.zhensuo.module.search.bean.WelfareHitTag;
import com.torlelia.zhensuo.module.search.bean.WelfareRelatedRecommendKeywords;
import com.torlelia.zhensuo.module.search.bean.WelfareResult;
import com.torlelia.zhensuo.module.search.bean.WelfareScreenLabel;
import com.torlelia.zhensuo.module.search.ui.adapter.KnowledgeHeaderAdapter;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchWelfareRecommendTagAdapter;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchWelfareSecondAdapter;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchWelfareSmartGreyAdapter;
import com.torlelia.zhensuo.module.search.ui.adapter.WalfareNewAdapter;
import com.torlelia.zhensuo.module.search.ui.holder.WikiNotFoundHeaderHolder;
import com.torlelia.zhensuo.module.welfare.bean.WalfareNewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import retrofit2.Call;

import unnamed.BackgroundTaskRunner;
import unnamed.CategoryTabParams;
import unnamed.BaseFragment3;
import unnamed.CardAdapter;
import unnamed.DensityUtil;
import unnamed.DensityUtils;
import unnamed.ExposureParams;
import unnamed.ExposureTracker;
import unnamed.JsonUtils;
import unnamed.ApiClient2;
import unnamed.ResponseCallback;
import unnamed.StatisticsUtils2;

/**
 * 通用搜索结果页面
 */
public abstract class BaseSearchResultFragment extends BaseFragment3 implements View.OnClickListener,
        FilterWelfareEmptyView.OnClickEmptyTagListener, SwipeRefreshLayout.OnRefreshListener,
        CommonFilter.AdcancedFliterClickListener {
    public FilterWelfareEmptyView welfareEmptyView;
    public GMRecyclerAdapter contentAdapter;
    public HeaderRecyclerAdapter headerAdapter;
    public String searchQuery;
    public LoadingStatusView loadingView;
    public LinearLayoutManager listLayoutManager;
    public RecyclerView contentView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Reset to true for each new first page; the "wiki" tab sets it false when recommendation
     * keywords are shown, and the list tracker then sends result_status 0 and treats its exposure
     * as initial.
     */
    public boolean hasMoreResults = true;
    public boolean shouldTrackExposure = true;
    public View commonSearchList;
    public CommonFilter filterView;
    public WikiNotFoundHeaderHolder wikiNotFoundHeader;
    public String tabName;
    public FrameLayout emptyContainer;
    /**
     * Static, so one value is shared by every instance of this class; the welfare header's layout
     * listener builds headerExposureHelper only while it is true and then sets it false.
     */
    public static boolean sInitialLoad = true;
    // 滚动的距离
    public int scrollDistance = 0;
    /**
     * Set true when the welfare header list starts settling after a fling; this class never sets
     * it back, and it is passed to the header tracker with scrollDistance.
     */
    public boolean headerScrolling = false;
    public int headerExposureCount = 0;
    /**
     * Last vertical delta reported by the main list's onScrolled, handed to the list tracker.
     */
    public int scrollDy = 0;
    /**
     * Set true once the main list enters the settling state; this class never clears it.
     */
    public boolean isDragging = false;
    /**
     * Load-more pages since the list counters were last zeroed; reset when a list tracker is
     * built, on resume and after each report, and sent with reportPreciseExposure.
     */
    public int loadMoreCount = 0;
    public int exposureCount = 0;
    /**
     * 0 means the next response is a first page that rebuilds the adapters; load-more sets it from
     * contentAdapter.getStartNum() so later responses are appended.
     */
    public int startOffset;
    public boolean isAttached = false;
    public String orderId;
    public String filterRegion;
    public String filterCategory = "";
    public RecyclerView quickSearchView;
    /**
     * Gate for loadSearchResults: while it is false the call returns before any request. Set by
     * setQuery, onRefresh, load-more and the filter and tag listeners; apart from setLoadPending,
     * cleared only after a successful result is shown or when setQuery rejects a query.
     */
    public boolean isLoadPending;
    /**
     * Cleared by handleWelfareResult; from then on reportExposure blanks selectedOrderName before
     * reporting.
     */
    public boolean isFirstLoad = true;
    public String selectedTitle;
    public String selectedOrderName;
    public SearchFilterState filterState;
    public String filterSubRegion;
    /**
     * Incremented on each load-more, stepped back by one when a search request fails, and zeroed
     * by onRefresh.
     */
    public int pageCount = 0;
    /**
     * Read by loadWelfareData as its page size: "" gives 0 and the "10" set when the welfare
     * fallback starts gives 10.
     */
    public String nextPageKey;
    public String lastQuery = "";
    public String extraText;
    public boolean hasLoadedOnce = false;
    // 页面级别的统计参数
    public Map<String, Object> extraParams = new HashMap<>();
    public ExposureTracker listExposureHelper;
    public ExposureTracker headerExposureHelper;
    /**
     * True while the recommend keywords layout sits in place; onScrolled flips it as
     * headerScrollAccum crosses half that layout's height.
     */
    public boolean isHeaderShown = true;
    /**
     * Scroll accumulated toward the opposite state of isHeaderShown; zeroed each time the layout
     * hides or shows.
     */
    public int headerScrollAccum = 0;
    public boolean usePreciseStatistics = false;
    /** How the query was entered (typed, hot word, history...), sent with the page statistics. */
    public String inputType;
    public PreciseStatisticsHelper preciseStatisticsHelper;
    public boolean isAdvancedFilter;
    public WelfareHeaderHolder welfareHeader;
    /**
     * Kept so the previous listener can be removed before a new one is added on the next welfare
     * first page, avoiding a stack of listeners on the same list.
     */
    private RecyclerView.OnScrollListener welfareScrollListener;
    public View knowledgeHeaderView;
    public LinearLayout knowledgeMoreLayout;
    public boolean knowledgeExpanded = false;
    /**
     * Whole header entry list for the "knowledge" tab, replaced from getHeaderItems only when a
     * search returns items and the subclass list is non-empty.
     */
    public List<KnowledgeHeaderWikiBean> knowledgeWikiList = new ArrayList<>();
    // 精选词条为一个，其余用查看更多筛选
    public List<KnowledgeHeaderWikiBean> knowledgeDisplayList = new ArrayList<>();
    public MaxHeightRecyclerView knowledgeHeaderRecycler;
    public KnowledgeHeaderAdapter knowledgeHeaderAdapter;
    public TextView knowledgeMoreText;
    public View greyTagLine;
    public RecyclerView recommendTagsView;
    public RecyclerView welfareHitView;
    public LinearLayoutManager recommendLayoutManager;
    public LinearLayout recommendKeywordsLayout;
    /**
     * True after the user filters by tag; while set, isWelfareEmpty refuses the welfare fallback.
     * handleSearchResult clears it right after that check, so it only covers the response the
     * filter triggered.
     */
    public boolean isTagFilterActive;
    /**
     * True while the welfare fallback is in use, so load-more calls loadWelfareData instead of
     * loadSearchResults; handleSearchResult clears it on entry.
     */
    public boolean isRetryingWelfare;
    /**
     * Ids of the hit tags currently selected; rebuilt from the server's is_selected flags in
     * setupHitTags and toggled by tag clicks.
     */
    public List<String> selectedTagIds;
    public String tabType;
    public WelfareRelatedRecommendKeywords relatedRecommend;
    public String filterTagId;
    public String filterTagName;
    public String filterTagType;
    public Bundle fragmentArguments;
    /**
     * Final, so getCategoryParams always hands out this same instance.
     */
    public final CategoryTabParams categoryParams = new CategoryTabParams();


    @Override
    public int loadLayoutId() {
        return R.layout.fragment_common_search_result;
    }

    @Override
    protected void initialize() {
        fragmentArguments = getArguments();
        // tabType has to be set before getTabTitle, which picks the title from it; setupFilter
        // further down also needs filterView and commonSearchList looked up first.
        tabType = getSearchType();
        tabName = getTabTitle();
        selectedTagIds = new ArrayList<>();
        listLayoutManager = new LinearLayoutManager(getActivity());
        recommendKeywordsLayout = (LinearLayout) findViewById(R.id.ll_welfare_recommend_keywords);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        contentView = (RecyclerView) findViewById(R.id.rv_content);
        greyTagLine = findViewById(R.id.view_grey_tag_line);
        // Pull-down refresh is disabled here; the layout's load-more remains active.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A null adapter or bean list gives 0, which makes the next response a first page;
                // otherwise paging continues from the adapter's start number.
                startOffset = contentAdapter == null || contentAdapter.mBeans == null ? 0 : contentAdapter.getStartNum();
                isLoadPending = true;
                loadMoreCount++;
                headerExposureCount++;
                pageCount++;
                // While the welfare fallback is active, further pages come from the welfare
                // request.
                if (isRetryingWelfare) {
                    loadWelfareData(true);
                } else {
                    loadSearchResults(false, false, isAdvancedFilter);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                BaseSearchResultFragment.this.onRefresh();
                onPreciseRefresh();
            }
        });
        contentView.setLayoutManager(listLayoutManager);
        contentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, both trackers record what is now on screen; the header
                // tracker only when position 0 is visible, as trackHeaderExposure checks.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (listExposureHelper != null) {
                        listExposureHelper.trackExposure(isDragging, scrollDy, false);
                    }
                    if (headerExposureHelper != null && contentView != null) {
                        trackHeaderExposure();
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Settling follows a fling.
                    isDragging = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
                // This is the first partly visible position; the back-to-top button appears once
                // it reaches 11, that is after positions 0 to 10 have scrolled above the top.
                // Expert, hospital and service tabs lift it 110dp with a white icon, other tabs
                // 70dp.
                int firstCompletelyVisibleItemPosition = listLayoutManager.findFirstVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition > 10) {
                    View view = findViewById(R.id.commonList_iv_backToTheTop);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    if ("expert".equals(tabType) || "hospital".equals(tabType) || "service".equals(tabType)) {
                        layoutParams.bottomMargin = DensityUtils.dpToPx(110.0F);
                        view.setBackgroundResource(R.drawable.ic_back_to_the_top_white);
                    } else {
                        layoutParams.bottomMargin = DensityUtils.dpToPx(70.0F);
                        view.setBackgroundResource(R.drawable.ic_back_to_the_top);
                    }
                    view.setLayoutParams(layoutParams);
                    view.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
                }
                // 推荐词
                if (isHeaderShown && headerScrollAccum > recommendKeywordsLayout.getMeasuredHeight() / 2) {
                    (recommendKeywordsLayout.animate())
                            .setInterpolator(new LinearInterpolator())
                            .setDuration(500)
                            .translationY(-recommendKeywordsLayout.getBottom());
                    // Example with a 100px tall recommend layout: once more than 50px of downward
                    // scroll has accumulated it slides up by its bottom over 500ms; when more than
                    // 50px of upward scroll has built up it slides back over 400ms and its tags
                    // are reported as exposed again.
                    isHeaderShown = false;
                    headerScrollAccum = 0;
                } else if (!isHeaderShown && headerScrollAccum < -recommendKeywordsLayout.getMeasuredHeight() / 2) {
                    (recommendKeywordsLayout.animate())
                            .setInterpolator(new LinearInterpolator())
                            .setDuration(400)
                            .translationY(0);
                    isHeaderShown = true;
                    headerScrollAccum = 0;
                    trackRecommendExposure();
                }
                // Only scroll toward the other state counts: while shown, a down scroll of 30px
                // then an up scroll of 20px leaves the sum at 30, since the upward part is
                // ignored.
                if ((isHeaderShown && dy > 0) || (!isHeaderShown && dy < 0)) {
                    headerScrollAccum += dy;
                }
            }
        });
        findViewById(R.id.commonList_iv_backToTheTop).setOnClickListener(this);
        quickSearchView = (RecyclerView) findViewById(R.id.rv_quick_search_grey);
        recommendTagsView = (RecyclerView) findViewById(R.id.rv_recommend_tags);
        welfareHitView = (RecyclerView) findViewById(R.id.rv_wealfare_hit);
        quickSearchView.setVisibility(View.GONE);
        greyTagLine.setVisibility(View.GONE);
        recommendKeywordsLayout.setVisibility(View.GONE);

        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                // Retry only fires a request while isLoadPending is still set; a failed result
                // leaves it set because only the success path clears it.
                loadSearchResults(true, false, false);
            }
        });
        // Inflated once without a parent and reused as the header view on every "knowledge" first
        // page.
        knowledgeHeaderView = View.inflate(mContext, R.layout.search_knowledge_header, null);
        knowledgeMoreLayout = (LinearLayout) knowledgeHeaderView.findViewById(R.id.search_knowledge_ll_more);
        knowledgeMoreText = (TextView) knowledgeHeaderView.findViewById(R.id.search_knowledge_tv_more);
        knowledgeHeaderRecycler = (MaxHeightRecyclerView) knowledgeHeaderView.findViewById(R.id.search_knowledge_rv_header);
        knowledgeHeaderRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        knowledgeMoreLayout.setOnClickListener(this);
        filterView = (CommonFilter) findViewById(R.id.common_search_filter);
        selectedOrderName = filterView.getSelectedOrderName();
        commonSearchList = findViewById(R.id.common_search_list);
        setupFilter(tabType);
        // Precise statistics attach to contentView only if setPrecise(true) came before this
        // point.
        initPreciseStatistics();
        welfareEmptyView = (FilterWelfareEmptyView) findViewById(R.id.search_welfare_empty);
        // setInputType must be called before initialize for the input type to reach the page
        // parameters.
        if (!TextUtils.isEmpty(inputType)) {
            extraParams.put("input_type", inputType);
        }
        // EXTRA_PARAM is filled only when a query is already known here, that is when setQuery ran
        // before the view was built.
        if (!TextUtils.isEmpty(getSearchQuery())) {
            extraParams.put("query", getSearchQuery());
            EXTRA_PARAM = JsonUtils.toJson(extraParams);
        }
    }

    /**
     * Loads the page described by the current fields through the subclass's requestSearch.
     * isAdvancedFilter is stored even when the call returns early; needShowLD shows the loading
     * view, and needShowEmptyNotice is carried to handleSearchResult to decide whether the welfare
     * empty notice appears.
     */
    public void loadSearchResults(boolean needShowLD, boolean needShowEmptyNotice, boolean isAdvancedFilter) {
        this.isAdvancedFilter = isAdvancedFilter;
        if (!isLoadPending) {
            return;
        }

        if (loadingView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadingView.getLayoutParams();
            // With the advanced filter open, the loading view is pushed 120dp down; otherwise its
            // top margin is reset to 0.
            if (isAdvancedFilter) {
                layoutParams.setMargins(0, DensityUtil.dpToPx(120.0F), 0, 0);
            } else {
                layoutParams.setMargins(0, DensityUtil.dpToPx(0.0F), 0, 0);
            }
            loadingView.setLayoutParams(layoutParams);
        }

        if (needShowLD) {
            loadingView.loading();
        }
        // requestSearch is asked for a fresh call each time, so it must read the current query,
        // offset and filters.
        requestSearch().enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onError(int statusCode, int errorNo, String message) {
                // Stepping pageCount back keeps it matching the pages actually shown after a
                // failed load-more.
                if (pageCount > 0) {
                    pageCount--;
                }
                ToastUtils2.showCustomMessage(message);
                // A null list is the failure signal: most tabs then show the failed state.
                handleSearchResult(null, needShowEmptyNotice);
            }

            @Override
            public void onSuccess(int statusCode, String response, GMResponse<String> rawResponse) {
                // An empty body or "{}" counts as no data and takes the same path as an error.
                if (response == null || "{}".equals(response.toString()) || "".equals(response.toString())) {
                    handleSearchResult(null, needShowEmptyNotice);
                } else {
                    handleSearchResult(parseItems(response), needShowEmptyNotice);
                }

            }

            @Override
            public void onComplete(int retCode, Call call) {
                super.onComplete(retCode, call);
                dismissLD();
            }
        });
    }

    /**
     * Shows one search response: it drops the result when the fragment is detached, may switch to
     * the welfare fallback, handles failed and empty first pages per tab, then either rebuilds the
     * adapters (startOffset 0) or appends. isLoadPending is cleared only on the final success
     * path.
     */
    public void handleSearchResult(List items, boolean needShowEmptyNotice) {
        if (!isAttached || mContext == null) {
            return;
        }
        isRetryingWelfare = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // On a first "service" page that isWelfareEmpty judges thin, e.g. total 7 with no hit tags
        // and no tag filter, the received items are dropped and the welfare request runs with page
        // size 10 from offset 0.
        if (startOffset == 0 && isWelfareEmpty()) {
            welfareHitView.setVisibility(View.GONE);
            isRetryingWelfare = true;
            nextPageKey = "10";
            startOffset = 0;
            loadWelfareData(true);
            finishRefreshAndLoadMore();
            return;
        }

        // Cleared only after the fallback check above, so a tag-filtered search blocks the
        // fallback for its own response only.
        isTagFilterActive = false;
        updateFilterVisibility(tabType);
        // knowledgeWikiList keeps its previous content unless this response has items and the
        // subclass offers a non-empty header list.
        if (items != null && (getHeaderItems() != null) && (getHeaderItems().size() != 0)) {
            knowledgeWikiList = getHeaderItems();
        }
        // Wiki: failure needs both items and recommendation keywords to be null; an empty first
        // page needs both to be empty and also records a no-result event.
        if (TextUtils.equals(tabType, "wiki")) {
            if (items == null && getRecommendKeywords() == null) {
                loadingView.loadFailed();
                welfareEmptyView.setVisibility(View.GONE);
                return;
            } else if (startOffset == 0 && (items == null || items.size() == 0)
                    && (getRecommendKeywords() == null || getRecommendKeywords().size() == 0)) {
                loadingView.setEmptyText(String.format(getString(R.string.search_empty), tabName));
                loadingView.loadEmptyData();
                welfareEmptyView.setVisibility(needShowEmptyNotice ? View.VISIBLE : View.GONE);
                trackNoResult();
                return;
            }
        }
        // On "knowledge" an empty state needs both the items and the header entries to be empty;
        // with header entries alone the list is still built and shows them.
        if (TextUtils.equals(tabType, "knowledge")) {
            if (items == null || knowledgeWikiList == null) {
                loadingView.loadFailed();
                welfareEmptyView.setVisibility(View.GONE);
                finishRefreshAndLoadMore();
                return;
            } else if (startOffset == 0 && (items.size() == 0)
                    && (knowledgeWikiList.size() == 0)) {
                loadingView.setEmptyText(String.format(getString(R.string.search_empty), tabName));
                loadingView.loadEmptyData();
                welfareEmptyView.setVisibility(needShowEmptyNotice ? View.VISIBLE : View.GONE);
                finishRefreshAndLoadMore();
                return;
            }
        } else if (TextUtils.equals(tabType, "wiki")) {
            if (items == null && getRecommendKeywords() == null) {
                loadingView.loadFailed();
                welfareEmptyView.setVisibility(View.GONE);
                return;
            } else if (startOffset == 0 && (items == null || items.size() == 0)
                    && (getRecommendKeywords() == null || getRecommendKeywords().size() == 0)) {
                loadingView.setEmptyText(String.format(getString(R.string.search_empty), tabName));
                loadingView.loadEmptyData();
                welfareEmptyView.setVisibility(needShowEmptyNotice ? View.VISIBLE : View.GONE);
                return;
            }
        } else {
            // Remaining tabs: a null list is a failure and an empty first page an empty state; an
            // empty later page falls through to the append below.
            if (items == null) {
                loadingView.loadFailed();
                welfareEmptyView.setVisibility(View.GONE);
                finishRefreshAndLoadMore();
                return;
            } else if (startOffset == 0 && (items.size() == 0)) {
                // no results
                if (TextUtils.equals(tabType, "service")) {
                    // The hit tags stay visible above the empty message, so the loading view is
                    // moved 40dp down.
                    if (getWelfareResult() != null && getWelfareResult().hit_tags != null && getWelfareResult().hit_tags.size() > 0) {
                        setupHitTags(getWelfareResult());
                        ((RelativeLayout.LayoutParams) loadingView.getLayoutParams()).topMargin = DensityUtils.dpToPx(40.0F);
                    }

                    loadingView.setEmptyText(String.format(getString(R.string.search_empty), tabName));
                    loadingView.loadEmptyData();
                    welfareEmptyView.setVisibility(needShowEmptyNotice ? View.VISIBLE : View.GONE);
                } else {
                    // Expert and hospital tabs show emptyContainer, which must be non-null by now,
                    // instead of the loading view's empty text, and call
                    // StatisticsUtils2.trackPage.
                    if (tabType.equals("expert")) {
                        loadingView.setVisibility(View.GONE);
                        emptyContainer.setVisibility(View.VISIBLE);
                        StatisticsUtils2.trackPage(PAGE_NAME, REFERRER_ID, REFERRER, BUSINESS_ID);
                    } else if (tabType.equals("hospital")) {
                        loadingView.setVisibility(View.GONE);
                        emptyContainer.setVisibility(View.VISIBLE);
                        StatisticsUtils2.trackPage(PAGE_NAME, REFERRER_ID, REFERRER, BUSINESS_ID);
                    } else {
                        loadingView.setEmptyText(String.format(getString(R.string.search_empty), tabName));
                        loadingView.loadEmptyData();
                        emptyContainer.setVisibility(View.GONE);
                    }
                    // The welfare empty notice appears only when the caller asked for it.
                    welfareEmptyView.setVisibility(needShowEmptyNotice ? View.VISIBLE : View.GONE);
                }
                finishRefreshAndLoadMore();
                return;
            }
        }
        // Reaching here means data will be shown, so the empty notice is hidden.
        welfareEmptyView.setVisibility(View.GONE);
        // First page: new adapters replace the old ones and exposure tracking is re-armed for the
        // next layout.
        if (startOffset == 0) {
            contentAdapter = createAdapter(items);
            headerAdapter = new HeaderRecyclerAdapter(contentAdapter);
            shouldTrackExposure = true;
            hasMoreResults = true;
            // 结果为0时的推荐词
            if (TextUtils.equals(tabType, "wiki") &&
                    getRecommendKeywords() != null && getRecommendKeywords().size() > 0) {
                // Showing recommendation keywords means the query found nothing: result_status
                // becomes 0 and a no-result event is sent, even if some items came back.
                hasMoreResults = false;
                trackNoResult();
                headerAdapter.setHeaderView(getWikiNotFoundHeaderView());
                wikiNotFoundHeader.showTags(getRecommendKeywords());
            }
            // add knowledge
            if (TextUtils.equals(tabType, "knowledge") && knowledgeWikiList != null && knowledgeWikiList.size() > 0) {
                headerAdapter.setHeaderView(knowledgeHeaderView);
                if (knowledgeDisplayList.size() != 0) {
                    // The same list object is emptied rather than replaced, because the adapter
                    // built below keeps it and the "more" click refills it in place.
                    knowledgeDisplayList.removeAll(knowledgeDisplayList);
                }
                // 第一个精选词条放前面
                knowledgeDisplayList.add(knowledgeWikiList.get(0));
                // The "more" row is offered only when there is a second entry to reveal; the first
                // entry always leads the list.
                if (knowledgeWikiList.size() > 1) {
                    knowledgeMoreLayout.setVisibility(View.VISIBLE);
                } else {
                    knowledgeMoreLayout.setVisibility(View.GONE);
                }
                knowledgeHeaderAdapter = new KnowledgeHeaderAdapter(getActivity(), knowledgeDisplayList, searchQuery);
                knowledgeHeaderRecycler.setAdapter(knowledgeHeaderAdapter);
                knowledgeHeaderAdapter.setOnItemClickListener(knowledgeHeaderRecycler, new GMRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(int position, View view) {
                        // Only notifies the subclass with the position in the header list.
                        onItemViewed(position);
                    }
                });
            }

            if (TextUtils.equals(tabType, "diary")) {
                // Diary cards get a provider at index 0 carrying the current category filter and
                // query, but only when the subclass adapter is a CardAdapter.
                if (contentAdapter instanceof CardAdapter) {
                    ((CardAdapter) contentAdapter).addProvider(0, (new NewDiaryCardProvider(TAB_NAME, "", "", false)
                            .setCategoryName(this.getFilterState().categoryName)
                            .setCategoryId(this.getFilterState().categoryId)
                            .setCpcReferer(getCategoryId()))
                            .setQuery(searchQuery));
                }
            }
            headerAdapter.setOnItemClickListener(new HeaderRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int position, View view) {
                    // Taps on an empty list or with no resolved position (-1) are ignored apart
                    // from closing any refresh.
                    if (contentAdapter == null || contentAdapter.mBeans == null || contentAdapter.mBeans.size() == 0 || position == -1) {
                        finishRefreshAndLoadMore();
                        return;
                    }
                    // An exception from the subclass handler is printed and swallowed so a tap
                    // does not crash the page.
                    try {
                        onItemClick(position, fragmentArguments);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
            contentView.setAdapter(headerAdapter);
            // This listener removes itself on the first layout that finds shouldTrackExposure set.
            // shouldTrackExposure limits tracker creation to the first layout after each new result
            // set, so scrolling does not reset the counters.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (shouldTrackExposure) {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Only these tab types get a list tracker; for others the listener is
                        // still removed above and shouldTrackExposure stays true.
                        if (TextUtils.equals(tabType, "diary")
                                || TextUtils.equals(tabType, "wiki")
                                || TextUtils.equals(tabType, "service")
                                || TextUtils.equals(tabType, "expert")
                                || TextUtils.equals(tabType, "cate_service")
                                || TextUtils.equals(tabType, "hospital")) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("page_name", PAGE_NAME);
                            params.put("tab_name", getCurrentTabName());
                            params.put("referrer", REFERRER);
                            params.put("referrer_id", REFERRER_ID);
                            params.put("business_id", BUSINESS_ID);
                            if (TextUtils.equals(BaseSearchResultFragment.this.tabType, "wiki")) {
                                // 1 when the wiki search had results, 0 when it fell back to
                                // recommendations.
                                params.put("result_status", hasMoreResults ? 1 : 0);
                            }
                            listExposureHelper = new ExposureTracker()
                                    .setLayoutManager(listLayoutManager)
                                    .setExtraParams(BaseSearchResultFragment.this.getExposureExtraParams())
                                    .setAdapter(contentAdapter)
                                    .setParams(params)
                                    // 如果没有更多，认为是初次曝光
                                    .setInitialExposure(!hasMoreResults);
                            loadMoreCount = 0;
                            exposureCount = 0;
                            // Called after the tracker exists, since trackRecommendExposure
                            // returns early without it.
                            trackRecommendExposure();
                            listExposureHelper.trackExposure(isDragging, scrollDy, true);
                            shouldTrackExposure = false;
                        }
                    }
                }
            });
        } else {
            // Later pages are appended through the adapter's duplicate-aware add.
            contentAdapter.addWithoutDuplicate(items);
        }
        // Shared success tail: refresh precise statistics, clear the pending flag so repeated
        // calls are dropped until something sets it again, show the content and close refresh and
        // load-more.
        refreshPreciseExposure();
        isLoadPending = false;
        loadingView.loadSuccess();
        finishRefreshAndLoadMore();
    }

    /**
     * Logs a search_no_result event with the current tab name and query.
     */
    public final void trackNoResult() {
        HashMap<String, Object> statisticsParams = new HashMap<>();
        statisticsParams.put("tab", getCurrentTabName());
        statisticsParams.put("query", searchQuery);
        StatisticsSDK.onEvent("search_no_result", statisticsParams);
    }

    /**
     * Keywords offered when the wiki search finds nothing; null or empty means none.
     */
    protected abstract List<String> getRecommendKeywords();

    /**
     * Header entries for the "knowledge" tab; read again after each successful response.
     */
    public abstract List getHeaderItems();

    /**
     * Reports which recommend tags are visible to the list tracker. Returns unless
     * recommendLayoutManager, the recommend data with at least one tag and listExposureHelper are
     * all present; the visible range itself is read from recommendTagsView's own layout manager.
     */
    public final void trackRecommendExposure() {
        if (recommendLayoutManager == null || relatedRecommend == null ||
                relatedRecommend.recommend_tags == null ||
                relatedRecommend.recommend_tags.size() <= 0 ||
                listExposureHelper == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recommendTagsView.getLayoutManager();
        List<String> recommendTagsExposures = collectExposureParams(layoutManager,
                relatedRecommend.recommend_tags, relatedRecommend.title);
        listExposureHelper.updateRecommendExposure(recommendTagsExposures);
    }

    /**
     * Builds one exposure string per visible position. Example: 6 tags with positions 2 to 4
     * visible yields three strings for 2, 3 and 4; if the last visible position is 6 or more the
     * list comes back empty.
     */
    public final List<String> collectExposureParams(LinearLayoutManager manager, List<WelfareHitTag> tags, String inPagePos) {
        List<String> params = new ArrayList<>();
        int firstVisiblePos = manager.findFirstVisibleItemPosition();
        int lastVisiblePos = manager.findLastVisibleItemPosition();
        if (firstVisiblePos >= tags.size() || lastVisiblePos >= tags.size()) {
            return params;
        }
        for (int i = firstVisiblePos; i <= lastVisiblePos; i++) {
            params.add(buildExposureParams(i, tags.get(i), inPagePos));
        }
        return params;
    }

    /**
     * Hook: a non-empty map replaces the list tracker's parameters in onPause; null here means no
     * change.
     */
    public Map<String, Object> getPauseExposureParams() {
        return null;
    }

    /**
     * Hook for extra parameters given to each new list tracker; null by default.
     */
    public Map<String, Object> getExposureExtraParams() {
        return null;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    /**
     * Must be called before initialize, which attaches precise statistics to the list only if this
     * is already true.
     */
    public void setPrecise(boolean precise) {
        this.usePreciseStatistics = precise;
    }

    /**
     * Sends pending precise statistics when they are enabled and the helper exists.
     */
    public void flushPreciseStatistics() {
        if (usePreciseStatistics && preciseStatisticsHelper != null) {
            preciseStatisticsHelper.report();
        }
    }

    public final void clearHitTagIds() {
        if (selectedTagIds != null && !selectedTagIds.isEmpty()) {
            selectedTagIds.clear();
        }

    }

    /**
     * String.valueOf turns the id list into bracketed text like "[12, 15]" and a null query into
     * "null".
     */
    public final void trackTagsClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("tag_ids", String.valueOf(selectedTagIds));
        params.put("query", String.valueOf(searchQuery));
        StatisticsSDK.onEvent("search_result_welfare_click_tags", params);
    }

    /**
     * Hook called before a recommend keyword from the welfare header becomes the new query.
     */
    public void onRecommendKeywordSelected(String keyword) {
    }


    /**
     * Filter settings read by setupFilter, updateFilterVisibility and the diary card provider; the
     * fields keep these defaults until a subclass or caller changes them.
     */
    public static class SearchFilterState {
        public String categoryId;
        public String categoryName;
        public String orderId;
        public String orderName;
        public boolean filterVisible = true;
        public boolean showCategory = true;
        // 默认支持展示高级筛选
        public boolean hideAdvanced = false;
        public String areaId = "";
        public String subAreaId = "";
    }

    /**
     * Created on first use, so callers never receive null.
     */
    public SearchFilterState getFilterState() {
        if (filterState == null) {
            filterState = new SearchFilterState();
        }

        return filterState;
    }

    protected abstract WelfareResult getWelfareResult();


    /**
     * Null until the welfare header exists.
     */
    public LinearLayoutManager getWelfareLayoutManager() {
        if (welfareHeader != null && welfareHeader.layoutManager != null) {
            return welfareHeader.layoutManager;
        } else {
            return null;
        }
    }

    /**
     * Header shown above welfare fallback results: tip text, a vertical list of welfare services
     * and a horizontal row of recommend keywords. Built once per fragment through
     * getWelfareHeaderView and refilled by bindResult on each fallback first page.
     */
    public static class WelfareHeaderHolder {
        public BaseSearchResultFragment fragment;
        public Context context;
        public View rootView;

        @BindView(R.id.tv_welfare_tips)
        public TextView tvWelfareTips;
        @BindView(R.id.rv_welfare_content)
        public RecyclerView rvWelfareContent;
        @BindView(R.id.tv_welfare_will_buy_label)
        public TextView tvWelfareWillBuyLabel;
        @BindView(R.id.rv_welfare_recommend)
        public RecyclerView rvWelfareRecommend;

        public LinearLayoutManager layoutManager;
        public WalfareNewAdapter welfareAdapter;

        public WelfareHeaderHolder(BaseSearchResultFragment fragment) {
            this.fragment = fragment;
            // Taken from the fragment, so the holder can only be built while the fragment has a
            // context.
            this.context = this.fragment.getContext();
            rootView = View.inflate(context, R.layout.header_search_welfare, null);
            rootView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            // Binding must come before the layout manager calls below, which use the bound
            // RecyclerViews.
            ButterKnife.bind(this, rootView);
            // Kept in a field because the header exposure tracker and getWelfareLayoutManager use
            // it.
            layoutManager = new LinearLayoutManager(context);
            rvWelfareContent.setLayoutManager(layoutManager);
            rvWelfareRecommend.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // Spacing for the keyword row: 20dp before the first keyword and 12dp after every
            // keyword, including the last.
            rvWelfareRecommend.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int adp = parent.getChildAdapterPosition(view);
                    if (adp == 0) {
                        outRect.left = DensityUtils.dpToPx(20.0F);
                    }
                    outRect.right = DensityUtils.dpToPx(12.0F);
                }
            });
        }

        public void bindResult(final WelfareResult result) {
            // A null service list counts as zero services.
            int welfares = (result.services == null ? 0 : result.services.size());
            if (welfares == 0) {
                tvWelfareTips.setText(R.string.welfare_no_data_tips);
            } else {
                tvWelfareTips.setText(R.string.welfare_few_data_tips);
            }

            if (welfares == 0) {
                this.rvWelfareContent.setVisibility(View.GONE);
                // With no services the adapter is dropped, so a header tracker built afterwards
                // gets a null adapter.
                this.welfareAdapter = null;
            } else {
                this.rvWelfareContent.setVisibility(View.VISIBLE);
                this.welfareAdapter = new WalfareNewAdapter(context, result.services,
                        true, false, "service_id");
                this.rvWelfareContent.setAdapter(this.welfareAdapter);
                welfareAdapter.setOnItemClickListener(this.rvWelfareContent,
                        new GMRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClicked(int position, View view) {
                                fragment.onWelfareItemClick(position);
                            }
                        });
            }

            // The keyword row is hidden when there are none.
            if (result.recommend_keywords == null || result.recommend_keywords.size() <= 0) {
                this.rvWelfareRecommend.setVisibility(View.GONE);
            } else {
                this.rvWelfareRecommend.setVisibility(View.VISIBLE);
                SearchWelfareRecommendTagAdapter adapter = new SearchWelfareRecommendTagAdapter(context,
                        result.recommend_keywords);
                adapter.setOnItemClickListener(this.rvWelfareRecommend,
                        new GMRecyclerAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClicked(int position, View view) {
                                // Order matters: the hook runs, setQuery resets paging and sets
                                // isLoadPending, then the reload starts. Tapping the keyword
                                // already searched makes setQuery clear isLoadPending, so no
                                // request is made and only the event is sent.
                                fragment.onRecommendKeywordSelected(result.recommend_keywords.get(position));
                                fragment.setQuery(result.recommend_keywords.get(position));
                                fragment.loadSearchResults(true, false, false);

                                HashMap<String, Object> map = new HashMap<>();
                                map.put("query", result.recommend_keywords.get(position));
                                StatisticsSDK.onEventNow("search_result_welfare_click_jumping_hot_word", map);
                            }
                        });
                this.rvWelfareRecommend.setAdapter(adapter);
            }

        }

        public void setWillBuyLabelVisible(boolean visible) {
            this.tvWelfareWillBuyLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    public final void finishRefreshAndLoadMore() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Converts the raw response body into the item list for createAdapter; only called for a
     * non-empty body.
     */
    public abstract List parseItems(String response);

    /**
     * Shows one welfare fallback response whose services arrive as items. The filter bar is hidden
     * and the list moved to the top, failures and empty states are handled, services already in
     * the header are removed from items, and then the first page is rebuilt with the welfare
     * header or later pages appended.
     */
    public void handleWelfareResult(List items, boolean needShowEmptyNotice) {
        if (!isAttached || mContext == null) {
            return;
        }
        filterView.setVisibility(View.GONE);
        isFirstLoad = false;
        ((RelativeLayout.LayoutParams) (commonSearchList.getLayoutParams())).topMargin = DensityUtils.dpToPx(0.0F);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Failure only when both the items and the header's services are null.
        if (items == null && getWelfareResult().services == null) {
            loadingView.loadFailed();
            finishRefreshAndLoadMore();
            return;
        }
        // Empty state only for a first page with no items, no header services and no recommend
        // keywords; any one of them keeps the header visible.
        if (startOffset == 0 && (items == null || items.size() == 0) && (getWelfareResult().services == null || getWelfareResult().services.size() == 0)
                && (getWelfareResult().recommend_keywords == null || getWelfareResult().recommend_keywords.isEmpty())) {
            loadingView.setEmptyText(String.format(getString(R.string.search_empty), tabName));
            loadingView.loadEmptyData();
            finishRefreshAndLoadMore();
            return;
        }
        // 将与热门服务重复的结果去重
        removeDuplicateServices(items);
        welfareEmptyView.setVisibility(View.GONE);
        if (startOffset == 0) {
            contentAdapter = createAdapter(items);
            headerAdapter = new HeaderRecyclerAdapter(contentAdapter);
            // The welfare layout drops the hit tag row, recommend keywords and list padding before
            // the header is attached.
            welfareHitView.setVisibility(View.GONE);
            recommendKeywordsLayout.setVisibility(View.GONE);
            contentView.setPadding(0, 0, 0, 0);
            headerAdapter.setHeaderView(getWelfareHeaderView());
            welfareHeader.bindResult(getWelfareResult());
            // Re-arms both layout listeners below so trackers are rebuilt for the new result set.
            sInitialLoad = true;
            shouldTrackExposure = true;
            // Removing the previous listener first keeps a single scroll listener from this method
            // on the header list across repeated first pages.
            welfareHeader.rvWelfareContent.removeOnScrollListener(welfareScrollListener);
            welfareScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (headerExposureHelper != null) {
                            // When the header list stops, the header tracker records what is
                            // visible in it.
                            headerExposureHelper.trackExposure(headerScrolling, scrollDistance, false);
                        }
                    } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        headerScrolling = true;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollDistance = dy;
                }
            };
            welfareHeader.rvWelfareContent.addOnScrollListener(welfareScrollListener);
            welfareHeader.rvWelfareContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Reads the static flag shared with every other instance of this class.
                    if (BaseSearchResultFragment.sInitialLoad) {
                        welfareHeader.rvWelfareContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Map<String, Object> params = new HashMap<>();
                        params.put("page_name", BaseSearchResultFragment.this.PAGE_NAME);
                        params.put("tab_name", getCurrentTabName());
                        params.put("referrer", BaseSearchResultFragment.this.REFERRER);
                        params.put("referrer_id", BaseSearchResultFragment.this.REFERRER_ID);
                        params.put("business_id", BaseSearchResultFragment.this.BUSINESS_ID);
                        // When the result had no services, welfareAdapter is null here.
                        headerExposureHelper = new ExposureTracker()
                                .setLayoutManager(welfareHeader.layoutManager)
                                .setAdapter(welfareHeader.welfareAdapter)
                                .setParams(params);
                        headerExposureCount = 0;
                        exposureCount = 0;
                        headerExposureHelper.trackExposure(headerScrolling, scrollDistance, true);
                        sInitialLoad = false;
                    }
                }
            });
            // 展示searchtags
            if (getWelfareResult().hit_tags != null && getWelfareResult().hit_tags.size() > 0) {
                // Hit tags are shown above the list when the result has any.
                welfareHitView.setVisibility(View.VISIBLE);
                setupHitTags(getWelfareResult());
            } else {
                welfareHitView.setVisibility(View.GONE);
            }
            // 展示筛选器
            if (getWelfareResult().hit_tags == null || getWelfareResult().hit_tags.size() == 0 ||
                    getWelfareResult().related_recommend == null ||
                    getWelfareResult().related_recommend.recommend_tags == null ||
                    getWelfareResult().related_recommend.recommend_tags.size() == 0) {
                // The quick-search row is hidden unless there are both hit tags and related
                // recommend tags; otherwise its visibility is left as it was.
                quickSearchView.setVisibility(View.GONE);
            }

            headerAdapter.setOnItemClickListener(new HeaderRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int position, View view) {
                    // Unlike the search path, ignored taps here return without closing refresh or
                    // load-more.
                    if (contentAdapter == null || contentAdapter.mBeans == null || contentAdapter.mBeans.size() == 0 || position == -1) {
                        return;
                    }

                    try {
                        onItemClick(position, fragmentArguments);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            contentView.setAdapter(headerAdapter);
            // Same one-shot tracker setup as the search path, but for every tab and with initial
            // exposure always on.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (shouldTrackExposure) {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Map<String, Object> params = new HashMap<>();
                        params.put("page_name", BaseSearchResultFragment.this.PAGE_NAME);
                        params.put("tab_name", getCurrentTabName());
                        params.put("referrer", BaseSearchResultFragment.this.REFERRER);
                        params.put("referrer_id", BaseSearchResultFragment.this.REFERRER_ID);
                        params.put("business_id", BaseSearchResultFragment.this.BUSINESS_ID);
                        listExposureHelper = new ExposureTracker()
                                .setLayoutManager(listLayoutManager)
                                .setExtraParams(BaseSearchResultFragment.this.getExposureExtraParams())
                                .setAdapter(contentAdapter)
                                .setParams(params)
                                .setInitialExposure(true);
                        loadMoreCount = 0;
                        exposureCount = 0;
                        listExposureHelper.trackExposure(isDragging, scrollDy, true);
                        shouldTrackExposure = false;
                    }
                }
            });
            // With no fallback items below the header, the will-buy label is hidden; this method
            // does not show it again.
            if (items == null || items.size() == 0) {
                if (welfareHeader != null) {
                    welfareHeader.setWillBuyLabelVisible(false);
                }
            }

        } else {
            // Later welfare pages are appended after duplicate removal against the header.
            contentAdapter.addWithoutDuplicate(items);
        }
        refreshPreciseExposure();
        isLoadPending = false;
        loadingView.loadSuccess();
        finishRefreshAndLoadMore();
    }

    /**
     * Removes in place from items every entry whose service_id matches a service already shown in
     * the header, and returns the same list. Example: items a, b, c against header services b
     * gives a, c. TextUtils.equals treats two null ids as equal, so a null-id item is removed
     * whenever a header service also has a null id.
     */
    public final List<WalfareNewItem> removeDuplicateServices(List<WalfareNewItem> items) {
        if (getWelfareResult().services != null && !getWelfareResult().services.isEmpty()
                && items != null && !items.isEmpty()) {
            for (ListIterator<WalfareNewItem> it = items.listIterator();
                 it.hasNext(); ) {
                WalfareNewItem webresultItem = it.next();
                for (WalfareNewItem hotServiceItem : getWelfareResult().services) {
                    if (TextUtils.equals(webresultItem.service_id, hotServiceItem.service_id)) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        return items;
    }

    /**
     * When precise statistics are on, both the helper and contentAdapter must exist; both handlers
     * call this after contentAdapter has been set or appended to.
     */
    public void refreshPreciseExposure() {
        if (usePreciseStatistics) {
            preciseStatisticsHelper.updateData(contentView, contentAdapter.mBeans);
            preciseStatisticsHelper.report();
        }
    }

    /**
     * Builds the holder on first use and reuses it afterwards.
     */
    public final View getWelfareHeaderView() {
        if (welfareHeader == null) {
            welfareHeader = new WelfareHeaderHolder(this);
        }
        return welfareHeader.rootView;
    }

    /**
     * Same lazy creation for the wiki not-found header.
     */
    public final View getWikiNotFoundHeaderView() {
        if (wikiNotFoundHeader == null) {
            wikiNotFoundHeader = new WikiNotFoundHeaderHolder(this);
        }

        return wikiNotFoundHeader.rootView;
    }

    @Override
    public void onRefresh() {
        // Back to the first page: offsets and the page counter reset, and isLoadPending is set so
        // loadSearchResults is not skipped.
        startOffset = 0;
        nextPageKey = "";
        isLoadPending = true;
        pageCount = 0;
        loadSearchResults(true, false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        handleResume();
    }

    @Override
    public void onViewCreatedAndVisible() {
        super.onViewCreatedAndVisible();
        // Loads only the first time the view is created and visible; later loads come from
        // explicit calls.
        if (!hasLoadedOnce) {
            loadSearchResults(true, false, false);
            hasLoadedOnce = true;
        }
    }

    /**
     * Counts restart and trackers record the screen again after a resume; the header tracker only
     * when the list sits at its top.
     */
    public final void handleResume() {
        if (listExposureHelper != null) {
            loadMoreCount = 0;
            exposureCount = 0;
            listExposureHelper.trackExposure(isDragging, scrollDy, true);
        }
        if (headerExposureHelper != null) {
            headerExposureCount = 0;
            exposureCount = 0;
            if (contentView != null) {
                trackHeaderExposure();
            }
        }
    }

    // 需确保首屏完全曝光才可以
    public final void trackHeaderExposure() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) contentView.getLayoutManager();
        // Position 0 of the main list is the header, so header items are tracked only while that
        // header is on screen.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            headerExposureHelper.trackExposure(headerScrolling, scrollDistance, true);
        }
    }

    /**
     * Returns the bean's exposure data as JSON with position and in_page_pos added, or "" when the
     * bean is not a CardBean or has no exposure text.
     */
    public final String buildExposureParams(int pos, Object bean, String inPagePos) {
        if (bean instanceof CardBean) {
            CardBean cardBean = (CardBean) bean;
            if (!TextUtils.isEmpty(cardBean.getExposure())) {
                Map<String, Object> map = ExposureParams.parse(cardBean.getExposure());
                map.put("position", pos);
                map.put("in_page_pos", inPagePos);
                return JsonUtils.toJson(map);
            }
        }

        return "";
    }

    /**
     * Sends the exposure counts of both trackers and zeroes them; skipped entirely when precise
     * statistics are in use. The first argument is false only on the "wiki" tab, and after a
     * welfare load the order name is sent blank.
     */
    public final void reportExposure() {
        if (usePreciseStatistics) {
            return;
        }
        if (!isFirstLoad) {
            selectedOrderName = "";
        }
        if (listExposureHelper != null) {
            listExposureHelper.updateSearchInfo(!TextUtils.equals(tabType, "wiki"),
                    TextUtils.isEmpty(selectedOrderName) ? "" : selectedOrderName, searchQuery);
            listExposureHelper.reportPreciseExposure(loadMoreCount, exposureCount, "page_precise_exposure");
            loadMoreCount = 0;
            exposureCount = 0;
        }
        if (headerExposureHelper != null) {
            headerExposureHelper.updateSearchInfo(!TextUtils.equals(tabType, "wiki"),
                    TextUtils.isEmpty(selectedOrderName) ? "" : selectedOrderName, searchQuery);
            headerExposureHelper.reportPreciseExposure(headerExposureCount, exposureCount, "page_precise_exposure");
            headerExposureCount = 0;
            exposureCount = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A non-empty map from the hook replaces the list tracker's parameters before the report.
        Map<String, Object> extra = getPauseExposureParams();
        if (extra != null && extra.size() > 0) {
            if (listExposureHelper != null) {
                listExposureHelper.setParams(extra);
            }
        }
        reportExposure();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The result handlers check this flag and drop responses that arrive while detached.
        isAttached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAttached = false;
    }

    /**
     * Maps tabType to a display title, with the generic content title for anything unlisted;
     * tabType has to be set first.
     */
    public final String getTabTitle() {
        if ("expert".equals(tabType)) {
            return getString(R.string.share_label_doctor);
        } else if ("hospital".equals(tabType)) {
            return getString(R.string.create_add_info_item_hospital);
        } else if ("service".equals(tabType)) {
            return getString(R.string.common_search_tab_welfare);
        } else if ("diary".equals(tabType)) {
            return getString(R.string.common_search_tab_case);
        } else if ("knowledge".equals(tabType)) {
            return getString(R.string.common_search_tab_knowledge);
        } else if ("wiki".equals(tabType)) {
            return getString(R.string.common_search_tab_wiki);
        } else {
            return getString(R.string.common_search_tab_content);
        }
    }

    public void setSelectedTitle(String title) {
        this.selectedTitle = title;
    }

    protected abstract String getSearchType();

    public String getSearchQuery() {
        return searchQuery;
    }

    public RecyclerView getContentView() {
        return contentView;
    }

    /**
     * Accepts a new query for loading. An empty query or the one already searched clears
     * isLoadPending, so the next loadSearchResults does nothing; a new query resets paging to
     * offset 0 and clears the selected tag ids. Example: "a" then "a" again leaves isLoadPending
     * false.
     */
    public void setQuery(String query) {
        if (TextUtils.isEmpty(query)) {
            isLoadPending = false;
            return;
        }
        if (!TextUtils.isEmpty(searchQuery) && searchQuery.equals(query)) {
            // 避免同一query导致的多次查询
            isLoadPending = false;
            return;
        }
        isLoadPending = true;
        searchQuery = query;
        startOffset = 0;
        nextPageKey = "";
        clearHitTagIds();
    }

    /** A query from the search box: the results load again from the first page. */
    public void refreshKeyword(String keyword) {
        // For a repeated keyword setQuery clears isLoadPending and the load below returns without
        // a request.
        setQuery(keyword);
        loadSearchResults(true, false, false);
    }

    public LinearLayoutManager getListLayoutManager() {
        return listLayoutManager;
    }

    /**
     * Stored in the filter state and pushed to the filter view; does nothing while filterView is
     * null.
     */
    public void updateSelectedArea(String selectedText, String selectedId) {
        if (filterView != null) {
            getFilterState().areaId = selectedText;
            getFilterState().subAreaId = selectedId;
            filterView.setSelectedArea(getFilterState().areaId, getFilterState().subAreaId);
        }
    }

    public void onOrderSelected(String orderName) {
    }

    public abstract void onItemViewed(int pos);

    public void onWelfareItemClick(int pos) {
    }

    public void onTagSelected(String tagName) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonList_iv_backToTheTop:
                // Back to top also brings the recommend keywords layout back over 300ms and resets
                // the scroll accumulator to match.
                contentView.scrollToPosition(0);
                (recommendKeywordsLayout.animate())
                        .setInterpolator(new LinearInterpolator())
                        .setDuration(300)
                        .translationY(0);
                isHeaderShown = true;
                headerScrollAccum = 0;
                trackRecommendExposure();
                break;
            case R.id.search_knowledge_ll_more:
                // Only acts when there is more than the one entry already shown.
                if (knowledgeWikiList != null && knowledgeWikiList.size() > 1) {
                    knowledgeExpanded = true;
                    // 清空
                    knowledgeDisplayList.removeAll(knowledgeDisplayList);
                    // Expansion shows at most five entries: with 8 entries the first 5, with 3 all
                    // 3; the "more" row is then hidden.
                    if (knowledgeWikiList.size() < 5) {
                        knowledgeDisplayList.addAll(knowledgeWikiList);
                    } else {
                        for (int index = 0; index < 5; ++index) {
                            knowledgeDisplayList.add(knowledgeWikiList.get(index));
                        }
                    }
                    // The adapter holds knowledgeDisplayList itself, so notifying it is enough to
                    // show the refilled list.
                    knowledgeHeaderAdapter.notifyDataSetChanged();
                    knowledgeMoreLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClickAdvancedListener(List<String> list) {
        // Parameters are collected on the calling thread and the event is sent from
        // BackgroundTaskRunner.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("business_id", BUSINESS_ID);
        params.put("tab_name", TAB_NAME);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("filter_name", "quick_filter");
        params.put("filter_content_list", list.toString());
        params.put("query", searchQuery);
        BackgroundTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                StatisticsSDK.onEventNow("on_click_filter", params);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 点击单个，搜索结果页刷新
    @Override
    public void onRemoveTag(String tagId, String tagName, String tagRealName, FilterWelfareEmptyBean filterWelfareEmptyBean, boolean hasAdvacedFilter) {
        // The listener's tagName is stored as the filter type and tagRealName as the filter name.
        // Paging resets and the search reloads with the empty notice shown only if an advanced
        // filter is still applied; the removed tag is then deselected in the filter bar.
        filterTagId = tagId;
        filterTagName = tagRealName;
        filterTagType = tagName;
        nextPageKey = "";
        startOffset = 0;
        isTagFilterActive = true;
        isLoadPending = true;
        loadSearchResults(true, hasAdvacedFilter, false);
        filterView.setWelfareUnSelectById(filterWelfareEmptyBean.id);
    }

    // 点击清空，搜索结果清空
    @Override
    public void onClearAllTags() {
        // Resets the welfare filter in the filter bar.
        filterView.resetWelfareFilter();
    }

    /**
     * Called once per loadSearchResults that passes the isLoadPending gate.
     */
    protected abstract Call<GMResponse<String>> requestSearch();

    public void notifyAreaChanged() {
        if (filterView != null) {
            filterView.notifySelectedAreaChange();
        }
    }

    /**
     * Subclass reaction to a tap on the result list; exceptions it throws are caught by both
     * callers above.
     */
    public abstract void onItemClick(int position, Bundle fragmentArguments);

    /**
     * Builds the adapter for a first page; later pages go through addWithoutDuplicate on it.
     */
    protected abstract GMRecyclerAdapter createAdapter(List items);

    public void setLoadPending(boolean loadPending) {
        isLoadPending = loadPending;
    }

    public void setupFilter(String tabType) {
        // Visibility comes from the filter state first, then per tab: wiki and knowledge hide the
        // bar and get no filter type, which ends the method at the empty check below; service tabs
        // show extra options and route advanced clicks here; diary hides the advanced tab; other
        // tabs use the expert filter type. Diary and other tabs push the list down 45dp.
        filterView.setVisibility(getFilterState().filterVisible ? View.VISIBLE : View.GONE);
        String filterType;
        switch (tabType) {
            case "wiki":
            case "knowledge":
                filterView.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) (commonSearchList.getLayoutParams())).topMargin = DensityUtils.dpToPx(0.0F);
                filterType = null;
                break;
            case "cate_service":
            case "service":
                filterView.setShowExtra();
                filterView.setAdcancedFliterClickListener(this);
                filterType = "service_filter";
                break;
            case "diary":
                filterView.setHideAdvancedTab();
                ((RelativeLayout.LayoutParams) (commonSearchList.getLayoutParams())).topMargin = DensityUtils.dpToPx(45.0F);
                filterType = "search_diary_filter";
                break;
            default:
                ((RelativeLayout.LayoutParams) (commonSearchList.getLayoutParams())).topMargin = DensityUtils.dpToPx(45.0F);
                filterType = "experts_filter";
                break;
        }
        if (TextUtils.isEmpty(filterType)) {
            return;
        }
        filterView
                .setFilterType(filterType)
                .setFrom("search");
        filterView.setShowCategory(getFilterState().showCategory);
        if (getFilterState().hideAdvanced) {
            filterView.setHideAdvancedTab();
        }
        filterView.setSelectedArea(getFilterState().areaId, getFilterState().subAreaId);
        filterView.setTabName(getCurrentTabName());
        // Service tabs use the welfare listener, which also carries tag selection; other tabs use
        // the plain one. Both fetch the filter data right away.
        if (TextUtils.equals(tabType, "service") || TextUtils.equals(tabType, "cate_service")) {
            filterView.setOnWelfareTabItemSelectedListener(new CommonFilter.OnWelfareTabItemSelectedListener() {
                @Override
                public void onWelfareItemSelected(String category, String region, CommonFilter.TagSelectedBean selectedTag, String orderId, String tagId, String filterTagType, String filterTagRealName, List<FilterDataWelfareTag> tagList, boolean isHide) {
                    // Pending exposure is reported before the filter fields change, so it is
                    // counted under the old filter. The search then restarts at offset 0, and
                    // isHide decides whether the empty notice may show.
                    isLoadPending = true;
                    isTagFilterActive = true;
                    reportExposure();
                    filterRegion = region;
                    filterCategory = category;
                    filterSubRegion = selectedTag.tagId;
                    BaseSearchResultFragment.this.orderId = orderId;
                    BaseSearchResultFragment.this.filterTagId = tagId;
                    BaseSearchResultFragment.this.filterTagName = filterTagRealName;
                    BaseSearchResultFragment.this.filterTagType = filterTagType;
                    startOffset = 0;
                    nextPageKey = "";
                    selectedOrderName = filterView.getSelectedOrderName();
                    welfareEmptyView.setEmptyBean(tagId, tagList, BaseSearchResultFragment.this);
                    loadSearchResults(true, isHide, false);
                }
            }).fetchData();
            ((RelativeLayout.LayoutParams) (commonSearchList.getLayoutParams())).topMargin = DensityUtils.dpToPx(45.0F);
        } else {
            filterView.setOnTabItemSelectedListener(new CommonFilter.OnTabItemSelectedListener() {
                @Override
                public void onItemSelected(String category, String region, String subRegion, String orderId, List<String> ids, String tagId) {
                    // Same restart for other tabs; nextPageKey is left as it is here.
                    isLoadPending = true;
                    reportExposure();
                    filterRegion = region;
                    filterCategory = category;
                    filterSubRegion = subRegion;
                    BaseSearchResultFragment.this.orderId = orderId;
                    BaseSearchResultFragment.this.filterTagId = tagId;
                    startOffset = 0;
                    selectedOrderName = filterView.getSelectedOrderName();
                    loadSearchResults(true, false, false);
                }
            }).fetchData();
        }

    }


    /**
     * Default category id for the diary card provider: empty unless a subclass overrides it.
     */
    public String getCategoryId() {
        return "";
    }

    /** What a category page hands its tab (module/zone/catelist's Category*Fragment): the category's name and id. */
    public CategoryTabParams getCategoryParams() {
        return categoryParams;
    }

    /**
     * Resets precise statistics on a pull-down refresh when they are enabled.
     */
    public void onPreciseRefresh() {
        if (usePreciseStatistics && preciseStatisticsHelper != null) {
            preciseStatisticsHelper.reset();
        }
    }

    public void initPreciseStatistics() {
        // The helper always exists after initialize, but is attached to the list only when precise
        // statistics were enabled beforehand.
        this.preciseStatisticsHelper = new PreciseStatisticsHelper(this);
        if (usePreciseStatistics) {
            this.preciseStatisticsHelper.attachRecyclerView(contentView);
        }
    }

    /**
     * Runs for each search response: filter bar visibility from the state, then wiki and knowledge
     * hide it and move the list up, while service also rebuilds the welfare filter rows.
     */
    public final void updateFilterVisibility(String tabType) {
        if (getFilterState().filterVisible) {
            filterView.setVisibility(View.VISIBLE);
        } else {
            filterView.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) (commonSearchList.getLayoutParams())).topMargin = DensityUtils.dpToPx(0.0F);
        }
        switch (tabType) {
            case "wiki":
            case "knowledge":
                filterView.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) (commonSearchList.getLayoutParams())).topMargin = DensityUtils.dpToPx(0.0F);
                break;
            case "service":
                setupWelfareFilter();
                break;
            default:
                break;
        }
    }

    /**
     * For the service tab: with hit tags in the latest welfare result the tag row shows and the
     * filter's extra options hide; without them the extra options show and the list gets 30dp top
     * padding. Screen labels fill the quick-search row, which is hidden when there are none.
     */
    public final void setupWelfareFilter() {
        if (TextUtils.equals(tabType, "service")) {
            ((RelativeLayout.LayoutParams) (commonSearchList.getLayoutParams())).topMargin = DensityUtils.dpToPx(45.0F);
            filterView.setVisibility(View.VISIBLE);
            if (getWelfareResult() != null && getWelfareResult().hit_tags != null && getWelfareResult().hit_tags.size() > 0) {
                contentView.setPadding(0, DensityUtil.dpToPx(0.0F), 0, 0);
                welfareHitView.setVisibility(View.VISIBLE);
                setupHitTags(getWelfareResult());
                filterView.setHideExtra();
            } else {
                filterView.setShowExtra();
                contentView.setPadding(0, DensityUtil.dpToPx(30.0F), 0, 0);
                welfareHitView.setVisibility(View.GONE);
            }
            if (getWelfareResult() != null && getWelfareResult().screen_label != null && getWelfareResult().screen_label.size() > 0) {
                setupScreenLabels(getWelfareResult());
            } else {
                quickSearchView.setVisibility(View.GONE);
            }
        }
    }

    public void setupScreenLabels(WelfareResult result) {
        SearchWelfareSmartGreyAdapter adapter = new SearchWelfareSmartGreyAdapter(
                result.screen_label, getContext());
        int position = 0;
        // The scroll target is the first label marked selected, else 0. Example: labels x, y
        // (selected), z give position 1.
        for (int i = 0; i < result.screen_label.size(); i++) {
            if (result.screen_label.get(i).is_selected) {
                position = i;
                break;
            }
        }
        quickSearchView.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL, false));
        quickSearchView.setAdapter(adapter);
        adapter.setOnTagItemClickListener(new SearchWelfareSmartGreyAdapter.onTagItemClickListener() {
            @Override
            public void onTagItemHolderClick(WelfareScreenLabel label) {
                // A label click selects that order in the filter bar, reads the resulting order id
                // back, and restarts the search at offset 0.
                isLoadPending = true;
                nextPageKey = "";
                startOffset = 0;
                filterView.setOrderSelected(label.id);
                orderId = filterView.getOrderId();
                loadSearchResults(true, welfareEmptyView.hasAdvacedFilter(), false);
                onOrderSelected(label.name);
            }
        });
        quickSearchView.scrollToPosition(position);
    }


    public void setupHitTags(WelfareResult result) {
        SearchWelfareSecondAdapter adapter = new SearchWelfareSecondAdapter(
                result.hit_tags, getContext());
        int position = 0;
        // The selection is rebuilt from the server flags each time; position ends on the last
        // selected tag. Example: tags a (selected), b, c (selected) give ids a and c and scroll to
        // 2.
        selectedTagIds.clear();
        for (int i = 0; i < result.hit_tags.size(); i++) {
            if (result.hit_tags.get(i).is_selected) {
                selectedTagIds.add(result.hit_tags.get(i).id);
                position = i;
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL, false);
        welfareHitView.setLayoutManager(layoutManager);
        welfareHitView.setAdapter(adapter);
        adapter.setOnTagItemClickListener(new SearchWelfareSecondAdapter.onTagItemClickListener() {
            @Override
            public void onTagItemHolderClick(WelfareHitTag tagDataHit, int tagPos) {
                // Toggles the id by the tag's flag from the last response rather than local state,
                // then logs the click and restarts the search at offset 0 with the new set.
                if (tagDataHit.is_selected) {
                    selectedTagIds.remove(tagDataHit.id);
                } else {
                    selectedTagIds.add(tagDataHit.id);
                    onTagSelected(tagDataHit.name);
                }
                trackTagsClick();
                isLoadPending = true;
                nextPageKey = "";
                startOffset = 0;
                isTagFilterActive = true;
                loadSearchResults(true, welfareEmptyView.hasAdvacedFilter(), false);
            }
        });
        welfareHitView.scrollToPosition(position);
    }

    /**
     * Decides the welfare fallback for the service tab only: false without a result, with hit tags
     * or with a tag filter active; otherwise true when fewer than 10 services in total, counting 0
     * when the service list is null. Example: total 9 gives true, total 10 gives false.
     */
    public boolean isWelfareEmpty() {
        if (TextUtils.equals(tabType, "service")) {
            WelfareResult result = getWelfareResult();
            if (result == null) {
                return false;
            }
            if (result.hit_tags != null && result.hit_tags.size() > 0) {
                return false;
            }
            // 已经筛选了tag，则不进行重试
            if (isTagFilterActive) {
                return false;
            }
            int welfares = (result.services == null ? 0 : result.total);
            if (welfares < 10) {
                return true;
            }
        }
        return false;
    }

    public void loadWelfareData(boolean showLoading) {
        int pageSize;
        // nextPageKey is the page size: "" sends 0 and "10" sends 10; non-numeric text would make
        // Integer.valueOf throw.
        if (TextUtils.isEmpty(nextPageKey)) {
            pageSize = 0;
        } else {
            pageSize = Integer.valueOf(nextPageKey);
        }
        ApiClient2.getInstance().getSearchWelfareWillBuy(startOffset, pageSize).enqueue(new ResponseCallback<WelfareResult>(0) {
            @Override
            public void onError(int statusCode, int errorNo, String message) {
                ToastUtils2.showCustomMessage(message);
                // A failure reaches handleWelfareResult with null items, which shows the failed
                // state if the header services are also null.
                handleWelfareResult(null, false);
            }

            @Override
            public void onSuccess(int statusCode, WelfareResult response, GMResponse<WelfareResult> rawResponse) {
                // Only the services list of the response is passed on as items.
                handleWelfareResult(response.services, false);
            }

            @Override
            public void onComplete(int retCode, Call call) {
                super.onComplete(retCode, call);
            }
        });
    }

}
