/*
 * Lists the answer cards returned by getMyStoreAnswer and, once the server reports no more data,
 * appends recommendation cards under a title row. initialize binds the views and listeners, builds
 * the adapter and then requests the first answers. Pull-to-refresh clears all state through
 * resetData before requesting again. After recommendations start, loadingMore makes load-more
 * fetch further recommendation batches, and recommendGeneration lets requestRecommend drop replies
 * that arrive after a reset. An ExposureTracker is built after the first recommendation batch is
 * laid out. It is fed scroll state by the scroll listener and reports on pause with the load-more
 * and refresh counts.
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
import com.torlelia.zhensuo.common.cards.PersonalAnswerCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV7;
import com.torlelia.zhensuo.common.cards.bean.PersonalAnswerCardBean;
import com.torlelia.zhensuo.common.cards.bean.PersonalAnswerCardData;
import com.torlelia.zhensuo.common.cards.bean.PersonalRecommendData;
import com.torlelia.zhensuo.common.likefeeds.bean.LikeFeedsStaticBean;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendHeader;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyStoreAnswerFragment extends BaseFragment3 implements LoadingStatusView.LoadingCallback {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingStatusView loadingView;
    public CardAdapter2 adapter;
    public List<CardBean> cards = new ArrayList<>();
    public PersonalAnswerCardProvider answerProvider;
    /**
     * Used as a cursor, not a page index: it grows by the number of answers received, so 10
     * answers from the start move it from 1 to 11.
     */
    public int pageNo = 1;
    /**
     * Holds the offset the recommendation API returned last and is sent back on the next call; the
     * empty string restarts from the beginning.
     */
    public String userId = "";
    public ExposureTracker exposureTracker;
    public PageInfo pageInfo = new PageInfo();

    /**
     * Counts non-empty recommendation batches; while it is 0, the next batch is preceded by the
     * title row.
     */
    public int recommendCount;

    /**
     * Holds the dy of the latest onScrolled call, a per-event delta that each call overwrites, not
     * a total position.
     */
    public int scrollY = 0;
    public boolean scrolling = false;
    /**
     * Load-more and refresh counts since the last exposure report; both are cleared once a report
     * is sent.
     */
    public int loadMorePage = 0;
    public int refreshCount = 0;

    public final void resetScrollState() {
        loadMorePage = 0;
        refreshCount = 0;
        scrolling = false;
        scrollY = 0;
    }

    /**
     * Requires setupAdapter to have run, since adapter is cleared here.
     */
    public final void resetData() {
        pageNo = 1;
        loadingMore = false;
        // Advancing the generation makes any recommendation reply still in flight drop itself.
        recommendGeneration++;
        userId = "";
        recommendCount = 0;
        cards.clear();
        adapter.clearData();
        pageInfo.deviation = 0;
    }

    public final void reportExposure() {
        // Nothing is reported and the counters are kept when there is no tracker yet or it has no
        // records.
        if (null != exposureTracker && exposureTracker.getRecordCount() > 0) {
            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("page_name", PAGE_NAME);
            extraParams.put("tab_name", TAB_NAME);
            extraParams.put("referrer", REFERRER);
            extraParams.put("referrer_id", REFERRER_ID);
            extraParams.put("business_id", BUSINESS_ID);
            exposureTracker.setExtraParams(extraParams);
            exposureTracker.report(loadMorePage, refreshCount, "page_precise_exposure");
            resetScrollState();
        }
    }

    public final void bindListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMorePage += 1;
                // Once recommendations have started, further pages come from the recommendation
                // API instead of answers.
                if (loadingMore) {
                    requestRecommend();
                } else {
                    requestAnswers();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshCount += 1;
                refreshData();
            }
        });
        loadingView.setCallback(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑动停止，上报上次的滑动
                    if (null != exposureTracker) {
                        // When scrolling stops, the tracker gets the last fling flag and dy, and
                        // the flag is then cleared for the next gesture.
                        exposureTracker.trackExposure(scrolling, scrollY, false);
                        scrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // 惯性滑动
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = dy;
            }
        });
    }

    public final void requestAnswers() {
        // Asks for 10 answers starting at the pageNo cursor.
        ApiClient2.getApi().getMyStoreAnswer(pageNo, 10).enqueue(new ResponseCallback<PersonalAnswerCardData>(0) {
            @Override
            public void onSuccess(int statusCode, PersonalAnswerCardData result, GMResponse response) {
                // On the last answer page, recommendations are requested, and the same result is
                // still passed on so its answers are added.
                if (result.no_more_data) {
                    requestRecommend();
                }
                onAnswersLoaded(result);
            }

            @Override
            public void onError(int statusCode, int serverCode, String stateMsg) {
                onAnswersLoaded(null);
            }
        });
    }

    /**
     * Set by requestRecommend and cleared only by resetData, so after the first recommendation
     * request every load-more fetches recommendations.
     */
    public boolean loadingMore;
    /** Advanced by resetData, so a recommendation answer requested before a refresh is dropped. */
    private int recommendGeneration;

    public final void requestRecommend() {
//          请求推荐数据（大家都在看）
        loadingMore = true;
        // Captured when the request is made so the reply can be checked against a reset that
        // happened in the meantime.
        final int generation = recommendGeneration;
        ApiClient2.getApi().getPersonalRecommendData("collect", "answer", userId, "80").enqueue(new ResponseCallback<PersonalRecommendData>(0) {
            @Override
            public void onSuccess(int statusCode, PersonalRecommendData data, GMResponse response) {
                if (generation != recommendGeneration) {
                    return;
                }
                // The returned offset becomes the cursor for the next recommendation request.
                userId = data.offset;
                onRecommendLoaded(data.recommend_data);

            }

            @Override
            public void onError(int statusCode, int serverCode, String stateMsg) {
                // A failed recommendation request only stops the spinners; loadingMore stays true,
                // so the next load-more tries recommendations again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

    }

    public final void onAnswersLoaded(PersonalAnswerCardData result) {
        if (result == null) {
            // 请求错误
            loadingView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // A reply with null or no answers adds nothing but still marks loading as successful.
        if (null != result.answers && result.answers.size() > 0) {
            markCardType(result.answers);
            cards.addAll(result.answers);
            adapter.addData(result.answers);
            pageNo += result.answers.size();
        }
        loadingView.loadSuccess();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * 标记数据类型
     *
     * @param answers 回复数据
     */
    public final void markCardType(List<PersonalAnswerCardBean> answers) {
        for (int i = 0; i < answers.size(); i++) {
            // Type 98 is the key the answer provider is registered under in setupAdapter.
            answers.get(i).card_type = 98;
        }
    }

    public final void onRecommendLoaded(List<FeaturesItemV7> result) {
//          处理推荐数据（大家都在看）
        List<CardBean> recommendData = DataConverter.convertZoneV7Features(result, "recommend");
        // An empty batch adds no rows and no batch count; it only stops the spinners.
        if (recommendData.size() > 0) {
            List requestData = new ArrayList<>();
            // Before the first batch a type-55 title row is added, and when no cards exist at all
            // a type-4 row is placed ahead of it.
            if (recommendCount == 0) {
                if (cards.size() == 0) {
                    requestData.add(
                            new LikeFeedsStaticBean(4)
                    );
                }
                requestData.add(
                        new LikeFeedsStaticBean(55)
                );
                // 记录从哪个index开始拉去的数据
                pageInfo.deviation = cards.size() + requestData.size();
            }
            requestData.addAll(recommendData);
            cards.addAll(requestData);
            adapter.addData(requestData);
            loadingView.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            recommendCount++;

            // Each non-empty batch adds a one-shot layout listener, and the tracker itself is only
            // created on the first one.
            setupExposureTracker(recyclerView);
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public final void fillPageInfo(PageInfo pageInfo) {
        pageInfo.pageName = PAGE_NAME;
        pageInfo.tabName = TAB_NAME;
        pageInfo.referName = REFERRER;
        pageInfo.cpcReferer = "55";
    }

    /**
     * Must run before any data arrives, since the load callbacks and resetData all use adapter.
     */
    public final void setupAdapter() {
        fillPageInfo(pageInfo);
        adapter = new CardAdapter2(recyclerView, pageInfo);
        answerProvider = new PersonalAnswerCardProvider();
        adapter.registerProvider(98, answerProvider);
        // 空白页
        PersonalRecommendHeader headerView = new PersonalRecommendHeader(mContext);
        headerView.setBackgroundAndNotice(
                mContext.getResources().getDrawable(R.drawable.bg_diary_list_empty),
                mContext.getString(R.string.reply_cards_empty_msg)
        );

        adapter.setHeaderView(headerView);
        // “大家都在看”标题
        PersonalRecommendTitle titleView = new PersonalRecommendTitle(mContext);
        titleView.setRecommendTitle(mContext.getString(R.string.hot_content));
        // Type 55 rows show this one title view, matching the title row added in
        // onRecommendLoaded.
        adapter.registerProvider(55, new CardWrapper(titleView));
    }

    public final void bindViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_my_card_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_store_answer);
        loadingView = (LoadingStatusView) findViewById(R.id.lsd_my_post_loading);
        loadingView.loading();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void refreshData() {
        // 重置状态
        resetData();
        requestAnswers();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_my_store_answer;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "my_favor_answer";
        TAB_NAME = "回答";
        // bindViews must come first because the listeners and the adapter use the views it looks
        // up.
        bindViews();
        bindListeners();
        setupAdapter();
        requestAnswers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exposure collected while the page was visible is reported when it is paused.
        reportExposure();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume the tracker and counters start fresh and the items on screen are tracked again
        // as the starting view.
        if (null != exposureTracker) {
            exposureTracker.reset();
            resetScrollState();
            exposureTracker.setScrollY(scrollY);
            exposureTracker.trackExposure(scrolling, scrollY, true);
        }
    }

    @Override
    public void clickReLoading() {
        // Retries the answer request at the current pageNo, so answers already shown are kept.
        requestAnswers();
    }

    public final void setupExposureTracker(RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout after the first recommendation batch creates the tracker; later
                // calls only track what is visible now.
                if (exposureTracker == null) {
                    Map<String, Object> extraParams = new HashMap<>();
                    extraParams.put("page_name", PAGE_NAME);
                    extraParams.put("tab_name", TAB_NAME);
                    extraParams.put("referrer", REFERRER);
                    extraParams.put("referrer_id", REFERRER_ID);
                    extraParams.put("business_id", "");
                    exposureTracker = new ExposureTracker().setLayoutManager(recyclerView.getLayoutManager())
                            .setAdapter(recyclerView.getAdapter())
                            .setExtraParams(extraParams)
                            .setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels);
                    exposureTracker.setCpcReferer("55");
                    exposureTracker.setSource("recommend");
                    exposureTracker.trackExposure(scrolling, scrollY, true);
                } else {
                    exposureTracker.trackExposure(scrolling, scrollY, true);
                }
                // Removing itself makes the listener run for a single layout pass per
                // setupExposureTracker call.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
