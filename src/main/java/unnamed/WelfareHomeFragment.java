/*
 * Shows welfare service cards in a paged two-column staggered list whose query comes from the
 * CommonFilter selections. Filter selection, tag removal in the empty view, the reload click,
 * lazyLoad, onResume and load-more all set the shared filter fields and offset, then call
 * loadData, which passes the response to showServices. An empty offset means the first page, which
 * replaces the list; otherwise the page is appended and the offset advances from the response. The
 * fromHome argument sets the page and tab names, hides the filter and empty view, and chooses
 * cpc_referer "70" over "11". Exposure is reported through ExposureTracker when paused, or through
 * PreciseStatisticsHelper when use_new_report is set.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.CommonFilter;
import com.torlelia.zhensuo.common.view.FilterWelfareEmptyView;
import com.torlelia.zhensuo.common.view.StaggeredDividerItemDecoration;
import com.torlelia.zhensuo.module.filter.bean.FilterDataWelfareTag;
import com.torlelia.zhensuo.module.filter.bean.FilterWelfareEmptyBean;
import com.torlelia.zhensuo.module.home.ui.helper.HomeView;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeBean;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareHomeItemAdapter;
import com.torlelia.zhensuo.module.welfare.ui.fragment.GrayWelfareHomeFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class WelfareHomeFragment extends BaseFragment3 implements LoadingStatusView.LoadingCallback, FilterWelfareEmptyView.OnClickEmptyTagListener {
    /**
     * Paging cursor sent with each request. An empty string marks the first page, so showServices
     * replaces the list instead of appending; filter changes and reloads reset it to "".
     */
    private String offset = "";
    /**
     * Incremented for every request; only the response of the latest request is handled.
     */
    private int requestSeq;
    /**
     * Set when the home page's city changed; onResume reloads the first page once and clears it.
     */
    public static boolean needRefresh;
    LoadingStatusView statusView;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    CommonFilter filter;
    private FilterWelfareEmptyView emptyView;
    /**
     * Sort mode sent to the API: 0 for the "all" tag with no tag ids, after tag removal, or on
     * reload, and 2 for any other filter selection.
     */
    private int sortType;
    private String selectedTags;
    private String selectedCategory;
    private String selectedFilter;
    private String selectedPriceRange;
    private String selectedRegion;
    private String selectedTagId;
    private HomeView headerView;
    private View footerView;
    WelfareHomeItemAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private boolean loaded;
    private boolean useNewReport = false;
    private boolean fromHome = false;
    private String homeTabName = "";
    /**
     * Created on the first global layout after showServices succeeds, and null until then, so
     * every use checks for null.
     */
    ExposureTracker exposureTracker;
    /**
     * Holds only the dy of the most recent onScrolled frame, not a running total; it is handed to
     * checkExposure.
     */
    private int scrollDy = 0;
    /**
     * Set when a fling starts settling and cleared once the list goes idle and exposure has been
     * checked.
     */
    private boolean isScrolling = false;
    private PreciseStatisticsHelper statisticsHelper;
    private View dividerView;

    public WelfareHomeFragment() {
        loaded = false;
    }

    /**
     * Called from the refresh layout's onRefresh and from outside; it does nothing unless
     * use_new_report was set.
     */
    public void onStatisticsRefresh() {
        if (useNewReport && statisticsHelper != null){
            statisticsHelper.onRefresh();
        }
    }

    public void scrollToTop(){
        if (recyclerView != null){
            recyclerView.scrollToPosition(0);
        }
    }


    @Override
    public void parseArguments() {
        super.parseArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.layout_welfarehome_recycler;
    }

    @Override
    public boolean needStatisticsPVEvent() {
        return false;
    }

    @Override
    public void initialize() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults apply when an argument is missing; homeTabName is read only here and then
            // compared in showServices.
            useNewReport = bundle.getBoolean("use_new_report", false);
            fromHome = bundle.getBoolean("isFromHome",false);
            homeTabName = bundle.getString("home_tab_name","商品");
        }
        // The inherited PAGE_NAME and TAB_NAME must be set before the init calls below, because
        // the filter event source, exposure params and click stats read them.
        if (fromHome){
            PAGE_NAME = "home";
            TAB_NAME = homeTabName;
        }else {
            PAGE_NAME = "welfare_home";
            TAB_NAME = "精选";
        }
        // Order matters: fromHome is already known, and initRecyclerView must run before
        // initStatistics and setTraceLineRecyclerView, which both use recyclerView.
        initFooter();
        initStatusView();
        initRefreshLayout();
        initRecyclerView();
        initFilterViews();
        initStatistics();
        setTraceLineRecyclerView(recyclerView);

    }

    private void initFilterViews() {
        emptyView = (FilterWelfareEmptyView) findViewById(R.id.welfare_home_empty);
        filter = (CommonFilter) findViewById(R.id.welfare_home_filter);
        headerView = (HomeView) findViewById(R.id.welfare_home_header);
        filter.setHideAreas();
        filter.setEventFrom(PAGE_NAME);
        // fetchData asks the filter to load its own options; the selection listener below reports
        // the user's choices later.
        filter.setFilterType("service_filter")
                .fetchData();
        filter.setTabName("精选");
        filter.setOnWelfareTabItemSelectedListener(new CommonFilter.OnWelfareTabItemSelectedListener() {
            @Override
            public void onWelfareItemSelected(String leftId, String leftName, CommonFilter.TagSelectedBean tagIdAndName, String regionID, String tagIds, String priceId, String priceName, List<FilterDataWelfareTag> selectedItems, boolean isFromHistory) {
                selectedCategory = leftName;
                selectedTagId = tagIdAndName.tagId;
                selectedRegion = regionID;
                selectedTags = tagIds;
                selectedPriceRange = priceId;
                selectedFilter = priceName;
                offset = "";
                // Compares the tag ids with the brackets stripped: for "[]", substring(1, 1) gives
                // "", so sortType becomes 0, while "[5]" gives "5" and sortType becomes 2.
                if (TextUtils.equals(tagIdAndName.tagId, "all") && (TextUtils.isEmpty(tagIds) || TextUtils.isEmpty(tagIds.substring(1, tagIds.length() - 1)))) {
                    sortType = 0;
                } else {
                    sortType = 2;
                }

                // Hands the selection to the empty view and registers this fragment for its tag
                // removal and clear-all callbacks.
                emptyView.setEmptyBean(tagIds, selectedItems, WelfareHomeFragment.this);
                loadData(true);
            }
        });

        filter.setOnCommonFilterChangeStatusListener(new CommonFilter.CommonFilterChangeStatusListener() {
            @Override
            public void onCommonFilterChangeStatusListener(boolean shouldScrollToTop) {
                // Looks up the sibling fragment tagged "gray_welfare" through the fragment manager
                // and scrolls it back to the top when the filter asks for it.
                if (shouldScrollToTop && getFragmentManager()!=null) {
                    GrayWelfareHomeFragment fragment = (GrayWelfareHomeFragment) getFragmentManager().findFragmentByTag("gray_welfare");
                    if (fragment != null) {
                        fragment.scrollToTop();
                    }
                }
            }
        });
        // Embedded in the home page, the filter and the empty view are hidden, so the header's top
        // margin is dropped to close the space.
        if (fromHome){
            emptyView.setVisibility(View.GONE);
            filter.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            layoutParams.topMargin = 0;
            headerView.setLayoutParams(layoutParams);
        }
    }

    private void initFooter() {
        // With a null root, the inflated root loses its XML layout params, so
        // full-width/wrap-content params are set by hand.
        footerView = View.inflate(mContext, R.layout.layout_discovery_home_footer, null);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 0 is GAP_HANDLING_NONE, so the layout manager will not move items between the two spans
        // to close gaps.
        layoutManager.setGapStrategy(0);
        if (fromHome){
            recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(mContext, 6,"home"));
        }else {
            recyclerView.addItemDecoration(new StaggeredDividerItemDecoration(mContext, 6));
        }

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, exposure is checked with the fling flag and the last dy,
                // and then the flag is cleared for the next gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureTracker != null) {
                        exposureTracker.checkExposure(isScrolling, scrollDy, false);
                        isScrolling = false;
                    }


                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.welfare_home_srl);
        refreshLayout.setEnableAutoLoadMore(true);
        // Pull-to-refresh is off; only load-more is on, and auto load-more fires onLoadMore near
        // the bottom, which calls loadData(false) with the current offset.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onStatisticsRefresh();
            }
        });
    }

    private void initStatistics() {
        statisticsHelper = new PreciseStatisticsHelper(this);
        statisticsHelper.attachRecyclerView(recyclerView);
        Map<String, Object> params = new HashMap<>();
        // The helper gets the cpc_referer custom parameter only in home mode; the params map stays
        // empty otherwise.
        if (fromHome) {
            params.put("cpc_referer", "70");
            statisticsHelper.setCustomParams(recyclerView, params);
        }
    }

    private void initStatusView() {
        statusView = (LoadingStatusView) findViewById(R.id.loading_status_view);
        statusView.setCallback(this);
        dividerView = findViewById(R.id.titleBarTopicHome_divider);
        if (fromHome){
            dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clickReLoading() {
        // Keeps the filter selections but restarts from the first page with the default sort.
        sortType = 0;
        offset = "";
        loadData(true);
    }

    // Sets up exposure tracking once the list has been laid out
    private void initExposureTracker(final RecyclerView recyclerView) {
        // The listener removes itself after one callback, so each call checks exposure once after
        // the next layout pass; showServices calls this on every successful render.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (exposureTracker == null) {
                    Map<String, Object> customParam = new HashMap<>();
                    customParam.put("page_name", PAGE_NAME);
                    customParam.put("tab_name", getTabName());
                    customParam.put("referrer", REFERRER);
                    customParam.put("referrer_id", REFERRER_ID);
                    customParam.put("business_id", "");

                    // Builds the tracker with the list geometry it needs: filter height, title bar
                    // height and screen height in pixels.
                    exposureTracker = new ExposureTracker()
                            .setLayoutManager(layoutManager)
                            .setAdapter(adapter)
                            .setExposureParams(customParam)
                            .setFilterHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                            .setTitleBarHeight(recyclerView.getResources().getDimensionPixelSize(com.selledex.base.R.dimen.titlebar_height))
                            .setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels);

                    if (fromHome){
                        exposureTracker.setCpcReferer("70");
                    }else {
                        exposureTracker.setCpcReferer("11");
                    }

                    // Both the new and the existing tracker get a forced check with the current
                    // scroll state.
                    exposureTracker.checkExposure(isScrolling, scrollDy, true);

                } else {
                    exposureTracker.checkExposure(isScrolling, scrollDy, true);
                }

                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void lazyLoad() {
        loadData(true);
    }

    private void loadData(final boolean clearData) {
        if (clearData) {
            // Only a first-page load shows the full loading state; load-more relies on the refresh
            // layout's footer.
            statusView.loading();
        }


        // Captures this request's number: if a filter change starts request 2 while request 1 is
        // pending, request 1's result is dropped in onError and onSuccess.
        final int seq = ++requestSeq;
        ApiClient2.getService().getWelfareHomeListData("service", selectedCategory, selectedTagId, selectedRegion, sortType
                , selectedFilter, selectedPriceRange, selectedTags, offset
        ).enqueue(new ResponseCallback<WelfareHomeBean>(0) {

            @Override
            public void onComplete(int request, Call call) {
                // Stops the refresh and load-more indicators for every response, stale or not.
                super.onComplete(request, call);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

            }

            @Override
            public void onError(int request, int code, String message) {
                if (seq != requestSeq) {
                    return;
                }
                // showServices(null) shows the failed state only when offset is empty; on later
                // pages the offset stays the same, so the next load-more asks for the same page
                // again.
                showServices(null);
            }

            @Override
            public void onSuccess(int request, WelfareHomeBean response, GMResponse rawResponse) {
                if (seq != requestSeq) {
                    return;
                }
                showServices(response);
            }

        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is static, so one flag is shared by every instance, and the first one
        // resumed clears it.
        if (needRefresh) {
            needRefresh = false;
            offset = "";
            loadData(true);
        }


        // After resuming, the tracker's scroll state is zeroed and a forced check records the
        // items on screen again.
        if (exposureTracker != null) {
            exposureTracker.resume();
            resetExposureState();
            exposureTracker.setScrollDy(scrollDy);
            exposureTracker.checkExposure(isScrolling, scrollDy, true);

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Legacy reporting only: when use_new_report is set, exposure goes through
        // PreciseStatisticsHelper instead.
        if (exposureTracker != null && exposureTracker.getExposureCount() > 0 && !useNewReport) {
            exposureTracker.sendExposure(exposureFirst, exposureLast, "page_precise_exposure");

            resetExposureState();
        }
    }

    /**
     * Bounds passed to sendExposure; resetExposureState returns both to 0.
     */
    private int exposureFirst = 0;
    private int exposureLast = 0;

    private void resetExposureState() {
        exposureFirst = 0;
        exposureLast = 0;
        isScrolling = false;
        scrollDy = 0;
    }

    public void stopStatistics() {
        if (useNewReport && statisticsHelper != null ) {
            statisticsHelper.reportExposure();
        }
    }

    /**
     * Passes the adapter's current list to the helper before each report, so appended pages are
     * included.
     */
    private void reportVisibleItems() {
        if (useNewReport && statisticsHelper != null ) {
            statisticsHelper.setData(recyclerView, adapter.mBeans);
            statisticsHelper.reportExposure();
        }
    }

    /**
     * Logs on_click_card with the card's exposure data, then opens gm_url when present, or else
     * the native detail screen by service_id. item.exposure must be non-null, because every card
     * field is read from it.
     */
    private void openService(WelfareHomeBean.ServicesBean item, int position) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("page_name", PAGE_NAME);
        extra.put("tab_name", TAB_NAME);
        extra.put("referrer_id", REFERRER_ID);
        extra.put("referrer", REFERRER);
        //on_click_card数据
        extra.put("position", position);
        extra.put("business_id", "");
        extra.put("card_id", item.exposure.getCard_id());
        extra.put("is_card", item.exposure.getIs_card());
        extra.put("card_name", "welfare");
        extra.put("card_type", item.exposure.getCard_type());
        extra.put("transaction_type", item.exposure.getTransaction_type());
        extra.put("card_content_type", item.exposure.getCard_content_type());

        if (fromHome){
            extra.put("cpc_referer", "70");
        }else {
            extra.put("cpc_referer", "11");
        }

        extra.put("is_cpc", item.exposure.getIs_cpc());

        StatisticsSDK.onEventNow("on_click_card", extra);

        if (!TextUtils.isEmpty(item.gm_url)) {
            try {
                String gm_url = item.gm_url;
                // The tracking query is joined with "&" when gm_url already has a query and with
                // "?" when it does not; only home mode adds referrer_tab_name.
                if (gm_url.contains("?")) {
                    if (fromHome){
                        gm_url += "&cpc_referer="+"70"+"&is_cpc="+item.exposure.getIs_cpc()+"&referrer_tab_name="+TAB_NAME;
                    }else {
                        gm_url += "&cpc_referer="+"11"+"&is_cpc="+item.exposure.getIs_cpc();
                    }
                } else {
                    if (fromHome){
                        gm_url += "?cpc_referer="+"70"+"&is_cpc="+item.exposure.getIs_cpc()+"&referrer_tab_name="+TAB_NAME;
                    }else{
                        gm_url += "?cpc_referer="+"11"+"&is_cpc="+item.exposure.getIs_cpc();
                    }
                }
                // Parse or launch failures, such as no activity handling the URI, are caught and
                // printed, so the click does nothing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlParamAppender.appendParam(gm_url, "referrer_pos", "feed"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Without a gm_url, the detail screen gets the same referer and position extras as
            // intent extras.
            Intent intent = new Intent(getActivity(), WelfareDetailActivityNative.class);
            intent.putExtra("service_id", item.service_id);
            if (fromHome){
                intent.putExtra("cpc_referer", "70");
            }else {
                intent.putExtra("cpc_referer", "11");
            }
            intent.putExtra("referrer_pos", "feed");
            startActivity(intent);

        }
    }

    @Override
    public void onRemoveTag(String tagIds, String priceId, String priceName, FilterWelfareEmptyBean removeTag, boolean isLast) {
        selectedTags = tagIds;
        selectedFilter = priceName;
        selectedPriceRange = priceId;
        offset = "";
        sortType = 0;
        loadData(false);
        filter.setWelfareUnSelectById(removeTag.id);

    }

    @Override
    public void onClearAllTags() {
        filter.resetWelfareFilter();
    }

    private void showServices(WelfareHomeBean response) {

        // When the remote config flag dy_close_auth is 1 on the "商品" tab, the response is ignored
        // and an empty state is shown instead.
        if (AppConfig.getConfigV4().dy_close_auth == 1
                && "商品".equals(homeTabName)
            ){
            if (statusView != null){
                statusView.loadSuccess();
                statusView.loadEmptyData();
            }

            return;
        }

        // 首次加载数据未返回 或者返回为空
        if (TextUtils.isEmpty(offset) && (response == null || response.result == null || response.result.size() == 0)) {
            if (response == null) {
                if (statusView != null) {
                    statusView.loadFailed();
                }
                emptyView.setVisibility(View.GONE);
            } else if (response.result == null || response.result.size() == 0) {
                emptyView.setVisibility(fromHome ? View.GONE : View.VISIBLE);
                statusView.loadEmptyData();
            }
            return;
        }


        statusView.loadSuccess();
        emptyView.setVisibility(View.GONE);
        // A one-shot layout listener is registered on every successful render so that exposure is
        // rechecked once the new items are laid out.
        initExposureTracker(recyclerView);
        if (TextUtils.isEmpty(offset)) {
            if (adapter == null) {
                // If the fragment is detached, no adapter is created and offset stays empty, so
                // the next load is treated as the first page again.
                if (getContext() == null) {
                    return;
                }

                adapter = new WelfareHomeItemAdapter(getContext(), response.result, "service_id");
                adapter.setOnItemClickListener(recyclerView, new GMRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(int position, View view) {
                        // position -1 is RecyclerView.NO_POSITION, which a click can report while
                        // the adapter is changing.
                        if (adapter.mBeans == null || adapter.mBeans.size() == 0 || position == -1) {
                            return;
                        }

                        openService(adapter.mBeans.get(position), position);
                    }
                });
                recyclerView.setAdapter(adapter);
            } else {
                // For a new first page, refresh() runs before the results are added without
                // duplicates, and the list jumps back to the top.
                adapter.refresh();
                adapter.addWithoutDuplicate(response.result);
                if (adapter.getItemCount() >= 0) {
                    recyclerView.scrollToPosition(0);
                }
            }
        } else {
            // A later page is appended; a null response from onError adds nothing.
            if (response != null) {
                adapter.addWithoutDuplicate(response.result);
            }
        }

        if (response != null) {
            // The server's offset string becomes the cursor for the next load-more; if it is null
            // or empty, the next page is treated as a first page.
            offset = response.offset;
        }

        // Runs after every render, first page or appended, so new-report exposure covers the
        // current list.
        reportVisibleItems();
    }




}
