/*
 * Shows a paged list of the user's own post cards for one tab and then appends recommendation
 * cards once the server reports no more posts. Both lists feed one adapter and cardList.
 * loadMyPosts pages through posts by pageNumber. loadRecommend pages through recommendations by
 * the server's offset and sets the loading flag, after which load-more requests fetch
 * recommendations. Refresh calls resetState, which clears everything and advances
 * recommendGeneration so recommendation replies already in flight are dropped. Exposure statistics
 * are gathered by an ExposureTracker created after the first recommendation rows are laid out,
 * updated on scroll idle and resume, and reported on pause.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.bean.CardBean;
import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV7;
import com.torlelia.zhensuo.common.cards.bean.PersonalRecommendData;
import com.torlelia.zhensuo.common.likefeeds.bean.LikeFeedsStaticBean;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.personal.bean.PostCard;
import com.torlelia.zhensuo.module.personal.bean.PostCardMode;
import com.torlelia.zhensuo.module.personal.ui.provider.PersonalMyPostCardProvider;
import com.torlelia.zhensuo.module.personal.ui.provider.listener.IPostCardListener;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendHeader;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendTitle;
import com.torlelia.zhensuo.module.topic.ui.TractateDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MyPostFragment extends BaseFragment3 implements LoadingStatusView.LoadingCallback, IPostCardListener {

    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LoadingStatusView loadingStatusView;
    public PersonalMyPostCardProvider postCardProvider;
    /**
     * Next post page to request, starting at 1. It only advances when a page actually holds cards.
     */
    public int pageNumber = 1;
    /**
     * Set in onCreateView and cleared in onDestroyView, tracking whether this fragment's view
     * exists.
     */
    public boolean visible = true;
    /**
     * True once the list has switched to recommendations, which makes load-more fetch
     * recommendations instead of posts. Only resetState clears it.
     */
    public boolean loading;
    public CardAdapter2 adapter;
    public List<CardBean> cardList = new ArrayList<>();
    /**
     * Counts recommendation pages that added rows. Zero means the next non-empty page must first
     * insert the leading static rows.
     */
    public int loadedPageCount;
    /**
     * Paging cursor returned with each recommendation reply and sent with the next request.
     * resetState empties it to start over.
     */
    public String offset = "";
    /**
     * Advanced by resetState so that recommendation responses requested before it are ignored.
     */
    private int recommendGeneration;
    public PageInfo pageInfo = new PageInfo();
    public String recommendSource;
    /**
     * Created lazily by waitForLayout. Until then, scroll, resume and pause skip exposure work.
     */
    public ExposureTracker exposureTracker;
    /**
     * Vertical delta of the most recent onScrolled call, handed to the tracker.
     */
    public int scrollDy = 0;
    /**
     * True after a fling started settling and until the next idle exposure pass.
     */
    public boolean scrolling = false;
    /**
     * loadMoreCount and refreshCount count user actions since the last exposure report and are
     * sent with it.
     */
    public int loadMoreCount = 0;
    public int refreshCount = 0;
    /**
     * Guards the first automatic post load, so it runs once per fragment instance even if the view
     * becomes visible again.
     */
    public boolean hasLoaded = false;
    public String tabKey;
    public String clickEventName = "on_click_topic_card";

    public void setClickEventName(String clickEventName) {
        this.clickEventName = clickEventName;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_base_post;
    }

    @Override
    public void initialize() {
        // bindViews must run first, because the later steps use the views it finds.
        bindViews();
        setupListeners();
        String emptyText = getEmptyText();
        // An empty result keeps the loading view's own empty text.
        if (!TextUtils.isEmpty(emptyText)) {
            loadingStatusView.setEmptyText(emptyText);
        }
        setupAdapter();
    }

    public String getEmptyText() {
        // 可由子类重写
        return "";
    }

    public final void bindViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_my_card_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_post);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.lsd_my_post_loading);
        // The loading state shows until the first post page succeeds or fails.
        loadingStatusView.loading();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public final String getEmptyMessage() {
        // Any tabKey other than the two listed, including null, gets the generic message.
        // getTabName, getRecommendTabKey, getRecommendType and buildPostCall pick by tabKey in the
        // same way.
        if (TextUtils.equals(tabKey, "ptab_my_store")) {
            return mContext.getString(R.string.my_posted_cards_empty_collect_msg);
        } else if (TextUtils.equals(tabKey, "ptab_my_reply")) {
            return mContext.getString(R.string.my_posted_cards_empty_reply_msg);
        } else {
            return mContext.getString(R.string.my_posted_cards_empty_msg);
        }
    }

    public final void fillPageInfo(PageInfo pageInfo) {
        pageInfo.tabName = TAB_NAME;
        pageInfo.pageName = PAGE_NAME;
        pageInfo.referName = REFERRER;
    }

    public final void setupAdapter() {
        // pageInfo must be filled before the adapter is built with it.
        fillPageInfo(pageInfo);
        adapter = new CardAdapter2(recyclerView, pageInfo);
        postCardProvider = new PersonalMyPostCardProvider(mContext);
        // Post cards are rendered by the provider registered under 35. Taps reach this fragment
        // through the listener set below.
        adapter.addProvider(35, postCardProvider);
        postCardProvider.listener = this;
        PersonalRecommendHeader headerView = new PersonalRecommendHeader(mContext);
        String emptyMessage = getEmptyMessage();
        // The header carries the empty-list notice chosen by tab.
        headerView.setBackgroundAndNotice(mContext.getResources().getDrawable(R.drawable.bg_diary_list_empty), emptyMessage);
        adapter.addHeaderView(headerView);
        PersonalRecommendTitle personalRecommendTitle = new PersonalRecommendTitle(mContext);
        personalRecommendTitle.setRecommendTitle(mContext.getString(R.string.hot_content));
        // The recommendation title row is served by the provider registered under 55, the same
        // number appendRecommendCards uses for its title entry.
        adapter.addProvider(55, new CardWrapper(personalRecommendTitle));
    }

    public final void setupListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshCount++;
                refreshData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreCount++;
                // Once recommendations have started, every further load-more pages through them
                // rather than through posts.
                if (loading) {
                    loadRecommend();
                } else {
                    loadMyPosts();
                }
            }
        });
        loadingStatusView.setCallback(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On idle, the tracker is told whether a fling happened and the last delta. The
                // fling flag is then cleared for the next gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (null == exposureTracker) {
                        return;
                    }
                    exposureTracker.calculateExposure(scrolling, scrollDy, false);
                    scrolling = false;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        visible = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreatedAndVisible() {
        super.onViewCreatedAndVisible();
        // hasLoaded is never cleared, so later loads come only from refresh, load-more or retry.
        if (!hasLoaded) {
            loadMyPosts();
            hasLoaded = true;
        }
    }

    public final void loadMyPosts() {
        // Picks the endpoint for the current tab and requests page pageNumber of 10 cards.
        buildPostCall().enqueue(new ResponseCallback<PostCardMode>(0) {
            @Override
            public void onSuccess(int id, PostCardMode postCardMode, GMResponse response) {
                // When the server says the posts are exhausted, the recommendation request is
                // started in addition to appending this last post page.
                if (postCardMode.no_more_data) {
                    loadRecommend();
                }
                handlePostPage(postCardMode);
            }

            @Override
            public void onComplete(int id, Call call) {
            }

            @Override
            public void onError(int id, int errorCode, String errorMsg) {
                // A failed request goes through the same path as a missing body, showing the
                // failed state and stopping both spinners.
                handlePostPage(null);
            }
        });
    }

    public final void loadRecommend() {
        // Switching to recommendation mode here makes later load-more calls come back to this
        // method.
        loading = true;
        // Captures the generation at request time. If resetState runs before the reply, the
        // numbers differ and the reply is ignored, so its old offset and cards cannot land in the
        // fresh list.
        final int generation = recommendGeneration;
        ApiClient2.getApi().getPersonalRecommendData(getRecommendTabKey(), getRecommendType(), offset, recommendSource).enqueue(new ResponseCallback<PersonalRecommendData>(0) {
            @Override
            public void onSuccess(int id, PersonalRecommendData data, GMResponse response) {
                if (generation != recommendGeneration) {
                    return;
                }
                // Stores the cursor for the next page before the cards are appended.
                offset = data.offset;
                appendRecommendCards(data.recommend_data);
            }

            @Override
            public void onError(int id, int errorCode, String msg) {
                if (generation != recommendGeneration) {
                    return;
                }
                loadingStatusView.loadFailed();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public final void reportCardClick(PostCard postCard, int adapterPosition) {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page_name", PAGE_NAME);
        maps.put("position", adapterPosition);
        maps.put("card_id", postCard.id);
        maps.put("card_content_type", postCard.data_type);
        StatisticsSDK.onEvent(clickEventName, maps);
    }

    public final String getTabName() {
        if (TextUtils.equals(tabKey, "ptab_my_store")) {
            return "topic";
        } else if (TextUtils.equals(tabKey, "ptab_my_reply")) {
            return "reply";
        } else {
            return "public";
        }
    }

    public final void reportReplyClick() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page_name", PAGE_NAME);
        maps.put("tab_name", getTabName());
        StatisticsSDK.onEvent("on_click_reply_block", maps);
    }

    public void refreshData() {
        // Clears state before loading, so the first request goes out for page 1.
        resetState();
        loadMyPosts();
    }

    public final void appendRecommendCards(List<FeaturesItemV7> recommend_data) {
        List<CardBean> cardBeans = DataConverter.convertZoneV7Features(recommend_data, "recommend");
        // An empty recommendation page adds no rows and does not advance loadedPageCount.
        if (cardBeans.size() > 0) {
            List<CardBean> tempCardList = new ArrayList<>();
            // Only the first non-empty recommendation page inserts the static rows. The row built
            // with 4 is added only when there are no posts at all.
            if (loadedPageCount == 0) {
                if (cardList.size() == 0) {
                    tempCardList.add(new LikeFeedsStaticBean(4));
                }
                tempCardList.add(new LikeFeedsStaticBean(55));
                // deviation records how many rows precede the recommendations: with 3 posts it is
                // 3 + 1 = 4; with none it is 0 + 2 = 2.
                pageInfo.deviation = cardList.size() + tempCardList.size();
            }
            tempCardList.addAll(cardBeans);
            cardList.addAll(tempCardList);
            adapter.addData(tempCardList);
            loadingStatusView.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            loadedPageCount++;
            // Exposure is measured after the new rows are laid out, not at once.
            waitForLayout(recyclerView);
        } else {
            // An empty page leaves the list and the loading view unchanged and only stops the
            // spinners.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public final String getRecommendTabKey() {
        if (TextUtils.equals(tabKey, "ptab_my_store")) {
            return "collect";
        } else {
            return "tractate";
        }
    }

    public final String getRecommendType() {
        if (TextUtils.equals(tabKey, "ptab_my_store")) {
            return "tractate";
        } else if (TextUtils.equals(tabKey, "ptab_my_reply")) {
            return "my_reply";
        } else {
            return "my_publish";
        }
    }

    public final void resetState() {
        pageNumber = 1;
        // loading false returns load-more to post paging.
        loading = false;
        // Advancing the generation drops any recommendation replies still in flight.
        recommendGeneration++;
        offset = "";
        loadedPageCount = 0;
        cardList.clear();
        adapter.clear();
        // No rows remain, so the next recommendation page starts again from zero leading rows.
        pageInfo.deviation = 0;
    }

    public final void handlePostPage(PostCardMode postCardMode) {
        if (null == postCardMode) {
            loadingStatusView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        List<PostCard> tractateCardList = postCardMode.tractates;
        // An empty or missing list still counts as success, but pageNumber stays put, so the same
        // page is asked for next time.
        if (null != tractateCardList && tractateCardList.size() > 0) {
            cardList.addAll(postCardMode.tractates);
            adapter.addData(postCardMode.tractates);
            pageNumber++;
        }
        loadingStatusView.loadSuccess();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    public final Call buildPostCall() {
        if (TextUtils.equals(tabKey, "ptab_my_store")) {
            return ApiClient2.getApi().getMyStorePostCard(pageNumber, 10);
        } else if (TextUtils.equals(tabKey, "ptab_my_reply")) {
            return ApiClient2.getApi().getMyReplyPostCard(pageNumber, 10);
        } else {
            return ApiClient2.getApi().getMyPublishPostCard(pageNumber, 10);
        }
    }

    @Override
    public void clickReLoading() {
        // Retries at the current pageNumber without clearing what is already shown.
        loadMyPosts();
    }

    // start video player
    @Override
    public void onPostCardVideoClick(String videoPath) {
        startActivity(new Intent(mContext, VideoPlayerActivity.class).putExtra("videoPath", videoPath));
    }

    @Override
    public void onPostCardImageClick(String images, int position) {
        Intent intent = new Intent(mContext, ShowImageActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("images", images);
        startActivity(intent);
    }

    @Override
    public void onPostCardItemClick(PostCard postCard, int adapterPosition) {
        reportCardClick(postCard, adapterPosition);
        Bundle bundle = new Bundle();
        bundle.putString("tractate_id", String.valueOf(postCard.id));
        // The origin code sent to the detail screen is 1 for publish, 2 for reply and 3 for store.
        // Other tab keys send none.
        if (TextUtils.equals(tabKey, "ptab_my_publish")) {
            bundle.putString("tractate_detail_from", "1");
        } else if (TextUtils.equals(tabKey, "ptab_my_reply")) {
            bundle.putString("tractate_detail_from", "2");
        } else if (TextUtils.equals(tabKey, "ptab_my_store")) {
            bundle.putString("tractate_detail_from", "3");
        }
        // A non-empty gm_url is opened as a URI and takes precedence over the built-in detail
        // screen.
        if (!TextUtils.isEmpty(postCard.gm_url)) {
            startActivityWithUri(Uri.parse(postCard.gm_url), bundle);
        } else {
            startActivity(new Intent(mContext, TractateDetailActivity.class).putExtras(bundle));
        }
    }

    @Override
    public void onPostCardReplyClick(PostCard postCard) {
        reportReplyClick();
        Bundle bundle = new Bundle();
        bundle.putString("tractate_id", String.valueOf(postCard.id));
        // Expects postCard.reply to be set, since its id is read directly.
        bundle.putString("comment_id", String.valueOf(postCard.reply.id));
        // Reply taps always use origin code 2, whatever the tab.
        bundle.putString("tractate_detail_from", "2");
        startActivity(new Intent(mContext, TractateDetailActivity.class).putExtras(bundle));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing flushes the exposure gathered while visible.
        reportExposure();
    }

    public final void reportExposure() {
        // Nothing is sent until the tracker exists and has counted at least one exposure.
        if (null != exposureTracker && exposureTracker.getExposureCount() > 0) {
            Map<String, Object> pageInfo = new HashMap<>();
            pageInfo.put("page_name", this.PAGE_NAME);
            pageInfo.put("tab_name", this.TAB_NAME);
            pageInfo.put("referrer", this.REFERRER);
            pageInfo.put("referrer_id", this.REFERRER_ID);
            pageInfo.put("business_id", this.BUSINESS_ID);
            // These parameters replace the ones set at creation, including the business_id that
            // waitForLayout left empty.
            exposureTracker.setExtraParams(pageInfo);
            exposureTracker.report(loadMoreCount, refreshCount, "page_precise_exposure");
            // Counters restart after each report, so the next report covers only later actions.
            resetExposure();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != exposureTracker) {
            // Restarting and seeding the tracker with the last delta opens a new exposure window,
            // which is measured right away on return.
            exposureTracker.restart();
            resetExposure();
            exposureTracker.setScrollDy(scrollDy);
            exposureTracker.calculateExposure(scrolling, scrollDy, true);
        }
    }

    public final void resetExposure() {
        loadMoreCount = 0;
        refreshCount = 0;
        scrolling = false;
        scrollDy = 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        visible = false;
    }

    public final void waitForLayout(final RecyclerView view) {
        // The listener removes itself after its first call, so each waitForLayout call measures
        // one layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 初始化ExposureTracker
                if (null == exposureTracker) {
                    Map<String, Object> pageInfo = new HashMap<>();
                    pageInfo.put("page_name", MyPostFragment.this.PAGE_NAME);
                    pageInfo.put("tab_name", MyPostFragment.this.TAB_NAME);
                    pageInfo.put("referrer", MyPostFragment.this.REFERRER);
                    pageInfo.put("referrer_id", MyPostFragment.this.REFERRER_ID);
                    pageInfo.put("business_id", "");
                    // The tracker is built on the first layout after recommendation rows appear,
                    // bound to this list's layout manager and adapter, and tagged with
                    // recommendSource and the "recommend" zone.
                    exposureTracker = new ExposureTracker()
                            .setLayoutManager(view.getLayoutManager())
                            .setAdapter(view.getAdapter())
                            .setExtraParams(pageInfo)
                            .setScreenHeight(view.getResources().getDisplayMetrics().heightPixels);
                    exposureTracker.setSource(recommendSource);
                    exposureTracker.setZone("recommend");
                    exposureTracker.calculateExposure(scrolling, scrollDy, true);
                } else {
                    exposureTracker.calculateExposure(scrolling, scrollDy, true);
                }
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }
}
