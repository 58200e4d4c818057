/*
 * Shows a topic's detail page as a hybrid web page with native title, bottom and consultation bars
 * around it. initialize builds the web fragment and wires a JavaScript bridge. The bridge's
 * global-data callback parses the page data into detail, then fills the native bars, the pinned
 * welfare card and the scroll listener that shows that card. Vote and favorite actions call the
 * API and update detail and the bars only on success. Replies written on a separate screen return
 * through onActivityResult and are pushed back into the page as a JavaScript call. Exposure of the
 * welfare cards is refreshed on resume and reported on pause, using scroll state kept in fields.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.noober.background.drawable.DrawableCreator;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonSearchView;
import com.torlelia.zhensuo.common.view.NewUnifiedDetailBottomBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailBottomBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTitleBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.torlelia.zhensuo.common.view.decoration.SpaceItemDecoration;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.topic.bean.DiaryConsultationBean;
import com.torlelia.zhensuo.module.topic.bean.TopicCheck;
import com.torlelia.zhensuo.module.topic.view.DiaryCommentListActivity;
import com.torlelia.zhensuo.module.topic.view.DiaryNewGreyBottomView;
import com.torlelia.zhensuo.module.topic.view.TopicRelatedTopWelfare;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.zone.bean.DetailsCommonBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityHybridFragment;
import unnamed.DensityUtil;
import unnamed.DensityUtils;
import unnamed.ExposureTracker;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.PopupHelper;
import unnamed.ResponseCallback;
import unnamed.StatisticsEventsKt;
import unnamed.StatusBarUtil;
import unnamed.TopicReportHelper;
import unnamed.UrlConfig;
import unnamed.ApiClient2;

/**
 * Registered under this route path so the router can open it by path as well as by intent.
 */
@Route(path = "/selledex/topic")
public class TopicDetailActivity extends BaseActivity implements DialogForShare.OnDeleteListener, DialogForShare.OnReportListener, View.OnClickListener , CommonSearchView.OnClickTitleBarListener{

    /**
     * Full page URL built by loadUrl in initialize and handed to the web fragment.
     */
    public String pageUrl;
    /**
     * Set from the web view's title callback.
     */
    public String webViewTitle;
    /**
     * Must be set by one of the intent hooks before initialize, which uses it for the page URL and
     * BUSINESS_ID; every topic API call in this class sends it.
     */
    public String topicId;
    public String showComment;
    public String commentId;
    public String fromDiaryParam;
    /**
     * Card height in pixels; setCardHeight converts from dp and keeps this value when given zero
     * or less.
     */
    public int cardHeight = 1;
    public float scrollThreshold = -1;
    public ActivityHybridFragment hybridFragment;
    /**
     * Page data parsed in the global-data callback and null until then; toggleFavor, toggleVote,
     * share and the comment-count click return early while it is null.
     */
    public DetailsCommonBean detail;
    /**
     * First entry of the page's service data, set by setupRelatedWelfare; it feeds the pinned
     * welfare card and its card and consult clicks.
     */
    public DetailsRecommendWelfareBean recommendWelfare;
    /**
     * Share payload taken from detail; share needs it and a non-empty url.
     */
    public ShareBean shareData;
    /**
     * Chooses in onLoginSuccess between reloading the page (false) and running the page's login
     * callback (true).
     */
    public boolean loginCallbackPending;
    /**
     * Set when the pinned welfare card opens the welfare detail screen.
     */
    public boolean welfareClicked;
    /**
     * Created lazily by setupExposureTracking for the top welfare list; null until then, so each
     * exposure call here checks it first.
     */
    public ExposureTracker exposureHelper;
    public boolean exposureEnabled;
    public PreciseStatisticsHelper statisticsHelper;
    /**
     * hasRelatedWelfare gates the title-bar scroll listener, and relatedWelfareValid picks which
     * view that listener toggles: the pinned related card or the top welfare list.
     */
    public boolean hasRelatedWelfare;
    public boolean relatedWelfareValid;
    /**
     * Scroll distance in pixels past which the pinned card is shown, converted from detail's
     * scroll height in dp.
     */
    public int titleScrollHeight;

    /**
     * Views bound by id from activity_topic_detail; both the gray and the plain bottom bar exist
     * in the layout, and initGrayBottomBar chooses which one shows.
     */
    @BindView(R.id.gray_bottom_bar)
    public NewUnifiedDetailBottomBarView grayBottomBar;
    @BindView(R.id.titlebar_search)
    public CommonSearchView graySearchBar;
    @BindView(R.id.topic_mr_diary_bottom_bar_ll)
    public DiaryNewGreyBottomView mGreyDiaryBottomBarView;
    @BindView(R.id.bottom_bar_view)
    public UnifiedDetailBottomBarView bottomBarView;
    @BindView(R.id.titlebar_layout)
    public UnifiedDetailTitleBarView titleBarView;
    @BindView(R.id.view_top_welfare)
    public UnifiedDetailTopWelfareView topWelfareView;
    @BindView(R.id.fl_topic_hybrid_content)
    public FrameLayout mFlContent;
    @BindView(R.id.view_status_bar)
    public View statusBarView;
    @BindView(R.id.tv_consult_now_normal)
    public ImageView tvConsultNowNormal;
    @BindView(R.id.ll_consult)
    public LinearLayout llConsult;
    @BindView(R.id.rv_quick_consultation)
    public RecyclerView rvQuickConsultation;
    @BindView(R.id.bg_quick_consultation_rl)
    public RelativeLayout bgQuickConsultationRl;
    @BindView(R.id.tv_consult_now_float)
    public ImageView tvConsultNowFloat;
    @BindView(R.id.view_related_welfare)
    public TopicRelatedTopWelfare viewRelatedWelfare;

    /**
     * Loaded once together with the adapter and reapplied on each later showQuickConsultation so
     * the list animates in again.
     */
    public LayoutAnimationController layoutAnimation;

    /**
     * Native data for the page: holds the referrer fields from putReferrerParams and is returned
     * as a JSON string by nativeDataLoaded.
     */
    public JsonObjectWrapper jsonParams = new JsonObjectWrapper();

    /**
     * Quick reply suggestions shown in the consultation panel
     */
    public List<DiaryConsultationBean> consultations = new ArrayList<>();
    /**
     * Adapter of the quick reply suggestions
     */
    public BaseQuickAdapter consultAdapter;
    /**
     * Reused buffer for getLocationOnScreen: index 0 is x and index 1 is y, in pixels.
     */
    public int[] location = new int[2];

    /**
     * Last vertical scroll delta of the top welfare list, passed to the exposure tracker.
     */
    public int scrollOffset = 0;
    /**
     * True while the top welfare list is settling after a fling; cleared after the idle update.
     */
    public boolean exposureScrolling = false;
    /**
     * Visible range of the top welfare list captured in onPause for the exposure report;
     * resetExposureState zeroes it along with the scroll fields.
     */
    public int firstVisible = 0;
    public int lastVisible = 0;
    public boolean exposureReported = false;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_topic_detail;
    }

    /**
     * Joins the base URL, topicId and fixed query flags; for topic 42 the result ends in
     * /topic/42?personal_recommend_gray=1&referrer_link=<REFERER_LINK>&ai_consult_gray=1.
     */
    public String loadUrl() {
        return UrlConfig.getBaseUrl() + "/topic/" + topicId + "?personal_recommend_gray=1&referrer_link=" + REFERER_LINK + "&ai_consult_gray=1";
    }

    /**
     * Serializes jsonParams for the page, so it carries the referrer fields only after initialize
     * has run putReferrerParams.
     */
    public String nativeDataLoaded() {
        return jsonParams.toJSONString();
    }

    /**
     * Takes a height in dp: 100 is stored as 100 dp in pixels, while 0 or a negative value leaves
     * cardHeight unchanged.
     */
    public void setCardHeight(int height) {
        if (height <= 0) {
            return;
        }
        this.cardHeight = (int) DensityUtils.dpToPx(height);
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public void initialize() {
        // Page name and business id are set first because the tracking methods and the exposure
        // parameters read them.
        PAGE_NAME = "topic_detail";
        BUSINESS_ID = topicId;
        initSearchBar();
        // The gray bottom bar replaces the plain one only when AppConfig.isPostAndComment() is
        // true.
        if (AppConfig.isPostAndComment()) {
            initGrayBottomBar();
        }
        exposureEnabled = false;
        statisticsHelper = new PreciseStatisticsHelper(this);
        // Sizes the status bar spacer view to the device's status bar height.
        statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
        hybridFragment = new ActivityHybridFragment();
        // The bridge takes the fragment in its constructor, so the fragment is created first and
        // receives the bridge before the URL is set.
        DiaryTopicDetailJsToNative jsBridge = new DiaryTopicDetailJsToNative(this, hybridFragment);
        hybridFragment.setJsBridge(jsBridge);

        // Lets the activity intercept the page's custom-scheme links for replies and comment
        // menus.
        hybridFragment.setProtocolFilter(new DetailProtocolFilter());
        // Runs when the page hands its data to native; everything that depends on detail is set up
        // here rather than in initialize.
        jsBridge.setGlobalDataLoadedListener(new BaseJsToNative.GlobalDataLoadedListener() {
            @Override
            public void onGlobalDataLoadedListener(String jsonString) {
                try {
                    // A parse failure leaves detail null, and the page data is then not applied.
                    detail = JsonUtils.parseObject(jsonString, DetailsCommonBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (detail == null) {
                    return;
                }
                // The same JSON is read again as a raw object so that quickly_replies can be
                // parsed into the consultation list.
                JsonObjectWrapper info = JsonUtils.parseJsonObject(jsonString);
                String quickReplies = info.optString("quickly_replies");
                consultations = JsonUtils.parseArray(quickReplies, DiaryConsultationBean.class);
                shareData = detail.getShare_data();
                // Collect and like show as set only when the topic state and the feature flag are
                // both true.
                graySearchBar.setCollectStatus(detail.is_favored && AppConfig.isPostAndComment());
                grayBottomBar.setLikeSelected(detail.is_voted && AppConfig.isPostAndComment());
                // setupRelatedWelfare runs first because it sets the welfare flags that the
                // title-bar scroll listener reads.
                setupRelatedWelfare();
                setUpTitleBar();
            }
        });


        // Called from the page's showCommentList; only a payload with an empty replied_id opens
        // the comment list.
        jsBridge.setCallbackListener(new DiaryTopicDetailJsToNative.OnCallbackListener() {
            @Override
            public void showCommentList(String json) {
                JsonObjectWrapper object = JsonUtils.parseJsonObject(json);
                String id = object.optString("id");
                String replied_id = object.optString("replied_id");
                String commentName = object.optString("commentName");
                if (TextUtils.isEmpty(replied_id)) {
                    openCommentList();
                } else {
                    TextUtils.equals(replied_id, id);
                }
            }
        });
        hybridFragment.setTitleListener(new GMHybridFragment.OnLoadWebViewTitleListener() {
            @Override
            public void onLoadWebViewTitle(String title) {
                webViewTitle = title;
            }
        });
        // The URL is given to the fragment before it is added to the container.
        pageUrl = loadUrl();
        hybridFragment.setUrl(pageUrl);
        // Referrer fields go into the native data before the page can ask for it.
        putReferrerParams(jsonParams);
        replaceFragmentByTag(R.id.topic_detail_hybrid_content, hybridFragment, "topic_detail_hybrid_content");

        // Tracks the top welfare list's scrolling for exposure: a fling sets exposureScrolling,
        // and when scrolling stops the tracker is updated with that flag and the last delta.
        topWelfareView.rvTopWelfare.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps only the latest delta, not a running total.
                scrollOffset = dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureHelper != null) {
                        exposureHelper.updateExposure(exposureScrolling, scrollOffset, false);
                        exposureScrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    exposureScrolling = true;
                }
            }
        });
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        topicId = uri.getQueryParameter("topic_id");
        showComment = uri.getQueryParameter("show_comment");
        commentId = uri.getQueryParameter("comment_id");
        if (!TextUtils.isEmpty(uri.getQueryParameter("is_from_diary"))) {
            fromDiaryParam = "&is_from_diary=1";
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        topicId = intent.getStringExtra("topic_id");
        showComment = intent.getStringExtra("show_comment");
        commentId = intent.getStringExtra("comment_id");
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (hybridFragment != null) {
            if (hybridFragment.getWebView() == null) {
                return;
            }
            if (!loginCallbackPending) {
                hybridFragment.reload();
            } else {
                String method = "loginWithCallback";
                hybridFragment.loadUrl("javascript:window.gm.pack.run('" + method + "')");
            }
        }
    }

    @Override
    public void onDelete() {
        showLD();
        ApiClient2.getApi().topicCheck(topicId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int i, Object topicCheck, GMResponse response) {
                handleDeleteCheck((TopicCheck) topicCheck);
            }

            @Override
            public void onError(int code, int msg, String reson) {
                // An error passes null, which handleDeleteCheck ignores.
                handleDeleteCheck(null);
            }

            @Override
            public void onComplete(int i, Call call) {
                dismissLD();
            }
        });
    }

    /**
     * A null check result does nothing, and a topic with comments only shows the server message.
     * Otherwise a confirm dialog appears where item 1 cancels and any other item calls
     * deleteTopic2.
     */
    public final void handleDeleteCheck(final TopicCheck topicCheck) {
        if (topicCheck == null) return;
        if (topicCheck.have_comments) {
            ToastUtils2.showToast(topicCheck.message);
        } else {
            final WMDialog dialog = new WMDialog(mContext, R.string.hint, R.string.topic_detail_delete_hint_for_no_comment);
            dialog.setItemStrings(new int[]{R.string.topic_detail_delete_new_confirm, R.string.topic_detail_delete_cancel});
            dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 1) {
                        dialog.dismiss();
                    } else {
                        deleteTopic2();
                    }
                }
            }).show();
        }
    }

    @Override
    public void onReport() {
        // Reports the topic itself by its id; reply reports in showReplyMenu use setTargetId
        // instead.
        new TopicReportHelper(mContext).setSourceId(topicId).loadReportReasons();
    }

    /**
     * Copies the referrer fields into the given JSON so the page receives them through
     * nativeDataLoaded.
     */
    public void putReferrerParams(JsonObjectWrapper jsonObjectWrapper) {
        jsonObjectWrapper.put("referrer", REFERRER);
        jsonObjectWrapper.put("referrer_id", REFERRER_ID);
    }

    /**
     * Explicit back: logs the return click and finishes with RESULT_CANCELED, whereas a successful
     * delete finishes with RESULT_OK.
     */
    public void goBack() {
        StatisticsUtils.trackClick(PAGE_NAME, "return");
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Comment click event: fromCommentArea true sends motion comment_area and false sends
     * comments, while button_name is always comments.
     */
    public final void trackCommentClick(boolean fromCommentArea) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("referrer_link", REFERER_LINK);
        params.put("business_id", BUSINESS_ID);
        params.put("motion", fromCommentArea ? "comment_area" : "comments");
        params.put("button_name", "comments");
        StatisticsSDK.onEvent("on_click_comment", params);
    }

    /**
     * Card click on the pinned welfare card; card id and transaction type come from the welfare's
     * exposure data.
     */
    public final void trackCardClick(int cardId, String transactionType) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("business_id", BUSINESS_ID);
        params.put("referrer_link", REFERER_LINK);
        params.put("referrer_id", REFERRER_ID);
        params.put("referrer", REFERRER);
        params.put("card_id", cardId);
        params.put("card_type", "card");
        params.put("transaction_type", transactionType);
        params.put("card_content_type", "service");
        params.put("in_page_pos", "ceiling");
        StatisticsSDK.onEvent("on_click_card", params);
    }

    /**
     * Consult button click on the pinned welfare card, logged with position ceiling.
     */
    public final void trackConsultClick(int cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("referrer_link", REFERER_LINK);
        params.put("page_name", PAGE_NAME);
        params.put("business_id", BUSINESS_ID);
        params.put("card_id", cardId);
        params.put("in_page_pos", "ceiling");
        params.put("button_name", "immediately_consult");
        StatisticsSDK.onEvent("on_click_button", params);
    }

    /**
     * Handles the views bound in the annotation plus the bars, overlay and welfare card that
     * register this activity as their listener; the switch matches on resource ids.
     */
    @Override
    @OnClick({2131301063, 2131301064, 2131298807, 2131298759, 2131298761, 2131296722, 2131301423, 2131297241,
            2131298846, 2131298760})
    public void onClick(View v) {
        Uri uri;
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                goBack();
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                share();
                break;
            case R.id.ll_consult:
                // Logs the consult button, then opens the quick-reply panel only while suggestions
                // remain; sendQuickReply removes used ones, so an empty list shows the finished
                // hint instead.
                Map<String,Object> params = new HashMap<>();
                params.put("referrer_link",REFERER_LINK);
                params.put("referrer",REFERRER);
                params.put("referrer_id",REFERRER_ID);
                params.put("business_id",BUSINESS_ID);
                StatisticsEventsKt.reportButtonClickMap(PAGE_NAME,"consultation",params);

                if (consultations.size() > 0) {
                    showQuickConsultation();
                } else {
                    ToastUtils2.showCustomMessage(getString(R.string.diary_consultation_fininsh_hint));
                }
                break;
            case R.id.tv_reply_content:
                trackCommentButton(false);
                break;
            case R.id.ll_comment_num:
                if (detail != null) {
                    // With zero replies only the click is tracked; otherwise the comment list also
                    // opens.
                    if (detail.reply_num == 0) {
                        trackCommentClick(false);
                    } else {
                        trackCommentClick(true);
                        openCommentList();
                    }
                }
                break;
            case R.id.ll_like_num:
                toggleVote();
                break;
            case R.id.ll_collection_num:
                toggleFavor();
                break;
            case R.id.cons_parent:
                // Opens the welfare detail for the pinned service. is_cpc falls back to "0"
                // without exposure data, and the card click is tracked only when exposure data
                // exists.
                welfareClicked = true;
                Intent intent = new Intent(mContext, WelfareDetailActivityNative.class);
                intent.putExtra("service_id", String.valueOf(recommendWelfare.getService_id()));
                if (recommendWelfare != null && recommendWelfare.exposure != null) {
                    intent.putExtra("is_cpc", String.valueOf(recommendWelfare.exposure.is_cpc));
                } else {
                    intent.putExtra("is_cpc", "0");
                }
                intent.putExtra("cpc_referer", "48");
                startActivity(intent);
                if (recommendWelfare != null && recommendWelfare.exposure != null) {
                    trackCardClick(recommendWelfare.exposure.card_id,recommendWelfare.exposure.transaction_type);
                }
                break;
            case R.id.tv_consult:
                if (recommendWelfare.exposure != null) {
                    trackConsultClick(recommendWelfare.exposure.card_id);
                }
                // Opens the welfare's message_url with an ACTION_VIEW intent, so the screen is
                // whichever activity handles that URI.
                uri = Uri.parse(recommendWelfare.message_url);
                Intent consultIntent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(consultIntent);
                break;
            case R.id.bg_quick_consultation_rl:
                // Tapping the dim overlay closes the quick-reply panel.
                bgQuickConsultationRl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Adds showCommentList to the bridge; it forwards the page's JSON to the listener set in
     * initialize and does nothing without one.
     */
    public static class DiaryTopicDetailJsToNative extends JsToNative {

        public OnCallbackListener callbackListener;

        public DiaryTopicDetailJsToNative(Context activity, CommonHybridFragment fragment) {
            super(activity, fragment);
        }

        @JavascriptInterface
        public void showCommentList(String json) {
            if (callbackListener != null) {
                callbackListener.showCommentList(json);
            }
        }

        public void setCallbackListener(OnCallbackListener callbackListener) {
            this.callbackListener = callbackListener;
        }

        public interface OnCallbackListener {
            public void showCommentList(String json);
        }
    }

    public final void openReplyUrl(String url) {
        try {
            String host = Uri.parse(url).getHost();
            url = url.replace(host, "diary_comment");
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1024);
            transitionWithBottomEnter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful returns are handled; request 1024 is the reply screen started by
        // openReplyUrl.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1024:
                // The reply screen returns reply_data, comment_data, reply_id and tree.
                Bundle extras = data.getExtras();
                String replyData = extras.getString("reply_data");
                String commentData = extras.getString("comment_data");
                String replyId = extras.getString("reply_id");
                String tree = extras.getString("tree");
                // A missing or empty tree defaults to 1, which sends reply_data; any other tree
                // value sends comment_data.
                if (tree == null || TextUtils.isEmpty(tree)) {
                    tree = "1";
                }
                // Without a reply id, the topic's business id is used.
                if (TextUtils.isEmpty(replyId))
                    replyId = String.valueOf(detail.business_id);
                // All-digit ids go into the call as a bare number and others as a quoted literal;
                // reply id 15 with reply data hi gives javascript:window.gm.pack.run(15,'hi').
                String replyIdArg = TextUtils.isDigitsOnly(replyId) ? replyId : toJsStringLiteral(replyId);
                String method = "javascript:window.gm.pack.run(" + replyIdArg + "," + toJsStringLiteral(tree.equals("1") ? replyData : commentData) + ")";
                hybridFragment.loadUrl(method);
                break;
        }
    }

    private static String toJsStringLiteral(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Intercepts the page's custom-scheme links: add_comment opens the reply screen and
     * topic_comment_alert opens the reply menu, each returning true to mark the link handled.
     * Empty and other links go to the default filter.
     */
    public class DetailProtocolFilter extends ProtocolFilter {
        @Override
        public boolean openCustomScheme(String url) {
            if (TextUtils.isEmpty(url)) return super.openCustomScheme(url);
            Uri uri = Uri.parse(url);
            if (uri == null) return true;
            if (TextUtils.equals("add_comment", uri.getHost())) {
                openReplyUrl(url);
                return true;
            }
            if (TextUtils.equals("topic_comment_alert", uri.getHost())) {
                showReplyMenu(url);
                return true;
            }
            return super.openCustomScheme(url);
        }
    }

    /**
     * Two-item menu for a comment link: item 0 opens the reply screen with the same link, and item
     * 1 reports the reply named by the link's reply_id.
     */
    public final void showReplyMenu(final String url) {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.reply));
        list.add(getString(R.string.topic_detail_report));
        final String replyId = Uri.parse(url).getQueryParameter("reply_id");
        new DialogForItems(mContext).setItems(list).setStyle(8).setItemClickListener(new DialogForItems.ItemClickListener() {
            @Override
            public void click(int position) {
                // Closes the menu popup before acting on the choice.
                PopupHelper.dismissPopup();
                switch (position) {
                    case 0:
                        openReplyUrl(url);
                        break;
                    case 1:
                        try {
                            new TopicReportHelper(mContext).setTargetId(replyId).loadReportReasons();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Opens the full comment list, passing the topic id under the diary_id key.
     */
    public final void openCommentList() {
        Intent intent = new Intent(this, DiaryCommentListActivity.class).putExtra("diary_id", topicId);
        startActivity(intent);
    }

    /**
     * Unlike trackCommentClick, this puts the area flag into button_name and sends no motion or
     * referrer_link.
     */
    public final void trackCommentButton(boolean fromCommentArea) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_name", PAGE_NAME);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("business_id", BUSINESS_ID);
        params.put("button_name", fromCommentArea ? "comment_area" : "comments");
        StatisticsSDK.onEvent("on_click_comment", params);
    }

    /**
     * Favor event; on is the state being requested, logged as do or undo.
     */
    public final void trackFavorClick(boolean on) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_name", PAGE_NAME);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("business_id", BUSINESS_ID);
        params.put("motion", on ? "do" : "undo");
        StatisticsSDK.onEvent("on_click_favor", params);
    }

    /**
     * Vote event; voted is the state being requested, logged as vote or unvote.
     */
    public final void trackVoteClick(boolean voted) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page_name", PAGE_NAME);
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("business_id", BUSINESS_ID);
        params.put("motion", voted ? "vote" : "unvote");
        StatisticsSDK.onEvent("on_click_vote", params);
    }

    public final void toggleFavor() {
        if (detail == null) {
            return;
        }
        // favor is the requested state, captured before the request; the call is chosen from the
        // current state, cancel when favored and favor when not.
        final boolean favor = !detail.is_favored;
        trackFavorClick(favor);

        (detail.is_favored ?
                ApiClient2.getApi().topicCancelFavor("" + topicId) : ApiClient2.getApi().topicFavor("" + topicId))
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int code, Object obj, GMResponse response) {
                        // The count moves only if the state still differs from the requested one,
                        // so a response that finds the state already changed leaves it alone.
                        // Favored with 5 and favor false gives unfavored with 4, and the count
                        // never drops below 0.
                        int collectionCount = detail.getFavord_count();
                        if (detail.isIs_favored() && !favor) {
                            detail.setIs_favored(false);
                            collectionCount--;
                        } else if (!detail.isIs_favored() && favor) {
                            detail.setIs_favored(true);
                            collectionCount++;
                        }
                        if (collectionCount < 0) {
                            collectionCount = 0;
                        }
                        detail.setFavord_count(collectionCount);
                        // The plain bar, gray diary bar and search bar are all refreshed so they
                        // show the same state.
                        bottomBarView.setCollectionSelected(detail.isIs_favored());
                        bottomBarView.setTvCollectionNum(collectionCount);
                        mGreyDiaryBottomBarView.setCollectionSelected(detail.is_favored);

                        graySearchBar.setCollectStatus(detail.is_favored && AppConfig.isPostAndComment());

                    }

                    @Override
                    public void onError(int code, int msg, String reson) {

                    }
                });
    }

    @Override
    public void onEditClick() {

    }

    /**
     * Shows the share dialog only when detail, share data and a non-empty share URL exist. Share
     * targets and copy link are added only when sharing is enabled, delete only for a private
     * topic, and report is always offered.
     */
    public void share() {
        if (detail == null) {
            return;
        }
        if (shareData == null) {
            return;
        }
        final String shareUrl = shareData.url;
        if (shareUrl == null) {
            return;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        DialogForShare.Builder shareBuilder = new DialogForShare.Builder(mContext);
        if (AppConfig.isShare()) {
            shareBuilder.setShareParams(shareData);
            shareBuilder.setCopyLinkUrl(shareData.url);
            if (detail != null && detail.is_private) {
                shareBuilder.setOnDeleteListener(this);
            }
        }
        DialogForShare dialog = shareBuilder.setOnReportListener(this)
                .build();
        dialog.show();
    }

    @Override
    public void onClickBack() {
        goBack();
    }

    @Override
    public void onClickShare() {
        share();
    }

    @Override
    public void onClickCollect() {
        toggleFavor();
    }

    /**
     * On success shows the server message and finishes with RESULT_OK unless already finishing; on
     * error shows the reason. The loading dialog closes in onComplete either way.
     */
    public final void deleteTopic2() {
        showLD();

        ApiClient2.getApi().deleteTopic(topicId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object result, GMResponse response) {
                ToastUtils2.showToast(response.message);
                if (!isFinishing()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(int code, int msg, String reson) {
                ToastUtils2.showCustomMessage(reson);
            }

            @Override
            public void onComplete(int i, Call call) {
                dismissLD();
            }
        });
    }

    public final void toggleVote() {
        if (detail == null) {
            return;
        }
        // Logs the opposite of the current vote state, which is the state being requested.
        trackVoteClick(!detail.isIs_voted());

        (detail.isIs_voted() ?
                ApiClient2.getApi().cancelVoteTopic("" + topicId) : ApiClient2.getApi().voteTopic("" + topicId))
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int code, Object obj, GMResponse response) {
                        // Flips the state as read at response time and moves the count with it,
                        // clamped at 0; voted with 3 votes becomes unvoted with 2.
                        int voteCount = detail.getVote_num();
                        if (detail.isIs_voted()) {
                            detail.setIs_voted(false);
                            voteCount--;
                        } else {
                            detail.setIs_voted(true);
                            voteCount++;
                        }
                        if (voteCount < 0) {
                            voteCount = 0;
                        }
                        detail.setVote_num(voteCount);
                        // All three bars are updated so they agree.
                        bottomBarView.setLikeSelected(detail.isIs_voted());
                        bottomBarView.setTvLikeNum(voteCount);
                        mGreyDiaryBottomBarView.setLikeSelected(detail.is_voted);
                        grayBottomBar.setLikeSelected(detail.is_voted);
                    }

                    @Override
                    public void onError(int code, int msg, String reson) {

                    }
                });
    }

    /**
     * Waits for the list's next layout, then creates the exposure tracker on first use with
     * position top and an empty business_id, or refreshes the existing one.
     */
    public final void setupExposureTracking(final RecyclerView recyclerView) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (exposureHelper == null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("page_name", PAGE_NAME);
                    params.put("tab_name", getTabName());
                    params.put("referrer", REFERRER);
                    params.put("referrer_id", REFERRER_ID);
                    params.put("business_id", "");
                    // Without the top welfare view no tracker is made, so a later call tries
                    // again.
                    if (topWelfareView != null) {
                        exposureHelper = new ExposureTracker()
                                .setLayoutManager(topWelfareView.rcvllmanager)
                                .setAdapter(topWelfareView.topWelfareAdapter)
                                .setParams(params)
                                .setFilterHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                                .setTitleBarHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                                .setScreenHeight(recyclerView.getResources().getDisplayMetrics().heightPixels);
                        exposureHelper.setExposureId("9999");
                        exposureHelper.setInPagePos("top");
                        exposureHelper.updateExposure(exposureScrolling, scrollOffset, true);
                    }
                } else {
                    exposureHelper.updateExposure(exposureScrolling, scrollOffset, true);
                }
                // The listener removes itself, so each call yields exactly one update.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onResume() {
        // On return, scroll state is reset and exposure is refreshed as a fresh visit.
        super.onResume();
        if (exposureHelper != null) {
            exposureHelper.resume();
            resetExposureState();
            exposureHelper.setScrollOffset(scrollOffset);
            exposureHelper.updateExposure(exposureScrolling, scrollOffset, true);
        }
    }

    @Override
    public void onPause() {
        // Once anything has been exposed, leaving reports the currently visible range of the top
        // welfare list, then clears the scroll state so it is not counted twice.
        super.onPause();
        if (exposureHelper != null && exposureHelper.getExposedCount() > 0) {
            RecyclerView.LayoutManager lm = topWelfareView.rvTopWelfare.getLayoutManager();
            // The range is read only from a LinearLayoutManager; otherwise the previous values are
            // sent, which are zero after a reset.
            if (lm instanceof LinearLayoutManager) {
                firstVisible = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                lastVisible = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            }
            exposureHelper.reportExposure(firstVisible, lastVisible, "page_precise_exposure");
            resetExposureState();
        }
    }

    /**
     * Zeroes the scroll delta, fling flag and visible range shared by the scroll listener and the
     * exposure calls.
     */
    public final void resetExposureState() {

        scrollOffset = 0;
        exposureScrolling = false;
        firstVisible = 0;
        lastVisible = 0;
    }


    /**
     * Shows the search bar with the topic id and hides the plain title bar; its taps come back
     * through onClickBack, onClickShare, onClickCollect and onEditClick.
     */
    public final void initSearchBar() {
        graySearchBar.setVisibility(View.VISIBLE);
        graySearchBar.setIdAndType(topicId, 2);
        graySearchBar.setOnClickTitleBarListener(this);
        titleBarView.setVisibility(View.GONE);
    }

    /**
     * Hides the plain bottom bar, shows the gray one with only its comment entry, and moves the
     * content down by 44dp.
     */
    public final void initGrayBottomBar() {
        bottomBarView.setVisibility(View.GONE);
        grayBottomBar.setVisibility(View.VISIBLE);
        grayBottomBar.showConsult(false);
        grayBottomBar.showLikeDivider(false);
        grayBottomBar.showComment(true);
        grayBottomBar.showCollect(false);
        grayBottomBar.setClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFlContent.getLayoutParams();
        layoutParams.setMargins(0, DensityUtil.dpToPx(44.0f), 0, 0);
        mFlContent.setLayoutParams(layoutParams);
    }


    /**
     * Uses only the first service entry; an empty or missing list returns without touching the
     * welfare flags.
     */
    public final void setupRelatedWelfare() {
        if (detail.getService_data() == null || detail.getService_data().size() == 0) {
            return;
        }
        recommendWelfare = detail.getService_data().get(0);
        // An entry counts only with both name and service_name. In that case the pinned card gets
        // its data, precise exposure at position ceiling and this activity as click listener;
        // otherwise it is hidden.
        if (recommendWelfare != null && !TextUtils.isEmpty(recommendWelfare.name) && !TextUtils.isEmpty(recommendWelfare.service_name)) {
            hasRelatedWelfare = true;
            relatedWelfareValid = true;
            viewRelatedWelfare.setData(recommendWelfare);
            List datas = new ArrayList<>();
            datas.add(recommendWelfare);
            HashMap<String, Object> map = new HashMap<>();
            map.put("in_page_pos", "ceiling");
            statisticsHelper
                    .attach(viewRelatedWelfare)
                    .setData(viewRelatedWelfare, datas)
                    .setExposureParams(viewRelatedWelfare, map);
            viewRelatedWelfare.setAllCardClickListener(this);
            viewRelatedWelfare.setOnFreeConsultClickListener(this);
        } else {
            relatedWelfareValid = false;
            viewRelatedWelfare.setVisibility(View.GONE);
        }

    }


    public final void setUpTitleBar() {
        // Needs both detail and the web view; the threshold is detail's scroll height converted
        // from dp.
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            titleScrollHeight = DensityUtils.dpToPx(detail.getScrollHeight());
            // On each web view scroll, when a related welfare exists, the pinned card shows past
            // the threshold (checking its exposure) or the top welfare list shows (starting
            // exposure tracking); at or above the threshold that view is hidden.
            hybridFragment.getWebView().getOriginView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (hasRelatedWelfare) {
                        // Show the pinned welfare card once the page is scrolled past the threshold
                        if (hybridFragment.getWebView().getScrollY() > titleScrollHeight) {
                            if (relatedWelfareValid) {
                                viewRelatedWelfare.setVisibility(View.VISIBLE);
                                statisticsHelper.checkExposure();
                            } else {
                                topWelfareView.setVisibility(View.VISIBLE);
                                setupExposureTracking(topWelfareView.rvTopWelfare);
                            }

                        } else {
                            if (relatedWelfareValid) {
                                viewRelatedWelfare.setVisibility(View.GONE);
                            } else {
                                topWelfareView.setVisibility(View.GONE);
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the quick-reply panel and places the floating consult image at the normal button's
     * screen position and size using margins. The adapter is built once; later calls only reset
     * its data and layout animation.
     */
    public final void showQuickConsultation() {
        bgQuickConsultationRl.setVisibility(View.VISIBLE);
        bgQuickConsultationRl.setOnClickListener(this);
        tvConsultNowNormal.getLocationOnScreen(location);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.height = tvConsultNowNormal.getHeight();
        layoutParams.width = tvConsultNowNormal.getWidth();
        layoutParams.topMargin = location[1];
        layoutParams.leftMargin = location[0];
        tvConsultNowFloat.setLayoutParams(layoutParams);
        if (consultAdapter != null) {
            consultAdapter.setNewData(consultations);
            rvQuickConsultation.setLayoutAnimation(layoutAnimation);
        } else {
            // Each item shows only the suggestion's content text.
            consultAdapter = new BaseQuickAdapter<DiaryConsultationBean, BaseViewHolder>(R.layout.item_quick_consultation, consultations) {
                @Override
                public void convert(BaseViewHolder baseViewHolder, DiaryConsultationBean diaryConsultationBean) {
                    TextView textView = baseViewHolder.getView(R.id.tv_quick_consultation);
                    textView.setText(diaryConsultationBean.content);
                }
            };
            consultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Sends the chosen suggestion, hides the panel and refreshes the list; the
                    // suggestion leaves consultations only when sendQuickReply succeeds.
                    String content = consultations.get(position).content;
                    String id = consultations.get(position).id;
                    sendQuickReply(content, id, position);
                    bgQuickConsultationRl.setVisibility(View.GONE);
                    consultAdapter.notifyDataSetChanged();
                }
            });

            // The list gets a one-second duration and the pill header from createConsultTitleView,
            // and is set up with bottom-up animation, 8dp spacing and a vertical layout.
            consultAdapter.setDuration(1000);
            consultAdapter.addHeaderView(createConsultTitleView());

            layoutAnimation = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom);
            rvQuickConsultation.setLayoutAnimation(layoutAnimation);
            rvQuickConsultation.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dpToPx(8f), true));
            rvQuickConsultation.setLayoutManager(new LinearLayoutManager(this));
            rvQuickConsultation.setAdapter(consultAdapter);
        }
    }

    /**
     * Pill-shaped header: 30dp tall, 50dp corner radius, white 11sp text, the icon on the right
     * with a 4dp gap, and 12dp side padding.
     */
    public final View createConsultTitleView() {
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) DensityUtils.dpToPxFloat(30);
        TextView textView = new TextView(TopicDetailActivity.this);
        textView.setText(getString(R.string.chat_consultation_head));
        textView.setTextSize(11);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setBackground(new DrawableCreator.Builder()
                .setCornersRadius(DensityUtils.dpToPxFloat(50))
                .setSolidColor(getResources().getColor(R.color.c_51CDC7))
                .build());
        Drawable drawable = getResources().getDrawable(R.drawable.icon_quick_consultation_title);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        textView.setCompoundDrawablePadding((int) DensityUtils.dpToPxFloat(4));
        textView.setPadding((int) DensityUtils.dpToPxFloat(12), 0, (int) DensityUtils.dpToPxFloat(12), 0);
        textView.setLayoutParams(layoutParams);

        return textView;
    }


    /**
     * Posts the suggestion as a reply on this topic. Success removes it from consultations so it
     * is not offered again; failure only shows a hint.
     */
    public final void sendQuickReply(String content, String consultId, final int position) {
        ApiClient2.getApi().quickDiaryTopicReply(topicId, content, consultId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int i, Object o, GMResponse gmResponse) {
                consultations.remove(position);
                ToastUtils2.showCustomMessage(getResources().getString(R.string.diary_show_comment_to_topic));
            }

            @Override
            public void onError(int code, int msg, String reson) {
                ToastUtils2.showCustomMessage(getResources().getString(R.string.diary_show_comment_to_topic_fail));
            }
        });
    }


}
