/*
 * Shows the user's own diaries as a paged list with pull-to-refresh and load-more. Once the server
 * reports no more diaries, load-more switches to appending recommended feed cards from a second
 * paged endpoint. Both sources append to cardList and cardAdapter together, and resetListState
 * clears both along with the offsets and flags so the next loadDiaries starts from the top. A
 * banner area shows diary upload progress: it is seeded from cached values in initialize and then
 * driven by EventBus messages of type 4, where a status of 2 also reloads the list. Exposure
 * tracking is built after the first recommend page lays out, checked when scrolling goes idle and
 * on resume, and reported on pause.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.bean.CardBean;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV7;
import com.torlelia.zhensuo.common.cards.bean.PersonalRecommendData;
import com.torlelia.zhensuo.common.http.Api;
import com.torlelia.zhensuo.common.likefeeds.bean.LikeFeedsStaticBean;
import com.torlelia.zhensuo.common.likefeeds.listener.IStaticViewClickListener;
import com.torlelia.zhensuo.common.view.BottomWelfareDialog;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.PersonalMyDiaryBean;
import com.torlelia.zhensuo.module.personal.bean.PersonalMyDiaryItemBean;
import com.torlelia.zhensuo.module.personal.ui.provider.PersonalMyDiaryProvider;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalMyDiaryHeader;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendHeader;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendTitle;
import com.torlelia.zhensuo.module.topic.bean.CacheOneDiaryBean;
import com.torlelia.zhensuo.module.topic.bean.DiaryUploadInfoBean;
import com.torlelia.zhensuo.module.topic.bean.OrderFormBean;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryTitleActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.UpdateDiaryInfoActivity;
import com.torlelia.zhensuo.module.topic.ui.utils.UploadDiaryImageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ResponseCallback;
import unnamed.RecommendTitleProvider;
import unnamed.EventMessage;
import unnamed.CardAdapter2;
import unnamed.JsonUtils;
import unnamed.ExposureTracker;
import unnamed.ApiClient;
import unnamed.CacheManager;

/**
 * The activity is itself the listener for view clicks, diary provider actions, order selection
 * from the welfare dialog, reload taps on the loading view and static header clicks, so all of
 * these callbacks land in the methods below.
 */
@Route(path = "/selledex/homepage_my_diary_book")
public class PersonalMyDiaryActivity extends BaseActivity
        implements View.OnClickListener
        , PersonalMyDiaryProvider.OnActionListener
        , BottomWelfareDialog.TheSelectedOrder
        , LoadingStatusView.LoadingCallback
        , IStaticViewClickListener {

    public LoadingStatusView loadingStatusView;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout uploadingLayout;
    public RelativeLayout uploadSuccessLayout;
    public RelativeLayout uploadFailedLayout;
    public TextView uploadSuccessTitle;
    public TextView uploadFailedTitle;

    /**
     * Holds the latest upload state received through EventBus; initialUploadInfo holds the state
     * rebuilt from the cache at startup.
     */
    public DiaryUploadInfoBean uploadInfo;
    public DiaryUploadInfoBean initialUploadInfo = new DiaryUploadInfoBean();
    /**
     * Posted on handler to hide the success banner 3000 ms after it slides in; onDestroy clears
     * the handler so it cannot run after teardown.
     */
    public Runnable showSuccessRunnable;
    public Handler handler;
    /**
     * Diary id of the most recent upload state passed to updateUploadStatus; the "check" button
     * opens this diary.
     */
    public String diaryId;
    /**
     * Once true, load-more fetches recommend pages instead of diaries; only resetListState sets it
     * back to false.
     */
    public boolean isRecommendRequested;
    /**
     * Set from the 1000 and 1001 activity results and consumed in onResume, which then reloads the
     * list from the top.
     */
    public boolean needRefresh;

    /**
     * Number of diaries received since the last reset, sent as the page offset; after pages of 10
     * and 7 it is 17.
     */
    public int diaryOffset;
    /**
     * Diary chosen in onClickBindOrder, kept so that getSelectedOrder, which fires later from the
     * dialog, knows which diary to bind.
     */
    public String bindDiaryId;

    /**
     * Mirrors the cards handed to cardAdapter; its size decides whether the extra static card is
     * added and sets the exposure deviation.
     */
    public List<CardBean> cardList = new ArrayList<>();
    /**
     * Opaque offset returned by the recommend endpoint; an empty value requests the first page.
     */
    public String recommendOffset = "";
    public CardAdapter2 cardAdapter;
    /**
     * Shared with the adapter; deviation records how many cards come before the first recommend
     * feed card.
     */
    public PageInfo pageInfo = new PageInfo();
    public PersonalMyDiaryHeader diaryHeader;
    public PersonalMyDiaryProvider provider;
    /**
     * Recommend pages appended since the last reset; 0 means the next page must also insert the
     * title cards.
     */
    public int recommendPage;
    public ExposureTracker exposureTracker;
    /**
     * Only the dy of the latest onScrolled call, not a running total.
     */
    public int scrollOffset = 0;
    public boolean isScrolling = false;
    /**
     * Counters passed to the exposure report: loadPage counts load-more gestures and refreshCount
     * counts pull-to-refresh gestures, and both are zeroed by resetExposure.
     */
    public int loadPage = 0;
    public int refreshCount = 0;


    public BottomWelfareDialog welfareDialog;


    @Override
    public void initialize() {
        PAGE_NAME = "my_diary";
        // Restores the last known upload state from the cache, so a banner can appear before any
        // EventBus message arrives.
        int status_upload = CacheManager.getCache(Constants.torleliaCacheOld).get("diary_upload_status", 0);
        String title = CacheManager.getCache(Constants.torleliaCacheOld).get("diary_upload_title", "");
        String id = CacheManager.getCache(Constants.torleliaCacheOld).get("diary_upload_id", "");
        // Any status other than uploading is written back as 0, so a cached success or failure
        // banner shows on this open only, while the in-memory copy below still carries the
        // original status.
        if (status_upload != 1) {
            CacheManager.getCache(Constants.torleliaCacheOld).put("diary_upload_status", 0).apply();
        }
        initialUploadInfo.diaryId = id;
        initialUploadInfo.status = status_upload;
        initialUploadInfo.title = title;
        // The Handler binds to the looper of the thread running initialize; the success-banner
        // runnable is posted to it.
        handler = new Handler();
        uploadingLayout = findViewById(R.id.personal_diary_ll_uploading);
        uploadSuccessLayout = findViewById(R.id.personal_diary_rl_upload_success);
        uploadFailedLayout = findViewById(R.id.personal_diary_rl_upload_failed);
        uploadSuccessTitle = findViewById(R.id.personal_diary_tv_upload_title);
        uploadFailedTitle = findViewById(R.id.personal_diary_tv_upload_failed_title);
        loadingStatusView = findViewById(R.id.personal_diary_loading);
        // The loading state stays up until the first diary response calls loadSuccess or
        // loadFailed.
        loadingStatusView.loading();
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        recyclerView = findViewById(R.id.rv_content);
        // The recyclerView must already be found at this point, because initAdapters passes it to
        // the CardAdapter2 constructor.
        initAdapters();
        welfareDialog = new BottomWelfareDialog(this);
        findViewById(R.id.titlebar_common_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.titlebar_common_tv_rightText).setOnClickListener(this);
        findViewById(R.id.personal_diary_tv_upload_check).setOnClickListener(this);
        findViewById(R.id.personal_diary_iv_upload_failed_close).setOnClickListener(this);
        findViewById(R.id.personal_diary_tv_upload_again).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_common_tv_title)).setText(R.string.personal_my_diary_title);
        ((TextView) findViewById(R.id.titlebar_common_tv_rightText)).setText(R.string.personal_item_draft);
        // The draft entry gets its text and click handler but starts hidden.
        findViewById(R.id.titlebar_common_tv_rightText).setVisibility(View.GONE);
        loadingStatusView.setCallback(this);
        // Must run after the upload views are looked up, because updateUploadStatus touches them
        // directly.
        updateUploadStatus(initialUploadInfo);
        loadDiaries(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Counted before branching, so both diary and recommend load-mores show up in the
                // exposure report.
                loadPage++;
                // After the diaries run out, further pages come from the recommend feed,
                // continuing from recommendOffset.
                if (isRecommendRequested) {
                    loadRecommend();
                } else {
                    loadDiaries(false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshCount++;
                // Clearing offsets and cards first makes loadDiaries request offset 0, and
                // onDiaryListLoaded then rebuilds the list.
                resetListState();
                loadDiaries(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is checked only when scrolling stops, passing whether a fling happened
                // and the last delta.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureTracker != null) {
                        exposureTracker.checkExposure(isScrolling, scrollOffset, false);
                        isScrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // A settle phase means a fling; the flag is cleared again on idle once the
                    // tracker exists.
                    isScrolling = true;
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = dy;
            }
        });
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Delivered on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Type 4 messages carry a DiaryUploadInfoBean; the cast relies on that pairing.
        if (eventMessage != null && eventMessage.getType() == 4) {
            uploadInfo = (DiaryUploadInfoBean) eventMessage.getData();
            updateUploadStatus(uploadInfo);
            // A finished upload reloads the list from offset 0 so the new diary appears.
            if (uploadInfo.status == 2) {
                resetListState();
                loadDiaries(false);
            }
        }
    }

    /**
     * Returns the paging state to the first diary page: diaries from offset 0, no recommend pages,
     * no title cards yet and zero deviation.
     */
    public final void resetListState() {
        diaryOffset = 0;
        isRecommendRequested = false;
        recommendOffset = "";
        recommendPage = 0;
        cardList.clear();
        cardAdapter.clearData();
        pageInfo.deviation = 0;
    }


    /**
     * Requests 10 diaries starting at diaryOffset; isShow adds the full-screen loading state, used
     * for the reload in onResume.
     */
    public final void loadDiaries(final boolean isShow) {
        if (isShow) {
            loadingStatusView.loading();
        }
        Api api = ApiClient.getApi();
        api.getMyPublishDiaryBookV2(String.valueOf(diaryOffset), 10).enqueue(new ResponseCallback<PersonalMyDiaryBean>(0) {
            @Override
            public void onSuccess(int requestId, PersonalMyDiaryBean result, GMResponse gmResponse) {
                // The recommend request is only enqueued here, and its cards are appended in its
                // own callback, while this page's diaries are applied just below.
                if (result.no_more_data) {
                    loadRecommend();
                }
                onDiaryListLoaded(result);
            }

            @Override
            public void onComplete(int requestId, Call call) {
                super.onComplete(requestId, call);
            }

            @Override
            public void onError(int requestId, int errorCode, String message) {
                // A failed request takes the null path in onDiaryListLoaded, which shows the
                // failed state and stops both refresh indicators.
                onDiaryListLoaded(null);
            }
        });
    }


    /**
     * Registers providers by card type: 5 for the header title, 99 for diary items (the type set
     * by markCardType) and 55 for the recommend title (the type of the static card added in
     * onRecommendLoaded).
     */
    public final void initAdapters() {
        // Filled before the adapter is built so that the adapter's pageInfo already carries the
        // page, tab and referrer names.
        fillPageInfo(pageInfo);
        cardAdapter = new CardAdapter2(recyclerView, pageInfo);
        diaryHeader = new PersonalMyDiaryHeader(mContext);
        RecommendTitleProvider headerTitleProvider = new RecommendTitleProvider(diaryHeader);
        headerTitleProvider.setClickListener(this);
        cardAdapter.registerProvider(5, headerTitleProvider);
        provider = new PersonalMyDiaryProvider(this);
        provider.setListener(this);
        cardAdapter.registerProvider(99, provider);
        PersonalRecommendHeader personalRecommendHeader = new PersonalRecommendHeader(mContext);
        personalRecommendHeader.setBackgroundAndNotice(mContext.getResources().getDrawable(R.drawable.bg_diary_list_empty), mContext.getString(R.string.have_not_diary));
        // The empty-diary header is added once, here, and is not part of cardList.
        cardAdapter.addHeader(personalRecommendHeader);
        PersonalRecommendTitle personalRecommendTitle = new PersonalRecommendTitle(mContext);
        personalRecommendTitle.setRecommendTitle(mContext.getString(R.string.hot_content));
        cardAdapter.registerProvider(55, new RecommendTitleProvider(personalRecommendTitle));
    }

    /**
     * Sets the flag before the request, so later load-mores keep going to the recommend feed even
     * if this call fails.
     */
    public final void loadRecommend() {
        isRecommendRequested = true;
        Api api = ApiClient.getApi();
        api.getPersonalRecommendData("diary", "", recommendOffset, "53").enqueue(new ResponseCallback<PersonalRecommendData>(0) {
            @Override
            public void onSuccess(int requestId, PersonalRecommendData result, GMResponse gmResponse) {
                // Stores the server's offset so the next load-more continues from where this page
                // ended.
                recommendOffset = result.offset;
                onRecommendLoaded(result.recommend_data);
            }

            @Override
            public void onError(int requestId, int errorCode, String message) {
                // On error only the indicators stop; recommendOffset is unchanged, so the next
                // load-more asks for the same page again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    public final void fillPageInfo(PageInfo pageInfo) {
        pageInfo.tabName = TAB_NAME;
        pageInfo.pageName = PAGE_NAME;
        pageInfo.referName = REFERRER;
        // "53" matches the value sent with the recommend request and given to the exposure
        // tracker.
        pageInfo.cpcReferer = "53";
    }

    /**
     * Applies one diary page: it marks the items as type 99, replaces the list when diaryOffset is
     * 0 and appends otherwise, then advances diaryOffset by the number of items received.
     */
    public final void onDiaryListLoaded(PersonalMyDiaryBean result) {
        if (result == null) {
            loadingStatusView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        markCardType(result);
        loadingStatusView.loadSuccess();
        List<PersonalMyDiaryItemBean> diaryItemBeanList = new ArrayList<>();
        // An offset of 0 means a first page or a refresh, so the existing cards are dropped rather
        // than appended to.
        if (diaryOffset == 0) {
            cardList.clear();
            cardAdapter.clearData();
        }
        if (result.diaries != null) {
            diaryItemBeanList.addAll(result.diaries);
        }
        cardList.addAll(diaryItemBeanList);
        cardAdapter.addData(diaryItemBeanList);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A null diaries list adds nothing, so a page without diaries leaves the offset unchanged.
        diaryOffset += (result.diaries == null ? 0 : result.diaries.size());
    }

    /**
     * Type 99 routes each diary item to PersonalMyDiaryProvider registered in initAdapters.
     */
    public final void markCardType(PersonalMyDiaryBean result) {
        if (result.diaries != null) {
            for (int i = 0; i < result.diaries.size(); i++) {
                result.diaries.get(i).cardType = 99;
            }
        }
    }

    /**
     * Converts the feed items to cards and appends them; an empty conversion only stops the
     * indicators and leaves recommendPage unchanged.
     */
    public final void onRecommendLoaded(List<FeaturesItemV7> features) {
        List<CardBean> FeedsCard = DataConverter.convertZoneV7Features(features, "recommend");
        if (FeedsCard.size() > 0) {
            List<CardBean> recommendList = new ArrayList<>();
            // The first recommend page gets the title card (type 55), preceded by a type 4 static
            // card only when no diaries were loaded.
            if (recommendPage == 0) {
                if (cardList.size() == 0) {
                    recommendList.add(new LikeFeedsStaticBean(4));
                }
                recommendList.add(new LikeFeedsStaticBean(55));
                // With 3 diaries the list gets only the title card, so deviation is 1 + 3 = 4;
                // with no diaries it gets two static cards, so deviation is 2 + 0 = 2.
                pageInfo.deviation = recommendList.size() + cardList.size();
            }
            recommendList.addAll(FeedsCard);
            cardList.addAll(recommendList);
            cardAdapter.addData(recommendList);
            loadingStatusView.loadSuccess();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            recommendPage++;
            // Runs after every non-empty page; each call registers one layout listener that fires
            // once.
            setupExposureTracking(recyclerView);
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Defers tracker work to the next global layout so the new cards are laid out before exposure
     * is measured.
     */
    public final void setupExposureTracking(final RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The tracker is built once, with the adapter, layout manager, screen height and
                // an empty business_id; later layouts only re-run the check.
                if (exposureTracker == null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("page_name", PAGE_NAME);
                    map.put("referrer", REFERRER);
                    map.put("referrer_id", REFERRER_ID);
                    map.put("business_id", "");
                    exposureTracker = new ExposureTracker().setLayoutManager(recyclerView.getLayoutManager())
                            .setAdapter(recyclerView.getAdapter()).setParams(map).setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels);
                    exposureTracker.setCpcReferer("53");
                    exposureTracker.setTabName("recommend");
                    exposureTracker.checkExposure(isScrolling, scrollOffset, true);
                } else {
                    exposureTracker.checkExposure(isScrolling, scrollOffset, true);
                }
                // Removing itself makes each registration fire exactly once.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Zeroes the counters and scroll flags after each report and on resume, so each report covers
     * only the period since then.
     */
    public final void resetExposure() {
        loadPage = 0;
        refreshCount = 0;
        isScrolling = false;
        scrollOffset = 0;
    }

    public final void reportExposure() {
        // Reports only when something was exposed, replacing the params so business_id carries
        // BUSINESS_ID, and then resets the counters.
        if (exposureTracker != null && exposureTracker.getExposureCount() > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("page_name", PAGE_NAME);
            map.put("referrer", REFERRER);
            map.put("referrer_id", REFERRER_ID);
            map.put("business_id", BUSINESS_ID);
            exposureTracker.setParams(map);
            exposureTracker.report(loadPage, refreshCount, "page_precise_exposure");
            resetExposure();
        }
    }

    // status: 0 idle, 1 uploading, 2 upload succeeded, 3 upload failed
    public final void updateUploadStatus(DiaryUploadInfoBean infobean) {
        // Stored even for status 0, so the check button always opens the diary of the latest state
        // passed in.
        diaryId = infobean.diaryId;
        switch (infobean.status) {
            case 3:
                // An empty title hides the title view, so the failure banner shows without text.
                if (TextUtils.isEmpty(infobean.title)) {
                    uploadFailedTitle.setVisibility(View.GONE);
                } else {
                    uploadFailedTitle.setText(infobean.title);
                    uploadFailedTitle.setVisibility(View.VISIBLE);
                }
                uploadingLayout.setVisibility(View.GONE);
                uploadSuccessLayout.setVisibility(View.GONE);
                // The failure banner stays until the close button hides it; it has no timed hide.
                slideInView(uploadFailedLayout);
                break;
            case 1:
                uploadingLayout.setVisibility(View.VISIBLE);
                uploadSuccessLayout.setVisibility(View.GONE);
                uploadFailedLayout.setVisibility(View.GONE);
                break;
            case 2:
                if (TextUtils.isEmpty(infobean.title)) {
                    uploadSuccessTitle.setVisibility(View.GONE);
                } else {
                    uploadSuccessTitle.setText(infobean.title);
                    uploadSuccessTitle.setVisibility(View.VISIBLE);
                }
                uploadSuccessTitle.setText(infobean.title);
                uploadingLayout.setVisibility(View.GONE);
                uploadFailedLayout.setVisibility(View.GONE);
                // The banner slides in now and the runnable below slides it out 3000 ms later.
                slideInView(uploadSuccessLayout);
                showSuccessRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hideWithAnimation(uploadSuccessLayout);
                    }
                };
                // Each success event posts a new runnable; any earlier one still queued also runs.
                handler.postDelayed(showSuccessRunnable, 3000L);
                break;
            case 0:
                uploadingLayout.setVisibility(View.GONE);
                uploadSuccessLayout.setVisibility(View.GONE);
                uploadFailedLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * The down animation starts, and the view is made visible in the same pass.
     */
    public final void slideInView(View view) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.action_down);
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Fill-after keeps the view at the up animation's last frame; its visibility is not changed.
     */
    public final void hideWithAnimation(View view) {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.action_up);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_common_iv_leftBtn:
                // The isFinishing check avoids calling finish a second time while the activity is
                // already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.titlebar_common_tv_rightText:
                startActivity(new Intent(mContext, PersonalMyDraftActivity.class));
                break;
            case R.id.personal_diary_tv_upload_check:
                startActivity(new Intent(mContext, DiaryDetailActivity.class).putExtra("diary_id", diaryId));
                break;
            case R.id.personal_diary_iv_upload_failed_close:
                uploadFailedLayout.setVisibility(View.GONE);
                break;
            case R.id.personal_diary_tv_upload_again:
                // The retry rebuilds the upload request from the failed diary cached as JSON; when
                // the cache yields no object, nothing is started.
                String diaryJson = CacheManager.getCache(Constants.torleliaCacheOld).get("diary_fail", "");
                CacheOneDiaryBean model = new Gson().fromJson(diaryJson, CacheOneDiaryBean.class);
                if (model != null) {
                    Intent newsService = new Intent(this, UploadDiaryImageService.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("video_token", model.videoToken);
                    bundle.putString("image_token", model.imgToken);
                    bundle.putString("tag_ids", model.tagIdsString);
                    bundle.putString("zone_tags", model.zoneTagsString);
                    bundle.putString("polymer_ids", model.polymerIdsString);
                    bundle.putString("diary_id", model.mDiaryId);
                    bundle.putString("draft_id", model.mDraftId);
                    bundle.putString("create_diary_title", model.createDiaryTitle);
                    // The cast requires mylist to hold Parcelable elements for the service bundle.
                    bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) model.mylist);
                    newsService.putExtras(bundle);
                    startService(newsService);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void clickReLoading() {
        // A reload from the failed state continues from the current diaryOffset without the
        // loading overlay.
        loadDiaries(false);
    }

    @Override
    public void onClickModify(String diary_id) {
        // Result code 1000 lets onActivityResult read the refresh flag this screen sets on return.
        startActivityForResult(new Intent(mContext, UpdateDiaryInfoActivity.class).putExtra("diary_id", diary_id), 1000);
    }

    @Override
    public void onClickBindOrder(String diary_id) {
        // The id is kept in a field because the selection arrives later through getSelectedOrder.
        bindDiaryId = diary_id;
        welfareDialog.setOnConfirmListner(this);
        welfareDialog.show();
    }

    @Override
    public void onItemClick() {
        startActivity(new Intent(mContext, CreateDiaryTitleActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both request codes read the same extra, and the result code is not checked.
        super.onActivityResult(requestCode, resultCode, intent);
        // This returns whenever there is no intent to read the extra from.
        if (intent == null) {
            return;
        }
        switch (requestCode) {
            case 1001:
            case 1000:
                needRefresh = intent.getBooleanExtra("my_diary_is_need_refresh", false);
                break;
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_my_diary;
    }

    /**
     * Clearing all handler messages drops a pending success-banner hide, so it cannot animate a
     * view after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the exposure collected since the last reset or resume whenever the screen leaves
        // the foreground.
        reportExposure();
    }

    /**
     * A pending refresh reloads from the top with the loading overlay, then exposure tracking
     * restarts from zeroed counters.
     */
    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is set from the 1000/1001 results and is cleared here once the reload
        // starts.
        if (needRefresh) {
            needRefresh = false;
            resetListState();
            recyclerView.scrollToPosition(0);
            loadDiaries(true);
        }
        if (exposureTracker != null) {
            exposureTracker.restart();
            resetExposure();
            exposureTracker.setScrollOffset(scrollOffset);
            exposureTracker.checkExposure(isScrolling, scrollOffset, true);
        }
    }

    @Override
    public void getSelectedOrder(final OrderFormBean orderFormBean) {
        // Only an order with at least one tag opens the confirmation dialog; any other order is
        // ignored.
        if (orderFormBean != null && orderFormBean.tags != null && orderFormBean.tags.size() != 0) {
            final List<Integer> tagetIdlst = new ArrayList<>();
            for (int i = 0; i < orderFormBean.tags.size(); i++) {
                tagetIdlst.add(Integer.valueOf(orderFormBean.tags.get(i).tag_id));
            }
            final WMDialog dialog = new WMDialog(mContext, R.string.hint, R.string.personal_my_diary_bind_order_warn);
            dialog.setItemStrings(new int[]{R.string.personal_my_diary_bind_order_confirm, R.string.personal_my_diary_bind_order_cancel});
            dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    final Map<String, Object> params = new HashMap<>();
                    params.put("page_name", PAGE_NAME);
                    // Position 1 is the cancel item and is logged with type "fail"; position 0
                    // confirms and posts the binding.
                    if (1 == position) {
                        dialog.dismiss();
                        params.put("type", "fail");
                        StatisticsSDK.onEvent("my_diary_bind_order_confirm_click", params);
                    } else {
                        Api api = ApiClient.getApi();
                        // Binds the order, its tag ids as a JSON array, and its doctor and
                        // hospital to bindDiaryId.
                        api.postDiaryAdditionalInfoV2(bindDiaryId, null, orderFormBean.order_id,
                                JsonUtils.toJson(tagetIdlst), 0L, orderFormBean.doctor_id,
                                orderFormBean.doctor_name, orderFormBean.hospital_id, orderFormBean.hospital_name, null, null, 1).enqueue(new ResponseCallback(0) {
                            @Override
                            public void onError(int requestId, int errorCode, String message) {
                                params.put("type", "fail");
                                StatisticsSDK.onEvent("my_diary_bind_order_confirm_click", params);
                                ToastUtils2.showCustomMessage(message);
                            }

                            @Override
                            public void onSuccess(int requestId, Object result, GMResponse gmResponse) {
                                // Refreshes the welfare dialog's data once the order has been
                                // bound.
                                if (welfareDialog != null) {
                                    welfareDialog.refreshData();
                                }
                                params.put("type", "success");
                                StatisticsSDK.onEvent("my_diary_bind_order_confirm_click", params);
                                ToastUtils2.showResMessage(R.string.personal_my_diary_bind_order_success);
                                // Opens the info editor with request code 1001, whose returned
                                // flag can set needRefresh for onResume.
                                startActivityForResult(new Intent(mContext, UpdateDiaryInfoActivity.class).putExtra("diary_id", bindDiaryId).putExtra("my_diary_is_binded_order", true), 1001);
                            }
                        });
                    }
                }
            }).show();
        }
    }
}
