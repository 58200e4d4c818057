/*
 * Shows one diary as a hybrid web page framed by native views: a search bar, a top welfare-card
 * strip, a grey bottom action bar with like, collect and consult, and a quick-consultation
 * overlay. Page data arrives through two callbacks, the web data listener bindPageData and the JS
 * bridge's global-data callback, which fill shared fields such as diaryDetails, welfareBean,
 * shareBean and consultations; the native click handlers then read those fields. Results from
 * comment screens are pushed back into the page by running JavaScript in the web view. Exposure of
 * the top welfare cards is measured as the list scrolls and reported on pause. A single-thread
 * scheduler reports a logged-in user's stay time once per visit, restarted on each resume.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.common.bean.MessageItem;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.hybrid.core.IWebView;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.utils.ToastUtils2;
import com.noober.background.drawable.DrawableCreator;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonSearchView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTitleBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.torlelia.zhensuo.common.view.decoration.SpaceItemDecoration;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.module.topic.bean.DetailUserInfoBean;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.topic.bean.DiagnoseInfoBean;
import com.torlelia.zhensuo.module.topic.bean.DiaryConsultationBean;
import com.torlelia.zhensuo.module.topic.bean.DiaryDetailsBean;
import com.torlelia.zhensuo.module.topic.ui.dialogfragment.DiaryWelfareDialogFragment;
import com.torlelia.zhensuo.module.topic.view.DiaryCommentListActivity;
import com.torlelia.zhensuo.module.topic.view.DiaryNewGreyBottomView;
import com.torlelia.zhensuo.module.welfare.ui.AccreditActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.utils.traceline.TraceLineObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;

import unnamed.ActivityHybridFragment;
import unnamed.ApiClient2;
import unnamed.ClickFilter;
import unnamed.DensityUtils;
import unnamed.ExposureTracker;
import unnamed.JsonHelper;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.PopupHelper;
import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.TopicReportHelper;
import unnamed.UrlConfig;

/**
 * ARouter path under which this activity is opened; the id and flags then come from the extras or
 * from the query of the view URI.
 */
@Route(path = "/selledex/diary")
public class DiaryDetailActivity extends BaseActivity implements DialogForShare.OnShareListener, DialogForShare.OnReportListener, View.OnClickListener, CommonSearchView.OnClickTitleBarListener {
    public int designWidth = 375;
    /**
     * Pixel height from the "scrollHeight" value in the global page data, converted from dp; it is
     * separate from scrollThreshold, which bindPageData fills from the same key.
     */
    public int scrollHeightPx;
    /**
     * Web view scroll offset in pixels beyond which the top welfare strip is shown; it stays 0
     * until bindPageData reads "scrollHeight".
     */
    public int scrollThreshold;
    /**
     * Holds the dy of the latest onScrolled call on the top welfare list rather than a running
     * total; resetExposure sets it back to 0.
     */
    public int scrollY;//竖直滚动距离
    /**
     * Filled by intentWithNormal or intentWithActionView and read by loadUrl to build the page
     * URL.
     */
    public String diaryId, fromComment, beautyTrack;
    public boolean isFollowing = false;
    /**
     * Stays null until bindPageData reads "is_author"; finishWithResult returns RESULT_OK with the
     * update flag only once it is non-null.
     */
    public Boolean isAuthor;
    public boolean isFirstLoad = true;
    /**
     * Fixed in initialize and later sent as the cpc referer with welfare clicks and exposure.
     */
    public String tabId;
    public ShareBean shareBean;
    /**
     * Topic that quick consultation replies are posted to, taken from "last_topic_id" in the
     * global page data.
     */
    public String lastTopicId;
    /**
     * Checked both before scheduling and inside the scheduled task, so a task that fires after
     * cancelStayTimer does nothing.
     */
    public boolean stayTimerStopped;
    /**
     * Created on demand by scheduleStayTimer and shut down and nulled by cancelStayTimer, so each
     * visit gets a fresh executor.
     */
    public ScheduledThreadPoolExecutor stayTimerExecutor;
    public boolean pendingFlag = false;
    /**
     * Returned to the caller as "is_update_diary_detail_info"; set when an edit result or a
     * comment reply comes back.
     */
    public boolean isDiaryUpdated;  //日记详情是否有更新
    /**
     * Only the first successful parse of "diaryData" is kept, whichever callback delivers it;
     * like, collect and the bottom bar all read and flip its flags.
     */
    public DiaryDetailsBean diaryDetails;
    public BaseQuickAdapter quickConsultAdapter;
    /**
     * Replaced with each global data callback; a successful quick reply removes its item, and an
     * empty list makes the consult button show a hint instead of the overlay.
     */
    public List<DiaryConsultationBean> consultations = new ArrayList<>();
    public LayoutAnimationController layoutAnimationController;
    public DetailUserInfoBean userInfo;
    public String detailUrl;
    /**
     * Set by fadeTitleBar on every bindPageData; when true the top strip appears earlier, by the
     * title bar and status bar heights.
     */
    public boolean isBigImageShown;//是否显示了大图
    /**
     * When true, a login success runs the page's loginWithCallback script instead of reloading the
     * page.
     */
    public boolean pendingLoginCallback;//是否要执行loginWithCallback方法
    /**
     * Created on the first global layout after the top strip becomes visible, and reused
     * afterwards.
     */
    public ExposureTracker exposureHelper;
    /**
     * First and last exposed positions passed with the exposure report in onPause; resetExposure
     * sets both to 0.
     */
    public int exposureFirstPos = 0;
    public int exposureLastPos = 0;
    /**
     * True while the top welfare list is settling after a fling, cleared when it goes idle or on
     * reset.
     */
    public boolean isScrolling = false;
    /**
     * Service card of the diary, from the first parsed "diaryData"; the welfare and free-consult
     * clicks read its URLs.
     */
    public DetailsRecommendWelfareBean welfareBean;
    /**
     * Set by initTopWelfare only when the welfare list is non-empty; the web scroll listener shows
     * the strip only when it is true.
     */
    public boolean hasTopWelfare;
    /**
     * Chat URL of the diary's service; when set, the consult button opens it instead of the
     * welfare dialog.
     */
    public String location;
    /**
     * Page open time in milliseconds, sent to the page through nativeData as "timestamp".
     */
    public long startTimestamp;
    public DiagnoseInfoBean diagnoseInfo;
    public boolean welfareClicked; //是否点击了推荐福利
    /**
     * Set once bindBottomBar has bound the welfare data to the grey bar.
     */
    public boolean bottomBarReady;
    /**
     * cpc flags taken from the extras first and from the URI query otherwise; loadUrl forwards
     * them to the page.
     */
    public String cpcReferer, isCpc;
    public PreciseStatisticsHelper preciseStatisticsHelper;
    /**
     * Hosts the diary web page; it is created in initialize and used by onCreate, the JS bridge
     * and every script call.
     */
    public CommonHybridFragment hybridFragment;

    /**
     * JSON handed to the page by nativeDataLoaded; putCommonParams fills it during initialize.
     */
    public JsonObjectWrapper nativeData = new JsonObjectWrapper();

    /**
     * Web content frame; bindBottomBar lays it out above the grey bottom bar.
     */
    @BindView(R.id.ll_content)
    public FrameLayout flContent;

    @BindView(R.id.gray_searchView)
    public CommonSearchView graySearchView;
    @BindView(R.id.titleBar_view)
    public UnifiedDetailTitleBarView titleBarView;
    @BindView(R.id.statusBar_fl)
    public View statusBarView;
    @BindView(R.id.ll_bottomBar)
    public LinearLayout llBottomBar;
    @BindView(R.id.bottom_line_diary)
    public View bottomLineDiary;
    @BindView(R.id.bottom_line_consult)
    public View bottomLineConsult;
    @BindView(R.id.bg_quick_consultation_rl)
    public RelativeLayout bgQuickConsultationRl;
    @BindView(R.id.rl_consult)
    public RelativeLayout rlConsult;
    @BindView(R.id.tv_consult_now)
    public TextView tvConsultNow;
    @BindView(R.id.tv_consult_now_normal)
    public ImageView tvConsultNowNormal;
    /**
     * Copy of the consult icon placed over tvConsultNowNormal's screen position each time the
     * overlay opens.
     */
    @BindView(R.id.tv_consult_now_float)
    public ImageView tvConsultNowFloat;
    @BindView(R.id.rv_quick_consultation)
    public RecyclerView rvQuickConsultation;
    @BindView(R.id.ll_same_diary)
    public LinearLayout llSameDiary;
    @BindView(R.id.ll_consult)
    public LinearLayout llConsult;
    @BindView(R.id.ll_like)
    public LinearLayout llLike;
    @BindView(R.id.ll_collect)
    public LinearLayout llCollect;
    @BindView(R.id.tv_cart_count)
    public TextView tvCartCount;
    /**
     * Grey bottom bar with like, collect, consult and welfare entries; its clicks come back to
     * onClick.
     */
    @BindView(R.id.findDoctor_bottomDiaryBarView)
    public DiaryNewGreyBottomView mGreyDiaryBottomBarView;
    @BindView(R.id.bottom_diary_divide_line)
    public View mGreyDiaryBottomBarDIvideLine;
    /**
     * Top welfare strip shown once the web view scrolls past the threshold; its list also drives
     * exposure tracking.
     */
    @BindView(R.id.rl_topWelfare)
    public UnifiedDetailTopWelfareView topWelfareView;

    /**
     * Reused buffer for getLocationOnScreen, holding x then y of the normal consult icon.
     */
    public int[] location2 = new int[2];

    @Override
    public int loadLayoutId() {
        return R.layout.activity_diary_detail;
    }

    /**
     * Reads diaryId and the other intent fields, so those must already be parsed when this runs;
     * loadUrl returns null for an empty id.
     */
    @Override
    public void initialize() {
        // Attaches a lifecycle observer tied to this diary's id.
        getLifecycle().addObserver(new TraceLineObserver(this, diaryId, "4"));
        // The diary id doubles as the business id for every statistics event and the trigger
        // payload.
        BUSINESS_ID = diaryId;
        setTriggerPayload(JsonHelper.INSTANCE.buildPayload(BUSINESS_ID));

        preciseStatisticsHelper = new PreciseStatisticsHelper(this);

        // Fixed tab id, later used as cpc_referer and passed to the welfare dialog and the
        // exposure tracker.
        tabId = "12";
        //给statusBarView设置高度
        statusBarView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);

        // Built from the intent fields parsed before initialize, such as diaryId and the cpc
        // flags.
        detailUrl = loadUrl();
        // Set before putCommonParams below, which copies it into nativeData as "timestamp".
        startTimestamp = System.currentTimeMillis();

        hybridFragment = new ActivityHybridFragment();
        // Uses "&" because every URL from loadUrl already has a query string.
        hybridFragment.setUrl(detailUrl + "&referrer=" + REFERRER);
        // Page data pushed by the web fragment goes to bindPageData, which binds the user header,
        // top welfare and bottom bar.
        hybridFragment.setWebDataListener(this::bindPageData);

        //旧灰度底导条 样式
        mGreyDiaryBottomBarView.setStyle(2);
        // These bottom bar entries all report to this activity's onClick, where the ids are told
        // apart.
        mGreyDiaryBottomBarView.setLikeClickListener(this);
        mGreyDiaryBottomBarView.setCollectionClickListener(this);
        mGreyDiaryBottomBarView.setConsultOnClickListener(this);
        mGreyDiaryBottomBarView.setWelfareOnClickListener(this);
        mGreyDiaryBottomBarView.setConsultFreeOnClickListener(this);

        graySearchView.setVisibility(View.VISIBLE);
        // Gives the search bar this diary's id so its own actions refer to it.
        graySearchView.setIdAndType(diaryId, 1);
        graySearchView.setOnClickTitleBarListener(this);

        //标题栏
        titleBarView.setVisibility(View.GONE);

        //初始化nativeData
        putCommonParams(nativeData);

        // Puts the hybrid page into its container by tag.
        replaceFragmentByTag(R.id.diary_detail_hybrid_content, hybridFragment, "diary_detail_hybrid_webview");

        //初始化顶部福利卡片滑动区域监听初始化
        topWelfareView.rvTopWelfare.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Until the strip has been shown once, no tracker exists and the stop is
                    // ignored.
                    if (exposureHelper != null) {
                        exposureHelper.calculateExposure(isScrolling, scrollY, false);
                        isScrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = dy;
            }
        });

        //jsToNative初始化
        DiaryDetailJsToNative jsToNative = new DiaryDetailJsToNative(this, hybridFragment);
        hybridFragment.setJsBridge(jsToNative);
        //页面信息加载完成回调
        jsToNative.setGlobalDataLoadedListener(new BaseJsToNative.GlobalDataLoadedListener() {
            @Override
            public void onGlobalDataLoadedListener(String parameters) {
                JsonObjectWrapper data = JsonUtils.parseJsonObject(parameters);

                // Kept as a string and parsed into consultations at the end of this callback.
                String quicklyReplyStr = data.getString("quickly_replies");

                diagnoseInfo = JsonUtils.parseBean(data.getString("diagnose_info"), DiagnoseInfoBean.class);
                lastTopicId = data.getString("last_topic_id");
                shareBean = JsonUtils.parseBean(data.getString("share_data"), ShareBean.class);

                // Converted from dp to pixels only when the key is present; otherwise the old
                // value stays.
                if (!TextUtils.isEmpty(data.getString("scrollHeight"))) {
                    scrollHeightPx = DensityUtils.dp2px(data.getInteger("scrollHeight").intValue());
                }

                // Only the first parse of diaryData is kept, with welfareBean read from it.
                if (diaryDetails == null) {
                    diaryDetails = JsonUtils.parseBean(data.getString("diaryData"), DiaryDetailsBean.class);
                    // Reads the service from the freshly parsed details, so "diaryData" must parse
                    // to an object here.
                    welfareBean = diaryDetails.getService_data();
                    // Binds the bar only on the first parse; later callbacks keep the old details
                    // and leave the bar alone.
                    bindBottomBar();
                }

                // Replaced on every call, so the overlay always shows the page's latest reply
                // list.
                consultations = JsonUtils.parseList(quicklyReplyStr, DiaryConsultationBean.class);
            }
        });
        //调用原生逻辑回调
        jsToNative.setCallbackListener(new DiaryDetailJsToNative.OnCallbackListener() {
            @Override
            public void showCommentList(String param) {
                JsonObjectWrapper data = JsonUtils.parseJsonObject(param);
                String diaryId = data.getString("id");
                String replyId = data.getString("replied_id");
                String commentName = data.getString("commentName");
                // Opens the native comment list only for a request without a replied_id; requests
                // naming a reply do nothing here.
                if (TextUtils.isEmpty(replyId)) {
                    openCommentList(diaryId);
                }
            }
        });
    }

    /**
     * Adds the open time and the referrer fields to the given JSON object.
     */
    public void putCommonParams(JsonObjectWrapper params) {
        params.put("timestamp", Long.valueOf(startTimestamp));
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
    }

    /**
     * Reuses a dialog already found under the tag, so the welfare list and item listener are set
     * only when it is first created; later calls show that dialog with its original list.
     */
    public final void showWelfareDialog() {
        String tag = "dialog_welfare";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        DiaryWelfareDialogFragment dialogFragment;
        if (fragment == null) {
            dialogFragment = new DiaryWelfareDialogFragment();
            dialogFragment.setPageInfo(PAGE_NAME, getTabName(), REFERRER, REFERRER_ID, tabId);
            dialogFragment.setWelfareList(getWelfareList());
            dialogFragment.setItemClickListener(new DiaryWelfareDialogFragment.OnWelfareItemClickListener() {
                @Override
                public void onWelfareItemClick(DiaryWelfareDialogFragment dialogFragment, int position) {
                    // Clicks in the dialog open the tapped service with "bottom" as the position
                    // type.
                    DiaryDetailActivity.this.openWelfareDetail(dialogFragment.getWelfareList(), position, false, "bottom");
                }
            });
        } else {
            dialogFragment = (DiaryWelfareDialogFragment) fragment;
        }
        dialogFragment.showDialog(getSupportFragmentManager(), tag, llBottomBar);
    }

    /**
     * Reads the item at pos, so pos must be a valid index into welfareList.
     */
    public final void openWelfareDetail(List<DetailsRecommendWelfareBean> welfareList, int pos, boolean isTopWelfare, String type) {
        DetailsRecommendWelfareBean welfareBean = welfareList.get(pos);
        // The card id falls back to service_id when the item has no exposure data; for example, a
        // service with id 5 and no exposure is reported as card 5.
        StatisticsUtils.clickCard(PAGE_NAME, "card", REFERRER_ID, REFERRER, pos, BUSINESS_ID, type, welfareBean.exposure == null ? welfareBean.service_id : welfareBean.exposure.card_id, TAB_NAME, tabId, welfareBean.exposure);
        Intent intent = new Intent(mContext, WelfareDetailActivityNative.class);
        intent.putExtra("service_id", String.valueOf(welfareBean.getService_id()));
        if (welfareBean.exposure != null) {
            // Without exposure data the detail page gets "0" as is_cpc.
            intent.putExtra("is_cpc", String.valueOf(welfareBean.exposure.is_cpc));
        } else {
            intent.putExtra("is_cpc", "0");
        }
        // The fixed tab id is passed on as the cpc referer.
        intent.putExtra("cpc_referer", tabId);
        startActivity(intent);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Reloads the current page; the URL built in initialize is kept, and the new intent only
        // reaches super.
        super.onNewIntent(intent);
        if (hybridFragment != null) {
            hybridFragment.reload();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Tells the page that a share finished by running its 'addShare' script; the channel is not
     * forwarded.
     */
    public void addShareToPage(String channel) {
        hybridFragment.loadUrl("javascript:window.gm.pack.run('addShare')");
    }

    /**
     * Custom-scheme filter for the web page, with two hosts handled natively and all others passed
     * to the base filter.
     */
    public class DiaryProtocolFilter extends ProtocolFilter {
        @Override
        public boolean openCustomScheme(String url) {
            // An empty URL has no host to check, so the base filter handles it.
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri uri = Uri.parse(url);
            // add_comment opens the comment screen directly, and topic_comment_alert first asks
            // whether to reply or report.
            if (TextUtils.equals("add_comment", uri.getHost())) {
                openCommentUrl(url);
                return true;
            } else if (TextUtils.equals("topic_comment_alert", uri.getHost())) {
                showCommentDialog(url);
                return true;
            }
            // Any other host, or a URL without a host, falls back to the base filter.
            return super.openCustomScheme(url);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the base setup already sees the page name.
        PAGE_NAME = "diary_detail";

        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so hybridFragment must exist by then or this line throws.
        hybridFragment.setProtocolFilter(new DiaryProtocolFilter());
    }

    public final void openCommentUrl(String url) {
        try {
            String host = Uri.parse(url).getHost();
            // String.replace changes every occurrence of the host text in the URL, not only the
            // host; a URL with no host makes replace throw, which the catch absorbs.
            String rawUrl = url.replace(host, "diary_comment");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rawUrl));
            startActivityForResult(intent, 1024);
            // Slide-up transition for the comment screen.
            transitionWithBottomEnter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, the argument is a JSON string with "title" and "fullUrl".
     */
    public void openComment(String url) {
        JsonObjectWrapper data = JsonUtils.parseJsonObject(url);
        Intent intent = new Intent(this, CommentNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", data.getString("title"));
        bundle.putString("fullUrl", data.getString("fullUrl"));
        intent.putExtras(bundle);
        // Request 2048 makes onActivityResult ask the page to refresh its data.
        this.startActivityForResult(intent, 2048);
    }

    /**
     * Reads the id and flags from extras; a bundle without extras leaves them null, and loadUrl
     * then returns null.
     */
    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            diaryId = bundle.getString("diary_id");
            fromComment = bundle.getString("from_comment");
            beautyTrack = bundle.getString("beauty_track");
            isCpc = bundle.getString("is_cpc");
            // cpcReferer is overwritten only when the key is present, so a missing key keeps any
            // earlier value.
            if (bundle.containsKey("cpc_referer")) {
                cpcReferer = bundle.getString("cpc_referer");
            } else if (bundle.containsKey("cpc_referer")) {
                cpcReferer = bundle.getString("cpc_referer");
            } else if (bundle.containsKey("cpc_referer")) {
                cpcReferer = bundle.getString("cpc_referer");
            }
        }
    }

    /**
     * Opened through a URI, the diary id and the comment and beauty flags come only from the
     * query.
     */
    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        diaryId = uri.getQueryParameter("diary_id");
        fromComment = uri.getQueryParameter("from_comment");
        beautyTrack = uri.getQueryParameter("beauty_track");
        Bundle bundle = this.getIntent().getExtras();
        // For the cpc fields the extras win, and the query fills only what they left empty; for
        // example, extras with is_cpc "1" keep "1" even if the query says 0.
        if (bundle != null) {
            isCpc = bundle.getString("is_cpc");
            if (bundle.containsKey("cpc_referer")) {
                cpcReferer = bundle.getString("cpc_referer");
            } else if (bundle.containsKey("cpc_referer")) {
                cpcReferer = bundle.getString("cpc_referer");
            } else if (bundle.containsKey("cpc_referer")) {
                cpcReferer = bundle.getString("cpc_referer");
            }
        }
        if (TextUtils.isEmpty(isCpc)) {
            isCpc = uri.getQueryParameter("is_cpc");
        }
        if (TextUtils.isEmpty(cpcReferer)) {
            cpcReferer = uri.getQueryParameter("cpc_referer");
        }
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public boolean isSetUpStatusBar() {
        return true;
    }

    /**
     * ButterKnife click handler for the consult, same-diary, collect and like views.
     */
    @OnClick({R.id.rl_consult, R.id.ll_same_diary, R.id.ll_collect, R.id.ll_like})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_consult:
                // Rapid repeat taps are dropped before any tracking or navigation.
                if (ClickFilter.isFastClick()) {
                    return;
                }
                trackConsultClick(true);
                // With a chat URL the user must be logged in before it opens; without one, the
                // welfare dialog is shown.
                if (!TextUtils.isEmpty(location)) {
                    if (!isLogin()) {
                        startLogin();
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(location)));
                    }
                } else {
                    showWelfareDialog();
                }
                break;
            case R.id.ll_same_diary:
                trackConsultClick(false);
                // Needs diaryDetails loaded, since the same-diary URL comes from it.
                Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse(diaryDetails.getSame_diary_url()));
                // Uses the comment request code 1024, so a result with comment data from this
                // screen is also fed to the page.
                startActivityForResult(intent3, 1024);
                break;
            case R.id.ll_like:
                toggleVote();
                break;
            case R.id.ll_collect:
                toggleFavor();
                break;
        }
    }

    @Override
    @OnClick({2131301063, 2131301064, 2131298807, 2131298759, 2131298761, 2131296722, 2131301489, 2131298846})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finishWithResult();
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                share();
                break;
            case R.id.ll_consult:
                StatisticsUtils.clickButton(PAGE_NAME, "consult");
                // An empty reply list shows a hint instead of the overlay.
                if (consultations.size() > 0) {
                    showQuickConsultation();
                } else {
                    ToastUtils2.showCustomMessage(getString(R.string.diary_consultation_fininsh_hint));
                }
                break;
            case R.id.bg_quick_consultation_rl:
                // Tapping the dimmed backdrop closes the quick consultation overlay.
                bgQuickConsultationRl.setVisibility(View.GONE);
                break;
            case R.id.ll_like_num:
                toggleVote();
                break;
            case R.id.ll_collection_num:
                toggleFavor();
                break;
            case R.id.rl_welfare:
            case R.id.rl_welfare_content:
                welfareClicked = true;
                // Needs welfareBean from the diary's data; its exposure data may be missing.
                DetailsRecommendWelfareBean.ExposureBean exposure = welfareBean.exposure;
                if (exposure != null) {
                    trackWelfareCardClick(exposure.card_id, exposure.card_type);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(welfareBean.gm_url));
                startActivity(intent);
                break;
            case R.id.tv_free_consult:
                // Free consultation needs a logged-in user; the click is tracked only when
                // exposure data exists.
                if (isLogin()) {
                    if (welfareBean.exposure != null) {
                        trackImmediateConsultClick(welfareBean.exposure.card_id);
                    }
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(welfareBean.message_url)));
                } else {
                    startLogin();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // On each resume the tracker is cleared and exposure is recomputed from zero with the
        // forced flag, so cards seen before leaving count again.
        super.onResume();
        if (exposureHelper != null) {
            exposureHelper.clear();
            resetExposure();
            exposureHelper.setScrollDy(scrollY);
            exposureHelper.calculateExposure(isScrolling, scrollY, true);
        }
        // Cleared first because scheduleStayTimer returns at once while the flag is set.
        stayTimerStopped = false;
        scheduleStayTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the stay timer before anything else, so a pending report never fires while the
        // page is away.
        cancelStayTimer();
        // Reports only when something was exposed, then resets the counters for the next visit.
        if (exposureHelper != null && exposureHelper.getExposedCount() > 0) {
            exposureHelper.reportExposure(exposureFirstPos, exposureLastPos, "page_precise_exposure");
            resetExposure();
        }
    }

    /**
     * Returns the scroll and exposure counters to their start values; onResume and onPause both
     * rely on it.
     */
    public final void resetExposure() {
        exposureFirstPos = 0;
        exposureLastPos = 0;
        isScrolling = false;
        scrollY = 0;
    }

    /**
     * Marks the big image as shown whatever imgUrl holds, and hides the status bar strip and the
     * title divider by setting their alpha to 0.
     */
    public final void fadeTitleBar(String imgUrl) {
        isBigImageShown = true;
        statusBarView.setAlpha(0);
        titleBarView.setDividerAlpha(0f);
    }

    /**
     * Fills the top strip only when getWelfareList returns items; with none, hasTopWelfare stays
     * false and the strip never appears.
     */
    public final void initTopWelfare() {
        final List<DetailsRecommendWelfareBean> welfareList = getWelfareList();
        if (welfareList != null && !welfareList.isEmpty()) {
            hasTopWelfare = true;
            topWelfareView.updateAllDataList(welfareList);
            topWelfareView.setOnItemClickListener(new GMRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int position, View convertView) {
                    welfareClicked = true;
                    // The listener holds this list, so positions index the list it was built from.
                    openWelfareDetail(welfareList, position, true, "top");
                }
            });
        }
    }


    /**
     * Installs the web scroll listener that shows the top strip, then fills the hidden title bar
     * with the author's data.
     */
    public void bindUserInfo(DetailUserInfoBean data) {
        // Skipped when the activity is going away or the web view is not ready.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (hybridFragment == null || hybridFragment.getWebView() == null) {
            return;
        }
        // 监听滚动拖拽事件
        hybridFragment.getWebView().getOriginView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (hasTopWelfare) {
                    if (isBigImageShown) {
                        // With a big image the strip appears earlier, by the title bar and status
                        // bar heights; for example, threshold 600, title bar 120 and status bar 60
                        // show it above 420 instead of 600.
                        if (hybridFragment.getWebView().getScrollY() > scrollThreshold - titleBarView.getHeight() - StatusBarUtil.getStatusBarHeight(mContext)) {
                            topWelfareView.setVisibility(View.VISIBLE);
                            // Each scroll past the threshold adds a one-shot layout listener that
                            // creates or refreshes the exposure tracker.
                            initExposureHelper(topWelfareView.rvTopWelfare);
                        } else {
                            topWelfareView.setVisibility(View.GONE);
                        }
                    } else {
                        if (hybridFragment.getWebView().getScrollY() > scrollThreshold) {
                            topWelfareView.setVisibility(View.VISIBLE);
                            initExposureHelper(topWelfareView.rvTopWelfare);
                        } else {
                            topWelfareView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        if (data == null) {
            return;
        }
        //设置是单页还是多页模式
        titleBarView.switchViewModel(data.getDiary_count() > 0);
        //设置关注按钮是否显示
        titleBarView.setTvFollowVisibility(!data.isIs_author() && AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);

        //设置用户头像
        titleBarView.displayUserAvatar(data.getPortrait());

        //设置用户名
        titleBarView.setTvUserName(data.getUser_name());

        //设置日记数
        if (data.getDiary_count() > 0) {
            titleBarView.setTvLabel(String.format(getResources().getString(R.string.diary_titlebar_label_text), String.valueOf(data.getDiary_count())));
        }

        //回显会员图片
        String membershipImg = TextUtils.isEmpty(data.getUser_level().membership_icon) ? data.getUser_level().level_icon : data.getUser_level().membership_icon;
        titleBarView.displayUserTag(membershipImg);

        //非帖子作者时设置关注按钮
        if (!data.isIs_author()) {

            //设置一开始进入页面时的关注状态
            isFollowing = data.isIs_following();
            titleBarView.setFollowStatus(isFollowing);

            //关注按钮监听事件
            titleBarView.setFollowClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Not logged in starts login and ends the click, so nothing is sent.
                    if (!isLogin()){
                        startLogin();
                        return;
                    }
                    // Tracks the action to be taken, which is the opposite of the current state.
                    trackFollowClick(isFollowing);
                    // The target id depends on user_type: 0 uses the user id, 1 the doctor id, and
                    // anything else the hospital id, for example type 1 sends getDoctor_id().
                    // userInfo is the object bindPageData passed in as data.
                    if (isFollowing) {
                        //执行取消关注
                        unfollowUser(userInfo.getUser_type() == 0 ? String.valueOf(userInfo.getUser_id()) :
                                userInfo.getUser_type() == 1 ? userInfo.getDoctor_id() : userInfo.getHospital_id(), String.valueOf(userInfo.getUser_type()));

                    } else {
                        //执行关注
                        followUser(userInfo.getUser_type() == 0 ? String.valueOf(userInfo.getUser_id()) :
                                userInfo.getUser_type() == 1 ? userInfo.getDoctor_id() : userInfo.getHospital_id(), String.valueOf(userInfo.getUser_type()));
                    }
                }
            });
        }

        // 点击头像进如用户页
        titleBarView.setUserAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackUserInfoClick();
                // Opens the author's page from the URL in the data.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getGm_url()));
                startActivity(intent);
            }
        });
    }

    /**
     * Parses the page data, keeps the first diary details, reads the author flag and scroll
     * threshold, then binds title, top welfare, user info and, without an error, the bottom bar.
     */
    public void bindPageData(String params) {
        JsonObjectWrapper data = JsonUtils.parseJsonObject(params);
        // Replaces userInfo and shareBean on every call, unlike diaryDetails.
        userInfo = JsonUtils.parseBean(data.getString("user"), DetailUserInfoBean.class);
        shareBean = JsonUtils.parseBean(data.getString("share_data"), ShareBean.class);
        // Whichever of this method and the global data callback parses diaryData first keeps it
        // and its service as welfareBean; the later one leaves both unchanged.
        if (diaryDetails == null) {
            diaryDetails = JsonUtils.parseBean(data.getString("diaryData"), DiaryDetailsBean.class);
            welfareBean = diaryDetails != null ? diaryDetails.getService_data() : null;
        }
        isAuthor = data.getBoolean("is_author");
        if (!TextUtils.isEmpty(data.getString("scrollHeight"))) {
            // Integer.parseInt throws on a value that is not a whole number.
            scrollThreshold = DensityUtils.dp2px(Integer.parseInt(data.getString("scrollHeight")));
        }
        // Only an "error" value of exactly "1" counts as an error.
        int hasError = !TextUtils.isEmpty(data.getString("error")) && "1".equals(data.getString("error")) ? 1 : 0;
        // Runs before bindUserInfo so the big-image flag is set when its scroll listener first
        // runs.
        fadeTitleBar(data.getString("big_img"));
        initTopWelfare();
        bindUserInfo(userInfo);
        // With an error, the bottom bar is not bound here, though the global data callback may
        // still have bound it.
        if (hasError == 0) {
            bindBottomBar();
        }
    }

    public final void trackUserInfoClick() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("page_name", PAGE_NAME);
        param.put("button_name", "userinfo");
        param.put("referrer_id", REFERRER_ID);
        param.put("referrer", REFERRER);
        param.put("business_id", BUSINESS_ID);
        StatisticsSDK.onEvent("on_click_button", param);
    }

    /**
     * Follow state and button change only after the server confirms; a failure shows the server
     * message and leaves both as they were.
     */
    public final void followUser(String userId, String userType) {
        ApiClient2.getApi().doFollowWithUserType(userId, userType).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object data, GMResponse response) {
                isFollowing = true;
                titleBarView.setFollowStatus(true);
            }

            @Override
            public void onError(int code, int status, String message) {
                ToastUtils2.showToast(message);
            }
        });
    }

    /**
     * Mirrors followUser, clearing the follow state only after success.
     */
    public final void unfollowUser(String userId, String userType) {
        ApiClient2.getApi().doUnfollowWithUserType(userId, userType).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object data, GMResponse response) {
                isFollowing = false;
                titleBarView.setFollowStatus(false);
            }

            @Override
            public void onError(int code, int status, String message) {
                ToastUtils2.showToast(message);
            }
        });
    }

    /**
     * isFollowing is the state before the click, so true records "undo".
     */
    public final void trackFollowClick(boolean isFollowing) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("page_name", PAGE_NAME);
        param.put("business_id", BUSINESS_ID);
        param.put("attention_type", "user");
        param.put("action", isFollowing ? "undo" : "do");
        StatisticsSDK.onEvent("attention_click", param);
    }


    /**
     * Binds the grey bottom bar from diaryDetails and welfareBean and does nothing until details
     * exist; it may run from both page data callbacks.
     */
    public final void bindBottomBar() {
        if (diaryDetails == null) return;

        // The chat URL makes the consult button open chat instead of the welfare dialog.
        if (null != diaryDetails.getService_data()) {
            location = diaryDetails.getService_data().gm_url_tochat;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) flContent.getLayoutParams();

        mGreyDiaryBottomBarView.setWelfareData(welfareBean, this);
        bottomBarReady = true;

        RelativeLayout.LayoutParams rvQuickConsultationLayoutParams = (RelativeLayout.LayoutParams) rvQuickConsultation.getLayoutParams();
        // The quick reply list sits 78dp above the bottom when the service has a link and 58dp
        // otherwise.
        if (welfareBean != null && !TextUtils.isEmpty(welfareBean.gm_url)) {
            //显示底部导流条时快速咨询列表的底部间距
            rvQuickConsultationLayoutParams.setMargins(rvQuickConsultationLayoutParams.leftMargin, rvQuickConsultationLayoutParams.topMargin, rvQuickConsultationLayoutParams.rightMargin, DensityUtils.dp2px(78f));//单位dp
        } else {
            rvQuickConsultationLayoutParams.setMargins(rvQuickConsultationLayoutParams.leftMargin, rvQuickConsultationLayoutParams.topMargin, rvQuickConsultationLayoutParams.rightMargin, DensityUtils.dp2px(58f));//单位dp
        }
        rvQuickConsultation.setLayoutParams(rvQuickConsultationLayoutParams);

        //显示灰度样式日记详情底导条
        mGreyDiaryBottomBarView.setLikeSelected(diaryDetails.isIs_voted());
        mGreyDiaryBottomBarView.setCollectionSelected(diaryDetails.isIs_favored());

        mGreyDiaryBottomBarDIvideLine.setVisibility(View.VISIBLE);
        // The grey bar replaces the plain bottom bar, and the web content is laid out above it.
        llBottomBar.setVisibility(View.GONE);

        layoutParams.addRule(RelativeLayout.ABOVE, mGreyDiaryBottomBarView.getId());

        // Like and collect states start from the server's details.
        graySearchView.setCollectStatus(diaryDetails.isIs_favored());

        // Registers the bar's single welfare card for exposure, with "bottom" as its page
        // position.
        List<DetailsRecommendWelfareBean> welfareList = new ArrayList<>();
        welfareList.add(welfareBean);
        final HashMap<String, Object> pageInfo = new HashMap<>();
        pageInfo.put("in_page_pos", "bottom");
        preciseStatisticsHelper.registerExposureView(mGreyDiaryBottomBarView).setExposureData(mGreyDiaryBottomBarView, welfareList);
        preciseStatisticsHelper.setExposureParams(mGreyDiaryBottomBarView, pageInfo);
    }

    /**
     * Sends vote or cancel_vote from the current state and flips the local flag only when the
     * request succeeds.
     */
    public final void toggleVote() {
        if (diaryDetails == null) return;
        showLD();
        // Tracks the state the user asked for, the opposite of the current one.
        trackVoteClick(!diaryDetails.isIs_voted());
        Call call;
        if (diaryDetails.isIs_voted()) {
            call = ApiClient2.getApi().voteDiary("cancel_vote", diaryId);
        } else {
            call = ApiClient2.getApi().voteDiary("vote", diaryId);
        }
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object data, GMResponse response) {
                // The flag is flipped on success rather than set from the request, so it assumes
                // no other toggle changed it meanwhile.
                diaryDetails.setIs_voted(!diaryDetails.isIs_voted());
                llLike.setSelected(diaryDetails.isIs_voted());
                mGreyDiaryBottomBarView.setLikeSelected(diaryDetails.isIs_voted());
                // The loading dialog is dismissed on both success and error.
                dismissLD();
            }

            @Override
            public void onError(int code, int status, String message) {
                ToastUtils2.showCustomMessage(message);
                dismissLD();
            }
        });
    }

    /**
     * Like toggleVote, but for collecting; the stored flag always flips on success.
     */
    public final void toggleFavor() {
        if (diaryDetails == null) return;
        showLD();
        trackFavorClick(!diaryDetails.isIs_favored());
        Call call;
        if (diaryDetails.isIs_favored()) {
            call = ApiClient2.getApi().doUnFavorDiary(diaryId);
        } else {
            call = ApiClient2.getApi().doFavorDiary(diaryId);
        }
        call.enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object data, GMResponse response) {
                diaryDetails.setIs_favored(!diaryDetails.isIs_favored());
                llCollect.setSelected(diaryDetails.isIs_favored());

                // The search bar and bottom bar show collected only when posting and commenting
                // are enabled, even if the stored flag is true.
                graySearchView.setCollectStatus(diaryDetails.isIs_favored() && AppConfig.isPostAndComment());

                mGreyDiaryBottomBarView.setCollectionSelected(diaryDetails.isIs_favored() && AppConfig.isPostAndComment());
                dismissLD();
            }

            @Override
            public void onError(int code, int status, String message) {
                ToastUtils2.showCustomMessage(message);
                dismissLD();
            }
        });
    }

    /**
     * isVote is the new state, so true records "vote" and false "unvote".
     */
    public final void trackVoteClick(boolean isVote) {
        HashMap<String, Object> pageInfo = new HashMap<>();
        pageInfo.put("page_name", PAGE_NAME);
        pageInfo.put("referrer", REFERRER);
        pageInfo.put("referrer_id", REFERRER_ID);
        pageInfo.put("business_id", BUSINESS_ID);
        pageInfo.put("motion", isVote ? "vote" : "unvote");
        StatisticsSDK.onEvent("on_click_vote", pageInfo);
    }

    /**
     * isFavor is the new state, so true records "do" and false "undo".
     */
    public final void trackFavorClick(boolean isFavor) {
        HashMap<String, Object> pageInfo = new HashMap<>();
        pageInfo.put("page_name", PAGE_NAME);
        pageInfo.put("referrer", REFERRER);
        pageInfo.put("referrer_id", REFERRER_ID);
        pageInfo.put("business_id", BUSINESS_ID);
        pageInfo.put("motion", isFavor ? "do" : "undo");
        StatisticsSDK.onEvent("on_click_favor", pageInfo);
    }

    /**
     * true records the consult button and false the same-diary button.
     */
    public final void trackConsultClick(boolean isFrom) {
        HashMap<String, Object> pageInfo = new HashMap<>();
        pageInfo.put("page_name", PAGE_NAME);
        pageInfo.put("referrer_id", REFERRER_ID);
        pageInfo.put("referrer", REFERRER);
        pageInfo.put("button_name", isFrom ? "immediately_consult" : "similarity_diary");
        pageInfo.put("business_id", BUSINESS_ID);
        StatisticsSDK.onEvent("on_click_button", pageInfo);
    }

    /**
     * Click on the bottom welfare card; the card's transaction type is sent as transaction_type.
     */
    public final void trackWelfareCardClick(int cardId, String transactionType) {
        HashMap<String, Object> pageInfo = new HashMap<>();
        pageInfo.put("page_name", PAGE_NAME);
        pageInfo.put("business_id", BUSINESS_ID);
        pageInfo.put("referrer_link", REFERER_LINK);
        pageInfo.put("referrer_id", REFERRER_ID);
        pageInfo.put("referrer", REFERRER);
        pageInfo.put("card_id", cardId);
        pageInfo.put("card_type", "card");
        pageInfo.put("transaction_type", transactionType);
        pageInfo.put("card_content_type", "service");
        pageInfo.put("in_page_pos", "bottom");
        StatisticsSDK.onEvent("on_click_card", pageInfo);
    }

    /**
     * Click on the free consult entry of the bottom card.
     */
    public final void trackImmediateConsultClick(int cardId) {
        HashMap<String, Object> pageInfo = new HashMap<>();
        pageInfo.put("referrer_link", REFERER_LINK);
        pageInfo.put("page_name", PAGE_NAME);
        pageInfo.put("business_id", BUSINESS_ID);
        pageInfo.put("card_id", cardId);
        pageInfo.put("in_page_pos", "bottom");
        pageInfo.put("button_name", "immediately_consult");
        StatisticsSDK.onEvent("on_click_button", pageInfo);
    }

    /**
     * Opens the share dialog only when the page gave a non-empty share URL.
     */
    public void share() {
        if (shareBean == null) return;
        String shareUrl = shareBean.url;
        if (shareUrl == null) {
            return;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }

        DialogForShare.Builder builder = new DialogForShare.Builder(mContext).setOnShareListener(this).setOnReportListener(this);
        // When sharing is disabled the dialog still opens, but without share content or a copy
        // link.
        if (AppConfig.isShare()) {
            builder.setShareParams(shareBean);
            builder.setCopyLinkUrl(shareBean.url);
        }
        builder.build().show();
    }

    @Override
    public void onShare(String channel) {
    }

    @Override
    public void onShareComplete(String channel) {
        addShareToPage(channel);
    }

    //搜索栏监听事件
    @Override
    public void onClickCollect() {
        toggleFavor();
    }

    @Override
    public void onClickBack() {
        finishWithResult();
    }

    @Override
    public void onClickShare() {
        share();
    }

    @Override
    public void onEditClick() {

    }

    @Override
    public void onReport() {
        // Reports the diary itself, by its id.
        new TopicReportHelper(mContext).setReportType(diaryId).loadReportReasons();
    }

    /**
     * After login the page reloads, or when pendingLoginCallback is set runs the page's own login
     * callback instead.
     */
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            if (!pendingLoginCallback) {
                hybridFragment.reload();
            } else {
                hybridFragment.loadUrl("javascript:window.gm.pack.run('loginWithCallback')");
            }
        }
    }

    /**
     * Returns the update flag only when page data has arrived; before that the caller gets
     * RESULT_CANCELED.
     */
    public void finishWithResult() {
        StatisticsUtils.clickButton(PAGE_NAME, "return");
        if (isAuthor != null) {
            Intent intent = new Intent();
            intent.putExtra("is_update_diary_detail_info", isDiaryUpdated);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Back goes through finishWithResult so the caller always gets a result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                hybridFragment.loadUrl(loadUrl());
                isDiaryUpdated = true;
            } else if (requestCode == 1024) {
                // Results with no data or no extras are ignored.
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String content = bundle.getString("content");
                String replyData = bundle.getString("reply_data");
                bundle.getString("comment_data");
                bundle.getString("reply_parent_id");
                String replyId = bundle.getString("reply_id");
                String topicId = bundle.getString("topic_id");
                // New comment text is passed to the page's addComment script.
                if (!TextUtils.isEmpty(content)) {
                    hybridFragment.loadUrl("javascript:window.gm.pack.run('addComment','" + escapeJs(content) + "')");
                }
                // A topic id makes the page render the reply under that topic; topicId goes into
                // the script unquoted.
                if (!TextUtils.isEmpty(topicId)) {
                    hybridFragment.loadUrl("javascript:window.gm.handleComments.renderDiaryTopicComment(" + topicId + ",'" + escapeJs(replyData) + "')");
                } else if (TextUtils.isEmpty(replyId)) {
                    isDiaryUpdated = true;
                    hybridFragment.loadUrl("javascript:window.gm.pack.run(" + replyId + ",'" + escapeJs(replyData) + "')");
                } else {
                    hybridFragment.loadUrl("javascript:window.gm.pack.run(" + replyId + ",'" + escapeJs(replyData) + "')");
                }
            } else if (requestCode == 2048) {
                hybridFragment.loadUrl("javascript:window.gm.pack.run('refreshData')");
            }
        } else if (resultCode == 1 && (requestCode == 1024 || requestCode == 1)) {
            if (hybridFragment != null) {
                hybridFragment.reload();
            }
        }
    }

    // 转义后放入单引号包裹的js字符串中
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("%", "\\x25");
    }

    @Override
    public void onDestroy() {
        // Without a fragment or web view there is nothing to tear down, so only super runs.
        if (hybridFragment == null) {
            super.onDestroy();
            return;
        }
        IWebView webView = hybridFragment.getWebView();
        if (webView == null) {
            super.onDestroy();
            return;
        }
        try {
            // The web view is detached from its parent before being destroyed; finally makes
            // super.onDestroy run even if teardown throws.
            View originView = webView.getOriginView();
            ((ViewGroup) originView.getParent()).removeView(originView);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onDestroy();
        }
    }

    /**
     * Serialises nativeData, which holds the open time and the referrer fields, as a JSON string.
     */
    public String nativeDataLoaded() {
        return nativeData.toJSONString();
    }

    public final void showCommentDialog(String url) {
        List<String> datas = new ArrayList<>();
        datas.add(getString(R.string.reply));
        datas.add(getString(R.string.topic_detail_report));
        // The reply id is read from the URL before the dialog opens, so the report option targets
        // that reply.
        final String replyId = Uri.parse(url).getQueryParameter("reply_id");
        DialogForItems dialog = new DialogForItems(mContext);
        dialog.init();
        // The title is hidden. Item 0 replies, and item 1 reports the reply
        // named by reply_id.
        dialog.setItems(datas).setTitleVisibility(View.GONE).setItemClickListener(new DialogForItems.ItemClickListener() {
            @Override
            public void click(int position) {
                // The popup is closed before either action runs.
                PopupHelper.dismissPopup();
                if (position == 0) {
                    openCommentUrl(url);
                } else if (position == 1) {
                    try {
                        new TopicReportHelper(mContext).setTargetId(replyId).loadReportReasons();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).show();
    }

    /**
     * Shows the quick consultation overlay with the float icon placed over the normal consult
     * icon; the adapter is built on the first call only.
     */
    public final void showQuickConsultation() {
        bgQuickConsultationRl.setVisibility(View.VISIBLE);
        bgQuickConsultationRl.setOnClickListener(this);
        // Screen coordinates of the normal icon become the float icon's margins, so both appear in
        // the same place.
        tvConsultNowNormal.getLocationOnScreen(location2);
        //设置快速咨询页面的动画起始位置
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置按钮的高度和宽度
        layoutParams.height = tvConsultNowNormal.getHeight();
        layoutParams.width = tvConsultNowNormal.getWidth();
        // 设置按钮的位置
        layoutParams.topMargin = location2[1];
        layoutParams.leftMargin = location2[0];
        tvConsultNowFloat.setLayoutParams(layoutParams);
        // On later calls the adapter gets the current list and the layout animation is set again,
        // so items slide in each time.
        if (quickConsultAdapter != null) {
            quickConsultAdapter.setNewData(consultations);
            rvQuickConsultation.setLayoutAnimation(layoutAnimationController);
        } else {
            quickConsultAdapter = new BaseQuickAdapter<DiaryConsultationBean, BaseViewHolder>(R.layout.item_quick_consultation, consultations) {
                @Override
                public void convert(BaseViewHolder helper, DiaryConsultationBean item) {
                    TextView tvQuickConsultation = helper.getView(R.id.tv_quick_consultation);
                    tvQuickConsultation.setText(item.content);
                }
            };
            quickConsultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads content and id from consultations by the clicked position.
                    String replyStr = consultations.get(position).content;
                    String replyId = consultations.get(position).id;
                    // The overlay closes at once; the item is removed only later, when the reply
                    // succeeds.
                    sendQuickReply(replyStr, replyId, position);
                    bgQuickConsultationRl.setVisibility(View.GONE);
                    quickConsultAdapter.notifyDataSetChanged();
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("page_name", PAGE_NAME);
                    param.put("referrer_link", REFERER_LINK);
                    param.put("button_name", replyStr);
                    StatisticsSDK.onEvent("on_click_button", param);
                }
            });
            quickConsultAdapter.setDuration(1000);
            // Header label at the top of the reply list.
            quickConsultAdapter.addHeaderView(createConsultHeader());
            // 定义在List显示时动画效果
            layoutAnimationController = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom);
            rvQuickConsultation.setLayoutAnimation(layoutAnimationController);
            rvQuickConsultation.addItemDecoration(new SpaceItemDecoration(0, DensityUtils.dp2px(8), true));
            rvQuickConsultation.setLayoutManager(new LinearLayoutManager(this));
            rvQuickConsultation.setAdapter(quickConsultAdapter);
        }
    }

    /**
     * Builds the rounded header label with a trailing icon, a height of 30dp and 12dp side
     * padding.
     */
    public final View createConsultHeader() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = (int) DensityUtils.dp2pxFloat(30);
        TextView tvQuickConsultationHeader = new TextView(this);
        tvQuickConsultationHeader.setText(getString(R.string.diary_consultation_head));
        tvQuickConsultationHeader.setTextSize(11);
        tvQuickConsultationHeader.setTextColor(getResources().getColor(R.color.white));
        tvQuickConsultationHeader.setGravity(Gravity.CENTER_VERTICAL);
        tvQuickConsultationHeader.setBackground(
                new DrawableCreator.Builder()
                        .setCornersRadius(DensityUtils.dp2pxFloat(50))
                        .setSolidColor(getResources().getColor(R.color.c_51CDC7))
                        .build());
        tvQuickConsultationHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_quick_consultation_title), null);
        tvQuickConsultationHeader.setCompoundDrawablePadding((int) DensityUtils.dp2pxFloat(4));
        int paddingHorizontal = (int) DensityUtils.dp2pxFloat(12);
        tvQuickConsultationHeader.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        tvQuickConsultationHeader.setLayoutParams(layoutParams);
        return tvQuickConsultationHeader;
    }

    /**
     * For diaryId "42", no flags and referrer link "x", this gives base +
     * "/diary/book/42?show_guide=1&referrer_link=x&ai_consult_gray=1&personal_recommend_gray=1".
     */
    public String loadUrl() {
        if (TextUtils.isEmpty(diaryId)) {
            return null;
        }
        StringBuilder url = new StringBuilder();
        url.append(String.format(UrlConfig.getBaseUrl() + "/diary/book/" + "%1$s?show_guide=1", diaryId));
        // Any non-empty from_comment or beauty_track becomes "=1", while is_cpc and cpc_referer
        // pass their own values.
        url.append(TextUtils.isEmpty(fromComment) ? "" : "&from_comment=1");
        url.append(TextUtils.isEmpty(beautyTrack) ? "" : "&beauty_track=1");
        url.append(TextUtils.isEmpty(isCpc) ? "" : "&is_cpc=" + isCpc);
        url.append(TextUtils.isEmpty(cpcReferer) ? "" : "&cpc_referer=" + cpcReferer);
        url.append("&referrer_link=").append(REFERER_LINK);
        url.append("&ai_consult_gray=1&personal_recommend_gray=1");
        return url.toString();
    }

    /**
     * Bridge subclass that also lets the page call showCommentList and forwards it to the
     * activity's listener.
     */
    public static class DiaryDetailJsToNative extends JsToNative {

        public DiaryDetailJsToNative(Context context, CommonHybridFragment webView) {
            super(context, webView);
        }

        public OnCallbackListener callbackListener;

        public void setCallbackListener(OnCallbackListener callbackListener) {
            this.callbackListener = callbackListener;
        }

        @JavascriptInterface
        public void showCommentList(String param) {
            // Without a listener the page's call is dropped.
            if (callbackListener != null) {
                callbackListener.showCommentList(param);
            }
        }

        public interface OnCallbackListener {
            void showCommentList(String param);
        }
    }

    public final void openCommentList(String diaryId) {
        startActivity(new Intent(this, DiaryCommentListActivity.class).putExtra("diary_id", diaryId));
    }


    /**
     * Cancels the timer first so each visit sends one report, then sends the stay in seconds, for
     * example timestamp 1000 and now 1020 give 20.
     */
    public final void reportStayDuration(int timestamp) {
        cancelStayTimer();
        ApiClient2.getApi().saleStayLong("4", "", "", diaryId, (int) (System.currentTimeMillis() / 1000L - timestamp))
                .enqueue(new ResponseCallback<MessageItem>(0) {
                    @Override
                    public void onSuccess(int statusCode, MessageItem data, GMResponse<MessageItem> response) {
                        // Opens the authorise screen only when the server returns a phone prompt
                        // and the activity is still alive.
                        if (data != null && !TextUtils.isEmpty(data.authorize_phone)) {
                            if (DiaryDetailActivity.this != null && !DiaryDetailActivity.this.isDestroyed() && !DiaryDetailActivity.this.isFinishing()) {
                                startActivity(new Intent(DiaryDetailActivity.this, AccreditActivity.class).putExtra("broadcast_push_extra_msg", data));
                            }
                        }
                    }

                    @Override
                    public void onComplete(int code, Call responseCall) {
                        super.onComplete(code, responseCall);
                    }

                    @Override
                    public void onError(int statusCode, int status, String message) {

                    }
                });
    }

    /**
     * Sets the stop flag first so a task already running skips its report; shutdownNow drops the
     * pending task.
     */
    public final void cancelStayTimer() {
        stayTimerStopped = true;
        if (stayTimerExecutor != null) {
            stayTimerExecutor.shutdownNow();
            stayTimerExecutor = null;
        }
    }

    /**
     * Schedules one stay report per call, and only for logged-in users while the stopped flag is
     * clear; onResume clears it. onPause cancels the timer, so each visit counts its stay afresh
     * and no report is sent after the page has left the front.
     */
    public final void scheduleStayTimer() {
        if (stayTimerStopped) {
            return;
        }
        if (!isLogin()) {
            return;
        }
        if (stayTimerExecutor == null) {
            stayTimerExecutor = new ScheduledThreadPoolExecutor(1);
        }

        // Delay in seconds from the remote config, 20 when none is loaded; 0 or less disables the
        // report.
        final int stayDuration = AppConfig.getConfigV4() != null ? AppConfig.getConfigV4().sales_lead_stay_duration : 20;
        if (stayDuration > 0) {
            // Start time in whole seconds, captured now and compared when the task runs.
            final int timestamp = (int) (System.currentTimeMillis() / 1000);
            if (stayTimerExecutor != null) {
                stayTimerExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the page may have paused between scheduling and
                        // firing.
                        if (stayTimerStopped == false) {
                            reportStayDuration(timestamp);
                        }
                    }
                }, stayDuration, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * On success the item at the clicked position is removed and a toast confirms; on failure the
     * list is kept.
     */
    public final void sendQuickReply(String quickReply, String replyId, int position) {
        ApiClient2.getApi().quickDiaryTopicReply(lastTopicId, quickReply, replyId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                consultations.remove(position);
                ToastUtils2.showCustomMessage(getResources().getString(R.string.diary_show_comment_to_topic));
            }

            @Override
            public void onError(int code, int status, String message) {
                ToastUtils2.showCustomMessage(getResources().getString(R.string.diary_show_comment_to_topic_fail));
            }
        });
    }

    /**
     * Returns the diary's service first when its service_id is above 0, then the recommended
     * services; null when there are neither, for example no service and two recommendations give
     * those two.
     */
    public final List<DetailsRecommendWelfareBean> getWelfareList() {
        if (diaryDetails == null) {
            return null;
        }
        List<DetailsRecommendWelfareBean> welfareList = null;
        if (diaryDetails.getService_data() != null && diaryDetails.getService_data().getService_id() > 0) {
            welfareList = new ArrayList<>();
            welfareList.add(diaryDetails.getService_data());
        }
        if (diaryDetails.getRecommend_services() != null && !diaryDetails.getRecommend_services().isEmpty()) {
            if (welfareList == null) {
                welfareList = new ArrayList<>();
            }
            welfareList.addAll(diaryDetails.getRecommend_services());
        }
        return welfareList;
    }

    /**
     * Adds a one-shot layout listener that creates the exposure tracker on first call and
     * otherwise recomputes exposure; it removes itself after running.
     */
    public final void initExposureHelper(final RecyclerView rvTopWelfare) {
        rvTopWelfare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (exposureHelper == null) {
                    HashMap<String, Object> externalInfo = new HashMap<>();
                    externalInfo.put("page_name", PAGE_NAME);
                    externalInfo.put("tab_name", getTabName());
                    externalInfo.put("referrer", REFERRER);
                    externalInfo.put("referrer_id", REFERRER_ID);
                    externalInfo.put("business_id", "");
                    // The tracker is created only when the strip view exists; otherwise a later
                    // layout tries again.
                    if (topWelfareView != null) {
                        exposureHelper = new ExposureTracker()
                                .setLayoutManager(topWelfareView.rcvllmanager)
                                .setAdapter(topWelfareView.topWelfareAdapter)
                                .setExtraParams(externalInfo)
                                .setFilterHeight(rvTopWelfare.getResources().getDimensionPixelSize(R.dimen.filter_item_height))
                                .setTitleBarHeight(rvTopWelfare.getResources().getDimensionPixelSize(R.dimen.titlebar_height))
                                .setScreenHeight(rvTopWelfare.getResources().getDisplayMetrics().heightPixels);
                        exposureHelper.setCpcReferer(tabId);
                        exposureHelper.setInPagePos("top");

                        // First calculation is forced, so the cards visible when the strip appears
                        // count at once.
                        exposureHelper.calculateExposure(isScrolling, scrollY, true);
                    }
                } else {
                    exposureHelper.calculateExposure(isScrolling, scrollY, true);
                }
                rvTopWelfare.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


}
