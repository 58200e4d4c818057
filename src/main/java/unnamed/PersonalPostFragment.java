/*
 * Shows the user's own activity posts in a paged list, then pages recommended cards in below them
 * once the posts run out, and reports which cards were seen. loadTopicList pages topics by
 * topicOffset until the server sets no_more_data, which starts loadRecommend. A refresh runs
 * resetData and starts over from the first topic page. Scroll state and an ExposureTracker drive
 * exposure counting. The tracker is built after the first recommendation page is laid out; counts
 * are reported on pause and cleared on resume. initialize must run findViews before bindListeners
 * and initAdapter, since both use the views it finds.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.PersonalTopicCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV7;
import com.torlelia.zhensuo.common.cards.bean.PersonalRecommendData;
import com.torlelia.zhensuo.common.likefeeds.bean.LikeFeedsStaticBean;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendHeader;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendTitle;
import com.torlelia.zhensuo.module.topic.bean.TopicItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalPostFragment extends BaseFragment3 implements LoadingStatusView.LoadingCallback {
    /**
     * Number of topics already appended. It is sent as the offset of the next topic page and
     * cleared by resetData.
     */
    public int topicOffset = 0;
    public List<CardBean> cards = new ArrayList<>();
    public CardAdapter2 cardAdapter;
    public SmartRefreshLayout refreshLayout;
    public LoadingStatusView loadingView;
    public RecyclerView recyclerView;
    public PersonalTopicCardProvider cardProvider;
    /**
     * Once true, load-more fetches recommendations instead of topics. loadRecommend sets it and
     * resetData clears it.
     */
    public boolean recommendLoading;
    /** Advanced by resetData, so a recommendation answer requested before a refresh is dropped. */
    private int recommendGeneration;
    /**
     * Offset the server returns with each recommendation page, sent with the next request. It is
     * empty again after resetData.
     */
    public String recommendOffset = "";
    public PageInfo pageInfo = new PageInfo();
    /**
     * Count of non-empty recommendation pages appended. While it is zero, the next page gets the
     * leading static cards.
     */
    public int recommendPage;
    public ExposureTracker exposureTracker;
    /**
     * Last vertical delta from onScrolled, handed to the tracker. It is not a running total.
     */
    public int scrollDy = 0;
    /**
     * True from a fling's settling state until the next idle state.
     */
    public boolean scrolling = false;
    /**
     * loadPage counts load-more calls and refreshCount counts pulls to refresh since the last
     * exposure report. Both go into the report.
     */
    public int loadPage = 0;
    public int refreshCount = 0;

    /**
     * Zeroes the counters and scroll state, so each report covers only the time since the previous
     * report or resume.
     */
    public final void resetExposure() {
        loadPage = 0;
        refreshCount = 0;
        scrolling = false;
        scrollDy = 0;

    }

    /**
     * 重新加载的时候初始化变量
     */
    public final void resetData() {
        topicOffset = 0;
        recommendLoading = false;
        recommendGeneration++;
        recommendOffset = "";
        recommendPage = 0;
        cards.clear();
        // The fragment's card list and the adapter are cleared together, since every append goes
        // to both.
        cardAdapter.clear();
        pageInfo.deviation = 0;
    }

    /**
     * 上报曝光卡片
     */
    public final void reportExposure() {
        // Nothing is sent if no tracker exists yet or it counted no exposure. In that case the
        // counters are kept and keep growing.
        if (exposureTracker != null && exposureTracker.getExposureCount() > 0) {
            Map<String, Object> staticsParamsMap = new HashMap<>();
            staticsParamsMap.put("page_name", PAGE_NAME);
            staticsParamsMap.put("tab_name", TAB_NAME);
            staticsParamsMap.put("referrer", REFERRER);
            staticsParamsMap.put("referrer_id", REFERRER_ID);
            staticsParamsMap.put("business_id", BUSINESS_ID);
            exposureTracker.setStatisticsParams(staticsParamsMap);
            exposureTracker.report(loadPage, refreshCount, "page_precise_exposure");
            resetExposure();
        }
    }

    public final void bindListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // While recommendations are active, topics are already used up, so more pages come
                // from recommendations.
                loadPage++;
                if (recommendLoading) {
                    loadRecommend();
                } else {
                    loadTopicList();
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
                // On idle, the tracker computes what is visible and is told whether the stop ended
                // a fling. Settling marks a fling; dragging changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureTracker != null) {
                        exposureTracker.calculateExposure(scrolling, scrollDy, false);
                        scrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
            }
        });
    }

    @Override
    public void initialize() {
        // Set before initAdapter, because fillPageInfo copies TAB_NAME into pageInfo.
        TAB_NAME = "活动贴";
        findViews();
        bindListeners();
        initAdapter();
        loadTopicList();
    }

    @Override
    public void onPause() {
        super.onPause();
        reportExposure();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first recommendation layout there is no tracker and nothing to recount.
        if (exposureTracker != null) {
            // Clears the tracker's earlier state and recomputes exposure for what is on screen
            // now, so visible cards count again for this visit.
            exposureTracker.reset();
            resetExposure();
            exposureTracker.setScrollDy(scrollDy);
            exposureTracker.calculateExposure(scrolling, scrollDy, true);
        }
    }

    @Override
    public void clickReLoading() {
        // Retrying after a failure requests the topic page at the current offset.
        loadTopicList();
    }

    public void refreshData() {
        resetData();
        loadTopicList();
    }

    public final void loadTopicList() {
        ApiClient2.getInstance().getMyPublicTopics(topicOffset, 10).enqueue(new ResponseCallback<TopicItemData>(0) {
            @Override
            public void onSuccess(int code, TopicItemData myTopic, GMResponse rawResponse) {
                // Starts the recommendation request. The topics in this same response are still
                // appended next by onTopicsLoaded.
                if (myTopic.no_more_data) {
                    loadRecommend();
                }
                onTopicsLoaded(myTopic);
            }

            @Override
            public void onError(int statusCode, int errorCode, String message) {
                // null is how a failed topic request reaches onTopicsLoaded, which then shows the
                // failure state.
                onTopicsLoaded(null);
            }
        });
    }

    public final void loadRecommend() {
        recommendLoading = true;
        // Captures the generation at request time. A refresh in between makes onSuccess drop the
        // answer.
        final int generation = recommendGeneration;
        ApiClient2.getInstance().getPersonalRecommendData("question", "activity",
                this.recommendOffset, "55").enqueue(new ResponseCallback<PersonalRecommendData>(0) {
            @Override
            public void onSuccess(int code, PersonalRecommendData personalRecommendData, GMResponse rawResponse) {
                if (generation != recommendGeneration) {
                    return;
                }
                // Stores the new offset before appending, so the next load-more continues from
                // there.
                PersonalPostFragment.this.recommendOffset = personalRecommendData.offset;
                onRecommendLoaded(personalRecommendData.recommend_data);
            }

            @Override
            public void onError(int statusCode, int errorCode, String message) {
                // On failure, close the refresh and load-more indicators.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public final void onTopicsLoaded(TopicItemData itemData) {
        if (itemData == null) {
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else {
            // A null or empty topic list leaves topicOffset unchanged but still shows success and
            // stops both indicators.
            if (itemData.topics != null && itemData.topics.size() > 0) {
                cards.addAll(itemData.topics);
                cardAdapter.addData(itemData.topics);
                topicOffset += itemData.topics.size();
            }
            loadingView.loadSuccess();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    public final void onRecommendLoaded(List<FeaturesItemV7> data) {
        List<CardBean> recommendCards = DataConverter.convertZoneV7Features(data, "recommend");
        // An empty converted page only stops the indicators. recommendPage stays the same, so a
        // later page is still treated as the first.
        if (recommendCards.size() > 0) {
            List<CardBean> toInsert = new ArrayList<>();
            // The first recommendation page is preceded by a type 4 card when the user has no
            // topics, then the type 55 title card. deviation counts cards already shown plus
            // these. With 3 topics it is 3 + 1 = 4; with none it is 0 + 2 = 2.
            if (recommendPage == 0) {
                if (cards.size() == 0) {
                    // 第一页且无活动贴
                    toInsert.add(new LikeFeedsStaticBean(4));
                }
                toInsert.add(new LikeFeedsStaticBean(55));
                pageInfo.deviation = cards.size() + toInsert.size();
            }
            toInsert.addAll(recommendCards);

            cards.addAll(toInsert);
            cardAdapter.addData(toInsert);
            loadingView.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Incremented only after a non-empty page was appended.
            recommendPage++;
            // Exposure for the new cards is computed once the list has been laid out again.
            observeLayoutForExposure(recyclerView);
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public final void fillPageInfo(PageInfo pageInfo) {
        pageInfo.tabName = TAB_NAME;
        pageInfo.pageName = PAGE_NAME;
        pageInfo.referName = REFERRER;
        pageInfo.cpcReferer = "55";
    }

    public final void initAdapter() {
        fillPageInfo(pageInfo);
        // The adapter gets the same PageInfo object whose deviation onRecommendLoaded and
        // resetData later change.
        cardAdapter = new CardAdapter2(recyclerView, pageInfo);
        cardProvider = new PersonalTopicCardProvider(getActivity());
        cardAdapter.registerProvider(97, cardProvider);
        PersonalRecommendHeader header = new PersonalRecommendHeader(mContext);
        header.setBackgroundAndNotice(mContext.getResources().getDrawable(R.drawable.bg_diary_list_empty), mContext.getString(R.string.activity_cards_empty_msg));
        cardAdapter.setHeader(header);
        // add card provider
        PersonalRecommendTitle recommendTitle = new PersonalRecommendTitle(mContext);
        recommendTitle.setRecommendTitle(mContext.getString(R.string.hot_content));
        // Type 55 matches the title card added in onRecommendLoaded, so that card is drawn with
        // this title view. Topic cards use type 97.
        cardAdapter.registerProvider(55, new CardWrapper(recommendTitle));
    }

    public final void findViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_my_card_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_post);
        loadingView = (LoadingStatusView) findViewById(R.id.lsd_my_post_loading);
        // The loading state stays until the first topic answer calls loadSuccess or loadFailed.
        loadingView.loading();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_base_post;
    }

    /**
     * 在 ui 完成绘制后曝光 卡片
     */
    public final void observeLayoutForExposure(final RecyclerView recyclerView) {
        ViewTreeObserver observer = recyclerView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The tracker is built once, on the first layout after a recommendation page.
                // business_id is empty here, while reportExposure later sends BUSINESS_ID.
                if (exposureTracker == null) {
                    Map<String, Object> staticsParamsMap = new HashMap<>();
                    staticsParamsMap.put("page_name", PAGE_NAME);
                    staticsParamsMap.put("tab_name", TAB_NAME);
                    staticsParamsMap.put("referrer", REFERRER);
                    staticsParamsMap.put("referrer_id", REFERRER_ID);
                    staticsParamsMap.put("business_id", "");
                    exposureTracker = new ExposureTracker()
                            .setLayoutManager(recyclerView.getLayoutManager())
                            .setAdapter(recyclerView.getAdapter())
                            .setStatisticsParams(staticsParamsMap)
                            .setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels);
                    exposureTracker.setCpcReferer("55");
                    exposureTracker.setSource("recommend");
                }
                exposureTracker.calculateExposure(scrolling, scrollDy, true);
                // The listener removes itself after one layout, so each observeLayoutForExposure
                // call triggers exactly one exposure pass.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

    }
}
