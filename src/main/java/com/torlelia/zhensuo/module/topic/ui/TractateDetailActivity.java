/*
 * Shows a post as a hybrid web page inside a frame, with native chrome around it: a search bar, a
 * bottom bar for like, comment and favourite, a comment input row, consult buttons and a floating
 * recommendation (welfare) strip. The intent handlers set tractateId, fromPage and dataType, and
 * loadUrl reads those fields, so they must be set before initialize builds the page URL. The web
 * page calls back through TopicDetailJsToNative with shared detail data, the post's own data and
 * requests to open the comment input or comment screens. Native actions such as favouriting,
 * voting, following, commenting and deleting call the API, update local counters and flags, and
 * push results back to the page through loadJavascript calls on window.gm. Statistics fields such
 * as PAGE_NAME and BUSINESS_ID, and the exposure scroll fields, are shared by the click handlers
 * and the lifecycle methods.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.EmptyCardBean;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonSearchView;
import com.torlelia.zhensuo.common.view.NewUnifiedDetailBottomBarView;
import com.torlelia.zhensuo.common.view.TopNewSuspendedWelfareView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTitleBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.module.kyc.ui.view.FaceSkinShareDialog;
import com.torlelia.zhensuo.module.kyc.view.FaceScanShareDialog;
import com.torlelia.zhensuo.module.topic.bean.CreateTopicBean;
import com.torlelia.zhensuo.module.topic.bean.DetailUserInfoBean;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.topic.bean.DiaryConsultationBean;
import com.torlelia.zhensuo.module.topic.bean.TopicDetialBean;
import com.torlelia.zhensuo.module.topic.view.QuicklyAdviceView;
import com.torlelia.zhensuo.module.topic.view.TopicCommentListActivity;
import com.torlelia.zhensuo.module.zone.bean.DetailsCommonBean;
import com.torlelia.zhensuo.utils.KeyboardStatusDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.ExposureTracker;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.StatisticsEventsKt;
import unnamed.StatusBarUtil;
import unnamed.StringUtils;
import unnamed.TopicReportHelper;
import unnamed.UrlConfig;
import unnamed.ColorUtil;

/**
 * 用户自己发布的帖子
 */
@Route(path = "/selledex/tractate")
public class TractateDetailActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,
        KeyboardStatusDetector.KeyboardVisibilityListener, DialogForShare.OnDeleteListener , CommonSearchView.OnClickTitleBarListener,
        QuicklyAdviceView.OnQuickReplyListener, TopNewSuspendedWelfareView.OnItemClickWelfare, DialogForShare.OnReportListener{
    /**
     * Container for the hybrid fragment; initialize changes its layout rule so it sits below the
     * gray search bar.
     */
    @BindView(R.id.base_hybrid_content)
    public FrameLayout baseHybridContent;
    /**
     * Hidden in initialize, but still used for user name, tag, follow state and as a height term
     * in the floating-welfare scroll threshold.
     */
    public UnifiedDetailTitleBarView titleBar;
    /**
     * Visible only when AppConfig.isPostAndComment(); bindBottomBar fills its like, collection and
     * comment counts.
     */
    public NewUnifiedDetailBottomBarView bottomBar;
    /**
     * showCommentInput limits this field to 50 characters; it is cleared after sending and
     * whenever the keyboard visibility callback reports hidden.
     */
    public EditText commentEditText;
    public TextView publishTextView;
    /**
     * inputLayout is the comment row that showCommentInput shows; the global layout listener hides
     * it again when the soft keyboard closes.
     */
    public RelativeLayout rootView, inputLayout;
    /**
     * When non-empty, the post was just created: parseCreateTopic reads it, and showShareDialog
     * uses it to decide whether to show the "created" top text.
     */
    public String shareJson;                        // 分享json
    /**
     * Used for the page URL, delete, quick reply, report and the comment list; parseCreateTopic
     * can overwrite it with the id from the share data.
     */
    public String tractateId;                    // tractate_id
    public CommonHybridFragment hybridFragment;
    /**
     * Null until the page calls parseTopicDetail; toggleFavor, toggleLike and the follow and
     * avatar clicks return early while it is null.
     */
    public TopicDetialBean topicDetailBean;
    public ShareBean shareBean;
    public String placeholder;                  // 提示语
    /**
     * Name of the page-side JS function that sendComment calls with the typed text; set only when
     * the page's showCommentInput params contain "callback".
     */
    public String commentCallback;                  // 回调函数
    public String commentId;              // 评论id
    /**
     * Post position from the detail data, sent back to the page in changeFollowState so it can
     * update the right item.
     */
    public int position;                 // 帖子位置
    public String fromPage;          // 页面来源
    public String dataType;           // 数据类型
    /**
     * voteNum, favorCount and commentNum are seeded by bindBottomBar and changed only in API
     * success callbacks, never going below zero.
     */
    public int voteNum;
    public int favorCount;
    public int commentNum;

    /**
     * isVoted and isFavored choose whether the toggle methods call the cancel or the do endpoint;
     * needPvEvent is set once initPageName has reported page start.
     */
    public boolean isVoted = false, isFavored = false, needPvEvent = false,  keyboardVisible;
    public FaceSkinShareDialog skinShareDialog;
    public DetailsCommonBean detailsCommonBean; // 详情页公共字段
    /**
     * Distance in pixels, converted from the dp scrollHeight in the global data, past which the
     * floating welfare strip is shown.
     */
    public int scrollThreshold;  // 滑动阈值
    /**
     * Set only when showRecommendWelfare receives a non-empty list; the web view scroll listener
     * does nothing while it is false.
     */
    public boolean welfareShown; // 福利是否显示

    /**
     * Every use is null-checked; while it is null, the scroll and lifecycle hooks skip exposure
     * checking and reporting.
     */
    public ExposureTracker exposureTracker; // 曝光上报辅助类
    public String statisticsPageType;
    /**
     * Holds referrer and referrer_id, added in initialize; nativeDataLoaded serialises it to a
     * JSON string.
     */
    public JsonObjectWrapper pageData = new JsonObjectWrapper(); // 页面数据
    /**
     * Parsed from the "quickly_replies" key of the global data; stays null if that key is missing
     * or empty, in which case the consult click shows a hint toast.
     */
    public List<DiaryConsultationBean> quickReplies;  // 快速回复列表
    public PreciseStatisticsHelper preciseStatisticsHelper; // 精准上报Helper
    public boolean welfareClicked; // 是否点击了福利按钮
    /**
     * The skin share dialog opens only when both shareImage and shareImageWithQr are non-empty;
     * showFaceScanShare shares the QR version.
     */
    public String shareImage;
    public String shareImageWithQr;

    @BindView(R.id.btn_consult)  public ImageView btnConsult;
    @BindView(R.id.tv_consult_now_normal)  public ImageView tvConsultNowNormal;


    @BindView(R.id.rl_suspended_welfare)
    public TopNewSuspendedWelfareView mTopNewSuspendedWelfareView;
    @BindView(R.id.ll_consult)
    public LinearLayout llConsult;

    @BindView(R.id.quick_advice_view)
    public QuicklyAdviceView quicklyAdviceView;

    @BindView(R.id.gray_search_bar)
    public CommonSearchView graySearchBar;

    @BindView(R.id.top_new_welfare_view)
    public UnifiedDetailTopWelfareView topWelfareView;

    /**
     * Order matters here: initViews creates hybridFragment and its bridge, so it must run before
     * setUrl, and the referrer data is added before the fragment is attached.
     */
    @Override
    public void initialize() {
        super.initialize();
        // Default statistics page name; initPageName switches it to the doctor variant once the
        // author's user type is known.
        this.PAGE_NAME = "user_post_detail";
        statisticsPageType = "48";
        //初始化控件
        initViews();
        //新版精准上报的工具类
        preciseStatisticsHelper = new PreciseStatisticsHelper(this);
        // loadUrl reads tractateId, fromPage and dataType, so the intent handlers must already
        // have filled them.
        hybridFragment.setUrl(loadUrl());
        appendReferrer(pageData);
        replaceFragmentByTag(R.id.base_hybrid_content, hybridFragment, "topic_detail_hybrid_webview"); // 声明fragment
        hybridFragment.setHybridGlobalDataLoadedListener(new CommonHybridFragment.HybridGlobalDataLoadedListener() {
            @Override
            public void handleHybridGlobalData(String string) {
                // Empty global data from the page is treated as a failed load and closes the
                // screen.
                if (TextUtils.isEmpty(string)) {
                    finish();
                }
            }
        });

        // The gray search bar takes the title bar's place; type 5 is passed along with the post id
        // as the detail-page type.
        titleBar.setVisibility(View.GONE);
        graySearchBar.setVisibility(View.VISIBLE);
        graySearchBar.setIdAndType(tractateId,5);// 5: 详情页类型
        graySearchBar.setOnClickTitleBarListener(this);
        quicklyAdviceView.setReplyListener(this);
        // The web content is re-anchored below the search bar, since the hidden title bar no
        // longer takes up space above it.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) baseHybridContent.getLayoutParams();
        mLayoutParams.addRule(RelativeLayout.BELOW, R.id.gray_search_bar);
        baseHybridContent.setLayoutParams(mLayoutParams);
        mTopNewSuspendedWelfareView.setOnItemClickWelfare(this);

        // The consult button is hidden when the config flag dy_close_auth equals 1 and shown for
        // any other value.
        btnConsult.setVisibility(AppConfig.getConfigV4().dy_close_auth == 1 ? View.GONE : View.VISIBLE);
        btnConsult.setOnClickListener(this);

    }

    /**
     * view 与数据进行绑定
     *
     */
    public final void initViews() {
        titleBar = (UnifiedDetailTitleBarView) findViewById(R.id.view_detail_titlebar_unified);
        bottomBar = (NewUnifiedDetailBottomBarView) findViewById(R.id.view_detail_bottombar_unified);
            // Comment and post actions in the bottom bar appear only when posting and commenting
            // are enabled in AppConfig.
            if (AppConfig.isPostAndComment()){
                bottomBar.setVisibility(View.VISIBLE);
            }else {
                bottomBar.setVisibility(View.GONE);
        }
        commentEditText = (EditText) findViewById(R.id.diaryComment_et_content);
        publishTextView = (TextView) findViewById(R.id.diaryComment_tv_publish);
        inputLayout = (RelativeLayout) findViewById(R.id.ll_input_view);
        rootView = (RelativeLayout) findViewById(R.id.rl_root_view);

        llConsult.setOnClickListener(this);
        titleBar.setTitleBackClickListener(this);
        titleBar.setTitleShareClickListener(this);
        titleBar.setFollowClickListener(this);
        titleBar.setUserAvatarClickListener(this);

        // Only like and comment stay visible; collection and consult are turned off here, and
        // favouriting is reached through the search bar's collect action.
        bottomBar.setClickListener(this);
        bottomBar.showCollect(false);
        bottomBar.showComment(true);
        bottomBar.showConsult(false);
        bottomBar.showLikeDivider(false);

        publishTextView.setOnClickListener(this);

        // The fragment and its JS bridge are built together so the bridge can call back into this
        // activity through its Context.
        hybridFragment = new ActivityHybridFragment();
        TopicDetailJsToNative topicDetailJsToNative =
                new TopicDetailJsToNative(this, hybridFragment);
        topicDetailJsToNative.setGlobalDataLoadedListener(new BaseJsToNative.GlobalDataLoadedListener() {
            @Override
            public void onGlobalDataLoadedListener(String json) {
                // A parse failure falls back to an empty bean, so bindBottomBar and the lines
                // after it never see a null detailsCommonBean.
                try {
                    detailsCommonBean = JsonUtils.parseObject(json, DetailsCommonBean.class);
                } catch (Throwable e) {
                    detailsCommonBean = new DetailsCommonBean();
                }
                bindBottomBar();
                // Example: a scrollHeight of 200 dp on a 3x density screen gives a scrollThreshold
                // of 600 px.
                scrollThreshold = DensityUtils.dpToPx(detailsCommonBean.scrollHeight);
                showRecommendWelfare(detailsCommonBean.newRecommendService);
                JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseJsonObject(json);
                if (jsonObjectWrapper != null) {
                    String quicklyReplies = jsonObjectWrapper.getString("quickly_replies");
                    // quickReplies is replaced only when the key holds a non-empty string, so an
                    // earlier list survives a payload without replies.
                    if (!TextUtils.isEmpty(quicklyReplies)) {
                        quickReplies = JsonUtils.parseArray(quicklyReplies, DiaryConsultationBean.class);
                    }
                }
                // The collect icon in the search bar is lit only when the post is favoured and
                // posting and commenting are enabled.
                graySearchBar.setCollectStatus(detailsCommonBean.is_favored&& AppConfig.isPostAndComment());
            }
        });
        hybridFragment.setJsToNative(topicDetailJsToNative);

        // Watches layout changes of the root view to find when the soft keyboard opens or closes.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);


        // Remembers the last dy and whether the list is settling after a fling; at idle it hands
        // both to the exposure tracker and clears the fling flag.
        topWelfareView.rvTopWelfare.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (exposureTracker != null) {
                            exposureTracker.checkExposure(flinging, scrollDy, false);
                            flinging = false;
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        flinging = true;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
            }
        });
        // Receives the page's showCommentList call: an empty replied_id opens the native comment
        // list, and other values lead to no action here.
        topicDetailJsToNative.setCallbackListener(new TopicDetailJsToNative.OnCallbackListener() {
            @Override
            public void showCommentList(String params) {
                Log.e("showCommentList",params);
                JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseJsonObject(params);
                String id = jsonObjectWrapper.getString("id");
                String replied_id = jsonObjectWrapper.getString("replied_id");
                String commentName = jsonObjectWrapper.getString("commentName");

                if (TextUtils.isEmpty(replied_id)) {
                    openCommentList();
                } else if (TextUtils.equals(replied_id, id)) {
                }

            }
        });
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bd = intent.getExtras();
        if (bd != null) {
            this.tractateId = bd.getString("tractate_id", "");
            shareJson = bd.getString("topic_detail_sharebean");
            this.commentId = bd.getString("comment_id", "");
            this.fromPage = bd.getString("tractate_detail_from", "");
            this.dataType = bd.getString("data_type", "");

            shareImage = bd.getString("topic_detail_share_image", "");
            shareImageWithQr = bd.getString("topic_detail_share_image_with_qr", "");
            // parseCreateTopic may replace tractateId with the id from the share data, so
            // BUSINESS_ID is assigned afterwards to match the final id.
            parseCreateTopic(shareJson);
            if (!TextUtils.isEmpty(shareImage) && !TextUtils.isEmpty(shareImageWithQr)) {
                showFaceSkinShare(shareImage);
            }
            this.BUSINESS_ID = tractateId;
            EXTRA_PARAM = dataType;
        }
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        String tractateDetailFrom = data.getQueryParameter("tractate_detail_from"); // 页面来源
        String tractateIdParam = data.getQueryParameter("tractate_id"); //帖子id
        String topicSharebean = data.getQueryParameter("topic_detail_sharebean");
        String commentIdParam = data.getQueryParameter("comment_id"); // 评论ID
        String data_type = data.getQueryParameter("data_type");

        fromPage = tractateDetailFrom;
        tractateId = tractateIdParam;
        shareJson = topicSharebean;
        commentId = commentIdParam;
        this.dataType = data_type;
        parseCreateTopic(shareJson);

        Intent intent = getIntent();
        if (intent != null) {
            shareImage = intent.getStringExtra("topic_detail_share_image");
            shareImageWithQr = intent.getStringExtra("topic_detail_share_image_with_qr");
            if (!TextUtils.isEmpty(shareImage) && !TextUtils.isEmpty(shareImageWithQr)) {
                showFaceSkinShare(shareImage);
            }
        }
        // Set after parseCreateTopic for the same reason as in intentWithNormal: the share data
        // may have changed tractateId.
        this.BUSINESS_ID = tractateId;
        EXTRA_PARAM = dataType;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_new_topic_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Example: tractateId "123", fromPage "home" and an empty dataType give base +
     * "/user_post/123?from=home&referrer_link=…" plus the two fixed flags; a non-empty dataType
     * adds "&data_type=" followed by its value after from.
     */
    public String loadUrl() {
        String dataTypeParam = TextUtils.isEmpty(dataType) ? "" : "&data_type=" + dataType;
        return UrlConfig.getBaseUrl() + "/user_post/" + tractateId + "?from=" + fromPage + dataTypeParam + "&referrer_link=" + REFERER_LINK + "&ai_consult_gray= 1&personal_recommend_gray=1";
    }

    /**
     * Returns the referrer data gathered in pageData as a JSON string.
     */
    public String nativeDataLoaded() {
        return pageData.toJSONString();
    }

    /**
     * 解析创建帖子后传入的分享数据，并显示分享对话框
     *
     * @param str
     */
    public final void parseCreateTopic(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        try {
            CreateTopicBean createTopicBean = JsonUtils.parseObject(str, CreateTopicBean.class);
            this.tractateId = createTopicBean.tractate_id;
            this.shareBean = createTopicBean.share_data;

            showShareDialog();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 解析帖子详情数据并刷新标题栏
     *
     * @param json
     */
    public void parseTopicDetail(String json) {
        try {
            topicDetailBean = JsonUtils.parseObject(json, TopicDetialBean.class);
            if (topicDetailBean != null) {
                DetailUserInfoBean user = topicDetailBean.user;
                if (user != null) {
                    // initPageName reports page start with the BUSINESS_ID and EXTRA_PARAM in
                    // place at this point, before the lines below update them.
                    initPageName(user.getUser_type());
                    Intent intent = getIntent();
                    // When opened from a message link, EXTRA_PARAM becomes JSON such as
                    // {"jump_from":"msg_link","page_type":<data_type>}.
                    if (intent.getBooleanExtra("msg_link", false)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("jump_from", "msg_link");
                        map.put("page_type", topicDetailBean.data_type);
                        EXTRA_PARAM = new Gson().toJson(map);
                    }
                    BUSINESS_ID = topicDetailBean.tractate_id;
                    position = topicDetailBean.position;
                    shareBean = topicDetailBean.share_data;
                    dataType = topicDetailBean.data_type;
                    hideFollowButton(topicDetailBean.is_following && AppConfig.isPostAndComment());
                    titleBar.setTvUserName(TextUtils.isEmpty(topicDetailBean.user.getUser_name()) ? "" : topicDetailBean.user.getUser_name());
                    // The user tag uses the first non-empty icon in the order membership, level,
                    // constellation; with none, no tag is shown.
                    if (!TextUtils.isEmpty(topicDetailBean.user.getUser_level().membership_icon)) {
                        titleBar.displayUserTag(topicDetailBean.user.getUser_level().membership_icon);
                    } else if (!TextUtils.isEmpty(topicDetailBean.user.getUser_level().level_icon)) {
                        titleBar.displayUserTag(topicDetailBean.user.getUser_level().level_icon);
                    } else if (!TextUtils.isEmpty(topicDetailBean.user.getUser_level().constellation_icon)) {
                        titleBar.displayUserTag(topicDetailBean.user.getUser_level().constellation_icon);
                    }
                    if (!TextUtils.isEmpty(topicDetailBean.user.getPortrait())) {
                        titleBar.disMissUserAvatar();
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * @param shareBean 分享内容载体
     * @param businessID 业务id
     */
    public void showShareDialogFor(ShareBean shareBean,String businessID) {
        if (shareBean == null || TextUtils.isEmpty(shareBean.url)) return;
        BUSINESS_ID = businessID;
        DialogForShare.Builder builder = new DialogForShare.Builder(this).setOnDeleteListener(this).setOnReportListener(this) ;
        if(AppConfig.isShare()) {
            builder.setShareParams(shareBean);
            builder.setCopyLinkUrl(shareBean.url);
        }
        builder.build().show();
    }

    public final void showShareDialog() {
        // Needs either loaded post data or create-time share JSON, plus a share bean with a
        // non-empty URL.
        if (topicDetailBean == null && TextUtils.isEmpty(shareJson)) {
            return;
        }
        if (shareBean == null) {
            return;
        }
        if (shareBean.url == null) {
            return;
        }
        if (TextUtils.isEmpty(shareBean.url)) {
            return;
        }

        // 通用分享dialog
        DialogForShare.Builder builder = new DialogForShare.Builder(this).setOnReportListener(this);

        // Unlike showShareDialogFor, the delete option is attached only when sharing is enabled;
        // the top text appears only for a post that was just created.
        if(AppConfig.isShare()) {
            builder.setShareParams(shareBean);
            builder.setCopyLinkUrl(shareBean.url);
            builder.setOnDeleteListener(this);
            builder.setTopText(TextUtils.isEmpty(shareJson) ? "" : getResources().getString(R.string.create_topic_share));
        }

        builder.build().show();
    }


    /**
     * 初始化 页面统计需要的 PAGE_NAME
     *
     * @param intValue
     */
    public final void initPageName(int intValue) {
        //统计需要
        if (intValue == 0) {
            PAGE_NAME = "user_post_detail";
        } else {
            PAGE_NAME = "doctor_post_detail";
        }
        needPvEvent = true;//发送PV事件
        StatisticsSDK.onPageStart(PAGE_NAME, BUSINESS_ID, REFERRER, REFERRER_ID, EXTRA_PARAM, REFERRER_TAB_NAME, FORM_PUSH, MESSAGE_ID, IS_FIRST);
    }

    /**
     * 进入 用户信息页面
     */
    public final void trackUserInfoClick() {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("page_name", PAGE_NAME);
        mapData.put("button_name", "userinfo");
        mapData.put("referrer_id", REFERRER_ID);
        mapData.put("referrer", REFERRER);
        mapData.put("business_id", BUSINESS_ID);
        StatisticsSDK.onEvent("on_click_button", mapData);
    }

    /**
     * 进入 评论列表
     */
    public final void trackCommentEntry(boolean isCommentList) {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("page_name", PAGE_NAME);
        mapData.put("referrer", REFERRER);
        mapData.put("referrer_id", REFERRER_ID);
        mapData.put("business_id", BUSINESS_ID);
        mapData.put("motion", isCommentList ? "comment_area" : "comments");
        mapData.put("button_name", "comments");
        StatisticsSDK.onEvent("on_click_comment", mapData);
    }

    /**
     * 点击评论
     */
    public final void trackReplyClick(boolean isCommentList) {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("page_name", PAGE_NAME);
        mapData.put("referrer", REFERRER);
        mapData.put("referrer_id", REFERRER_ID);
        mapData.put("business_id", BUSINESS_ID);
        mapData.put("button_name", isCommentList ? "comment_area" : "comments");
        StatisticsSDK.onEvent("on_click_comment", mapData);
    }

    /**
     * 点击收藏
     */
    public final void trackFavorClick(boolean isFavor) {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("page_name", PAGE_NAME);
        mapData.put("referrer", REFERRER);
        mapData.put("referrer_id", REFERRER_ID);
        mapData.put("business_id", BUSINESS_ID);
        mapData.put("motion", isFavor ? "do" : "undo");
        StatisticsSDK.onEvent("on_click_favor", mapData);
    }

    /**
     * Copies the referrer fields into the given object, which initialize uses for pageData.
     */
    public void appendReferrer(JsonObjectWrapper object) {
        object.put("referrer", REFERRER);
        object.put("referrer_id", REFERRER_ID);
    }

    /**
     * 点击关注
     */
    public final void trackAttentionClick(boolean attention) {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("page_name", PAGE_NAME);
        mapData.put("business_id", BUSINESS_ID);
        mapData.put("attention_type", "user");
        mapData.put("action", attention ? "undo" : "do");
        StatisticsSDK.onEvent("attention_click", mapData);
    }

    /**
     * 点击 投票
     */
    public final void trackVoteClick(boolean isUp) {
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("page_name", PAGE_NAME);
        mapData.put("referrer", REFERRER);
        mapData.put("referrer_id", REFERRER_ID);
        mapData.put("business_id", BUSINESS_ID);
        mapData.put("motion", isUp ? "vote" : "unvote");
        StatisticsSDK.onEvent("on_click_vote", mapData);
    }

    /**
     * 点击 收藏
     */
    public final void toggleFavor() {
        if (topicDetailBean == null) {
            return;
        }
        trackFavorClick(!isFavored);
        (isFavored ?
                ApiClient2.getApi().tractateCancelFavor(topicDetailBean.tractate_id, topicDetailBean.data_type) :
                ApiClient2.getApi().tractateFavor(topicDetailBean.tractate_id, topicDetailBean.data_type)
        ).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object obj, GMResponse response) {
                // Example: favorCount 0 with isFavored true (a removal) gives s = -1, which the
                // clamp raises to 0.
                int s = favorCount;
                if (isFavored) {
                    isFavored = false;
                    s--;
                } else {
                    isFavored = true;
                    s++;
                }
                if (s < 0) {
                    s = 0;
                }
                favorCount = s;
                bottomBar.setTvCollectionNum(s);
                bottomBar.setCollectionSelected(isFavored);

                /*顶部搜索栏的收藏状态*/
                graySearchBar.setCollectStatus(isFavored&& AppConfig.isPostAndComment());
            }
            @Override
            public void onError(int code, int errorCode, String errorMessage) {
                ToastUtils2.showToast(errorMessage);
            }
        });
    }

    /**
     * 点击 点赞
     */
    public final void toggleLike() {
        if (topicDetailBean == null) {
            return;
        }
        trackVoteClick(!isVoted);
        (isVoted ?
                ApiClient2.getApi().tractateCancelVote(topicDetailBean.tractate_id, "", topicDetailBean.data_type) :
                ApiClient2.getApi().tractateVote(topicDetailBean.tractate_id, "", topicDetailBean.data_type)
        ).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object obj, GMResponse response) {
                int s = voteNum;
                if (isVoted) {
                    isVoted = false;
                    s--;
                } else {
                    isVoted = true;
                    s++;
                }
                if (s < 0) {
                    s = 0;
                }
                voteNum = s;
                bottomBar.setLikeSelected(isVoted);
                bottomBar.setTvLikeNum(s);
            }

            @Override
            public void onError(int code, int errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pageVisible = false;
        if (resultCode == RESULT_OK) {
            if (requestCode == 1024) {
                if (data == null) {
                    return;
                }
                Bundle bd = data.getExtras();
                if (bd == null) {
                    return;
                }
                String content = bd.getString("content");
                String replyData = bd.getString("reply_data");
                bd.getString("comment_data");
                bd.getString("reply_parent_id");
                String replyId = bd.getString("reply_id");
                String topicId = bd.getString("topic_id");
                // Text is escaped before being placed inside a single-quoted JS string argument.
                if (!TextUtils.isEmpty(content)) {
                    hybridFragment.loadJavascript("javascript:window.gm.pack.run('addComment','" + escapeJsString(content) + "')");
                }
                // reply_data goes to renderDiaryTopicComment when topic_id is present; otherwise
                // it is passed to pack.run with reply_id as the first argument.
                if (!TextUtils.isEmpty(topicId)) {
                    hybridFragment.loadJavascript("javascript:window.gm.handleComments.renderDiaryTopicComment(" + topicId + ",'" + escapeJsString(replyData) + "')");
                } else if (TextUtils.isEmpty(replyId)) {
                    hybridFragment.loadJavascript("javascript:window.gm.pack.run(" + replyId + ",'" + escapeJsString(replyData) + "')");
                } else {
                    hybridFragment.loadJavascript("javascript:window.gm.pack.run(" + replyId + ",'" + escapeJsString(replyData) + "')");
                }
            } else if (requestCode == REQUEST_CODE_FOR_COMMENT) {
                // Returned from CommentNewActivity, which openCommentActivity starts with this
                // request code.
                hybridFragment.loadJavascript("javascript:window.gm.pack.run('syncCommentData')");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn: { // 返回
                exitPage();
            }
            break;

            case R.id.titlebarNormal_iv_rightBtn: // 分享
                showShareDialog();
                break;

            // Needs loaded post data and a logged-in user; the current follow state picks follow
            // or unfollow, and the post position goes along so the page can update.
            case R.id.topic_detail_titlebar_follow: { // 关注按钮
                if (topicDetailBean == null) return;
                if (!BaseActivity.isLogin()) {
                    startLogin();
                    return;
                }
                trackAttentionClick(topicDetailBean.is_following);
                if (topicDetailBean.is_following) {// 取消关注
                    unfollowUser(topicDetailBean.user.getUser_id(), position);
                } else {
                    followUser(topicDetailBean.user.getUser_id(), position);
                }
            }

            break;

            case R.id.iv_unified_detail_titlebar_icon:   //userInfo
                // Opens the author's profile link through an ACTION_VIEW intent; does nothing
                // without user data or a link.
                if (topicDetailBean == null || topicDetailBean.user == null || StringUtils.isEmpty(topicDetailBean.user.getGm_url())) return;
                trackUserInfoClick();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(topicDetailBean.user.getGm_url()));
                startActivity(intent);
                break;
            case R.id.tv_reply_content:
                trackReplyClick(false);
                break;
            case R.id.diaryComment_tv_publish://评论发布
                sendComment();
                break;
            case R.id.ll_comment_num://评论
                // With zero comments the tap is only logged; the list opens only when there is at
                // least one comment.
                if (commentNum == 0) {
                    trackCommentEntry(false);
                } else {
                    trackCommentEntry(true);
                    openCommentList();
                }
                break;
            case R.id.ll_collection_num://收藏
                toggleFavor();
                break;
            case R.id.ll_like_num://点赞
                toggleLike();
                break;
            case R.id.ll_consult:
                // Shows the quick reply panel next to the consult icon when replies were loaded;
                // otherwise a "finished" hint toast is shown.
                if (quickReplies != null && quickReplies.size() > 0) {
                    quicklyAdviceView.setData(quickReplies, tvConsultNowNormal);
                } else {
                    ToastUtils2.showCustomMessage(getString(R.string.diary_consultation_fininsh_hint));
                }
                break;
            case R.id.btn_consult:
                // Needs login, then opens an in-app chat deep link with fixed parameters.
                if (!BaseActivity.isLogin()) {
                    startLogin();
                    return;
                }
                startActivityWithUri(Uri.parse("selledex://message_chat?user_id=" + 38633866+"&is_bdtransfer=1"));
                break;
        }
    }

    /**
     * keyboardHeight is the screen height minus the visible frame height; for example a 2000 px
     * screen with a visible frame from 0 to 1200 gives 800, which counts as open when above the
     * ScreenUtils threshold.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            inputLayout.getWindowVisibleDisplayFrame(rect);
            int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
            int keyboardHeight = screenHeight - (rect.bottom - rect.top);
            int threshold = ScreenUtils.getSoftInputThreshold();

            // Acts only on transitions: closing the keyboard hides the comment row, while opening
            // it just updates the flag, since showCommentInput has already shown the row.
            if (keyboardVisible) {
                if (keyboardHeight <= threshold) {
                    // 隐藏软键盘
                    keyboardVisible = false;
                    inputLayout.setVisibility(View.GONE);
                }
            } else {
                if (keyboardHeight > threshold) {
                    // 显示软键盘
                    keyboardVisible = true;
                }
            }

        }
    };

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (!visible) {
            inputLayout.setVisibility(View.GONE);
            commentEditText.setText("");
        } else {
            inputLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Sends on the IME send action or an Enter key event; anything else returns false so the
        // default editor handling continues.
        if ((actionId != EditorInfo.IME_ACTION_SEND) && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }
        sendComment();
        return true;
    }

    /**
     * 关注用户
     */
    public final void followUser(final String userId, final int id) {
        ApiClient2.getApi().doFollow(userId)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int code, Object obj, GMResponse response) {
                        // 关注的是当前帖子作者时，更新关注状态
                        if (userId.equals(topicDetailBean.user.getUser_id() + "")) {
                            hideFollowButton(AppConfig.isPostAndComment());
                            topicDetailBean.is_following = true;
                        }
                        // The page's changeFollowState receives JSON such as
                        // {"state":"1","position":3,"data_type":...}.
                        HashMap<String, Object> params = new HashMap<String, Object>() {{
                            put("state", "1");
                            put("position", id);
                            put("data_type", dataType);
                        }};

                        hybridFragment.loadJavascript("javascript:window.gm.pack.run('changeFollowState','" + JsonUtils.toJsonString(params) + "')");
                        ToastUtils2.showResToast(R.string.fans_follow_toast);
                    }

                    @Override
                    public void onError(int code, int errorCode, String errorMessage) {
                        ToastUtils2.showToast(errorMessage);
                    }
                });
    }

    /**
     * 取消关注
     */
    public final void unfollowUser(final String userId, final int id) {
        ApiClient2.getApi().doUnfollow(userId)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int code, Object obj, GMResponse response) {
                        // 取消关注的是当前帖子作者时，更新关注状态
                        if (userId.equals(topicDetailBean.user.getUser_id() + "")) {
                            hideFollowButton(false);
                            topicDetailBean.is_following = false;
                        }
                        HashMap<String, Object> params = new HashMap<String, Object>() {{
                            put("state", "0");
                            put("position", id);
                            put("data_type", dataType);
                        }};
                        hybridFragment.loadJavascript("javascript:window.gm.pack.run('changeFollowState','" + JsonUtils.toJsonString(params) + "')");
                        ToastUtils2.showResToast(R.string.fans_unfollow_toast);
                    }

                    @Override
                    public void onError(int code, int errorCode, String errorMessage) {
                        ToastUtils2.showToast(errorMessage);
                    }
                });
    }

    public void sendComment() {
        // Trimming means input of only spaces counts as empty and shows the "please input" toast
        // instead of sending.
        String content = commentEditText.getText().toString().trim();
        // The loading indicator is hidden on both paths right away, since the page call does not
        // wait for a reply.
        showLD();
        if (!TextUtils.isEmpty(content)) {
            inputLayout.setVisibility(View.GONE);
            commentEditText.setText("");
            // 转义后再拼入 JS 字符串字面量
            String escaped = escapeJsString(content);
            // Passes the escaped text to the page function named by commentCallback, which the
            // page supplied in showCommentInput.
            hybridFragment.loadJavascript("javascript:window.gm.pack.run('" + commentCallback + "','" + escaped + "')");
            dismissLD();

            ScreenUtils.hideSoftInput(this);
        } else {
            commentEditText.setText("");
            dismissLD();
            ToastUtils2.showResToast(R.string.please_input_content);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (skinShareDialog != null) {
            skinShareDialog.dismiss();
        }
    }

    public void exitPage() {
        // Logs the return click before closing; used by both the title bar back button and the
        // search bar back action.
        StatisticsUtils.reportButtonClick(PAGE_NAME, "return");
        finish();
    }

    @Override
    public void onPause() {
        // Restores BUSINESS_ID to the post id before the base pause runs, since showShareDialogFor
        // and parseTopicDetail can change it.
        BUSINESS_ID = tractateId;
        super.onPause();
        // Exposure is reported only when something was exposed, then the scroll window is reset
        // for the next visit.
        if (exposureTracker != null && exposureTracker.getExposedCount() > 0) {
            exposureTracker.reportExposure(exposureStart,exposureEnd,"page_precise_exposure");
            resetExposure();
        }
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (hybridFragment != null) {
            hybridFragment.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pageVisible = true;
        if (exposureTracker != null) {
            exposureTracker.resumeExposure();
            resetExposure();
            exposureTracker.setScrollDy(scrollDy);
            exposureTracker.checkExposure(flinging, scrollDy, true);
        }
    }

    /**
     * Set true in onResume and false in onActivityResult.
     */
    public boolean pageVisible = false;

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            hybridFragment.refresh();
            hybridFragment.loadJavascript("javascript:window.gm.pack.run('loginWithCallback')");
        }
    }

    /**
     * 删除先告知
     */
    @Override
    public void onDelete() {
        WMDialog dialog = new WMDialog(mContext, R.string.hint, R.string.topic_detail_delete_hint_for_no_comment);
        dialog.setItemStrings(new int[]{R.string.topic_detail_delete_new_confirm, R.string.topic_detail_delete_cancel});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 1) {
                    dialog.dismiss();
                } else {
                    deleteTractateConfirmed();
                }
            }
        }).show();
    }

    //删除逻辑
    public final void deleteTractateConfirmed() {
        // onComplete hides the loading indicator; on success RESULT_OK is set before finishing,
        // unless the activity is already finishing.
        showLD();
        ApiClient2.getApi()
                .deleteTractate(tractateId)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int code, Object obj, GMResponse response) {
                        ToastUtils2.showToast(response.message);

                        if (!isFinishing()) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(int code, int errorCode, String errorMessage) {
                        ToastUtils2.showCustomMessage(errorMessage);
                    }

                    @Override
                    public void onComplete(int code, Call call) {
                        dismissLD();
                    }
                });
    }

    /**
     * Opens the comment screen with the page's title and URL; when it returns OK, onActivityResult
     * asks the page to sync comments.
     */
    public void openCommentActivity(String jsonParams) {
        JsonObjectWrapper json = JsonUtils.parseJsonObject(jsonParams);
        String title = json.getString("title");
        String fullUrl = json.getString("fullUrl");

        Intent intent = new Intent(this, CommentNewActivity.class);
        Bundle bd = new Bundle();
        bd.putString("title", title);
        bd.putString("fullUrl", fullUrl);
        intent.putExtras(bd);
        startActivityForResult(intent, REQUEST_CODE_FOR_COMMENT);
    }

    private final static int REQUEST_CODE_FOR_COMMENT = 2048;

    /*评论框展开*/

    public void showCommentInput(String params) {
        if (!TextUtils.isEmpty(params)) {
            JsonObjectWrapper json = JsonUtils.parseJsonObject(params);
            if (json.containsKey("placeholder")) {
                this.placeholder = json.getString("placeholder");
            }
            if (json.containsKey("callback")) {
                this.commentCallback = json.getString("callback");
            }

            if (!TextUtils.isEmpty(placeholder)) {
                commentEditText.setHint(placeholder);
            }
        }
        inputLayout.setVisibility(View.VISIBLE);
        commentEditText.setHorizontallyScrolling(false);
        // Caps the comment at 50 characters.
        InputFilter[] filters = {
                new InputFilter.LengthFilter(50) {
                }
        };
        commentEditText.setFilters(filters);
        commentEditText.setOnEditorActionListener(this);
        // Sets the publish colour for text already in the field; the watcher below then switches
        // between the assist colour (empty) and the title colour (non-empty).
        updateCommentPublishColor();
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(commentEditText.getText().toString())) {
                    publishTextView.setTextColor(ColorUtil.getColor(mContext, R.color.f_assist));
                } else {
                    publishTextView.setTextColor(ColorUtil.getColor(mContext, R.color.f_title));
                }
            }
        });
        // Focus is requested first so the input method has a focused view to open the keyboard
        // for.
        commentEditText.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(commentEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Only turns the publish label to the title colour when text is present; it never resets it to
     * the assist colour.
     */
    public final void updateCommentPublishColor() {
        if (!TextUtils.isEmpty(commentEditText.getText().toString())) {
            publishTextView.setTextColor(ColorUtil.getColor(mContext, R.color.f_title));
        }
    }


    /**
     * Opens the native comment list for this post and data type.
     */
    public final void openCommentList() {
        Intent intent = new Intent(TractateDetailActivity.this,
                TopicCommentListActivity.class);
        intent.putExtra("tractate_id", tractateId);
        intent.putExtra("data_type", dataType);
        startActivity(intent);
    }

    /**
     * 快速回复
     */
    @Override
    public void onQuickReply(final String content, String replayedId, final int position) {
        ApiClient2.getApi().quickPostReply(tractateId, content, dataType, replayedId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object obj, GMResponse response) {
                quickReplies.remove(position);
                quicklyAdviceView.removeItemAt(position);
                ToastUtils2.showCustomMessage(getResources().getString(R.string.discuss_succeed));
            }

            @Override
            public void onError(int code, int errorCode, String errorMessage) {
                // On failure the reply stays in the list and a failure toast is shown.
                ToastUtils2.showCustomMessage(getResources().getString(R.string.diary_show_comment_to_topic_fail));
            }
        });
    }

    @Override
    public void onClickBack() {
        exitPage();
    }

    @Override
    public void onEditClick() {
    }

    @Override
    public void onClickShare() {
        showShareDialog();
    }

    @Override
    public void onClickCollect() {
        toggleFavor();
    }

    @Override
    public void ItemClickWelfare(int position, View view) {
        welfareClicked = true;
    }

    /*福利(推荐）列表*/
    public final void showRecommendWelfare(List<DetailsRecommendWelfareBean> newRecommendService) {
        if (newRecommendService == null || newRecommendService.isEmpty()) {
            return;
        }

        welfareShown = true;

        HashMap<String, Object> map = new HashMap<>();
        map.put("in_page_pos", "ceiling");

        // One item: exposure is tracked on the single-card root with the data list [EmptyCardBean,
        // item]; several items: exposure is tracked on the RecyclerView with the list as given.
        if (newRecommendService.size() == 1) {

            preciseStatisticsHelper.registerExposureView(mTopNewSuspendedWelfareView.rlRoot);
            preciseStatisticsHelper.setExposureParams(mTopNewSuspendedWelfareView.rlRoot, map);
            List list = new ArrayList();
            list.add(new EmptyCardBean());
            list.addAll(newRecommendService.subList(0, 1));
            preciseStatisticsHelper.setExposureData(mTopNewSuspendedWelfareView.rlRoot, list);
        } else {
            preciseStatisticsHelper.registerExposureView(mTopNewSuspendedWelfareView.rvWelfareList);
            preciseStatisticsHelper.setExposureParams(mTopNewSuspendedWelfareView.rvWelfareList, map);
            preciseStatisticsHelper.setExposureData(mTopNewSuspendedWelfareView.rvWelfareList, newRecommendService);
        }

        mTopNewSuspendedWelfareView.setRvWelfareList(newRecommendService, PAGE_NAME, BUSINESS_ID, REFERRER, REFERRER_ID);
        preciseStatisticsHelper.checkExposure();
        // The scroll listener is added last, after the strip has been filled.
        observeWelfareScroll();
    }

    /**
     * 监听滚动，是否显示悬浮福利
     */
    public final void observeWelfareScroll() {
        ViewTreeObserver viewTreeObserver = hybridFragment.getWebView().getOriginView().getViewTreeObserver();
        viewTreeObserver.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (welfareShown) {
                    int scrollY = hybridFragment.getWebView().getScrollY();
                    if (scrollY > scrollThreshold - titleBar.getHeight() - StatusBarUtil.getStatusBarHeight(mContext)) {
                        toggleSuspendedWelfare(true);
                    } else {
                        toggleSuspendedWelfare(false);
                    }
                }
            }
        });
    }

    /**
     * 切换悬浮福利
     */
    public void toggleSuspendedWelfare(boolean show) {
        // The top welfare view is hidden in both cases; only the floating strip's visibility
        // depends on show.
        if (show) {
            topWelfareView.setVisibility(View.GONE);
            mTopNewSuspendedWelfareView.setVisibility(View.VISIBLE);
        } else {
            topWelfareView.setVisibility(View.GONE);
            mTopNewSuspendedWelfareView.setVisibility(View.GONE);
        }
    }

    /**
     * scrollDy and flinging come from the top welfare list's scroll listener; exposureStart and
     * exposureEnd are the range onPause reports.
     */
    public int scrollDy = 0;
    public boolean flinging = false;
    public int exposureStart = 0;
    public int exposureEnd = 0;
    public boolean exposureFlag = false;

    /**
     * Clears the exposure window and scroll state; called after a report in onPause and on each
     * resume.
     */
    public final void resetExposure() {
        exposureStart = 0;
        exposureEnd = 0;
        flinging = false;
        scrollDy = 0;
    }

    /**
     * 绑定底部，赞/评/藏
     */
    public final void bindBottomBar() {
        voteNum = detailsCommonBean.vote_num;
        favorCount = detailsCommonBean.favord_count;
        commentNum = detailsCommonBean.comment_num;
        isVoted = detailsCommonBean.is_voted;
        isFavored = detailsCommonBean.is_favored;
        bottomBar.setTvLikeNum(voteNum);
        bottomBar.setTvCollectionNum(favorCount);
        bottomBar.setTvCommentNum(commentNum);
        bottomBar.setLikeSelected(isVoted);
        bottomBar.setCollectionSelected(isFavored);
        bottomBar.setClickListener(this);
    }

    /**
     * 隐藏关注按钮
     *
     * @param isFollow
     */
    public final void hideFollowButton(boolean isFollow) {
        titleBar.setTvFollowVisible(View.GONE);
    }

    /**
     * 展示脸部皮肤分析结果图片
     *
     * @param img_url
     */
    public final void showFaceSkinShare(final String img_url) {
        skinShareDialog = new FaceSkinShareDialog(this);
        skinShareDialog.showShareImage(img_url);
        skinShareDialog.setListener(new FaceSkinShareDialog.OnClickShareListener() {

            @Override
            public void onClickClose() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("popup_name", "daily_check_share");
                StatisticsEventsKt.reportButtonClickWithMap(PAGE_NAME, "close", BUSINESS_ID,
                        REFERRER, REFERRER_ID, map);

            }

            @Override
            public void onClickShare() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("popup_name", "daily_check_share");
                StatisticsEventsKt.reportButtonClickWithMap(PAGE_NAME, "share", BUSINESS_ID,
                        REFERRER, REFERRER_ID, map);
                showFaceScanShare();
            }

        });
        skinShareDialog.show();
    }

    @Override
    public void onReport() {
        // 举报
      new TopicReportHelper(mContext).setPictures(tractateId).loadReportReasons();
    }

    /**
     * Shares the QR image through the face scan dialog; once sharing finishes, the skin share
     * dialog underneath is closed.
     */
    public final void showFaceScanShare() {
        List<String> imgList = new ArrayList<>();
        imgList.add(shareImageWithQr);
        FaceScanShareDialog dialog = new FaceScanShareDialog(this, imgList, PAGE_NAME, imgList, 0);
        dialog.setMaskVisible(false);
        dialog.setShareListener(() -> dismissSkinShareDialog());
        dialog.show();
    }

    private void dismissSkinShareDialog() {
        if (skinShareDialog != null) {
            skinShareDialog.dismiss();
        }
    }

    /**
     * Null passes through unchanged. Backslashes are doubled first so the backslashes added by
     * later replacements are not doubled again; for example it's 50% becomes it\'s 50\x25, and %
     * is written as the JS escape \x25 so the literal sign survives inside the javascript: URL.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\x25");
    }

    /**
     * jsbridge 对应的类
     */
    public static class TopicDetailJsToNative extends JsToNative {

        public TopicDetailJsToNative(Context context, CommonHybridFragment fragment) {
            super(context, fragment);
        }

        @JavascriptInterface
        public void showCommentList(String params) {
            // Forwarded on the calling thread as is; the listener set in initViews decides whether
            // to open the comment list.
            if (callbackListener != null) {
                callbackListener.showCommentList(params);
            }
        }

        /** The page hands over the post's native data (TopicDetialBean); the screen binds it on the main thread. */
        @JavascriptInterface
        public void parseTopicDetail(final String json) {
            // Acts only when the bridge belongs to this activity, and posts the work to the main
            // thread because it touches views.
            if (mContext instanceof TractateDetailActivity) {
                runOnUiThread(() -> ((TractateDetailActivity) mContext).parseTopicDetail(json));
            }
        }

        /** The page asks for the comment box ({"placeholder", "callback"}); the screen opens it on the main thread. */
        @JavascriptInterface
        public void showCommentInput(final String params) {
            if (mContext instanceof TractateDetailActivity) {
                runOnUiThread(() -> ((TractateDetailActivity) mContext).showCommentInput(params));
            }
        }

        /** The page opens the comment screen ({"title", "fullUrl"}). */
        @JavascriptInterface
        public void openCommentActivity(final String params) {
            if (mContext instanceof TractateDetailActivity) {
                runOnUiThread(() -> ((TractateDetailActivity) mContext).openCommentActivity(params));
            }
        }

        /**
         * Null until initViews sets it; until then showCommentList calls from the page are
         * ignored.
         */
        public OnCallbackListener callbackListener;

        public void setCallbackListener(OnCallbackListener listener) {
            this.callbackListener = listener;
        }


        public interface OnCallbackListener {
            void showCommentList(String params);
        }
    }
}
