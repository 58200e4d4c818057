/*
 * Hosts a hybrid web page in a fragment and fits a native title bar around it, driven by data the
 * page supplies. Launch extras or a deep-link URI fill the URL and the mode flags first.
 * initialize() then picks the starting title bar, builds the JsBridgeFragment with its listeners,
 * adds query parameters through loadUrl() and attaches the fragment. Page data arriving through
 * handlerGlobalPageData() and handleTitleData() sets PAGE_NAME, share data, right-button and
 * back-behaviour fields, which later clicks, back presses, lifecycle callbacks and EventBus
 * messages read to call JavaScript in the page. HybridUrlFilter catches some custom-scheme hosts
 * and opens native screens for them instead.
 */
package com.selledex.common.base.webview;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.roundview.RoundTextView;
import com.selledex.base.GMActivity;
import com.selledex.base.utils.PermissionUtil;
import com.selledex.common.R;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.BaseApplication;
import com.selledex.common.base.webview.bean.CommonWebViewRightBtnBean;
import com.selledex.common.constants.Constants;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.IWebView;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.StatisticsEventsKt;
import unnamed.ConfigHolder;
import unnamed.DensityUtils;
import unnamed.StatusBarUtil;
import unnamed.ColorAlphaUtil;
import unnamed.EventMessage;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.UrlConfig;
import unnamed.ImageSaver;
import unnamed.JsBridgeFragment;
import unnamed.ColorUtil;
import unnamed.UrlParamAppender;
import unnamed.AdBannerManager;
import unnamed.JsonObjectWrapper;
import unnamed.CityManager;
import unnamed.ApiLogger;
import unnamed.CacheManager;

@Keep
@Route(path = "/Common/common_webview")
public class CommonWebViewActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult. onActivityResult matches
     * INTENT_REPLENISH_SIGN and INTENT_VIDEO_DIAGNOSE_EDIT_PROBLEM.
     * INTENT_TO_WELFARE_DETAIL_FROM_NEW_SIGN_PAGE has no case there, so it lands in the default
     * branch.
     */
    public static final int INTENT_TO_WELFARE_DETAIL_FROM_NEW_SIGN_PAGE = 1018;
    public static final int INTENT_REPLENISH_SIGN = 1019;    // 新人福利-补签
    public static final int INTENT_VIDEO_DIAGNOSE_EDIT_PROBLEM = 1020;// 医生答疑编辑问题

    /**
     * ButterKnife binds these views by numeric resource id. The onClick handler further down
     * compares the clicked view's id against R.id constants instead.
     */
    @BindView(4569)
    public ImageView imgBack;
    @BindView(4570)
    public ImageView imgRightBtn;
    @BindView(4571)
    public ImageView imgShare;

    @BindView(3662)
    public View titleBarBackground;
    @BindView(4592)
    public View titleBarDivider;
    @BindView(4565)
    public RelativeLayout titleBarVarietyHybrid;
    @BindView(4580)
    public RelativeLayout titleBarWxQr;
    @BindView(4579)
    public TextView tvTitle;
    /**
     * tvTitleYoungMode, youngModeTitleBar and btnClose are looked up with findViewById in
     * initialize() instead of being bound. youngModeTitleBar and btnClose are null-checked before
     * use.
     */
    public TextView tvTitleYoungMode;
    @BindView(4576)
    public TextView tvRightBtn;
    @BindView(3664)
    public View topView;
    @BindView(4416)
    public ImageView ivSignRightScrolledBtn;
    @BindView(4417)
    public RelativeLayout rlSignRightBtn;
    public RelativeLayout youngModeTitleBar;
    public RoundTextView btnClose;

    /**
     * Comes from the "url" extra, or from the deep link's url parameter. In the deep-link case a
     * page that UrlConfig.isOwnPage rejects is dropped to null.
     */
    public String mUrl;           // 页面链接
    private String mFromLive;     // 直播进入app
    /**
     * Stays null unless share_config supplies is_report_share_result. share() only passes it to
     * the dialog builder when it is non-null.
     */
    private Boolean mIsReportShareResult;

    /**
     * Filled from navigation.right_button and navigation.right_action in handlerGlobalPageData. A
     * non-empty rightButtonUrl shows ivBarFollow. A non-empty rightButtonTojs lets the follow
     * click call the page's handleFollow.
     */
    private String rightButtonUrl; // 控制右按钮的显示
    private String rightButtonTojs; // 用户点击右按钮跳转作用域
    /**
     * When this holds "1", onResume reloads the page, so returning from another screen shows fresh
     * content.
     */
    private String mBack_need_refresh; //用来标明 页返回时是否需要 webView 刷新
    /**
     * Holds the page's share_callback function name. A "share_success" EventBus message calls
     * window.<signUlr> with it.
     */
    private String signUlr = ""; // 分享回调
    public ShareBean mShareBean;

    public CommonHybridFragment webViewFragment;

    public RelativeLayout contentLayout;   // 整个布局
    public FrameLayout commonContent;     // 真正显示网页的内容 frameLayout
    private ImageView ivBarFollow;  // 关注图标

    private ImageView ivSignRightBtn;
    /**
     * The value 1 puts the page under a see-through title bar. It can come from the
     * navigation_color_clear URL parameter, from the page's navigation data, or be forced in young
     * or browse mode.
     */
    public int isAlpha; // 是否需要透明titleBar
    /**
     * Header height in pixels. The default of 1 means unset: the setUpTitleBar scroll listener
     * only fades the bar for values above 0 that are not 1.
     */
    public int headerHeight = 1;
    private boolean hideFinish = false;   // 是否隐藏返回按钮
    private String sign_type;
    private String serialSignRightText;
    private String serialSignRightMethod;
    private String navigation_hidden; // 是否隐藏普通标题栏
    /**
     * Like back_call, "1" makes back() stop after notifying the page instead of finishing. The
     * value is only replaced when the page's navigation data includes pop_disabled.
     */
    private String pop_disabled = "0"; // 为1时不关闭页面
    private String nav_type = "";
    /**
     * Page-open time in milliseconds, set in initialize(). nativeDataLoaded reports it to the
     * page.
     */
    private long timestamp;
    /**
     * Together with settingCallback this forms the call window.<gmWebRun>('<settingCallback>',
     * flag), used to tell the page about notification permission.
     */
    private String gmWebRun; // js方法名
    private String settingCallback; // 回调方法名
    private String back_call; // 为1时不关闭页面
    private String isCpc; // 是否是cpc点击
    private String cpcReferer;
    private boolean isYoungMode;
    private boolean isFromLogin; // 判断是否是从登录界面跳转过来的
    private boolean isFromMain; // 是否从主页面进入
    private boolean isBrwoseMode; // 是否是浏览模式
    private boolean isNewSignPage; // 是否是新人福利详情页面

    @Override
    public boolean isImageViewStatusBar() {
        // Reports to the base activity whether the page asked for a clear title bar, which is true
        // only when isAlpha equals 1.
        return isAlpha == 1 ? true : false;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_webview;
    }

    @Override
    public void initialize() {
        // The title-bar choices below read sign_type, isFromLogin, hideFinish and the mode flags,
        // which intentWithNormal or intentWithActionView fill from the launch intent.
        super.initialize();
        StatusBarUtil.setTranslucentStatus(this);
        // Registration receives the EventMessage and String subscribers on the main thread.
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        tvTitleYoungMode = findViewById(R.id.tv_title);
        youngModeTitleBar = findViewById(R.id.layout_young_mode_titlebar);
        btnClose = findViewById(R.id.btn_close);
        ivBarFollow = (ImageView) findViewById(R.id.title_bar_follow);
        ivSignRightBtn = (ImageView) findViewById(R.id.iv_sign_right_btn);
        commonContent = (FrameLayout) findViewById(R.id.common_webview_content);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);

        // Picks the starting bar. A "sign" type gets a see-through bar with white text. Arrival
        // from login gets a see-through bar plus the QR layout. Anything else gets the default
        // bar, with the content pushed below it.
        if ("sign".equals(sign_type)) {
            setSignTitleBar();
        } else if (isFromLogin) {
            // 从登录界面跳转
            setTransparentTitleBar();
            titleBarWxQr.setVisibility(View.VISIBLE);
        } else {
            setDefaultTitleBar();
        }
        // hideFinish hides only the back icon. The hardware back key is handled separately in
        // onKeyDown.
        if (hideFinish) {
            imgBack.setVisibility(View.GONE);
        }

        // 页面启动的时候需要显示 titleBar or 青少年模式 titleBar
        // 浏览模式下，则不显示 titleBar
        if (isYoungMode || isBrwoseMode) {
            titleBarVarietyHybrid.setVisibility(View.GONE);
            if (youngModeTitleBar != null) {
                youngModeTitleBar.setVisibility(View.VISIBLE);
            }

            if (isBrwoseMode) {
                tvTitleYoungMode.setText("浏览模式");
                btnClose.setText("关闭");
            }

        } else {
            titleBarVarietyHybrid.setVisibility(View.VISIBLE);
            if (youngModeTitleBar != null) {
                youngModeTitleBar.setVisibility(View.GONE);
            }
        }

        // Taken before the fragment loads, so it marks when the page was opened, not when its data
        // arrived.
        timestamp = System.currentTimeMillis();
        // Every listener, the URL and the filter are set before replaceFragmentByTag attaches the
        // fragment, so the first page load already reports through them.
        webViewFragment = new JsBridgeFragment();
        webViewFragment.setWebDataListener(new JsBridge.OnLoadWebDataListener() {
            @Override
            public void handleWebData(String data) {
                handlerGlobalPageData(data);
            }
        });
        webViewFragment.setTitleListener(new GMHybridFragment.OnLoadWebViewTitleListener() {
            @Override
            public void onLoadWebViewTitle(String pageTitle) {
                if (tvTitle != null) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        webViewFragment.setViewLoadCompleteListener(new GMHybridFragment.OnViewLoadCompleteListener() {
            @Override
            public void onViewLoadComplete() {
                // The activity is exposed to script only for own pages with a non-empty mUrl. The
                // right-button clicks rely on this by calling window.common_webview.clickRightBtn.
                if (!TextUtils.isEmpty(mUrl) && UrlConfig.isOwnPage(mUrl)) {
                    webViewFragment.getWebView().addJavascriptInterface(CommonWebViewActivity.this, "common_webview");
                }
            }
        });
        webViewFragment.setHybridGlobalDataLoadedListener(new CommonHybridFragment.HybridGlobalDataLoadedListener() {
            @Override
            public void handleHybridGlobalData(String data) {
                handleTitleData(data);
            }
        });
        webViewFragment.setHybridExtraControl(new CommonHybridFragment.HybridExtraControl() {
            @Override
            public void onHybridExtraControl(boolean disable_gif) {
                // disable_gif true gives a white bar with the split-coloured divider. False
                // colours both the bar and the divider with c_99000000.
                if (disable_gif) {
                    titleBarVarietyHybrid.setBackgroundColor(Color.WHITE);
                    titleBarDivider.setBackgroundColor(getResources().getColor(R.color.split));
                } else {
                    titleBarDivider.setBackgroundColor(getResources().getColor(R.color.c_99000000));
                    titleBarVarietyHybrid.setBackgroundColor(getResources().getColor(R.color.c_99000000));
                }
            }
        });
        // loadUrl() adds tracking query parameters to mUrl before the fragment receives it.
        webViewFragment.setUrl(loadUrl());
        webViewFragment.setProtocolFilter(new HybridUrlFilter());
        replaceFragmentByTag(R.id.common_webview_content, webViewFragment, "common_webview");

        // Wires the sign-page right button, which shares the right-action method with the text
        // button.
        commonMethod();
        if(isYoungMode)
            ToastUtils.show("开启青少年模式");
        // 点击关闭
        if (btnClose != null) {
            // In young mode the youth-mode screen opens and this page stays underneath. Otherwise
            // the launch screen opens and this page finishes.
            btnClose.setOnClickListener(v -> {

                if (isYoungMode)
                    startActivityWithPath("/selledex/youth_mode");
                else {
                    startActivityWithPath("/selledex/launch");
                    finish();
                }

            });
        }


    }

    private void setTransparentTitleBar() {
        // The spacer takes the status-bar height while the content's top margin drops to 0. The
        // page then draws under a fully transparent bar and spacer, with only the back icon
        // visible.
        topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);

        ViewGroup.MarginLayoutParams showLayoutParams = (ViewGroup.MarginLayoutParams) commonContent.getLayoutParams();
        showLayoutParams.topMargin = 0;
        commonContent.setLayoutParams(showLayoutParams);
        titleBarVarietyHybrid.setAlpha(0f);
        imgBack.setImageResource(R.drawable.icon_title_back);
        imgBack.setVisibility(View.VISIBLE);
        topView.setAlpha(0);

    }

    private void setDefaultTitleBar() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) commonContent.getLayoutParams();
        // Moves the page below the bar: 56 dp plus the top inset. For example, at density 3 with a
        // 72 px inset the margin is 168 + 72 = 240 px, and the bar is made fully opaque.
        layoutParams.topMargin = DensityUtils.dp2px(56f) + ScreenUtils.getTopInset();
        topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
        commonContent.setLayoutParams(layoutParams);
        titleBarVarietyHybrid.setAlpha(1f);
    }

    public String loadUrl() {
        // from_live is added only for live-stream entries and device_id only when arriving from
        // login. referrer_link and ai_consult_gray=1 are always added.
        RequestParams mParams = new RequestParams();
        if (!TextUtils.isEmpty(mFromLive)) {
            mParams.put("from_live", mFromLive);
        }
        mParams.put("referrer_link", REFERER_LINK);
        mParams.put("ai_consult_gray", "1");
        if (isFromLogin) {
            mParams.put("device_id", ScreenUtils.deviceId);
        }
        // With loopj's helper, a URL that already has a query gets the pairs after '&', otherwise
        // after '?'. For example, a URL ending in ?a=1 becomes
        // ?a=1&referrer_link=…&ai_consult_gray=1.
        return AsyncHttpClient.getUrlWithQueryString(true, mUrl, mParams);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        mUrl = intent.getStringExtra("url");
        hideFinish = intent.getBooleanExtra("hide_finish", false);
        sign_type = intent.getStringExtra("type");
        // is_cpc and cpc_referer only replace their fields when the extra is present; otherwise
        // they stay null and nativeDataLoaded leaves them out.
        if (intent.hasExtra("is_cpc")) {
            isCpc = intent.getStringExtra("is_cpc");
        }
        if (intent.hasExtra("cpc_referer")) {
            cpcReferer = intent.getStringExtra("cpc_referer");
        }

        isYoungMode = intent.getBooleanExtra("is_young_mode", false);
        isFromMain = intent.getBooleanExtra("is_from_main", false);
        isBrwoseMode = getIntent().getBooleanExtra("is_browse_mode", false);
        isFromLogin = getIntent().getBooleanExtra("is_from_login", false);

        // Young and browse modes always hide the back icon, whatever hide_finish said.
        if (isYoungMode || isBrwoseMode) {
            hideFinish = true;
        }
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        mUrl = uri.getQueryParameter("url");
        // Only own pages may be opened from a deep link. Any other url is discarded, leaving mUrl
        // null and skipping all URL-based parsing below.
        if (!TextUtils.isEmpty(mUrl) && !UrlConfig.isOwnPage(mUrl)) {
            mUrl = null;
        }
        mFromLive = uri.getQueryParameter("from_live");

        // Stores the trace id globally and as a one-key JSON string. For example, bctraceid abc
        // gives EXTRA_PARAM {"bctraceid":"abc"}.
        String bctraceid = uri.getQueryParameter("bctraceid");
        if (!TextUtils.isEmpty(bctraceid)) {
            ConfigHolder.value = bctraceid;
            EXTRA_PARAM = "{\"bctraceid\":\"" + bctraceid + "\"}";
        }


        if (!TextUtils.isEmpty(mUrl)) {
            // Any URL containing sign_details marks the new-sign page, which lets HybridUrlFilter
            // open the "service" host for a result.
            if (mUrl.contains("sign_details")) {
                isNewSignPage = true;
            } else {
                isNewSignPage = false;
            }

            // A non-numeric navigation_color_clear value is only printed, so isAlpha keeps its
            // default of 0.
            String mIsAlpha = UrlParamAppender.getParam(mUrl, "navigation_color_clear");

            if (!TextUtils.isEmpty(mIsAlpha)) {
                try {
                    isAlpha = Integer.parseInt(mIsAlpha);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // A referrer parameter in the page URL overrides the REFERRER inherited from the base
            // activity.
            String referrer = UrlParamAppender.getParam(mUrl, "referrer");

            if (!TextUtils.isEmpty(referrer)) {
                REFERRER = referrer;
            }

        }

        // Unlike intentWithNormal, a missing parameter here resets the field to "".
        // nativeDataLoaded then leaves it out just the same.
        if (uri.getQueryParameterNames().contains("is_cpc")) {
            isCpc = uri.getQueryParameter("is_cpc");
        } else {
            isCpc = "";
        }

        if (uri.getQueryParameterNames().contains("cpc_referer")) {
            cpcReferer = uri.getQueryParameter("cpc_referer");
        } else {
            cpcReferer = "";
        }

        // Mode flags are still read from intent extras, so a deep-link launch can carry young,
        // browse or login mode too.
        if (getIntent() != null) {
            isYoungMode = getIntent().getBooleanExtra("is_young_mode", false);
            isFromMain = getIntent().getBooleanExtra("is_from_main", false);
            isBrwoseMode = getIntent().getBooleanExtra("is_browse_mode", false);
            isFromLogin = getIntent().getBooleanExtra("is_from_login", false);

            if (isYoungMode || isBrwoseMode) {
                hideFinish = true;
            }
        }


    }

    /**
     * 解析页面全局数据，初始化标题栏
     */
    private void handleTitleData(String jsonString) {
        // Page name and business id are replaced on every call. The title only changes when the
        // page sends a non-empty name, and an empty business id becomes "".
        JsonObjectWrapper jsonWrapper = JsonUtils.parseObject(jsonString);

        PAGE_NAME = jsonWrapper.getString("page_name");
        BUSINESS_ID = jsonWrapper.getString("business_id");
        String title = jsonWrapper.getString("name");

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(BUSINESS_ID)) {
            BUSINESS_ID = "";
        }
        // Reports page start with the fresh PAGE_NAME. The deep-link report after it runs only
        // once per activity, however often page data arrives.
        pageIn();
        oppoDeeplinkParseAndReportUri();

        // Each navigation key below only replaces its field when present, so a later payload
        // without a key keeps the earlier value.
        JsonObjectWrapper jwNavi = jsonWrapper.getJsonObject("navigation");

        if (jwNavi != null) {

            //快速签到页要用到
            if (jwNavi.containsKey("right_text")) {
                serialSignRightText = jwNavi.getString("right_text");
                // Showing the text button here makes onClick run window.<right_action> instead of
                // the generic clickRightBtn path.
                tvRightBtn.setVisibility(View.VISIBLE);
                tvRightBtn.setText(serialSignRightText);
            }
            if (jwNavi.containsKey("right_action")) {
                serialSignRightMethod = jwNavi.getString("right_action");
            }

            if (jwNavi.containsKey("navigation_hidden")) {
                navigation_hidden = jwNavi.getString("navigation_hidden");
            }
            if (jwNavi.containsKey("pop_disabled")) {
                pop_disabled = jwNavi.getString("pop_disabled");
            }
            if (jwNavi.containsKey("nav_type")) {
                nav_type = jwNavi.getString("nav_type");
            }
        }

        if (jsonWrapper.containsKey("back_call")) {
            back_call = jsonWrapper.getString("back_call");
        }

        // Unlike back_call, this is overwritten every time, so a payload without back_need_refresh
        // turns the reload off.
        mBack_need_refresh = jsonWrapper.getString("back_need_refresh");

        JsonObjectWrapper shareConfig = jsonWrapper.getJsonObject("share_config");

        // The share flag and the whole payload go to user storage. onDestroy clears share_flag
        // when the page closes.
        if (shareConfig != null) {
            signUlr = shareConfig.getString("share_callback");
            CacheManager.getCache(Constants.USER_STORAGE).put("share_flag", shareConfig.getString("share_flag")).apply();
            CacheManager.getCache(Constants.USER_STORAGE).put("share_config", jsonString).apply();
            mIsReportShareResult = shareConfig.getBoolean("is_report_share_result");
        }

        mShareBean = JsonUtils.parseBean(jsonWrapper.getString("share_data"), ShareBean.class);

        // The share icon appears only when share_data parses, hide_share is absent or false, and
        // the is_share config switch is on.
        if (mShareBean != null && (jsonWrapper.getBoolean("hide_share") == null || !jsonWrapper.getBoolean("hide_share"))) {
            if (CacheManager.getCache(Constants.CONFIG_STORAGE).get("is_share", false)) {
                imgShare.setVisibility(View.VISIBLE);
            }
        }
        gmWebRun = jsonWrapper.getString("gmWebRun");
        settingCallback = jsonWrapper.getString("settingCallback");

        // The page's navigation_color_clear is read only while the URL left isAlpha at 0. A URL
        // value of 1 wins, while an absent URL value lets a page value of 1 make the bar
        // transparent.
        if (isAlpha == 0 && jwNavi != null) {
            Integer navigationColorClear = jwNavi.getInteger("navigation_color_clear");
            Integer isNavigationHidden = jwNavi.getInteger("header_height");
            if (navigationColorClear != null) {
                isAlpha = navigationColorClear;
            }
        }

        // Young and browse modes always use the transparent layout, whatever the URL or page
        // asked.
        if (isYoungMode || isBrwoseMode) {
            isAlpha = 1;
        }


        // In normal modes the content moves up under a hidden bar. In young or browse mode the
        // layout stays and only the spacer gets the c_77D3E0 background.
        if (isAlpha == 1) {
            topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
            if (!isYoungMode && !isBrwoseMode) {
                ViewGroup.MarginLayoutParams showLayoutParams = (ViewGroup.MarginLayoutParams) commonContent.getLayoutParams();
                showLayoutParams.topMargin = 0;
                commonContent.setLayoutParams(showLayoutParams);

                titleBarVarietyHybrid.setAlpha(0f);
                topView.setAlpha(0);
            } else {
                //设置背景色
                topView.setBackgroundColor(getResources().getColor(R.color.c_77D3E0));
            }


            if (jwNavi != null) {
                // sign_type is re-read from navigation.nav_type here, which changes how the scroll
                // listener below fades the bar.
                sign_type = jwNavi.getString("nav_type");
                if ("sign".equals(sign_type)) {
                    // right_button is the icon shown before scrolling and right_scrolled_button
                    // the one shown after. The scroll listener swaps between them.
                    String imgShareUrl = jwNavi.getString("right_button");
                    String imgShareUrl1 = jwNavi.getString("right_scrolled_button");
                    if (!TextUtils.isEmpty(imgShareUrl)) {
                        ivSignRightBtn.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(imgShareUrl, ivSignRightBtn);
                    }
                    if (!TextUtils.isEmpty(imgShareUrl1)) {
                        ImageLoader.getInstance().displayImage(imgShareUrl1, ivSignRightScrolledBtn);
                    }

                    setSignTitleBar();
                }
                // These types test the nav_type field, which was set from the same key above only
                // when present. They start with a clear sign-style bar and no title until
                // scrolling reveals them.
                if ("record_report".equals(nav_type) || "rank".equals(nav_type)) {
                    setSignTitleBar();
                    tvTitle.setVisibility(View.GONE);
                }
            }
        } else {
            // In the opaque layout a sign page only loads its first right icon, with no scrolled
            // icon swap.
            setDefaultTitleBar();
            if (jwNavi != null) {
                sign_type = jwNavi.getString("nav_type");
                if ("sign".equals(sign_type)) {
                    String imgShareUrl = jwNavi.getString("right_button");
                    if (!TextUtils.isEmpty(imgShareUrl)) {
                        ivSignRightBtn.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(imgShareUrl, ivSignRightBtn);
                    }

                }
            }
        }
        IWebView webView = webViewFragment.getWebView();

        // The fade listener is added only when header_height is present and not 0, which keeps the
        // scroll fraction below from dividing by a zero-dp height.
        if (webView != null && jwNavi != null && jwNavi.getInteger("header_height") != null && jwNavi.getInteger("header_height").intValue() != 0) {
            webView.getOriginView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    Integer isNavigationHidden = jwNavi.getInteger("header_height");
                    // Fraction of the header scrolled. For example, header_height 100 at density 2
                    // is 200 px, so a scroll of 100 px gives 0.5.
                    float alpha = (float) webView.getScrollY() / DensityUtils.dp2px(isNavigationHidden.intValue());
                    if ("sign".equals(sign_type)) {

                        titleBarDivider.setAlpha(alpha);
                        titleBarBackground.setAlpha(alpha);

                        // Both fades use half the header, with integer halving of the dp value.
                        // For example, with 100 dp at density 2, half is 100 px: a scroll of 40
                        // gives fadeOut 0.6, and a scroll of 150 gives fadeOut -0.5 and fadeIn
                        // 0.5.
                        float fadeOutAlpha = ((float) DensityUtils.dp2px(isNavigationHidden / 2) - webView.getScrollY())
                                / DensityUtils.dp2px(isNavigationHidden / 2);


                        float fadeInAlpha = ((float) webView.getScrollY() - DensityUtils.dp2px(isNavigationHidden / 2))
                                / DensityUtils.dp2px(isNavigationHidden / 2);

                        // Before the midpoint the white title, first right icon and back icon fade
                        // out. Past it the black title, scrolled icon and back icon fade back in,
                        // so exactly one right icon is visible at a time.
                        if (fadeOutAlpha >= 0) {
                            tvTitle.setAlpha(fadeOutAlpha);
                            tvTitle.setTextColor(ColorUtil.getColor(CommonWebViewActivity.this, R.color.white));
                            ivSignRightBtn.setAlpha(fadeOutAlpha);
                            ivSignRightScrolledBtn.setVisibility(View.INVISIBLE);
                            ivSignRightBtn.setVisibility(View.VISIBLE);
                            imgBack.setImageResource(R.drawable.icon_title_back);
                            imgBack.setAlpha(fadeOutAlpha);
                        } else {
                            imgBack.setImageResource(R.drawable.icon_title_back);
                            imgBack.setAlpha(fadeInAlpha);
                            tvTitle.setTextColor(ColorUtil.getColor(CommonWebViewActivity.this, R.color.black));
                            tvTitle.setAlpha(fadeInAlpha);
                            ivSignRightScrolledBtn.setAlpha(fadeInAlpha);
                            ivSignRightScrolledBtn.setVisibility(View.VISIBLE);
                            ivSignRightBtn.setVisibility(View.INVISIBLE);
                        }

                        topView.setAlpha(alpha);

                    } else if ("rank".equals(sign_type)) {
                        // Rank pages redraw through setRankTitle. Any exception there is
                        // swallowed, so scrolling goes on without a redraw.
                        try {
                            setRankTitle(isNavigationHidden);
                        } catch (Exception e) {
                        }
                    } else {
                        // Other types fade the whole bar and spacer together with the scroll
                        // fraction.
                        titleBarVarietyHybrid.setAlpha(alpha);
                        topView.setAlpha(alpha);

                    }
                }

            });
        }

        // navigation_hidden "1" removes the bar altogether and lets the page start at the top of
        // the window, drawing on top of every earlier layout choice.
        if (navigation_hidden != null && !TextUtils.isEmpty(navigation_hidden) && navigation_hidden.equals("1")) {
            titleBarVarietyHybrid.setBackgroundResource(R.color.transparent);
            titleBarVarietyHybrid.setAlpha(0f);
            titleBarVarietyHybrid.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) commonContent.getLayoutParams();
            layoutParams.topMargin = 0;
            commonContent.setLayoutParams(layoutParams);
            titleBarVarietyHybrid.setAlpha(0f);
            topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
            topView.setAlpha(0);
        }
    }

    /**
     * Works only when the underlying view is the imported WebView class and uses its web scroll
     * offset. The fraction is capped at 1. For example, distance 100 dp at density 2 with a scroll
     * of 50 px gives 0.25 and a white, partly visible bar with a black title, while a scroll of 0
     * falls back to the sign bar with no title.
     */
    private void setRankTitle(int distance) {
        if (webViewFragment.getWebView().getOriginView() instanceof WebView) {
            float alpha = (float) ((WebView) webViewFragment.getWebView().getOriginView()).getWebScrollY() / DensityUtils.dp2px(distance);
            if (alpha > 1) {
                alpha = 1;

            }
            if (alpha > 0) {
                topView.setAlpha(alpha);
                titleBarVarietyHybrid.setBackgroundColor(getResources().getColor(R.color.white));
                titleBarVarietyHybrid.setAlpha(alpha);
                tvTitle.setTextColor(ColorUtil.getColor(this, R.color.black));
                tvTitle.setAlpha(alpha);
                tvTitle.setVisibility(View.VISIBLE);
            } else {
                setSignTitleBar();
                tvTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The bar itself stays fully opaque while its background, spacer and divider become invisible.
     * The page therefore shows through, with a white 18 sp title and the right icon on top.
     */
    private void setSignTitleBar() {
        tvTitle.setTextColor(ColorUtil.getColor(this, R.color.white));
        imgBack.setImageResource(R.drawable.icon_title_back);
        topView.setAlpha(0);
        titleBarDivider.setAlpha(0);
        titleBarVarietyHybrid.setAlpha(1f);
        ivSignRightBtn.setVisibility(View.VISIBLE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        titleBarVarietyHybrid.setBackgroundResource(R.color.transparent);
        topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
    }

    /**
     * Both back ids go through back() so page hooks and the pop rules apply. The image button asks
     * the page to call back into the native clickRightBtn with its pagedata.
     */
    @OnClick({4569, 4564, 4570, 4576, 4571, 4567})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_bar_back || id == R.id.title_bar_img_back) {
            back();
        } else if (id == R.id.title_bar_img_button) {
            String jsMethod = "javascript:window.common_webview.clickRightBtn(JSON.stringify(window.GLOBAL.pagedata))";
            webViewFragment.loadUrl(jsMethod);
        } else if (id == R.id.title_bar_tv_button) {
            // Once the page has sent right_text, the text button runs window.<right_action>
            // directly; otherwise it takes the same path as the image button.
            if (serialSignRightText != null) {
                webViewFragment.loadUrl("javascript:window." + serialSignRightMethod);
            } else {
                String jsMethod1 = "javascript:window.common_webview.clickRightBtn(JSON.stringify(window.GLOBAL.pagedata))";
                webViewFragment.loadUrl(jsMethod1);
            }
        } else if (id == R.id.title_bar_img_share) {
            share();
        } else if (id == R.id.title_bar_follow) {
            // The follow icon only forwards to the page's handleFollow after the page data has
            // supplied a right_action.
            if (!TextUtils.isEmpty(rightButtonTojs)) {
                webViewFragment.loadUrl("javascript:window.gm.pack.run('handleFollow')");
            }
        }
    }

    public void commonMethod() {
        // Same rule as the text button: nothing happens until the page has supplied right_text.
        rlSignRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (serialSignRightText != null) {
                    webViewFragment.loadUrl("javascript:window." + serialSignRightMethod);
                }
            }
        });

    }

    /**
     * The flag is used up by the next onResume, which then checks notification permission once and
     * reports the result.
     */
    public void setMethod(boolean is) {
        isClick = is;
    }

    private boolean isClick;
    // js回调使用
    public String inflateUserInfo() {
        JsonObjectWrapper jsObj = new JsonObjectWrapper();
        jsObj.put("user_id", CacheManager.getCache(Constants.USER_STORAGE).get("user_uid", ""));
        jsObj.put("user_name", CacheManager.getCache(Constants.USER_STORAGE).get("username", ""));
        return jsObj.toJSONString();
    }

    // js回调使用
    public String nativeDataLoaded() {
        JsonObjectWrapper jsObj = new JsonObjectWrapper();
        jsObj.put("timestamp", timestamp);
        jsObj.put("page_name", PAGE_NAME);
        jsObj.put("business_id", BUSINESS_ID);
        jsObj.put("tab_name", TAB_NAME);
        jsObj.put("referrer_tab_name", REFERRER_TAB_NAME);
        jsObj.put("referrer_id", REFERRER_ID);
        jsObj.put("referrer", REFERRER);
        jsObj.put("phone", CacheManager.getCache(Constants.USER_STORAGE).get("userphone", ""));
        jsObj.put("privacy_status", CacheManager.getCache(Constants.PRIVACY_STORAGE).get(Constants.Keys.PRIVACY_STATUS, false));
        jsObj.put("city", CityManager.getCurrentCity());
        jsObj.put("is_wifi", CacheManager.getCache(Constants.NETWORK_STORAGE).get("is_wifi", 0));
        if (isCpc != null && !TextUtils.isEmpty(isCpc)) {
            jsObj.put("is_cpc", isCpc);
        }
        if (cpcReferer != null && !TextUtils.isEmpty(cpcReferer)) {
            jsObj.put("cpc_referer", cpcReferer);
        }
        // 状态栏高度(dp) + 标题栏高度
        jsObj.put("title_bar_height", (int) (DensityUtils.px2dp(StatusBarUtil.getStatusBarHeight(mContext)) + 50f));
        return jsObj.toJSONString();
    }

    /**
     * 回调权限是否开启
     */
    public void jsToNativeMethod(final int is3) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webViewFragment.loadUrl("javascript:window." + gmWebRun + "('" + settingCallback + "'," + is3 + ")");
            }
        });
    }

    /**
     * Records whether notifications were on (1) or off (0) after the user returned from the
     * permission flow.
     */
    private void authority_page_click(int status) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("user_id", CacheManager.getCache(Constants.USER_STORAGE).get("user_uid", ""));
        objectMap.put("authority_type", status);
        StatisticsSDK.onEvent("authority_page_click", objectMap);
    }

    /**
     * The current time in milliseconds is used as the file name, so saves made in different
     * milliseconds get different names.
     */
    public void saveImage(String url) {
        ImageSaver.save(url, String.valueOf(System.currentTimeMillis()), true);
    }

    /**
     * Script calls arrive off the main thread, so the work is posted to the UI thread.
     * right_button.url opens a VIEW intent; otherwise js_function is loaded into the page. Any
     * failure while parsing or launching is caught and printed.
     */
    @JavascriptInterface
    public void clickRightBtn(String jsonStr) {
        final String json = jsonStr;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObjectWrapper wrapper;
                    wrapper = JsonUtils.parseObject(json);
                    CommonWebViewRightBtnBean rightBtnBean = JsonUtils.parseBean(wrapper.getString
                            ("right_button"), CommonWebViewRightBtnBean.class);
                    if (!TextUtils.isEmpty(rightBtnBean.url)) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(rightBtnBean.url)));
                    } else {
                        if (!TextUtils.isEmpty(rightBtnBean.js_function)) {
                            webViewFragment.loadUrl(rightBtnBean.js_function);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @UiThread
    public void setRightButtonState(String url) {
        // Shows the follow icon loaded from the given image URL, using the shared image options.
        ivBarFollow.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(url, ivBarFollow, Constants.IMAGE_OPTIONS);
    }

    // 随网页滚动渐显标题栏
    public void setUpTitleBar() {
        if (webViewFragment != null && webViewFragment.getWebView() != null) {
            webViewFragment.getWebView().getOriginView().getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver
                    .OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (CommonWebViewActivity.this.headerHeight > 0 && CommonWebViewActivity.this.headerHeight != 1) {
                        float alpha = (float) webViewFragment.getWebView().getScrollY() / CommonWebViewActivity.this.headerHeight;
                        titleBarVarietyHybrid.setAlpha(alpha);
                        titleBarVarietyHybrid.setBackgroundColor(ColorAlphaUtil.withAlpha(alpha, ColorUtil.getColor(mContext, R.color.white)));
                    }
                }
            });
        }
    }

    public void share() {
        // Nothing happens without a share bean that has a URL. The click is only logged once
        // PAGE_NAME is known.
        if (mShareBean != null && !TextUtils.isEmpty(mShareBean.url)) {

            // 点击分享按钮
            if (!TextUtils.isEmpty(PAGE_NAME)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("page_name", PAGE_NAME);
                params.put("business_id", BUSINESS_ID);
                params.put("referrer", REFERRER);
                StatisticsSDK.onEvent("on_click_common_webview_share", params);
            }

            DialogForShare.Builder builder = new DialogForShare.Builder(this)
                    .setShareParams(mShareBean)
                    .setCopyLinkUrl(mShareBean.url);
            // The report flag is passed only when share_config provided it, leaving the dialog's
            // own default otherwise.
            if (mIsReportShareResult != null) {
                builder.setIsReportResult(mIsReportShareResult);
            }
            DialogForShare dialog = builder.build();
            dialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventMessage event) {
        // An EventMessage whose code is 37 closes this page. Other codes are ignored.
        if (null != event && event.getCode() == 37) {
            finish();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void receiveMessage(String msgId) {
        // share_success calls the page's share_callback through window.<signUlr>, and login_close
        // tells the page that login was cancelled.
        if ("share_success".equals(msgId)) {
            webViewFragment.loadUrl("javascript:window." + signUlr);
        }
        if ("login_close".equals(msgId)) {
            webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('loginCancel')", null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These two pages get appear on resume, paired with disappear in onPause.
        if ("activity_list".equals(PAGE_NAME) || "new_sign".equals(PAGE_NAME)) {
            webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('appear')", null);
        }
        // Pages marked back_need_refresh, and every page opened from login, reload on each resume,
        // the first one included.
        if ("1".equals(mBack_need_refresh) || isFromLogin) {
            webViewFragment.reload();
        }

        if (!isClick) {
            return;
        }
        isClick = false;
        boolean notificationEnabled;
        // On API 26 and above the checker takes the modern path, otherwise the compatibility path.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            notificationEnabled = ApiLogger.isNotificationEnabled(this);

        } else {
            notificationEnabled = ApiLogger.isNotificationEnabledCompat(this);
        }
        if (notificationEnabled) {
            authority_page_click(1);
            // Only the enabled case calls the page callback with 1. The disabled case is just
            // logged.
            webViewFragment.loadUrl("javascript:window." + gmWebRun + "('" + settingCallback + "',1)");
        } else {
            authority_page_click(0);
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Vote pages load the vote page with vote_back=1, for example the base URL plus
        // /activity/varietyvote?vote_back=1. Otherwise the page gets loginWithCallback if a float
        // question was clicked, or is reloaded.
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("/activity/varietyvote")) {
            String infoUrl = UrlConfig.getBaseUrl() + String.format("/activity/varietyvote?vote_back=%s", 1);
            webViewFragment.loadUrl(infoUrl);
        } else {
            if (isClickFloatQuestion) {
                webViewFragment.loadUrl("javascript:window.gm.pack.run('loginWithCallback')");
            } else {
                webViewFragment.reload();
            }
        }
    }

    /**
     * Set by isFloatQuestion(). Nothing in this class clears it, so once set every later login
     * success takes the loginWithCallback path.
     */
    private boolean isClickFloatQuestion;

    public void isFloatQuestion() {
        isClickFloatQuestion = true;
    }


    private void back() {
        // The new_sign page handles back entirely in script and returns at once. activity_list is
        // notified and then goes on through the normal steps.
        if ("new_sign".equals(PAGE_NAME)) {
            webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('signBack')", null);
            return;
        } else if ("activity_list".equals(PAGE_NAME)) {
            webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('activityListBack')", null);
        }
        //触发js中的返回事件
        webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('backAction')", null);

        // back_call or pop_disabled equal to "1" keep the page open after backAction, leaving
        // closing to the page.
        if (back_call != null && !TextUtils.isEmpty(back_call)) {
            if (back_call.equals("1")) {
                return;
            }
        }
        if (pop_disabled != null && !TextUtils.isEmpty(pop_disabled)) {
            if (pop_disabled.equals("1")) {
                return;
            }
        }
        setResult(RESULT_CANCELED);
        // csc_refund logs a return click with referrer ids. Other named pages log exit, and
        // unnamed pages log nothing.
        if (!TextUtils.isEmpty(PAGE_NAME)) {
            if (PAGE_NAME.equals("csc_refund")) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("referrer", REFERRER);
                map.put("referrer_id", REFERRER_ID);
                map.put("business_id", BUSINESS_ID);
                StatisticsEventsKt.reportClickButton(PAGE_NAME, "return", map, true);
            } else {
                StatisticsEventsKt.reportButtonClick(PAGE_NAME, "exit");
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When hideFinish is set the back key is marked handled without reaching the
            // superclass, so its default back handling is skipped.
            return hideFinish || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * openCustomScheme returns true for hosts handled here. Empty URLs and other hosts go to the
     * base filter.
     */
    public class HybridUrlFilter extends ProtocolFilter {

        @Override
        public boolean openCustomScheme(String urlS) {
            if (TextUtils.isEmpty(urlS)) {
                return super.openCustomScheme(urlS);
            }
            Uri uri = Uri.parse(urlS);
            if (uri == null) return true;
            if (TextUtils.equals("create_question", uri.getHost())) {
                // Creating a question needs a signed-in user. Otherwise login starts and the
                // question screen is not opened.
                if (isLogin()) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("selected_tags", uri.getQueryParameter("tags"));
                    mBundle.putString("question_type", uri.getQueryParameter("question_type"));
                    startActivityWithPath("/selledex/create_question", mBundle);
                } else {
                    startLogin();
                }
                return true;
            }
            // face相机
            if (TextUtils.equals("face_take_picture", uri.getHost())) {
                PermissionUtil permissionUtil = new PermissionUtil();
                // The camera permission is requested first. The URL is started for result 1024
                // only in the granted callback.
                permissionUtil.requestPermissions((GMActivity) mContext, false, Manifest.permission.CAMERA);
                permissionUtil.setPermissionGrantedListener(() -> ((GMActivity) mContext).startActivityForResult
                        (new Intent("android.intent.action.VIEW", Uri.parse(urlS)), 1024));
                return true;
            }
            // The "service" host is started for a result only from the new-sign page. Elsewhere it
            // goes to the base filter.
            if (isNewSignPage && TextUtils.equals("service", uri.getHost())) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlS));
                startActivityForResult(intent,
                        INTENT_TO_WELFARE_DETAIL_FROM_NEW_SIGN_PAGE);
                return true;
            }

            if (TextUtils.equals("message_chat", uri.getHost())) {
                BaseApplication.getInstance().mainService.startMsgChatActivity(CommonWebViewActivity.this, uri.getQueryParameter("user_id"));
                return true;
            }

            // 医生答疑编辑问题
            if (TextUtils.equals("edit_question_part", uri.getHost())) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlS));
                startActivityForResult(intent,
                        INTENT_VIDEO_DIAGNOSE_EDIT_PROBLEM);
                return true;
            }

            return super.openCustomScheme(urlS);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing is cleaned up when the fragment was never created.
        if (webViewFragment == null) {
            return;
        }
        IWebView webView = webViewFragment.getWebView();
        if (webView != null) {
            // The web view is taken out of its parent before loading stops and script is turned
            // off, then history and content are cleared.
            View sysWebView = webView.getOriginView();
            ViewParent parent = sysWebView.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(sysWebView);
            }
            webView.stopLoading();
            webView.setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
        }
        EventBus.getDefault().unregister(this);
        // Clears the share flag that handleTitleData stored, so it does not outlive this page.
        CacheManager.getCache(Constants.USER_STORAGE).put("share_flag", "").apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the appear call in onResume for the same two pages.
        if ("activity_list".equals(PAGE_NAME) || "new_sign".equals(PAGE_NAME)) {
            webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('disappear')", null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results are ignored, so the page is neither reloaded nor notified.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1011:// 医生答疑返回
                // 返回播放时间
                long current = data.getLongExtra("seek", 0L);
                int index = data.getIntExtra("position", 0);
                int state = data.getIntExtra("state", 1);
                JsonObjectWrapper jow = new JsonObjectWrapper();
                jow.put("currentTime", current / 1000);
                jow.put("index", index);
                jow.put("state", state);
                String time = jow.toJSONString();
                String jsMethod = "javascript:window.gm.pack.run('handleCurrentTime'," +
                        "JSON.stringify(" + time + "))";
                webViewFragment.loadUrl(jsMethod);
                break;
            case INTENT_REPLENISH_SIGN: // 补签
                webViewFragment.loadUrl("javascript:window.gm.pack.run('shareSuccessCallback')");
                break;
            case INTENT_VIDEO_DIAGNOSE_EDIT_PROBLEM: // 刷新视频医生答疑
                webViewFragment.reload();
                break;
            default:
                break;
        }
    }

    public void handlerGlobalPageData(String jsonString) {
        try {
            // Null, empty and "{}" payloads are ignored. Any exception below is printed, so fields
            // set before it keep their new values.
            if (jsonString == null || jsonString.equals("") || jsonString.equals("{}")) {
                return;
            }

            JsonObjectWrapper jsonWrapper = JsonUtils.parseObject(jsonString);

            PAGE_NAME = jsonWrapper.getString("page_name");
            BUSINESS_ID = jsonWrapper.getString("business_id");

            if (jsonWrapper.containsKey("header_height")) {
                // header_height is converted from dp to pixels before setUpTitleBar uses it. For
                // example, 100 at density 3 becomes 300.
                headerHeight = DensityUtils.dp2px(jsonWrapper.getInteger("header_height").intValue());

                if (!TextUtils.isEmpty(jsonWrapper.getInteger("header_height").toString())) {
                    setUpTitleBar();
                }
            }

            if (jsonWrapper.containsKey("navigation")) {
                JsonObjectWrapper jwNavi = jsonWrapper.getJsonObject("navigation");

                // Only present keys replace the follow-button fields, so earlier values survive
                // payloads without them.
                if (jwNavi.containsKey("right_button")) {
                    rightButtonUrl = jwNavi.getString("right_button");
                }
                if (jwNavi.containsKey("right_action")) {
                    rightButtonTojs = jwNavi.getString("right_action");
                }
            }
            // Defaults keep statistics non-empty: an unnamed page reports as common_webview, and
            // TAG follows PAGE_NAME.
            if (TextUtils.isEmpty(PAGE_NAME)) {
                PAGE_NAME = "common_webview";
            }
            if (TextUtils.isEmpty(BUSINESS_ID)) {
                BUSINESS_ID = "";
            }


            if (!TextUtils.isEmpty(rightButtonUrl)) {
                ivBarFollow.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(rightButtonUrl, ivBarFollow, Constants.IMAGE_OPTIONS);
            }
            TAG = PAGE_NAME;

            // Because PAGE_NAME is never empty at this point, the one-time deep-link report fires
            // here if it has not run yet.
            pageIn();
            oppoDeeplinkParseAndReportUri();

            // 分享参数
            mShareBean = JsonUtils.parseBean(jsonWrapper.getString("share_data"), ShareBean.class);
            if (mShareBean != null && (jsonWrapper.getBoolean("hide_share") == null || !jsonWrapper.getBoolean("hide_share"))) {
                if (CacheManager.getCache(Constants.CONFIG_STORAGE).get("is_share", false)) {
                    imgShare.setVisibility(View.VISIBLE);
                }
            }

            CommonWebViewRightBtnBean rightButtonBean =
                    JsonUtils.parseBean(jsonWrapper.getString("right_button"), CommonWebViewRightBtnBean.class);

            // An icon takes priority over text. Text is shown only when there is no icon.
            if (rightButtonBean != null) {
                if (!TextUtils.isEmpty(rightButtonBean.icon)) {
                    imgRightBtn.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(rightButtonBean.icon,
                            imgRightBtn, Constants.IMAGE_OPTIONS);
                } else if (!TextUtils.isEmpty(rightButtonBean.text)) {
                    tvRightBtn.setVisibility(View.VISIBLE);
                    tvRightBtn.setText(rightButtonBean.text);
                }
            }

            // The divider is hidden only when hide_navigation_shadow is present and true.
            if (jsonWrapper.containsKey("hide_navigation_shadow")
                    && jsonWrapper.getBooleanValue("hide_navigation_shadow")) {
                titleBarDivider.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pageIn() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("business_id", BUSINESS_ID);
        params.put("referrer", REFERRER);
        // The entry time is sent in whole seconds. For example, 12345678 ms gives "12345".
        params.put("in", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("referrer_id", REFERRER_ID);
        params.put("referrer_tab_name", REFERRER_TAB_NAME);
        params.put("is_push", FORM_PUSH);
        params.put("message_id", MESSAGE_ID);
        // is_first is sent only when the base activity has a value for it.
        if (!TextUtils.isEmpty(IS_FIRST)) {
            params.put("is_first", IS_FIRST);
        }
        StatisticsSDK.onPageStart(PAGE_NAME, params);
    }

    private void oppoDeeplinkParseAndReportUri() {
        // Waits until a page name exists, then parses the action URI once. A second call, from
        // either page-data handler, returns early.
        if (TextUtils.isEmpty(PAGE_NAME)) {
            return;
        }
        if (isOppoDeeplinkParsed) {
            return;
        }
        isOppoDeeplinkParsed = true;

        AdBannerManager.parseAdUri(actionUri, PAGE_NAME);
    }

    /**
     * Set once the action URI has been parsed. Nothing in this class resets it.
     */
    private boolean isOppoDeeplinkParsed;

}
