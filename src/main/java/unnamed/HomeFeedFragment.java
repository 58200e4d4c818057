/*
 * Shows one home tab as a two-column staggered feed of cards loaded page by page from the index
 * API, with a loading, empty or failed status view and exposure statistics. refreshData clears the
 * per-feed state and asks for the first page with an empty offset; each load-more request sends
 * the offset returned by the previous page, and handleIndexResult either replaces or appends the
 * data. On the choice tab, tapping a card fetches recommendations that replace it or are inserted
 * below it. Those edits change the data without notifying the adapter; onResume later posts a
 * delayed message whose handler redraws the affected rows.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.FixedPreloadSizeProvider;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.CardAdapter;
import com.selledex.common.bean.DeviceInfo;
import com.selledex.common.bean.HomeTab;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.cards.RecommendInterestCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.RecommendInterestData;
import com.torlelia.zhensuo.common.handler.LifeCyclesHandler;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.StaggeredDividerItemDecoration;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.home.bean.IndexV8;
import com.torlelia.zhensuo.module.home.ui.RefreshDataListener;
import com.torlelia.zhensuo.module.home.ui.helper.HomeRecyclerViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class HomeFeedFragment extends BaseFragment3 implements LoadingStatusView.LoadingCallback, RecommendInterestCardProvider.CloseCard {
    public RecyclerView recyclerView;
    public StaggeredDividerItemDecoration itemDecoration;
    public BaseQuickAdapter adapter;
    public StaggeredGridLayoutManager layoutManager;
    public HomeTab homeTab;
    /**
     * Tab click count read from the arguments and sent unchanged with every index request.
     */
    public String clickCount;
    //刷新列表任务
    public boolean refreshing;
    /**
     * Set by setForceRefresh or reload; makes tryLoadData refresh even when the list already holds
     * data, and tryLoadData clears it.
     */
    public boolean pendingRefresh;

    /**
     * Paging cursor: empty means the next response is the first page, which replaces the data and
     * may show the empty or failed state; otherwise it holds the value returned with the previous
     * page.
     */
    public String offset;
    /**
     * Receives the adapter's data after each successful page so scrolling can preload card images.
     */
    public CardImagePreloader exposureRecorder;
    public LoadingStatusView loadingView;
    //上次加载完成后列表的条目数
    public int lastLoadedSize = -1;
    public View footerView;

    public SmartRefreshLayout refreshLayout;
    public PreciseStatisticsHelper statisticsHelper;
    public RefreshDataListener refreshDataListener;
    /** Told how far the list scrolls (the community home hosts these tabs). */
    public HomeRecyclerViewHelper.OnRecyclerViewScrollListener scrollListener;
    /**
     * Ids of cards whose tap already produced recommendations; canInsertCard refuses them, so a
     * card is expanded at most once until the next refresh clears this list.
     */
    public List<String> cardIds = new ArrayList<>();
    /**
     * Position whose recommendations are already in the data but not yet drawn, or -1 when there
     * is none; onResume posts message 1 only while it is set.
     */
    public int pendingPosition = -1;
    public LifeCyclesHandler handler = new LifeCyclesHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 arrives 500 ms after onResume. With the feature off, only the replaced row
            // is redrawn and the card provider's enter animation is triggered. In every branch the
            // position is cleared, so a later resume does not repeat the redraw.
            switch (msg.what) {
                case 1:
                    if (pendingPosition < 0 || !interestedContentEnabled) {
                        if (pendingPosition >= 0) {
                            RecommendInterestCardProvider.triggerEnterAnimation();
                            adapter.notifyItemChanged(pendingPosition);
                        }
                    } else {
                        // With the feature on, insertCards added items after the position and may
                        // have moved ads, so the whole list is rebound.
                        adapter.notifyDataSetChanged();
                    }
                    pendingPosition = -1;

                    break;
            }
            // Returning false lets the handler's own handleMessage run as well.
            return false;
        }
    }, this);
    public List<CardBean> cardList = new ArrayList<>();

    /**
     * Read from config at the end of initialize; decides whether a tap inserts a list of
     * recommendations or replaces the tapped card with a single entry.
     */
    public boolean interestedContentEnabled = true;
    /**
     * Maps each ad's original index to the ad card, so insertCards can put ads back at those
     * indices after shifting the list.
     */
    public Map<Integer, CardBean> adCards = new HashMap<>();
    public List<CardBean> recommendedCards = new ArrayList<>();
    /**
     * Index of the last ad found by the scan in insertCards; insertions above it trigger the ad
     * reordering.
     */
    public int adPosition = 0;

    /**
     * Requests the page that follows offset. Both callbacks hand the result, null on error, to
     * handleIndexResult and then clear refreshing; refresh only decides whether statistics are
     * reset.
     */
    public final void requestIndex(final boolean refresh) {
        // The simulator time stored in the old cache, or "" when unset, is sent as the last query
        // argument.
        String simulationTime = CacheManager.getCache(Constants.selledexCacheOld).get("home_face_simulator_time", "");
        ApiClient2.getApi().getIndexV9(offset,
                homeTab.tab_type,
                homeTab.tags_id,
                String.valueOf(homeTab.id),
                clickCount,
                "",
                simulationTime
        ).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int code, int errorCode, String message) {
                handleIndexResult(null, refresh);
                refreshing = false;
            }

            @Override
            public void onSuccess(int code, Object obj, GMResponse response) {
                handleIndexResult((IndexV8) obj, refresh);
                refreshing = false;
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
            }
        });
    }

    @Override
    public int loadLayoutId() {
        return R.layout.layout_home_recycler7230;
    }


    @Override
    public boolean needStatisticsPVEvent() {
        return false;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void clickReLoading() {
        loadingView.loadSuccess();
        showLD();
        requestIndex(false);
    }

    @Override
    public void closeRecommendCard(CardBean bean, CardBean replaceCard, int position, String tabName) {
        if (bean != null) {
            if (adapter.getData().size() >= position) {
                adapter.getData().remove(position);
                adapter.getData().add(position, replaceCard);
                adapter.notifyItemChanged(position);
                reportCardClosed(bean, tabName);
            }
        }

    }

    @Override
    public void initialize() {
        TAB_NAME = homeTab.tab_name;
        PAGE_NAME = "home";

        statisticsHelper = new PreciseStatisticsHelper(this);

        footerView = View.inflate(mContext, R.layout.layout_discovery_home_footer, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // The refresh layout's own pull-to-refresh and load-more stay off; paging is driven by the
        // adapter's load-more listener instead.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView = (RecyclerView) findViewById(com.selledex.gm_flutter.R.id.rv_content);
        initRecyclerView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onRecyclerViewScroll(dy);
                }
            }
        });
        loadingView = new LoadingStatusView(getContext());
        loadingView.loading();
        loadingView.setEmptyIvRes(com.selledex.base.R.drawable.icon_loading_empty_data);
        loadingView.setFailedIvRes(com.selledex.base.R.drawable.icon_loading_empty_data);
        loadingView.setBackgroundColor(getResources().getColor(R.color.c_F6F6F6));
        // Its retry action calls clickReLoading.
        loadingView.setCallback(this);
        adapter.setEmptyView(loadingView);
        // initStatistics needs recyclerView and statisticsHelper, both made above.
        initStatistics();

        interestedContentEnabled = AppConfig.getConfigV4().user_interested_content;
    }

    public void pauseStatistics() {
        if (statisticsHelper != null)
            statisticsHelper.checkExposure();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (message != null) {
            //删除指定位置精选的帖子
            if (message.getType() == 6) {
                if (adapter != null && homeTab.tab_name.equals(mContext.getString(R.string.home_choice))) {
                    int position = (int) message.getData();
                    adapter.remove(position);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when a recommendation result is waiting; the 500 ms delay holds the redraw until
        // after resuming.
        if (pendingPosition >= 0) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, 500);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreatedAndVisible() {
        super.onViewCreatedAndVisible();
        // Loads the first page on first show, or again when a reload is pending.
        tryLoadData();
    }

    /**
     * Sends a "close" click whose parameters are the referrer, the tab name and the card's
     * exposure fields flattened into one map; card fields that share a key overwrite the first
     * two.
     */
    public final void reportCardClosed(CardBean cardBean, String tabName) {
        Map<String, Object> exposure = new HashMap();
        exposure.put("referrer", REFERRER);
        exposure.put("tab_name", tabName);
        exposure.putAll(ExposureMapper.toMap(cardBean.getExposure()));
        StatisticsUtils.trackClickWithParams(PAGE_NAME, BUSINESS_ID, "close", exposure);
    }


    @Override
    public void parseArguments() {
        super.parseArguments();
        // tryLoadData calls this method again if homeTab is still null.
        homeTab = (HomeTab) getArguments().getSerializable("extra_home_tab");
        clickCount = getArguments().getString("extra_home_tab_click_count");
    }

    public final void requestRecommendCard(CardBean bean, final int position) {

        final String cardId = bean.getCardId();
        if (interestedContentEnabled) {
            ApiClient2.getApi().getRecommendInterestList(bean.getCardType(), cardId, "2").enqueue(new ResponseCallback<IndexV8>(0) {
                @Override
                public void onSuccess(int code, IndexV8 index, GMResponse<IndexV8> response) {
                    if (index != null && index.features != null && index.features.size() > 0) {
                        List<CardBean> list = DataConverter.convertIndexV8Features(index);
                        if (list != null && list.size() > 0) {
                            insertCards(list, cardId, position);
                        }
                    }
                }

                @Override
                public void onError(int code, int error, String errorMessage) {
                }
            });
        } else {
            ApiClient2.getApi().getRecommendInterest(bean.getCardType(), cardId)
                    .enqueue(new ResponseCallback<RecommendInterestData>(0) {
                        @Override
                        public void onSuccess(int code, RecommendInterestData data, GMResponse response) {
                            if (data != null) {
                                if (data.search_entries != null) {
                                    data.search_entries.replace = bean;
                                    replaceCardWith(data, cardId, position);
                                }
                            }
                        }

                        @Override
                        public void onError(int code, int error, String errorMessage) {
                        }
                    });
        }

    }

    public final void refreshData() {
        // Ignored while refreshing is set, which lasts until some index request answers. The
        // offset is emptied before requesting so handleIndexResult treats the answer as page one,
        // and the recommendation and ad state is reset because the data will be replaced.
        if (refreshing) {
            return;
        }
        refreshing = true;
        offset = "";
        requestIndex(true);
        cardIds.clear();
        adCards.clear();
        adPosition = 0;
        recommendedCards.clear();
        if (refreshDataListener != null) {
            refreshDataListener.refreshData();
        }
    }


    /**
     * Applies one page of index results to the adapter, status view, footer and statistics.
     */
    public final void handleIndexResult(IndexV8 indexData, boolean fromRefresh) {
        // When the config closes the choice module, the choice tab shows the empty state and
        // ignores the data.
        if (AppConfig.getConfigV4().dy_close_auth == 1
                && "choice".equals(homeTab.tab_type)) {
            // 全局关闭了精选模块
            if (loadingView != null) {
                loadingView.loadSuccess();
                loadingView.loadEmptyData();
            }
            return;
        }
        // A failed request shows the failed state only for the first page; a failed later page
        // just marks load-more as failed so the user can retry it.
        if (indexData == null) {
            if (TextUtils.isEmpty(offset)) {
                if (loadingView != null) {
                    loadingView.loadFailed();
                }
            }
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        } else {
            List<CardBean> list = DataConverter.convertIndexV9Features(indexData);
            // No cards: the first page shows the empty state, and any page ends load-more.
            if (list == null || list.size() == 0) {
                loadingView.loadSuccess();
                if (TextUtils.isEmpty(offset)) {
                    loadingView.loadEmptyData();
                }
                adapter.loadMoreEnd();
            } else {
                loadingView.loadSuccess();
                // offset still holds the value that was sent, so empty here means this is the
                // first page.
                if (TextUtils.isEmpty(offset)) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData(list);
                }
                exposureRecorder.setData(adapter.getData());
                // The footer shows only for a later page when the size equals the size after the
                // previous page; the first page, or any growth, removes it. Example:
                // lastLoadedSize 20 and 20 items now gives the footer, 30 items removes it.
                if (adapter != null && lastLoadedSize != -1 && !TextUtils.isEmpty(offset)) {
                    if (adapter.getData().size() == 0 || adapter.getData().size() - lastLoadedSize == 0) {
                        adapter.setFooterView(footerView);
                    } else {
                        adapter.removeAllFooterView();
                    }
                } else {
                    adapter.removeAllFooterView();
                }

                // The cursor moves only after a non-empty page, so an empty or failed page keeps
                // it for the next try.
                offset = indexData.offset;
                lastLoadedSize = adapter.getData().size();
                adapter.loadMoreComplete();

                //数据拉取完毕之后更新当前可见item的位置
                statisticsHelper.bindData(recyclerView, adapter.getData());
                if (fromRefresh) {
                    //一开始和下拉刷新时都要重置统计
                    statisticsHelper.reset();
                } else {
                    statisticsHelper.checkExposure();
                }
            }
        }
    }


    public final void initRecyclerView() {
        // Two-column vertical staggered grid; gap strategy 0 is GAP_HANDLING_NONE, so columns are
        // not rebalanced after items change.
        itemDecoration = new StaggeredDividerItemDecoration(mContext, 5, "home_7230");
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        layoutManager.setGapStrategy(0);

        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(layoutManager);

        int cardWidth = getCardWidth();
        adapter = new TopicCardAdapter(getActivity(), homeTab.tab_name, null, false, "home", "", "", cardWidth, this, statisticsHelper);
        // Only the choice tab reacts to taps, and only for cards that canInsertCard accepts.
        if (TextUtils.equals(homeTab.tab_name,
                mContext.getResources().getString(R.string.home_choice))) {
            ((CardAdapter) adapter).enableItemClick();
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                    if (adapter.getData().get(position) instanceof CardBean) {
                        final CardBean bean = (CardBean) adapter.getData().get(position);
                        if (canInsertCard(bean)) {
                            requestRecommendCard(bean, position);
                        }
                    }
                }
            });
        }

        // Load-more fires when 10 items remain before the end; each time it logs an upload_page
        // event and requests the next page from the current offset.
        adapter.setPreLoadNumber(10);
        adapter.setLoadMoreView(new SimpleLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                HashMap<String, Object> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put("page_name", ActivityLauncher.getPageInfo(recyclerView).pageName);
                StatisticsSDK.onEvent("upload_page", stringStringHashMap);
                requestIndex(false);
                statisticsHelper.onLoadMore(recyclerView);
            }
        }, recyclerView);
        //配置RecyclerView
        recyclerView.setAdapter(adapter);

        // Preload size: two columns with three 8 dp gaps, height 1.3 times the width. Example: a
        // 1080 px screen with 8 dp = 24 px gives (1080 - 72) / 2 = 504 wide and 655 high.
        int width = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(8.0F) * 3) / 2;
        FixedPreloadSizeProvider imageSize = new FixedPreloadSizeProvider(width, (int) (width * 1.3));

        exposureRecorder = new CardImagePreloader(cardList, getContext());
        ExposureScrollListener exposureScrollListener = new ExposureScrollListener(Glide.with(getContext()), exposureRecorder, imageSize, 6);
        recyclerView.addOnScrollListener(exposureScrollListener);
    }

    /**
     * Attaches exposure tracking and sets cpc_referer to 65 for the choice tab, 71 for
     * customize_commodity and nothing for other types.
     */
    public final void initStatistics() {
        statisticsHelper.attachRecyclerView(recyclerView);
        Map<String, Object> commonProperties = new HashMap<>();
        switch (homeTab.tab_type) {
            case "choice":
                commonProperties.put("cpc_referer", "65");
                break;
            case "customize_commodity":
                commonProperties.put("cpc_referer", "71");
                break;
            default:
                break;
        }
        statisticsHelper.setExposureParams(recyclerView, commonProperties);
    }

    /**
     * Records the source id and swaps the entry at position without notifying the adapter; the
     * handler redraws the row after the next onResume.
     */
    public final void replaceCardWith(final RecommendInterestData data, String cardId, final int position) {
        cardIds.add(cardId);
        List list = adapter.getData();
        list.remove(position);
        list.add(position, data.search_entries);
        pendingPosition = position;
    }

    /**
     * Adds the cards right after position. If they land above the last ad, every ad is removed and
     * re-added at its recorded index, so ads keep their slots while other cards shift down.
     * Example: ad at 4, tap at 1 with two cards: they go to 2 and 3, the ad moves to 6, then it is
     * put back at 4.
     */
    public final void insertCards(List<CardBean> cardBeans, String cardId, int position) {
        cardIds.add(cardId);
        pendingPosition = position;
        recommendedCards.addAll(cardBeans);
        List dataList = adapter.getData();

        // Ads are scanned only while the map is empty; once any ad is found, later insertions
        // reuse that first scan until refreshData clears it.
        if (adCards.size() == 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals("advertise", JsonUtils
                        .parseObject(((CardBean) dataList.get(i)).getExposure())
                        .getString("transaction_type"))) {
                    adCards.put(i, (CardBean) dataList.get(i));
                    adPosition = i;
                }
            }
        }
        ///插入在对应推荐位下方
        dataList.addAll(position + 1, cardBeans);
        ///重新排列广告位，放回其原来的位置
        if (position < adPosition) {
            Iterator<CardBean> iterator = adCards.values().iterator();
            while (iterator.hasNext()) {
                dataList.remove(iterator.next());
            }
            Iterator<Map.Entry<Integer, CardBean>> iteratorAd = adCards.entrySet().iterator();
            while (iteratorAd.hasNext()) {
                Map.Entry<Integer, CardBean> entry = iteratorAd.next();
                dataList.add(entry.getKey().intValue(), entry.getValue());
            }
        }
        // Rebinds statistics to the changed list and registers each inserted card with its current
        // index and its order in the batch.
        statisticsHelper.bindData(recyclerView, dataList);
        for (int i = 0; i < cardBeans.size(); i++) {
            CardBean tag = cardBeans.get(i);
            int index = dataList.indexOf(tag);
            statisticsHelper.addInsertedCard(tag, index, i);
        }
    }

    /**
     * Accepts a card only if it is not an ad, has an id, has not been expanded already and is not
     * one of the recommended cards already inserted.
     */
    public final boolean canInsertCard(CardBean card) {
        //无法为广告下方添加推荐
        if (TextUtils.equals("advertise", JsonUtils
                .parseObject(card.getExposure())
                .getString("transaction_type"))) {
            return false;
        }
        String cardId = card.getCardId();
        if (TextUtils.isEmpty(cardId)) {
            return false;
        }
        if (!cardIds.contains(cardId)) {
            for (int i = 0; i < recommendedCards.size(); i++) {
                if (TextUtils.equals(cardId, recommendedCards.get(i).getCardId())) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }


    }

    public final int getCardWidth() {
        // Half of the screen width less 8 dp. Example: 1080 px with 24 px gives 528.
        return (DeviceInfo.screenWidth - DensityUtils.dp2px(8.0F)) / 2;
    }


    public void tryLoadData() {
        // Does nothing without a tab or a tab_type, or when the list already has data and no
        // refresh is pending; otherwise clears the flag and refreshes.
        if (homeTab == null) {
            parseArguments();
            if (homeTab == null) {
                return;
            }
        }
        if (TextUtils.isEmpty(homeTab.tab_type)) {
            return;
        }

        //列表需要刷新
        if (adapter != null && adapter.getData().size() > 0 && !pendingRefresh) {
            return;
        }
        pendingRefresh = false;

        refreshData();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void setScrollListener(HomeRecyclerViewHelper.OnRecyclerViewScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setRefreshDataListener(RefreshDataListener refreshDataListener) {
        this.refreshDataListener = refreshDataListener;
    }

    /** The next tryLoadData reloads even when the list has data. */
    public void setForceRefresh(boolean forceRefresh) {
        pendingRefresh = forceRefresh;
    }

    /** Reloads the first page now, or at the first load when the list is not made yet. */
    public void reload() {
        if (adapter == null) {
            pendingRefresh = true;
            return;
        }
        refreshData();
    }

    public void reportExposure() {
        if (statisticsHelper != null) {
            statisticsHelper.reportExposure();
        }
    }

    public void checkExposure() {
        if (statisticsHelper != null) {
            statisticsHelper.checkExposure();
        }
    }
}
