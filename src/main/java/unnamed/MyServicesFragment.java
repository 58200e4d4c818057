/*
 * Shows the user's own service cards in pages of ten, then switches the same list to paged
 * recommended services once the server reports no more of the user's cards. Pull-to-refresh and
 * load-more feed one shared list (cards) and one adapter. serviceOffset, recommendPage and the
 * loadingMore flag decide which endpoint the next load-more calls. An exposure tracker is created
 * after the first recommendation page is laid out, gets scroll state from a scroll listener, and
 * reports on pause with the counts of load-more and refresh actions. Clicking a service card logs
 * a click event and opens its URL or a native detail screen.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.PersonalShopCardProvider;
import com.torlelia.zhensuo.common.cards.bean.PersonalShopCardData;
import com.torlelia.zhensuo.common.likefeeds.bean.LikeFeedsStaticBean;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.ui.provider.listener.IBeautyShopListener;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendHeader;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendTitle;
import com.torlelia.zhensuo.module.welfare.bean.CartRecommendWelfareListBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyServicesFragment extends BaseFragment2 implements LoadingStatusView.LoadingCallback, IBeautyShopListener {
    /**
     * Zero-based page for the recommendation request; page 0 also adds the title row and sets the
     * deviation count in onRecommendLoaded.
     */
    public int recommendPage;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public LoadingStatusView loadingView;
    /**
     * Number of user service cards received so far, sent as the offset of the next request; after
     * pages of 10 and 4 items it is 14.
     */
    public int serviceOffset = 0;
    public CardAdapter2 adapter;
    public List<CardBean> cards = new ArrayList<>();
    public PersonalShopCardProvider cardProvider;
    public String cursor = "";
    /**
     * Guards the first load so it runs once per fragment instance.
     */
    public boolean loaded = false;
    public PageInfo pageInfo = new PageInfo();
    public ExposureTracker exposureTracker;
    /**
     * Vertical delta of the latest onScrolled callback, not a running total; it is handed to the
     * tracker as its offset.
     */
    public int lastScrollDy = 0;
    public boolean scrolling = false;
    public int loadMorePage = 0;
    public int refreshCount = 0;
    /**
     * Set once the user list is exhausted, so load-more asks for recommendations instead of user
     * cards; cleared by resetData.
     */
    public boolean loadingMore;
    /** Advanced by resetData, so a recommendation answer requested before a refresh is dropped. */
    private int recommendGeneration;

    /**
     * Clears the counters and scroll state that go into an exposure report; called after each
     * report and when the page resumes.
     */
    public final void resetExposure() {
        loadMorePage = 0;
        refreshCount = 0;
        scrolling = false;
        lastScrollDy = 0;
    }

    /**
     * Returns paging to its start before a refresh: offsets and page go back to zero,
     * recommendation mode is turned off, the list and adapter are both emptied, and deviation is
     * zeroed so the next first recommendation page recomputes it.
     */
    public final void resetData() {
        serviceOffset = 0;
        loadingMore = false;
        recommendGeneration++;
        cursor = "";
        recommendPage = 0;
        cards.clear();
        adapter.clearData();
        pageInfo.deviation = 0;
    }

    /**
     * Sends a precise-exposure report only when a tracker exists and has counted items, first
     * replacing its parameters so business_id carries the current value; the load-more and refresh
     * counts go with the report and are then cleared.
     */
    public final void reportExposure() {
        if (exposureTracker != null && exposureTracker.getCount() > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("page_name", PAGE_NAME);
            params.put("tab_name", TAB_NAME);
            params.put("referrer", REFERRER);
            params.put("referrer_id", REFERRER_ID);
            params.put("business_id", BUSINESS_ID);
            exposureTracker.setParams(params);
            exposureTracker.reportExposure(loadMorePage, refreshCount, "page_precise_exposure");
            resetExposure();
        }
    }

    public final void initListeners() {
        // Load-more goes to recommendations once loadingMore is set, otherwise to the next page of
        // user cards; every load-more and refresh is counted for the exposure report.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMorePage++;
                if (loadingMore) {
                    loadWelfareRecommend();
                } else {
                    loadShopCards();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshCount++;
                refreshData();
            }
        });
        loadingView.setCallback(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the tracker checks visible items and is told whether a
                // fling came before the stop; the flag is cleared only when a tracker exists to
                // use it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureTracker != null) {
                        exposureTracker.trigger(scrolling, lastScrollDy, false);
                        scrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Settling marks a fling, so the next idle state passes scrolling as true.
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollDy = dy;
            }
        });
    }

    /**
     * Tags each item with card type 96 so the adapter renders it through the
     * PersonalShopCardProvider registered under 96 in initAdapter.
     */
    public final void markCardType(List<WelfareItem> welfareItems) {
        for (int i = 0; i < welfareItems.size(); i++) {
            welfareItems.get(i).card_type = 96;
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_base_post;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_favor_service";
        TAB_NAME = "商品";
        // Views must be found first, because the listeners and the adapter attach to the refresh
        // layout, loading view and recycler view.
        findViews();
        initListeners();
        initAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page flushes the exposure collected so far.
        reportExposure();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return the tracker starts a fresh count and rechecks what is on screen, with the
        // counters cleared so the next report covers only this visit.
        if (exposureTracker != null) {
            exposureTracker.reset();
            resetExposure();
            exposureTracker.setOffset(lastScrollDy);
            exposureTracker.trigger(scrolling, lastScrollDy, true);
        }
    }

    @Override
    public void onViewCreatedAndVisible() {
        super.onViewCreatedAndVisible();
        if (!loaded) {
            loadShopCards();
            loaded = true;
        }
    }

    @Override
    public void clickReLoading() {
        // Retry continues from the current serviceOffset rather than clearing the list.
        loadShopCards();
    }

    public final void loadShopCards() {
        ApiClient2.getInstance().getMyServices(serviceOffset, 10)
                .enqueue(new ResponseCallback<PersonalShopCardData>(0) {
                    @Override
                    public void onSuccess(int code, PersonalShopCardData result, GMResponse res) {
                        // At the end of the user list, recommendations are requested, which also
                        // sets loadingMore so later load-more calls keep paging recommendations;
                        // this page's items are still appended below.
                        if (result.no_more_data) {
                            loadWelfareRecommend();
                        }
                        onCardDataLoaded(result);
                    }

                    @Override
                    public void onError(int httpStatus, int code, String msg) {
                        // Any failure is passed on as a null result, which shows the loading
                        // view's failed state.
                        onCardDataLoaded(null);
                    }
                });

    }

    public void refreshData() {
        // Clearing first means a refresh always starts again from the first page of user cards.
        resetData();
        loadShopCards();
    }

    public final void loadWelfareRecommend() {
        loadingMore = true;
        // Captures the generation so the check below can tell whether resetData ran while the
        // request was pending.
        final int generation = recommendGeneration;
        ApiClient2.getInstance().getShopCartRecommendWelfareList(CityManager.getCityId(), recommendPage, "41",
                "collect", "1").enqueue(new ResponseCallback<CartRecommendWelfareListBean>(0) {
            @Override
            public void onSuccess(int code, CartRecommendWelfareListBean result, GMResponse res) {
                if (generation != recommendGeneration) {
                    return;
                }
                // An empty list adds no cards, and recommendPage is not advanced.
                onRecommendLoaded(result.recommend_services);
            }

            @Override
            public void onError(int httpStatus, int code, String msg) {
                // On failure only the indicators stop; loadingMore stays set and recommendPage is
                // unchanged, so the next load-more asks for the same page.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public final void onCardDataLoaded(PersonalShopCardData result) {

        if (result == null) {
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else {
            // A null or empty service list adds nothing and leaves serviceOffset unchanged, but
            // loading is still marked successful.
            if (result.services != null && result.services.size() > 0) {
                markCardType(result.services);
                cards.addAll(result.services);
                adapter.addData(result.services);
                serviceOffset = serviceOffset + result.services.size();
            }

            loadingView.loadSuccess();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }

    }

    public final void onRecommendLoaded(List<WelfareItem> items) {
        if (items.size() > 0) {

            List<CardBean> recommendData = new ArrayList<>();
            // The first recommendation page gets a title row (type 55) and, only when the user has
            // no cards, a type 4 bean before it. deviation then counts every entry ahead of the
            // first recommended item: with 3 user cards it is 3 + 1 = 4, with none it is 0 + 2 =
            // 2.
            if (recommendPage == 0) {

                if (cards.size() == 0) {
                    recommendData.add(new LikeFeedsStaticBean(4));
                }

                LikeFeedsStaticBean recommendTitle = new LikeFeedsStaticBean(55);
                recommendData.add(recommendTitle);
                pageInfo.deviation = cards.size() + recommendData.size();
            }

            recommendData.addAll(items);
            // The list and the adapter stay in step because the same entries are appended to both.
            cards.addAll(recommendData);
            adapter.addData(recommendData);

            loadingView.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            recommendPage++;

            // The tracker is triggered after the next layout, once the new rows have been
            // measured.
            addLayoutListener(recyclerView);
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Copies the page identity into the shared PageInfo, with a fixed cpcReferer of "41", the same
     * value sent in the recommendation request.
     */
    public final void fillPageInfo(PageInfo pageInfo) {
        pageInfo.tabName = TAB_NAME;
        pageInfo.pageName = PAGE_NAME;
        pageInfo.referName = REFERRER;
        pageInfo.cpcReferer = "41";
        pageInfo.referrerID = REFERRER_ID;
    }

    public final void initAdapter() {
        // PageInfo is filled before the adapter is built with it.
        fillPageInfo(pageInfo);
        adapter = new CardAdapter2(recyclerView, pageInfo);
        cardProvider = new PersonalShopCardProvider(mContext, null);
        cardProvider.setListener(this);
        // Type 96 cards go to the provider, which reports item clicks back through
        // onBeautyShopItemClick.
        adapter.registerCardProvider(96, cardProvider);
        PersonalRecommendHeader personalRecommendHeader = new PersonalRecommendHeader(mContext);
        personalRecommendHeader.setBackgroundAndNotice(mContext.getResources().getDrawable(R.drawable.bg_diary_list_empty), mContext.getString(R.string.personal_collection_empty_msg));
        adapter.addHeader(personalRecommendHeader);
        PersonalRecommendTitle personalRecommendTitle = new PersonalRecommendTitle(mContext);
        // The recommendation title depends on the cached privacy-granted flag; when the flag was
        // never stored, the hot-product wording is used.
        String recommendTitle = CacheManager.getCache(Constants.appCacheName).get("is_privacy_granted", false) ? mContext.getString(R.string.home_guess_like) : mContext.getString(R.string.home_hot_product);
        personalRecommendTitle.setRecommendTitle(recommendTitle);
        adapter.registerCardProvider(55, new CardWrapper(personalRecommendTitle));
    }

    public final void findViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_my_card_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_post);
        loadingView = (LoadingStatusView) findViewById(R.id.lsd_my_post_loading);
        // Starts in the loading state until the first response marks success or failure.
        loadingView.loading();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public final void addLayoutListener(RecyclerView recyclerView) {

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {

            // Remove after the first run
            @Override
            public void onGlobalLayout() {

                // The tracker is built lazily on the first laid-out recommendation page from the
                // recycler's own layout manager and adapter and the screen height; business_id
                // starts empty and is replaced when reportExposure resets the params.
                if (exposureTracker == null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("page_name", PAGE_NAME);
                    params.put("tab_name", TAB_NAME);
                    params.put("referrer", REFERRER);
                    params.put("referrer_id", REFERRER_ID);
                    params.put("business_id", "");
                    exposureTracker = new ExposureTracker()
                            .setLayoutManager(recyclerView.getLayoutManager())
                            .setAdapter(recyclerView.getAdapter())
                            .setParams(params)
                            .setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels);
                    exposureTracker.setPageType("60");
                    exposureTracker.setSource("recommend");
                    exposureTracker.trigger(scrolling, lastScrollDy, true);
                } else {
                    exposureTracker.trigger(scrolling, lastScrollDy, true);
                }
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onBeautyShopItemClick(WelfareItem welfareItem, int position) {
        onItemClick(welfareItem, position);
    }

    /**
     * Logs the click with its position and service id. It then opens the item's gm_url as a view
     * intent when one is set, or else the native detail screen for its service_id; a failure to
     * launch the URL is printed and otherwise ignored.
     */
    public final void onItemClick(WelfareItem welfareItem, int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("position", position);
        map.put("card_id", welfareItem.service_id);
        map.put("card_content_type", "service");
        StatisticsSDK.onEvent("on_click_card", map);
        String gmUrl = welfareItem.gm_url;
        if (!TextUtils.isEmpty(gmUrl)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(getActivity(), WelfareDetailActivityNative.class);
            intent.putExtra("service_id", welfareItem.service_id);
            startActivity(intent);
        }
    }
}
