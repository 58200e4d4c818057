/*
 * Shows one home-page tab as a paged card feed in a RecyclerView with pull-to-refresh and
 * load-more. Pages come from ApiService using an offset cursor and are turned into cards by
 * DataConverter. Control runs from initialize to requestIndex to showIndexData, which builds the
 * CardAdapter once, appends later pages, updates the footer, and then attaches one-shot layout
 * listeners that create or refresh an ExposureTracker. On the choice tab, scroll callbacks and
 * event-bus messages pick one visible video card and tell its card provider to play it. Exposure
 * counters are shared by the scroll, visibility and lifecycle callbacks, and are reported when the
 * tab is hidden or stopped.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.selledex.base.bean.CardBean;
import com.selledex.base.recycler.HeaderRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.StaticTemplatesData;
import com.torlelia.zhensuo.common.cards.AnswerNewCardProvider;
import com.torlelia.zhensuo.common.cards.AnswerNewCardProviderOld;
import com.torlelia.zhensuo.common.cards.ArticleCardProvider;
import com.torlelia.zhensuo.common.cards.ArticleCardProviderOld;
import com.torlelia.zhensuo.common.cards.BannerABProvider;
import com.torlelia.zhensuo.common.cards.BigSlideCardProvider;
import com.torlelia.zhensuo.common.cards.BigSlideCardProviderOld;
import com.torlelia.zhensuo.common.cards.DiaryCardProviderOld;
import com.torlelia.zhensuo.common.cards.FaceSimulatorCardProvider;
import com.torlelia.zhensuo.common.cards.IconSlideCardProvider;
import com.torlelia.zhensuo.common.cards.LiveCardProvider;
import com.torlelia.zhensuo.common.cards.LiveNewCardProvider;
import com.torlelia.zhensuo.common.cards.LiveNewCardProviderOld;
import com.torlelia.zhensuo.common.cards.NewDiaryCardProvider;
import com.torlelia.zhensuo.common.cards.QuestionNewCardProvider;
import com.torlelia.zhensuo.common.cards.RankListProvider;
import com.torlelia.zhensuo.common.cards.SeckillSlideCardProvider;
import com.torlelia.zhensuo.common.cards.SmallSlideCardProvider;
import com.torlelia.zhensuo.common.cards.SuggestQuestionCardProvider;
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.common.cards.bean.RecommendBean;
import com.torlelia.zhensuo.common.view.HomeHeader;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.module.home.bean.Index;
import com.torlelia.zhensuo.module.home.ui.helper.HomeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.PageInfoUtils;
import unnamed.CardAdapter;
import unnamed.BaseCardAdapter;
import unnamed.PreferenceHelper;
import unnamed.ApiCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import unnamed.ApiService;
import unnamed.PrefKeys;
import unnamed.HomeCallback;
import unnamed.HomeTabListener;
import unnamed.CityChangeEvent;
import unnamed.ScreenUtils;
import unnamed.ExposureTracker;

/**
 * Implements LoadingCallback so that a retry tap on the loading view calls clickReLoading.
 */
public class HomeTabFragment extends BaseFragment implements LoadingStatusView.LoadingCallback {

    private MyBroadcastReceiver broadcastReceiver;
    private LinearLayoutManager layoutManager;
    private HomeTabListener.HomeTabCallback scrollListener;
    private CardAdapter adapter;
    private HeaderRecyclerAdapter headerAdapter;
    private View footerView;
    private RecyclerView recyclerView;
    /**
     * Bean count after the previous page, or -1 until a page has been shown. showIndexData
     * compares it with the new count to tell whether a load-more added anything.
     */
    private int lastItemCount = -1;
    private HomeHeader homeHeader;
    private HomeTab homeTab;
    /**
     * Read once in onCreate from preferences. It chooses between the newer and the Old card
     * providers, and it gates video playback for diary and answer cards.
     */
    private boolean indexGray;
    /**
     * Paging cursor sent with each index request; empty or null means the first page. refreshData
     * clears it, and it takes the response's offset after each page that has cards.
     */
    private String offset;
    /**
     * When true, no HomeHeader is created, so every header call checks this flag first.
     */
    private boolean homepageGray;
    private ExposureTracker exposureHelper;
    /**
     * Holds only the dy of the latest onScrolled call, not a running total. It is passed to the
     * exposure tracker.
     */
    private int scrollDistance = 0;
    /**
     * Set when a fling starts settling, and cleared once the idle exposure check has run.
     */
    private boolean scrolling = false;
    /**
     * Counts pull-to-refresh and load-more actions since the last report. Both are sent with the
     * report and zeroed by resetExposureCounters.
     */
    private int refreshCount = 0;
    private int loadMoreCount = 0;
    /**
     * userVisible mirrors the latest visibility hint. exposurePending marks that the tab became
     * visible and a report is owed when it is hidden.
     */
    private boolean userVisible = false;
    private boolean exposurePending = false;
    private SmartRefreshLayout refreshLayout;
    private LoadingStatusView loadingView;
    private String clickCount;
    private HomeCallback refreshCallback;
    /**
     * Set by refreshChoiceTab so the next layout pass clears exposure tracking and starts over
     * instead of adding to it. setupLayoutListeners clears it again.
     */
    private boolean choiceSelected = false;
    /**
     * True when the tab type is gossip or 10. An empty page then shows the success state instead
     * of the empty view.
     */
    private boolean gossipTab;
    /**
     * Public flag: when set, the next onResume clears it and reloads from the first page.
     */
    public boolean needsRefresh = false;
    private Rect visibleRect;
    /**
     * Bean index of the video card chosen for playback, and of the one last started. The value -2
     * means none. onScrollStateChanged plays only when playingPosition is zero or more and differs
     * from lastPlayPosition.
     */
    private int playingPosition = -2;
    private int lastPlayPosition = -2;
    /**
     * Stays true until the first global layout after data arrives, so onResume skips autoplay
     * before any card has been laid out.
     */
    private boolean firstLayout = true;
    private boolean autoPlayEnabled = false;
    /**
     * Kept in fields because playback calls go straight to these providers. In the Old branch only
     * questionCardProvider is registered with the adapter.
     */
    private QuestionNewCardProvider questionCardProvider;
    private NewDiaryCardProvider diaryCardProvider;
    private AnswerNewCardProvider answerCardProvider;

    public void setScrollListener(HomeTabListener.HomeTabCallback scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setRefreshCallback(HomeCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * When the tab is visible and no choice refresh is pending, exposure tracking restarts with
     * zeroed counters, as if the tab had just appeared.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (userVisible && exposureHelper != null && !choiceSelected) {
            exposureHelper.clear();
            resetExposureCounters();
            exposureHelper.updateScrollDistance(scrollDistance);
            exposureHelper.checkExposure(scrolling, scrollDistance, true);
        }
        // The flag is cleared before reloading, so one request to refresh causes one reload.
        if (needsRefresh) {
            needsRefresh = false;
            refreshData();
        }
        // Autoplay is retried only after the first layout, because findViewByPosition returns no
        // views before then.
        if (!firstLayout)
            playVisibleVideos();
    }


    /**
     * Reloads only when the tab type is choice. The flag set here makes setupLayoutListeners clear
     * and restart exposure tracking once the new data is laid out.
     */
    public void refreshChoiceTab() {
        if (homeTab == null) return;
        if (TextUtils.isEmpty(homeTab.tab_type)) return;
        if ((homeTab.tab_type).equals("choice")) {
            choiceSelected = true;
            refreshData();
        }
    }

    /**
     * Reads the gray flags and the autoplay mode once. Autoplay starts on only for mode 4, and a
     * type 2 event can switch it later. The receiver registered here is unregistered in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = "home";
        indexGray = PreferenceHelper.getInstance(PrefKeys.PREFS_NAME).getBoolean("INDEX_GRAY", false);
        homepageGray = AppConfig.getConfig().is_7770_homepage_gray;
        if (ScreenUtils.getAutoPlayMode(getActivity()) == 4)
            autoPlayEnabled = true;
        broadcastReceiver = new MyBroadcastReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver,
                new IntentFilter("broadcast_newbie_coupon_got"));
    }

    /**
     * homeTab is read in initialize and in every request, so the tab extra has to be present.
     */
    @Override
    protected void parseArguments() {
        super.parseArguments();
        homeTab = (HomeTab) getArguments().getSerializable("extra_home_tab");
        clickCount = getArguments().getString("extra_home_tab_click_count");
    }


    /**
     * Builds the views and wires refresh, load-more and scroll handling, then sends the first
     * index request. The adapter is created later, when the first page arrives.
     */
    @Override
    protected void initialize() {
        TAB_NAME = homeTab.tab_name;
        footerView = View.inflate(mContext, R.layout.layout_discovery_home_footer, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);

        // Pull-to-refresh is turned off under the gray homepage config, which leaves only
        // load-more.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(!AppConfig.getConfig().is_7770_homepage_gray);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                // The gossip flag is recomputed before each request, so showIndexData judges an
                // empty result by the current tab type.
                if (homeTab.tab_type.equals("gossip") || homeTab.tab_type.equals("10"))
                    gossipTab = true;
                else
                    gossipTab = false;
                requestIndex();
                // The counter is raised after the request is queued; it only feeds the next
                // exposure report.
                loadMoreCount++;
            }

            @Override
            public void onRefresh(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                if (homeTab.tab_type.equals("gossip") || homeTab.tab_type.equals("10"))
                    gossipTab = true;
                else
                    gossipTab = false;
                // Marks the tracker as refreshing before the offset is cleared and the first page
                // is fetched again.
                if (exposureHelper != null) {
                    exposureHelper.setRefreshing(true);
                }
                refreshData();
                refreshCount++;
            }
        });
        ((HomeView) findViewById(R.id.home_view)).setOnRecyclerViewScrollListener(scrollListener);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The header exists only outside the gray homepage. When its countdown runs out, only the
        // static templates are fetched again.
        if (!homepageGray) {
            homeHeader = new HomeHeader(mContext);
            homeHeader.setOnActionListener(new HomeHeader.OnActionListener() {
                @Override
                public void onCountdownTimeOut() {
                    requestStaticTemplates();
                }
            });
        }
        // Reattaches the header adapter when the views are rebuilt while an adapter from earlier
        // data still exists.
        if (recyclerView.getAdapter() == null && adapter != null)
            recyclerView.setAdapter(headerAdapter);
        loadingView = (LoadingStatusView) findViewById(R.id.loading_view);
        loadingView.setCallback(this);

        visibleRect = new Rect();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDistance = dy;
                // Video targeting runs only when autoplay is on and the adapter exists.
                if (!autoPlayEnabled || layoutManager == null || adapter == null)
                    return;
                int first = layoutManager.findFirstVisibleItemPosition();
                View view = layoutManager.findViewByPosition(first);
                if (view == null)
                    return;
                // getLocalVisibleRect sets visibleRect.top to the number of pixels of the first
                // visible item clipped off the top of the list.
                view.getLocalVisibleRect(visibleRect);
                // Scrolling down: if less than half of the first item is clipped, it stays the
                // target; otherwise the next item takes over. Example: for an item 400 high, a top
                // of 150 is under 200, so first is chosen, while a top of 250 moves the target to
                // first + 1.
                if (dy > 0) {
                    if (visibleRect.top < (view.getHeight() * 1 / 2)) {
                        if (playingPosition == first)
                            return;
                        playingPosition = first;
                    } else {
                        if (layoutManager.findLastVisibleItemPosition() + layoutManager.findLastVisibleItemPosition() < 1)
                            return;
                        if (playingPosition == first + 1)
                            return;
                        playingPosition = first + 1;
                    }
                }
                // Scrolling up uses the same half-height rule and also needs a non-negative top.
                // As with scrolling down, only the target is recorded here, and playback waits for
                // the idle state.
                if (dy < 0) {
                    if (visibleRect.top < (view.getHeight() * 1) / 2 && visibleRect.top >= 0) {
                        if (layoutManager.findLastVisibleItemPosition() + layoutManager.findLastVisibleItemPosition() < 1)
                            return;
                        if (playingPosition == first) return;
                        playingPosition = first;
                    } else {
                        if (playingPosition == (first + 1)) return;
                        playingPosition = first + 1;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, exposure is checked incrementally and the scrolling flag
                // is reset. The recorded target plays only if it is not the card last started.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureHelper != null) {
                        exposureHelper.checkExposure(scrolling, scrollDistance, false);
                        scrolling = false;
                    }
                    if (playingPosition >= 0 && lastPlayPosition != playingPosition) {
                        playVideoAt(playingPosition, 0);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                }
            }
        });
        requestIndex();
    }


    /**
     * A type 1 event carries a long array of position and frame; if the position matches the
     * current target, playback resumes at that frame. A type 2 event carries a Boolean that
     * switches autoplay, and switching it on starts a scan of the visible cards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityChangeEvent event) {
        if (event != null && event.getType() == 1) {
            long[] objs = (long[]) event.getData();
            if (objs[0] == playingPosition) playVideoAt(playingPosition, objs[1]);
        }
        if (event != null && event.getType() == 2) {
            boolean enabled = (Boolean) event.getData();
            if (enabled) {
                autoPlayEnabled = true;
                playVisibleVideos();
            } else {
                autoPlayEnabled = false;
            }
        }
    }


    /**
     * Scans the visible range and starts the first card whose top is clipped by less than half its
     * height and that has both a video url and a cover picture. Only the choice tab takes part,
     * and only with a non-empty bean list and autoplay on.
     */
    private void playVisibleVideos() {
        if (layoutManager == null || TextUtils.isEmpty(homeTab.tab_type) || !homeTab.tab_type.equals("choice") ||
                adapter == null || adapter.mBeans == null || adapter.mBeans.size() <= 0)
            return;
        if (!autoPlayEnabled)
            return;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Layout positions are moved down by one before indexing adapter.mBeans, matching the
        // header view that the choice tab places ahead of the cards.
        if (last > 0) last--;
        if (first > 0) first--;
        // Example: visible positions 1 to 4 become bean indices 0 to 3. The scan is abandoned if
        // the range falls outside the bean list.
        if (first > last || first < 0 || last < 0 || last >= adapter.mBeans.size())
            return;
        for (int i = first; i <= last; i++) {
            // A null bean or a view that has not been laid out ends the whole scan, rather than
            // skipping that item.
            if (adapter.mBeans.get(i) == null) return;
            View view = layoutManager.findViewByPosition(i);
            if (view == null) return;
            view.getLocalVisibleRect(visibleRect);

            if (visibleRect.top < (view.getHeight() * 1 / 2) && visibleRect.top >= 0) {
                // View types 0 and 5 play only when indexGray is set, because their playable
                // providers are registered only in that branch. Type 8 is registered in both
                // branches. Each start uses frame 0 and records the index as both the target and
                // the last-started card.
                switch (adapter.getItemViewType(i)) {
                    case 0:
                        DiaryCardBean card0 = (DiaryCardBean) adapter.mBeans.get(i);
                        if (card0 == null) return;
                        if (!indexGray || TextUtils.isEmpty(card0.video_url) || TextUtils.isEmpty(card0.video_pic))
                            break;
                        diaryCardProvider.setPlaybackState(i, 0);
                        adapter.notifyDataSetChanged();
                        playingPosition = i;
                        lastPlayPosition = playingPosition;
                        break;
                    case 5:
                        AnswerCardBean card5 = (AnswerCardBean) adapter.mBeans.get(i);
                        if (card5 == null) return;
                        if (!indexGray || TextUtils.isEmpty(card5.video_url) || TextUtils.isEmpty(card5.video_pic))
                            break;
                        answerCardProvider.setPlaybackState(i, 0);
                        adapter.notifyDataSetChanged();
                        playingPosition = i;
                        lastPlayPosition = playingPosition;
                        break;
                    case 8:
                        RecommendBean card8 = (RecommendBean) adapter.mBeans.get(i);
                        if (card8 == null) return;
                        if (TextUtils.isEmpty(card8.video_url) || TextUtils.isEmpty(card8.video_pic))
                            break;
                        questionCardProvider.setPlaybackState(i, 0);
                        adapter.notifyDataSetChanged();
                        playingPosition = i;
                        lastPlayPosition = playingPosition;
                        break;
                    default:
                        // If the last scanned card is of another type, both positions reset to -2,
                        // so the idle handler has no stale target to replay.
                        if (i == last) {
                            playingPosition = lastPlayPosition = -2;
                        }
                        break;
                }

            }

            // Once a card has started, the loop index jumps past last, so at most one video starts
            // per scan.
            if (playingPosition == i) i = last + 1;
        }

    }

    /**
     * Starts the card at pos from playFrame, using the same type and video checks as
     * playVisibleVideos. lastPlayPosition changes only when playback starts, so when pos cannot
     * play, the method falls back to a full scan of the visible cards.
     */
    private void playVideoAt(int pos, long playFrame) {
        if (pos < 0 || pos >= adapter.mBeans.size() || adapter.mBeans.get(pos) == null)
            return;
        switch (adapter.getItemViewType(pos)) {
            case 0:
                DiaryCardBean card0 = (DiaryCardBean) adapter.mBeans.get(pos);
                if (card0 == null) return;
                if (!indexGray || TextUtils.isEmpty(card0.video_url) || TextUtils.isEmpty(card0.video_pic))
                    break;
                diaryCardProvider.setPlaybackState(pos, playFrame);
                adapter.notifyDataSetChanged();
                lastPlayPosition = pos;
                break;
            case 5:
                AnswerCardBean card5 = (AnswerCardBean) adapter.mBeans.get(pos);
                if (card5 == null) return;
                if (!indexGray || TextUtils.isEmpty(card5.video_url) || TextUtils.isEmpty(card5.video_pic))
                    break;
                answerCardProvider.setPlaybackState(pos, playFrame);
                adapter.notifyDataSetChanged();
                lastPlayPosition = pos;
                break;
            case 8:
                RecommendBean card8 = (RecommendBean) adapter.mBeans.get(pos);
                if (card8 == null) return;
                if (TextUtils.isEmpty(card8.video_url) || TextUtils.isEmpty(card8.video_pic))
                    break;
                questionCardProvider.setPlaybackState(pos, playFrame);
                adapter.notifyDataSetChanged();
                lastPlayPosition = pos;
                break;
        }
        if (pos != lastPlayPosition) playVisibleVideos();
    }

    /**
     * Fetches one page for this tab at the current offset. The request also sends the click count,
     * a stored face simulator time, and 1 or 0 for the gray homepage flag. Success and error both
     * go through showIndexData, with null on error, and both stop the spinners; dismissLD runs on
     * completion.
     */
    private void requestIndex() {
        String soVersion = PreferenceHelper.getInstance(PrefKeys.PREFS_NAME).getString("home_face_simulator_time", "");
        ApiService.getInstance().getHomeIndex(offset, homeTab.tab_type, clickCount, soVersion,
                AppConfig.getConfig().is_7770_homepage_gray ? 1 : 0)
                .enqueue(new ApiCallback<Index>(0) {
                    @Override
                    public void onSuccess(int status, Index data, GMResponse gmResponse) {
                        showIndexData(data);
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(int reason, int code, String message) {
                        showIndexData(null);
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onComplete(int status, Call call) {
                        super.onComplete(status, call);
                        dismissLD();
                    }
                });
    }


    /**
     * An empty offset marks the first page. Only then are failures and empty results shown, the
     * header filled, the adapter list reset and the footer cleared.
     */
    private void showIndexData(Index data) {
        if (data == null) {
            if (TextUtils.isEmpty(offset))
                loadingView.loadFailed();
            return;
        }
        if (TextUtils.isEmpty(offset) && !homepageGray) {
            homeHeader.setAreaMultiple(mContext, data.function_area_mutiple);
            homeHeader.setAreaSingle(mContext, data.function_area_single, data.exposure);
            homeHeader.setSmallBanners(mContext, data.small_banners);
            homeHeader.setBanners(mContext, data.slides);
            homeHeader.setStaticTemplates(data.static_templates);
        }
        // When there are no cards the offset is not advanced, so the next load-more sends the same
        // request again.
        List<CardBean> cards = DataConverter.convert(data, homeTab);
        if (cards == null
                || cards.size() == 0) {
            if (gossipTab)
                loadingView.loadSuccess();
            else {
                if (TextUtils.isEmpty(offset))
                    loadingView.loadEmptyData();
            }

            return;
        }

        loadingView.loadSuccess();
        // The adapter is built once per fragment. View type numbers map to providers, and
        // indexGray chooses the newer providers over the Old ones.
        if (adapter == null) {
            diaryCardProvider = new NewDiaryCardProvider(homeTab.tab_name);
            questionCardProvider = new QuestionNewCardProvider(homeTab.tab_name, "", null);
            answerCardProvider = new AnswerNewCardProvider(homeTab.tab_name, "", null, false);
            if (indexGray)
                adapter = new CardAdapter(getActivity(), cards)
                        .addProvider(0, diaryCardProvider)//日记
                        .addProvider(6, new LiveNewCardProvider(homeTab.tab_type, homeTab.tab_name))// 直播
                        .addProvider(10, new RankListProvider(homeTab.tab_name))//榜单
                        .addProvider(9, new ArticleCardProvider(homeTab.tab_name, "", null, false))//文章
                        .addProvider(8, questionCardProvider)//视频微问
                        .addProvider(5, answerCardProvider)// 大家微答
                        .addProvider(12, new IconSlideCardProvider(homeTab.tab_name))//配置轮播卡片
                        .addProvider(14, new BigSlideCardProvider(homeTab.tab_name))//大轮播卡片
                        .addProvider(13, new SmallSlideCardProvider(homeTab.tab_name))//小轮播卡片
                        .addProvider(15, new FaceSimulatorCardProvider(homeTab.tab_name))// 换脸卡片
                        .addProvider(16, new SuggestQuestionCardProvider(homeTab.tab_name))// 推荐问题列表
                        .addProvider(2, new LiveCardProvider())//直播
                        .addProvider(17, new BannerABProvider(homeTab.tab_name))//广告位
                        .addProvider(20, new SeckillSlideCardProvider(homeTab.tab_name));//秒杀
            else
                adapter = new CardAdapter(getActivity(), cards)
                        .addProvider(0, new DiaryCardProviderOld(homeTab.tab_name))//日记
                        .addProvider(6, new LiveNewCardProviderOld(homeTab.tab_type, homeTab.tab_name))// 直播
                        .addProvider(10, new RankListProvider(homeTab.tab_name))//榜单
                        .addProvider(9, new ArticleCardProviderOld(homeTab.tab_name))//文章
                        .addProvider(8, questionCardProvider)//视频微问
                        .addProvider(5, new AnswerNewCardProviderOld(homeTab.tab_name))// 大家微答
                        .addProvider(12, new IconSlideCardProvider(homeTab.tab_name))//配置轮播卡片
                        .addProvider(14, new BigSlideCardProviderOld(homeTab.tab_name))//大轮播卡片
                        .addProvider(13, new SmallSlideCardProvider(homeTab.tab_name))//小轮播卡片
                        .addProvider(15, new FaceSimulatorCardProvider(homeTab.tab_name))// 换脸卡片
                        .addProvider(16, new SuggestQuestionCardProvider(homeTab.tab_name))// 推荐问题列表
                        .addProvider(2, new LiveCardProvider())//直播
                        .addProvider(17, new BannerABProvider(homeTab.tab_name))//广告位
                        .addProvider(20, new SeckillSlideCardProvider(homeTab.tab_name));//秒杀
            headerAdapter = new HeaderRecyclerAdapter(adapter);
            // The header is added only on the choice tab, and only when the gray homepage is off.
            if ("choice".equals(homeTab.tab_type) && !homepageGray)
                headerAdapter.setHeaderView(homeHeader);
            if (recyclerView != null)
                recyclerView.setAdapter(headerAdapter);
        } else {
            // A first page after a refresh clears the list before adding. Later pages append, with
            // duplicates dropped by the adapter.
            if (TextUtils.isEmpty(offset))
                adapter.refresh();
            adapter.addWithoutDuplicate(cards);
        }
        playVisibleVideos();
        // The footer shows only after a later page that added no new beans. Example: lastItemCount
        // is 20, the size stays at 20 after addWithoutDuplicate, the difference is 0, and so the
        // footer appears.
        if (headerAdapter == null || lastItemCount == -1 || TextUtils.isEmpty(offset)) {
            headerAdapter.setFooterView(null);
        } else {
            if (adapter.mBeans.size() == 0 || adapter.mBeans.size() - lastItemCount == 0)
                headerAdapter.setFooterView(footerView);
            else
                headerAdapter.setFooterView(null);

        }
        // offset and lastItemCount are updated after the footer check, so that check compares
        // against the previous page.
        offset = data.offset;
        lastItemCount = adapter.mBeans.size();
        // Each page adds fresh one-shot layout listeners that keep exposure tracking in step with
        // the new items.
        setupLayoutListeners(recyclerView, data);
    }

    /**
     * Clears the cursor so the next response is treated as the first page, then calls showLD,
     * sends the request and notifies refreshCallback.
     */
    private void refreshData() {
        offset = "";
        showLD();
        requestIndex();
        if (refreshCallback != null)
            refreshCallback.onRefresh();
    }

    /**
     * Fetches only the static templates and updates the header, leaving the card list alone. A
     * failed call or empty templates change nothing.
     */
    private void requestStaticTemplates() {
        showLD();
        ApiService.getInstance().getHomeStaticTemplates().enqueue(new ApiCallback<StaticTemplatesData>(0) {
            @Override
            public void onSuccess(int status, StaticTemplatesData data, GMResponse gmResponse) {
                showStaticTemplates(data);
            }

            @Override
            public void onError(int reason, int code, String message) {
                showStaticTemplates(null);
            }

            @Override
            public void onComplete(int status, Call call) {
                super.onComplete(status, call);
                dismissLD();
            }
        });
    }

    private void showStaticTemplates(StaticTemplatesData data) {
        if (data == null
                || data.static_templates == null) {
            return;
        }

        if (!homepageGray)
            homeHeader.setStaticTemplates(data.static_templates);
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.layout_home_recycler;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected boolean needStatisticsPVEvent() {
        return false;
    }

    /**
     * Hides the failure view and retries the request at the current offset.
     */
    @Override
    public void clickReLoading() {
        loadingView.loadSuccess();
        showLD();
        requestIndex();
    }


    /**
     * Handles the newbie coupon broadcast by hiding the newbie banner in the provider registered
     * for view type 17, and then redrawing. Nothing happens before the first page has created the
     * adapter.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter == null) return;
            BaseCardAdapter mCardProvider = adapter.getProvider(17);
            if (mCardProvider != null && mCardProvider instanceof BannerABProvider) {
                BannerABProvider bannerABProvider = (BannerABProvider) mCardProvider;
                bannerABProvider.hideNewbieBanner();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Hiding the tab sends one page_precise_exposure report, if a report is owed and the tracker
     * holds pending items. Showing the tab restarts tracking with zeroed counters and marks a
     * report as owed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (!isVisibleToUser) {
            if (exposurePending) {
                if (exposureHelper != null && exposureHelper.getPendingCount() > 0) {
                    exposureHelper.report(refreshCount, loadMoreCount, "page_precise_exposure");
                    resetExposureCounters();
                }
                exposurePending = false;
            }
        } else {
            exposurePending = true;
            if (exposureHelper != null) {
                resetExposureCounters();
                exposureHelper.clear();
                exposureHelper.updateScrollDistance(scrollDistance);
                exposureHelper.checkExposure(scrolling, scrollDistance, true);
            }
        }

    }

    /**
     * A visible tab that stops also reports pending exposures, so they are sent even without a
     * visibility change.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (userVisible && exposureHelper != null && exposureHelper.getPendingCount() > 0) {
            exposureHelper.report(refreshCount, loadMoreCount, "page_precise_exposure");
            resetExposureCounters();
        }
    }

    /**
     * Zeroes the counters and scroll state that each exposure report or restart begins from.
     */
    private void resetExposureCounters() {
        refreshCount = 0;
        loadMoreCount = 0;
        scrolling = false;
        scrollDistance = 0;
    }

    /**
     * The first layout after data arrives also triggers autoplay. On the first call, the
     * ExposureTracker is built with page, tab and layout sizes and checked as a fresh pass. Later
     * pages rebind it and check incrementally, except after refreshChoiceTab, when it is cleared
     * and checked fresh.
     */
    private void setupLayoutListeners(final RecyclerView recyclerView, final Index index) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout) {
                    playVisibleVideos();
                    firstLayout = false;
                }
                if (exposureHelper == null) {
                    Map<String, Object> refs = new HashMap<>();
                    // The page name falls back to PAGE_NAME when PageInfoUtils gives an empty one.
                    refs.put("page_name", TextUtils.isEmpty(PageInfoUtils.getPageInfo(HomeTabFragment.this.recyclerView).pageName) ? PAGE_NAME : PageInfoUtils.getPageInfo(HomeTabFragment.this.recyclerView).pageName);
                    refs.put("tab_name", homeTab.tab_name);
                    refs.put("referrer", "");
                    refs.put("referrer_id", "");
                    refs.put("business_id", "");
                    exposureHelper = new ExposureTracker()
                            .setLayoutManager(HomeTabFragment.this.layoutManager)
                            .setAdapter(adapter)
                            .setParams(refs)
                            .setFilterHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                            .setTitleBarHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                            .setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels)
                            .setChoiceTab(!TextUtils.isEmpty(homeTab.tab_type) && homeTab.tab_type.equals("choice"));
                    exposureHelper.checkExposure(scrolling, scrollDistance, true);
                } else {
                    if (!choiceSelected) {
                        exposureHelper
                                .setLayoutManager(HomeTabFragment.this.layoutManager)
                                .setAdapter(adapter);
                        exposureHelper.checkExposure(scrolling, scrollDistance, false);
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        return;
                    }

                    exposureHelper.clear();
                    resetExposureCounters();
                    exposureHelper
                            .setLayoutManager(HomeTabFragment.this.layoutManager)
                            .setAdapter(adapter);
                    exposureHelper.checkExposure(scrolling, scrollDistance, true);
                    choiceSelected = false;
                }
                // Every branch removes the listener, so it handles a single layout per page.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // On the choice tab with a header, the header subviews that have content are given to the
        // tracker as extra exposure views.
        if ((homeTab.tab_type).equals("choice") && !homepageGray)
            homeHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (exposureHelper == null)
                        return;

                    List<View> outsiders = new ArrayList<>();
                    if (index != null) {
                        if (index.slides != null && index.slides.size() > 0)
                            outsiders.add(homeHeader.getBv_slides());
                        if (index.small_banners != null && index.small_banners.size() > 0)
                            outsiders.add(homeHeader.getBv_smallSlides());
                        if (index.function_area_single != null && index.function_area_single.size() > 0)
                            outsiders.add(homeHeader.getRv_areaSingle());
                        if (index.static_templates != null && index.static_templates.size() > 0)
                            outsiders.add(homeHeader.getStl_staticTemplates());
                    }
                    // While a choice refresh is pending, the listener stays attached and runs
                    // again on a later layout, after the flag has been cleared.
                    if (!choiceSelected) {
                        exposureHelper.setHeaderViews(outsiders);
                        exposureHelper.updateScrollDistance(scrollDistance);
                        homeHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
    }


}
