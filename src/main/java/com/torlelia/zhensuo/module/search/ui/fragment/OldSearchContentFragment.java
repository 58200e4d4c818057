/*
 * Shows a search's combined results tab: it pages results from the API ten at a time into a card
 * list and records which cards are seen. A keyword given through setKeyword or search sets
 * needLoad, and loadData sends a request only while that flag is on. Each response goes to
 * onSearchResult, which shows a failed or empty state, or turns the features into cards. The first
 * success builds the adapter and its card providers, and later successes clear or append. Visible
 * cards are tracked by an ExposureTracker built after the first layout of a fresh first page and
 * flushed on pause or on a new search.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogLoad;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.cards.ExpertCardProvider;
import com.torlelia.zhensuo.common.cards.SearchContentFaceProvider;
import com.torlelia.zhensuo.common.cards.SearchContentWikiCardProvider;
import com.torlelia.zhensuo.common.cards.SearchResultContentFeedCardProvider;
import com.torlelia.zhensuo.common.cards.SearchResultContentServiceCardProvider;
import com.torlelia.zhensuo.common.cards.SearchResultContentUserCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.module.search.bean.NewSearchContentBean;
import com.torlelia.zhensuo.module.search.bean.SearchFeaturesBean;
import com.torlelia.zhensuo.module.search.ui.CommonSearchResultActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.CardAdapter;
import unnamed.ApiCallback;
import unnamed.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.ApiService;
import unnamed.ExposureTracker;

/**
 * 搜索结果-综合
 */
public class OldSearchContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, SearchContentWikiCardProvider.OnMoreClickListener {
    protected String keyword;
    protected String filter;
    protected String sourceId;
    /**
     * Start index of the next page requested, moved in steps of 10 to match the page size in
     * createSearchCall; after two load-mores it is 20, asking for results 20 to 29.
     */
    protected int offset;
    /**
     * Null until the first global layout after a first page of results arrives, so every use
     * checks for null.
     */
    ExposureTracker exposureTracker;
    private LoadingStatusView loadingStatusView;
    /**
     * Gate for loadData: set by a keyword change, refresh or load-more, cleared after a successful
     * non-empty response.
     */
    private boolean needLoad;
    private DialogLoad loadingDialog;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CardAdapter adapter;
    /**
     * Kept by onAttach and onDetach; responses that arrive while it is false are dropped, so no
     * view or resource is touched without a host.
     */
    private boolean attached = false;
    private NewSearchContentBean searchContent;
    private SearchContentWikiCardProvider wikiCardProvider;
    private SearchResultContentFeedCardProvider feedCardProvider;
    private SearchResultContentServiceCardProvider serviceCardProvider;
    private SearchContentFaceProvider faceCardProvider;
    private ExpertCardProvider expertCardProvider;
    /**
     * Same provider class as expertCardProvider but built with the flag set to true; only one of
     * the two is registered under view type 23, chosen when the adapter is created.
     */
    private ExpertCardProvider specialistCardProvider;
    private LinearLayoutManager contentLayoutManager;
    private ViewTreeObserver.OnGlobalLayoutListener exposureLayoutListener;

    /**
     * Last vertical delta from onScrolled, handed to the tracker together with userScrolled.
     */
    private int scrollDistance = 0;
    /**
     * Set on the first fling and not reset anywhere in this class.
     */
    private boolean userScrolled = false;
    /**
     * These counters are passed to reportPageExposure and reset whenever a report is sent or
     * tracking starts again.
     */
    private int loadMoreCount = 0;
    private int refreshCount = 0;

    /**
     * Set when a first page (offset 0) arrives, so the next layout pass builds a fresh tracker and
     * tracks visible items once, then cleared.
     */
    private boolean pendingExposure = true;
    private boolean statisticsEnabled = true;
    /**
     * When true, onSearchResult keeps only features whose type is 4.
     */
    private boolean filterFeatures;
    private String sortType;
    private String filterCity;
    private String filterDistrict;
    private String filterCategory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These inherited values feed the expert providers and the exposure and click parameters
        // below.
        PAGE_NAME = "search_result_more";
        TAB_NAME = "综合";
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_search_more_new;
    }

    @Override
    protected void initialize() {
        loadingDialog = new DialogLoad(getActivity());
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView = (RecyclerView) findViewById(R.id.commonList_lv_content);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        findViewById(R.id.commonList_loading).setVisibility(View.GONE);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingStatusView.setVisibility(View.GONE);
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadData();
            }
        });

        // Sends nothing unless a keyword was already set through setKeyword, since needLoad starts
        // false.
        loadData();


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Moves to the next page; if the request fails, onSearchResult steps offset back
                // again.
                offset += 10;
                needLoad = true;
                loadMoreCount++;
                loadData();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshContent();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState 有三种状态，0：静止；1：拖动；2：惯性滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureTracker != null) {
                        exposureTracker.trackVisibleItems(userScrolled, scrollDistance, false);
                    }

                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance = dy;
            }
        });

        // Its refresh branch repeats the steps of refreshContent, and its load-more branch matches
        // the listener above.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                offset += 10;
                needLoad = true;
                loadMoreCount++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                offset = 0;
                needLoad = true;
                refreshCount++;
                loadData();
            }
        });

        // Replaced by contentLayoutManager when the adapter is first created.
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Going back to offset 0 makes onSearchResult clear the adapter before adding the new cards.
     */
    private void refreshContent() {
        offset = 0;
        needLoad = true;
        refreshCount++;
        loadData();
    }

    /**
     * Success and error both end in onSearchResult, with null on error, so one method decides the
     * screen state; the dialog is closed in onComplete, which runs after either.
     */
    private void loadData() {
        if (!needLoad) {
            return;
        }
        loadingDialog.show();
        createSearchCall().enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int what, Object data, GMResponse response) {
                onSearchResult((NewSearchContentBean) data);
            }

            @Override
            public void onError(int what, int status, String message) {
                ToastUtils.show(message);
                onSearchResult(null);
            }

            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                if (loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }
        });
    }

    /**
     * Page size is fixed at 10, which is why offsets move by 10; public and non-final, so a
     * subclass can send a different request.
     */
    public Call createSearchCall() {
        return ApiService.getInstance().searchContent(this.keyword, this.offset, 10, this.filter);
    }

    /**
     * Removes through the iterator so the list is filtered in place; types [4, 2, 4] become [4,
     * 4], and a null or empty list is left alone.
     */
    private void filterFeatures(NewSearchContentBean content) {
        if (content == null || content.features == null || content.features.isEmpty()) return;
        Iterator<SearchFeaturesBean> iterator = content.features.iterator();
        while (iterator.hasNext()) {
            SearchFeaturesBean featuresBean = iterator.next();
            if (featuresBean.type != 4) {
                iterator.remove();
            }
        }
    }

    /**
     * Handles three outcomes: failure (null), an empty feature list, or cards to show. Every
     * branch finishes both the refresh and load-more indicators so neither keeps spinning.
     */
    private void onSearchResult(NewSearchContentBean newSearchContentBean) {
        if (!attached) {
            return;
        }
        if (filterFeatures) {
            filterFeatures(newSearchContentBean);
        }
        if (newSearchContentBean == null) {
            // A failed later page steps offset back so the next load-more asks for the same page
            // again: 20 goes to 10, and load-more returns it to 20. Only a failure at offset 0
            // shows the failed screen, so cards already shown stay.
            if (offset > 0) {
                offset -= 10;
            } else {
                loadingStatusView.loadFailed();
            }
            refreshLayout.finishRefresh();// 关闭下拉刷新
            refreshLayout.finishLoadMore();// 关闭上拉加载
        } else if (newSearchContentBean.features == null || newSearchContentBean.features.size() == 0) {
            // An empty later page leaves the list as it is; only an empty first page shows the
            // empty message built from the two strings.
            if (offset == 0) {
                String error = String.format(getString(R.string.search_empty), getString(R.string.common_search_tab_content));
                loadingStatusView.setEmptyText(error);
                loadingStatusView.loadEmptyData();
            }
            refreshLayout.finishRefresh();// 关闭下拉刷新
            refreshLayout.finishLoadMore();// 关闭上拉加载
        } else {
            loadingStatusView.loadSuccess();
            searchContent = newSearchContentBean;
            List<CardBean> cardBeans = DataConverter.convertSearchContentCard(newSearchContentBean.features);
            // hasAuthor becomes true if any feature has users, hospitals or doctors. hasSpecialist
            // is set by hospitals but cleared by any later doctor, so order matters: [hospital,
            // doctor] gives false, [doctor, hospital] gives true.
            boolean hasAuthor = false;
            boolean hasSpecialist = false;
            for (SearchFeaturesBean feature : newSearchContentBean.features) {
                if (feature.user != null && feature.user.size() != 0) {
                    hasAuthor = true;
                }
                if (feature.hospital != null && feature.hospital.size() != 0) {
                    hasSpecialist = true;
                    hasAuthor = true;
                }
                if (feature.doctor != null && feature.doctor.size() != 0) {
                    hasAuthor = true;
                    hasSpecialist = false;
                }
            }
            // Providers are built once and reused; a new keyword reaches them through
            // updateCardKeyword instead of a rebuild.
            if (wikiCardProvider == null) {
                wikiCardProvider = new SearchContentWikiCardProvider(this.keyword, this).setShowMore(true);
            }
            if (faceCardProvider == null) {
                faceCardProvider = new SearchContentFaceProvider(this.keyword);
            }
            if (feedCardProvider == null) {
                feedCardProvider = new SearchResultContentFeedCardProvider(this.keyword);
            }
            // The filter and sort values are copied on every success, so setter changes take
            // effect with the next response.
            feedCardProvider.setFilterCity(filterCity);
            feedCardProvider.setFilterDistrict(filterDistrict);
            feedCardProvider.setFilterCategory(filterCategory);
            feedCardProvider.setSortType(sortType);
            if (serviceCardProvider == null) {
                // hasAuthor is read only here, at first construction; later responses do not
                // change what this provider was given.
                serviceCardProvider = new SearchResultContentServiceCardProvider(this.keyword, hasAuthor);
            }
            if (expertCardProvider == null) {
                expertCardProvider = new ExpertCardProvider(PAGE_NAME, TAB_NAME, null, false, this.keyword);
            }
            if (specialistCardProvider == null) {
                specialistCardProvider = new ExpertCardProvider(PAGE_NAME, TAB_NAME, null, true, this.keyword);
            }

            if (offset == 0) {
                pendingExposure = true;
            }
            // The adapter is built once, with providers keyed by view type; the choice for type 23
            // is fixed by the first successful response's hasSpecialist.
            if (adapter == null) {
                adapter = new CardAdapter(getActivity(), cardBeans)
                        .addProvider(24, new SearchResultContentUserCardProvider(this.keyword))
                        .addProvider(26, feedCardProvider)
                        .addProvider(25, serviceCardProvider)
                        .addProvider(27, wikiCardProvider)
                        .addProvider(32, faceCardProvider);
                if (hasSpecialist) {
                    adapter.addProvider(23, specialistCardProvider);
                } else {
                    adapter.addProvider(23, expertCardProvider);
                }

                // A new vertical manager replaces the one set in initialize, and the tracker is
                // bound to this one.
                if (recyclerView != null) {
                    contentLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(contentLayoutManager);
                    recyclerView.setAdapter(adapter);
                    exposureLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener runs on every layout pass; pendingExposure limits the
                            // work to once per first page, building a tracker with the current
                            // page parameters and resetting the counters.
                            if (pendingExposure) {
                                Map<String, Object> properties = new HashMap<>();
                                properties.put("page_name", PAGE_NAME);
                                properties.put("tab_name", getCurrentTabName());
                                properties.put("referrer", REFERRER);
                                properties.put("referrer_id", REFERRER_ID);
                                properties.put("business_id", BUSINESS_ID);
                                exposureTracker = new ExposureTracker().setLayoutManager(contentLayoutManager).setAdapter(adapter).setParams(properties);
                                loadMoreCount = 0;
                                refreshCount = 0;
                                exposureTracker.trackVisibleItems(userScrolled, scrollDistance, true);
                                pendingExposure = false;
                            }
                        }
                    };
                    recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(exposureLayoutListener);
                }
            } else {
                // Offset 0 means a refresh or new keyword, so old cards are cleared first; later
                // pages are appended through addWithoutDuplicate.
                if (offset == 0) adapter.refresh();
                adapter.addWithoutDuplicate(cardBeans);
            }

            // Loading stays off until a refresh, load-more or new keyword turns it on again.
            needLoad = false;
            loadingStatusView.loadSuccess();
            refreshLayout.finishRefresh();// 关闭下拉刷新
            refreshLayout.finishLoadMore();// 关闭上拉加载
        }
    }

    public void setFilter(String filter) {
        // Null or empty input is stored as an empty string.
        if (TextUtils.isEmpty(filter)) {
            this.filter = "";
        } else {
            this.filter = filter;
        }
    }

    public void setKeyword(String keyword) {
        // An empty keyword turns loading off and keeps the old keyword. The same keyword again
        // changes nothing, so needLoad keeps its current value.
        if (TextUtils.isEmpty(keyword)) {
            needLoad = false;
        } else if (TextUtils.isEmpty(this.keyword) || !this.keyword.equals(keyword)) {
            offset = 0;
            needLoad = true;
            // Providers get the new keyword before the field changes; offset 0 makes the response
            // replace the old cards.
            updateCardKeyword(keyword);
            this.keyword = keyword;
        }
    }

    public void search(String keyword) {
        // Reports first, while the keyword field still holds the old query, so the flushed
        // exposure belongs to the old results.
        reportExposure();
        setKeyword(keyword);
        loadData();
    }

    private void updateCardKeyword(String keyword) {
        if (wikiCardProvider != null) {
            wikiCardProvider.setKeyword(keyword);
        }
        if (faceCardProvider != null) {
            faceCardProvider.setKeyword(keyword);
        }
        if (feedCardProvider != null) {
            feedCardProvider.setQuery(keyword);
        }
        if (serviceCardProvider != null) {
            serviceCardProvider.setQuery(keyword);
        }
        if (expertCardProvider != null) {
            expertCardProvider.query = keyword;
        }
        if (specialistCardProvider != null) {
            specialistCardProvider.query = keyword;
        }
    }

    /**
     * Flushes tracked items and sends the page summary with the load-more and refresh counts, then
     * resets them; does nothing before a tracker exists.
     */
    private void reportExposure() {
        if (exposureTracker != null) {
            exposureTracker.flushExposure(false, "", keyword);
            exposureTracker.reportPageExposure(loadMoreCount, refreshCount, "page_precise_exposure");
            loadMoreCount = 0;
            refreshCount = 0;
        }
    }

    public void setFilterFeatures(boolean filterFeatures) {
        this.filterFeatures = filterFeatures;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    /**
     * The root view, and with it the listener, is kept for a later onCreateView, so the listener
     * goes only with the fragment. The view has left the window by now, so the window's observer
     * is asked.
     */
    @Override
    public void onDestroy() {
        if (exposureLayoutListener != null && getActivity() != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(exposureLayoutListener);
            exposureLayoutListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back starts a new counting period and tracks the visible items again with the
        // same true flag as the first-layout pass.
        if (exposureTracker != null) {
            loadMoreCount = 0;
            refreshCount = 0;
            exposureTracker.trackVisibleItems(userScrolled, scrollDistance, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: each visible period is reported when the fragment pauses.
        reportExposure();
    }

    @Override
    public void onMoreClick() {
        ((CommonSearchResultActivity) getActivity()).selectTab(6);
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("query", this.keyword);
        map.put("business_type", "wiki");
        StatisticsSDK.onEvent("search_result_more_click_more", map);
    }

    @Override
    public void onRefresh() {
        refreshContent();
    }

    public void setStatisticsEnabled(boolean statisticsEnabled) {
        this.statisticsEnabled = statisticsEnabled;
    }

    @Override
    protected boolean needStatisticsPVEvent() {
        // Lets the host turn the page-view event off through setStatisticsEnabled.
        return statisticsEnabled;
    }

    public void setSortType(String sortType) {
        // The filter and sort setters only store values; onSearchResult passes them to the feed
        // provider on the next successful response, and they are not sent with the request.
        this.sortType = sortType;
    }

    public void setFilterCity(String filterCity) {
        this.filterCity = filterCity;
    }

    public void setFilterDistrict(String filterDistrict) {
        this.filterDistrict = filterDistrict;
    }

    public void setFilterCategory(String filterCategory) {
        this.filterCategory = filterCategory;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
