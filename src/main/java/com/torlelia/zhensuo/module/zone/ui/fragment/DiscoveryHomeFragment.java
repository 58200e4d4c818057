/*
 * Shows the community home feed: a header with static templates and top questions above a list of
 * question, answer and slide cards, with pull-to-refresh, load-more, a city name in the search bar
 * and a create-question button. initialize wires the views, then starts the city lookup and the
 * first feed request. Every feed response goes through bindIndex, which fills the header on first
 * load or refresh and passes the questions to addQuestions. The card adapter is created on the
 * first successful response, and offset, previousCount and refreshTimes carry state between
 * requests. After a first load or refresh, a banner shows how many cards arrived and is hidden
 * when its animation ends.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.base.GMActivity;
import com.selledex.base.bean.CardBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogLoad;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.StaticTemplatesData;
import com.torlelia.zhensuo.common.cards.AnswerCardProvider;
import com.torlelia.zhensuo.common.cards.QuestionCardProvider;
import com.torlelia.zhensuo.common.cards.SmallSlideCardProvider;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.view.DiscoveryHomeHeader;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;
import com.torlelia.zhensuo.module.zone.bean.CommunityQuestionBean;
import com.torlelia.zhensuo.module.zone.bean.DiscoveryIndex;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.CardAdapter;
import unnamed.CityLocator;
import unnamed.HeaderFooterWrapperAdapter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.ScreenUtils2;
import unnamed.ViewAnimUtils;

/**
 * 社区首页
 */
public class DiscoveryHomeFragment extends BaseFragment
        implements View.OnClickListener, CityLocator.CityNameListener, LoadingStatusView.Callback, DiscoveryHomeHeader.OnActionListener{
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Adapter size just before the latest batch was added, used to count the cards that batch
     * brought in.
     */
    private int previousCount;
    private int pullRefreshCount;
    /**
     * Number of questions appended by non-refresh loads. It is the start point for the next
     * load-more, and refresh requests never change it.
     */
    private int offset;

    private CardAdapter adapter;
    private LinearLayoutManager layoutManager;
    private HeaderFooterWrapperAdapter wrapperAdapter;
    private CityLocator presenter;
    private ImageView createButton;
    private TextView searchText;
    private DiscoveryHomeHeader header;
    private LoadingStatusView loadingView;
    private View topView;
    private DialogLoad loadingDialog = null;
    private TextView pullRefreshNumView;

    /**
     * Only the end callback acts: it hides the count banner once its animation finishes.
     */
    private Animator.AnimatorListener hideCountListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            pullRefreshNumView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };


    @Override
    protected void initialize() {
        // Sent as page_name with the search-click statistics event.
        PAGE_NAME = "community_home";
        loadingDialog = new DialogLoad(mContext);
        findViewById(R.id.title_bar_discovery_home_ll_search).setOnClickListener(this);
        // Returning false stops the list from scrolling by itself to bring a child, such as a
        // focused view in the header, into view.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                         boolean focusedChildVisible) {
                return false;
            }
        };
        header = new DiscoveryHomeHeader(mContext);
        header.setOnActionListener(this);

        pullRefreshNumView = (TextView) findViewById(R.id.discovery_home_tv_pull_refresh_num);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        // Load-more continues from offset. Refresh bumps refreshTimes, requests offset 0 and also
        // reloads the city name.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshTimes++;
                loadData(true, false);
                requestTopics();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Any change of scroll state hides the count banner at once, even mid-animation.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                pullRefreshNumView.setVisibility(View.GONE);
            }
        });

        loadingView = (LoadingStatusView) findViewById(R.id.commonList_loading);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setCallback(this);
        topView = findViewById(R.id.discovery_top_view);
        // Pads the top by the status bar height so the title bar sits below it.
        topView.getLayoutParams().height = ScreenUtils2.getStatusBarHeight(mContext);
        searchText = (TextView) findViewById(R.id.title_bar_discovery_home_tv_search);
        createButton = (ImageView) findViewById(R.id.home_discovery_iv_create_question);
        createButton.setOnClickListener(this);

        // The locator reports back through onCityNameLoaded, so it is created with this fragment
        // as its listener before requestTopics calls load.
        presenter = new CityLocator(this);
        requestTopics();
        // The first load requests offset 0 (offset is still 0) and is flagged as first so the
        // banner counts every card.
        loadData(false, true);

    }

    @Override
    public void onResume() {
        super.onResume();
        hideMainCreateButton();
    }

    private void hideMainCreateButton() {
        try {
            if (mContext instanceof GMActivity) {
                ((MainActivity)mContext).mFMCreate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Number of pull-to-refreshes so far. It is sent as a string with every feed request, so
     * requests before any refresh send "0".
     */
    private int refreshTimes;
    private void loadData(final boolean isRefresh, final boolean isFirstLoad) {
        // Refresh always asks for offset 0. After two load-more pages of 10 questions each, offset
        // is 20 and the next load-more asks for 20.
        ApiService.getInstance().getDiscoveryIndex(isRefresh ? 0 : offset, String.valueOf(refreshTimes)).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object response, GMResponse gmRes) {
                bindIndex((DiscoveryIndex) response, isRefresh, isFirstLoad);
            }

            @Override
            public void onError(int statusCode, int code, String errorMessage) {
                // A failed request passes null so bindIndex shows the failure state and stops the
                // refresh spinners.
                bindIndex(null, isRefresh, isFirstLoad);
            }

            @Override
            public void onComplete(int statusCode, Call originCall) {
                super.onComplete(statusCode, originCall);
                // Runs after success or error, so the dialog is dismissed either way.
                dismissLD();
            }
        });
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void bindIndex(DiscoveryIndex index, final boolean isRefresh, final boolean isFirstLoad) {
        if (index == null) {
            loadingView.loadFailed();
            finishRefresh();
            return;
        }
        // The header is only filled on the first successful bind or on refresh, and load-more
        // pages leave it as it is.
        if (adapter == null || isRefresh) {
            header.setStaticTemplates(index.static_templates);
            header.setTopQuestions(index.questions_top);
        }
        addQuestions(index.questions, isRefresh, isFirstLoad);
        loadingView.loadSuccess();
        finishRefresh();
    }

    private void addQuestions(List<CommunityQuestionBean> list, boolean isRefresh, boolean isFirstLoad) {
        List<CardBean> cardBeanList = DataConverter.convert(list);
        if (adapter == null) {
            // Built on the first batch with an empty list, then filled through addWithoutDuplicate
            // like every later batch. Card types 4, 5 and 13 get the question, answer and
            // small-slide providers.
            adapter = new CardAdapter(getActivity(), new ArrayList<CardBean>())
                    .addProvider(4, new QuestionCardProvider())
                    .addProvider(5, new AnswerCardProvider())
                    .addProvider(13, new SmallSlideCardProvider());
            // Wrapping puts the header view above the cards.
            wrapperAdapter = new HeaderFooterWrapperAdapter(adapter);
            wrapperAdapter.setHeaderView(header);
            recyclerView.setAdapter(wrapperAdapter);
        }
        // Captured before adding so showPullRefreshNum can work out how many cards this batch
        // added.
        previousCount = adapter.mBeans.size();
        if (isRefresh){
            // A refresh inserts new cards at the top and leaves offset unchanged.
            adapter.addWithoutDuplicate(0, cardBeanList);
        } else {
            // offset grows by the raw question count, not by cards actually added. For example, 10
            // questions with 3 duplicates move offset by 10 while only 7 cards appear.
            offset = offset + list.size();
            adapter.addWithoutDuplicate(cardBeanList);
        }
        // Load-more pages show no banner.
        if (isFirstLoad || isRefresh) {
            showPullRefreshNum(isFirstLoad);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_discovery_home_ll_search: {
                HashMap<String, Object> params = new HashMap<>();
                params.put("page_name", PAGE_NAME);
                StatisticsSDK.onEvent("on_click_navbar_search",params);

                // 跳转搜索页面
                AppConfig config = AppConfig.getConfig();
                // The search page opens on tab 1 when the config has is_search set, and on tab 0
                // when it does not or when there is no config.
                int target = (config != null && config.is_search) ? 1 : 0;
                this.startActivity(new Intent(getActivity(), CommonSearchActivity.class).putExtra("search_tab", target)
                        .putExtra("search_from","community_home")
                        .putExtra("search_default_key_words",searchText.getText()));
                break;
            }
            case R.id.home_discovery_iv_create_question:
                openCreateQuestion();
                break;
        }
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_discovery_home;
    }

    @Override
    protected void showLD() {
        // Recreates the dialog if it was cleared, so show never works on null.
        if (loadingDialog == null)
            loadingDialog = new DialogLoad(mContext);
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void dismissLD() {
        try {
            // Every completed request calls this, shown or not, so the isShowing check avoids
            // dismissing a dialog that is not showing.
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void clickReLoading() {
        // A retry loads at the current offset as a non-first load, so no count banner appears.
        loadData(false, false);
    }

    // 倒计时结束后重新加载静态模板
    @Override
    public void onCountdownTimeOut() {
        loadStaticTemplates();
    }

    private void loadStaticTemplates() {
        // The dialog stays up until onComplete of this request dismisses it.
        showLD();
        ApiService.getInstance().getStaticTemplates().enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object response, GMResponse gmRes) {
                bindStaticTemplates((StaticTemplatesData) response);
            }

            @Override
            public void onError(int statusCode, int code, String errorMessage) {
                bindStaticTemplates(null);
            }

            @Override
            public void onComplete(int statusCode, Call originCall) {
                super.onComplete(statusCode, originCall);
                dismissLD();
            }
        });
    }

    private void bindStaticTemplates(StaticTemplatesData data) {
        // A failed request or a response without templates leaves the header's current templates
        // as they are.
        if (data == null || data.static_templates == null) return;
        header.setStaticTemplates(data.static_templates);
    }

    public void showPullRefreshNum(boolean isFirstLoad) {
        // On first load with 10 cards the count is 10. On refresh with previousCount 10 and 13
        // cards after adding, it is 3. A count of 0 shows the separate zero text.
        pullRefreshCount = isFirstLoad ? adapter.mBeans.size() : (adapter.mBeans.size() - previousCount);
        pullRefreshNumView.setVisibility(View.VISIBLE);
        pullRefreshNumView.setText(pullRefreshCount > 0 ? String.format(getString(R.string.pull_refresh_num), pullRefreshCount) : getString(R.string.pull_refresh_num_zero));
        animatePullRefreshNum();
    }

    private void animatePullRefreshNum() {
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(pullRefreshNumView, View.ALPHA, new float[] { 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.8f, 0.5f, 0.0f });
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animatorA);
        animSet.setDuration(1200);
        // hideCountListener makes the banner GONE when this animation ends.
        ViewAnimUtils.startAnimation(pullRefreshNumView, hideCountListener);
    }

    private void requestTopics() {
        presenter.load();
    }

    @Override
    public void onCityNameLoaded(String cityName) {
        // The city name becomes the search hint and so the default search keywords.
        searchText.setText(cityName);
    }
    private void openCreateQuestion() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", "community_home");
        StatisticsSDK.onEvent("on_click_create_topic",params);

        try {
            if (mContext instanceof GMActivity) {
                // Logged-in users open question creation with question_type "0". Others are sent
                // to login instead.
                if (((MainActivity)mContext).isLogin()) {
                    startActivity(new Intent(mContext, CreateQuestionsActivity.class).putExtra("question_type","0"));
                } else {
                    ((MainActivity)mContext).startLogin();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
