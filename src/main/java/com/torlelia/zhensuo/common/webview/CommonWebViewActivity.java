/*
 * Shows a hybrid web page inside a HybridFragment under a title bar that the page itself
 * configures. The address comes either from a deep-link Uri, kept only when UrlConfig.isOwnPage
 * accepts it, or from an intent extra. initialize builds the title bar, sets up the fragment's
 * listeners and adds the fragment. The page then sends JSON through two channels,
 * handlerGlobalPageData and handleTitleData. These set the statistics page name, the share data,
 * the right-hand buttons and how the title bar fades as the page scrolls. Native code talks back
 * to the page by loading "javascript:" URLs, and the activity is registered with the page as
 * "common_webview". Click, resume and event handlers read fields that this page data fills in,
 * such as gmWebRun, settingCallback, serialSignRightMethod and signUlr.
 */
package com.torlelia.zhensuo.common.webview;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.RequiresApi;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selledex.base.GMActivity;
import com.selledex.hybrid.core.IWebView;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.selledex.common.base.webview.bean.CommonWebViewRightBtnBean;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.JsonUtils;
import unnamed.PermissionRequester;
import unnamed.PreferenceHelper;
import unnamed.JsonObject;
import unnamed.JsonObjectWrapper;
import unnamed.ScreenUtils;
import unnamed.DensityUtils;
import unnamed.ScreenUtils2;
import unnamed.UrlConfig;
import unnamed.PrefKeys;
import unnamed.ColorUtils;
import unnamed.PermissionChecker;
import unnamed.UrlParamAppender;
import unnamed.EventBusHelper;

@Keep
public class CommonWebViewActivity extends BaseActivity {

    /**
     * Address handed to the fragment through loadUrl(). It is null when a deep link carried an
     * address that isOwnPage rejects, and onViewLoadComplete and onLoginSuccess check it again.
     */
    public String mUrl;

    @SuppressWarnings("WeakerAccess")
    @Bind(R.id.title_bar_img_back)
    public ImageView imgBack;
    @SuppressWarnings("WeakerAccess")
    @Bind(R.id.title_bar_tv_title)
    public TextView tvTitle;
    @SuppressWarnings("WeakerAccess")
    @Bind(R.id.title_bar_img_share)
    public ImageView imgShare;
    @SuppressWarnings("WeakerAccess")
    @Bind(R.id.title_bar_tv_button)
    public TextView tvRightBtn;
    @SuppressWarnings("WeakerAccess")
    @Bind(R.id.title_bar_img_button)
    public ImageView imgRightBtn;

    @SuppressWarnings("WeakerAccess")
    @Bind(R.id.titlebarNormal_view_divider) public View titleBarDivider;

    /**
     * 1 makes the title bar transparent, drawn over the content, and isImageViewStatusBar reports
     * it; any other value keeps the opaque default bar. It is set from the navigation_color_clear
     * URL parameter, or from page navigation data while it is still 0.
     */
    public int isAlpha;

    public HybridFragment webViewFragment;

    /**
     * Only whether this is empty matters: it decides whether a follow-button click runs
     * handleFollow.
     */
    private String rightButtonTojs;
    @Bind(R.id.title_bar_base_hybrid) RelativeLayout titleBarVarietyHybrid;

    /**
     * "1" makes onResume reload the page.
     */
    private String mBack_need_refresh;

    protected ShareBean mShareBean;
    /**
     * A Boolean so that null means share_config never supplied it, in which case share() leaves
     * the dialog's default.
     */
    private Boolean mIsReportShareResult;
    private ImageView ivBarFollow;
    private ImageView ivSignRightBtn;
    /**
     * Script name from share_config.share_callback, appended after "window." when a share_success
     * event arrives.
     */
    private String signUlr="";
    private String rightButtonUrl;

    /**
     * Once right_text has been received, this is no longer null, and the right text button and the
     * sign right area run serialSignRightMethod instead of the default right-button script.
     */
    private String serialSignRightText;
    private String serialSignRightMethod;

    public FrameLayout commonContent;
    private String sign_type;
    @Bind(R.id.common_web_view_background) View titleBarBackground;
    @Bind(R.id.common_webview_top_view) View topView;
    @Bind(R.id.sign_right_iv_scrolled_btn) ImageView ivSignRightScrolledBtn;
    @Bind(R.id.sign_rl_right_btn) RelativeLayout rlSignRightBtn;

    /**
     * Set through setMethod and used up by the next onResume, which then checks the permission
     * exactly once.
     */
    private boolean isClick;
    /**
     * gmWebRun and settingCallback come from title data and form the callback
     * window.<gmWebRun>('<settingCallback>',n) used by onResume and jsToNativeMethod.
     */
    private String gmWebRun;
    private String settingCallback;
    /**
     * The from_push value of a deep link, "0" when absent, reported with every page start.
     */
    private String is_push;

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        // An address the app does not own is dropped, so the fragment later gets null instead of
        // that page.
        mUrl = data.getQueryParameter("url");
        if (!TextUtils.isEmpty(mUrl) && !UrlConfig.isOwnPage(mUrl)) {
            mUrl = null;
        }
        is_push = data.getQueryParameter("from_push");
        if (TextUtils.isEmpty(is_push)) {
            is_push = "0";
        }
        if (!TextUtils.isEmpty(mUrl)) {
            // A non-numeric value is logged and ignored, leaving isAlpha at 0; "1" selects the
            // transparent title bar before any page data arrives.
            if (!TextUtils.isEmpty(UrlParamAppender.getParam(mUrl, "navigation_color_clear"))) {
                try {
                    isAlpha =
                            Integer.parseInt(UrlParamAppender.getParam(mUrl, "navigation_color_clear"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(UrlParamAppender.getParam(mUrl, "referrer"))) {
                // Overrides the referrer field inherited from the base class, which statistics and
                // nativeDataLoaded report.
                REFERRER = UrlParamAppender.getParam(mUrl, "referrer");
            }
        }
    }

    @Override public int loadLayoutId() {
        return R.layout.activity_common_webview;
    }

    /**
     * Scroll distance in px over which setUpTitleBar fades the bar in. The starting value 1 acts
     * as "not set", so setUpTitleBar ignores it, as it does values of zero or less.
     */
    public int headerHeight = 1;

    /**
     * Reads the plain-intent extras. A "type" of "sign" selects the sign-style title bar in
     * initialize.
     */
    @Override public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        mUrl = intent.getStringExtra("url");
        hideFinish = intent.getBooleanExtra("hide_finish", false);
        sign_type = intent.getStringExtra("type");
    }

    /**
     * When true, the back image is hidden and onKeyDown reports the back key as handled.
     */
    private boolean hideFinish = false;

    public String loadUrl() {
        return mUrl;
    }

    /**
     * Pages named activity_list are told they are visible again. From KitKat on,
     * evaluateJavascript is used; older versions load the script as a URL.
     */
    @Override public void onResume() {
        super.onResume();
        if ("activity_list".equals(PAGE_NAME)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('appear')", null);
            } else {
                webViewFragment.loadUrl("javascript:window.gm.pack.run('appear')");
            }
        }
        if ("1".equals(mBack_need_refresh)) {
            webViewFragment.reload();
        }
        //负责处理是否需要弹窗回调
        if (!isClick) {
            return;
        }
        isClick = false;
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a separate check is used for the same permission decision.
            hasPermission = PermissionChecker.isGrantedOnOreo(this);
        } else {
            hasPermission = PermissionChecker.isGranted(this);
        }

        if (hasPermission) {
            authority_page_click(1);
            webViewFragment.loadUrl("javascript:window." + gmWebRun + "('" + settingCallback + "',1)");
        } else {
            authority_page_click(0);
        }
    }

    /**
     * The EventBus registration here is what lets receiveMessage get share events, and onDestroy
     * undoes it. The views not bound by ButterKnife are looked up before the title bar is chosen,
     * because setSignTitleBar uses ivSignRightBtn.
     */
    @Override public void initialize() {
        ScreenUtils2.setupStatusBar(this);
        EventBusHelper.getInstance().register(this);

        commonContent = (FrameLayout) findViewById(R.id.common_webview_content);
        ivBarFollow = (ImageView) findViewById(R.id.title_bar_follow);
        ivSignRightBtn = (ImageView) findViewById(R.id.iv_sign_right_btn);
        if ("sign".equals(sign_type)) {
            setSignTitleBar();
        } else {
            setDefaultTitleBar();
        }
        if (hideFinish) {
            imgBack.setVisibility(View.GONE);
        }
        webViewFragment = new HybridFragment();
        // Global page data from the bridge goes to handlerGlobalPageData.
        webViewFragment.setWebDataListener(new JsBridge.OnLoadWebDataListener() {
            @Override public void handleWebData(String data) {
                handlerGlobalPageData(data);
            }
        });
        webViewFragment.setTitleListener(new GMHybridFragment.OnLoadWebViewTitleListener() {
            @Override public void onLoadWebViewTitle(String s) {
                tvTitle.setText(s);
            }
        });
        webViewFragment.setViewLoadCompleteListener(new GMHybridFragment.OnViewLoadCompleteListener() {
            @Override public void onViewLoadComplete() {
                // The activity is registered with the page under the name "common_webview" only
                // for the app's own pages. The scripts in onClick depend on this name when they
                // call window.common_webview.clickRightBtn.
                if (!TextUtils.isEmpty(mUrl) && UrlConfig.isOwnPage(mUrl)) {
                    webViewFragment.getWebView().addJavascriptInterface(CommonWebViewActivity.this, "common_webview");
                }
            }
        });
        //监听标题修改事件
        webViewFragment.setTitleListener(new HybridFragment.TitleListener() {
            // Title data from the page goes to handleTitleData; this is a different listener type
            // from the one set above.
            @Override public void onTitleChanged(String data) {
                handleTitleData(data);
            }
        });
        //监听导航栏隐藏的
        webViewFragment.setTitleBarListener(new HybridFragment.TitleBarVisibilityListener() {
            @Override public void onVisibilityChanged(boolean barVisibility) {
                // A visible bar is white with the split divider; otherwise the bar and divider
                // take the c_99000000 colour.
                if (barVisibility) {
                    titleBarVarietyHybrid.setBackgroundColor(Color.WHITE);
                    titleBarDivider.setBackgroundColor(getResources().getColor(R.color.split));
                } else {
                    titleBarDivider.setBackgroundColor(getResources().getColor(R.color.c_99000000));
                    titleBarVarietyHybrid.setBackgroundColor(getResources().getColor(R.color.c_99000000));
                }
            }
        });
        // The fragment is fully set up, with address and custom-scheme filter, before
        // replaceFragmentByTag puts it into common_webview_content under the tag "common_webview".
        webViewFragment.setUrl(loadUrl());
        webViewFragment.setProtocolFilter(new UrlOverrideClient());
        replaceFragmentByTag(R.id.common_webview_content, webViewFragment, "common_webview");
        commonMethod();
    }

    /**
     * 签到类型页面的标题栏样式
     */
    private void setSignTitleBar() {
        // White title and white back arrow suit a dark page header shown under the bar.
        tvTitle.setTextColor(ContextCompat.getColor(this,R.color.white));
        imgBack.setImageResource(R.drawable.arrow_titlebar_left_white);
        // The status-bar spacer and divider are hidden while the bar stays fully opaque but with a
        // transparent background, so the page header shows through. The scroll listener in
        // handleTitleData raises their alpha later.
        topView.setAlpha(0);
        titleBarDivider.setAlpha(0);//分割线设为透明
        titleBarVarietyHybrid.setAlpha(1);
        ivSignRightBtn.setVisibility(View.VISIBLE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBarVarietyHybrid.setBackgroundResource(R.color.transparent);
        // The spacer is sized to the status bar so that the bar's controls sit just below it.
        topView.getLayoutParams().height= ScreenUtils2.getStatusBarHeight(mContext);
    }

    private void handleTitleData(String data) {
        // PAGE_NAME and BUSINESS_ID must be set before pageIn, which reports the page start with
        // them.
        JsonObjectWrapper pageData = JsonUtils.parseObject(data);
        PAGE_NAME = pageData.getString("page_name");
        BUSINESS_ID = pageData.getString("business_id");
        //设置标题
        if (!TextUtils.isEmpty(pageData.getString("name"))) {
            tvTitle.setText(pageData.getString("name"));
        }
        pageIn();
        final JsonObject navigation = pageData.getJsonObject("navigation");
        if (navigation != null) {
            // Receiving right_text shows the text button and makes its click run right_action
            // instead of the default script.
            if(navigation.containsKey("right_text")){
                serialSignRightText = navigation.getString("right_text");
                tvRightBtn.setVisibility(View.VISIBLE);
                tvRightBtn.setText(serialSignRightText);
            }
            if(navigation.containsKey("right_action")){
                serialSignRightMethod = navigation.getString("right_action");
            }
        }
        mBack_need_refresh = pageData.getString("back_need_refresh");
        JsonObject shareData = pageData.getJsonObject("share_config");
        if(shareData != null){
            signUlr = shareData.getString("share_callback");
            // The whole title data string is stored under share_config, and onDestroy clears
            // share_flag again.
            PreferenceHelper.of(PrefKeys.PREFS_NAME).put("share_flag",shareData.getString("share_flag")).apply();
            PreferenceHelper.of(PrefKeys.PREFS_NAME).put("share_config",data).apply();
            mIsReportShareResult = shareData.getBoolean("is_report_share_result");
        }
        // The share icon appears only when share data parses and hide_share is missing or false.
        mShareBean = JsonUtils.parseBean(pageData.getString("share_data"), ShareBean.class);
        if (mShareBean != null) {
            if (pageData.getBoolean("hide_share") == null || !pageData.getBoolean("hide_share")) {
                imgShare.setVisibility(View.VISIBLE);
            }
        }
        gmWebRun = pageData.getString("gmWebRun");
        settingCallback = pageData.getString("settingCallback");
        // Navigation data can switch on transparency only when the URL did not already set
        // isAlpha.
        if (isAlpha == 0 && navigation != null) {
            Integer gNavgationColor = navigation.getInteger("navigation_color_clear");
            Integer header_height = navigation.getInteger("header_height");
            if (gNavgationColor != null) {
                isAlpha = gNavgationColor;
            }
        }
        // Any value other than 1 keeps the opaque bar with the content pushed below it. A "sign"
        // nav_type can still add the right-hand image.
        if (isAlpha != 1) {
            setDefaultTitleBar();
            if(navigation != null){
                sign_type = navigation.getString("nav_type");
                if("sign".equals(sign_type)){
                    String right_button = navigation.getString("right_button");
                    if(!TextUtils.isEmpty(right_button)){
                        ivSignRightBtn.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(right_button,ivSignRightBtn);
                    }
                }
            }
        } else {
            // Transparent mode: the content's top margin is removed so the page draws under the
            // bar. The bar and status-bar spacer start fully invisible.
            MarginLayoutParams mlp = (MarginLayoutParams) commonContent.getLayoutParams();
            mlp.topMargin = 0;
            commonContent.setLayoutParams(mlp);
            titleBarVarietyHybrid.setAlpha(0);
            topView.getLayoutParams().height= ScreenUtils2.getStatusBarHeight(mContext);
            topView.setAlpha(0);
            if(navigation != null){
                sign_type = navigation.getString("nav_type");
                if("sign".equals(sign_type)){
                    String right_button = navigation.getString("right_button");
                    String right_scrolled_button = navigation.getString("right_scrolled_button");
                    if(!TextUtils.isEmpty(right_button)){
                        ivSignRightBtn.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(right_button,ivSignRightBtn);
                    }
                    if(!TextUtils.isEmpty(right_scrolled_button)){
                        ImageLoader.getInstance().displayImage(right_scrolled_button,ivSignRightScrolledBtn);
                    }
                    // The sign layout is applied last, so the bar is opaque again but with a
                    // transparent background and white controls.
                    setSignTitleBar();
                }
            }
        }
        //滚动联动设置
        IWebView customWebView = webViewFragment.getWebView();
        // The fade is attached only when navigation gives a nonzero header_height in dp. The
        // listener is added each time title data with such a height arrives.
        if (customWebView != null && navigation!=null
                && navigation.getInteger("header_height")!=null
                && navigation.getInteger("header_height")!=0) {
            customWebView.getOriginView().getViewTreeObserver()
                    .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            Integer header_height = navigation.getInteger("header_height");
                            IWebView webView = webViewFragment.getWebView();
                            // Alpha grows linearly with scroll. For example, with header_height
                            // 100 and dpToPx(100) = 300, a scrollY of 75 gives 0.25 and a scrollY
                            // of 300 gives 1.
                            float alpha = (float) webView.getScrollY() / DensityUtils.dpToPx(header_height);
                            if("sign".equals(sign_type)){
                                titleBarDivider.setAlpha(alpha);
                                titleBarBackground.setAlpha(alpha);
                                // The sign style works in two halves of the header, where
                                // header_height/2 uses integer division (101 gives 50). With a
                                // half of 150 px and scrollY 75, aplhaTemphalf is (150-75)/150 =
                                // 0.5, so the white controls are half faded.
                                float aplhaTemphalf = ((float) DensityUtils.dpToPx(header_height/2) - webView.getScrollY())
                                        / (float) DensityUtils.dpToPx(header_height/2);
                                float aplhaTemp = ((float) webView.getScrollY() - DensityUtils.dpToPx(header_height/2))
                                        / (float) DensityUtils.dpToPx(header_height/2);

                                if(aplhaTemphalf >= 0){
                                    tvTitle.setAlpha(aplhaTemphalf);
                                    tvTitle.setTextColor(ContextCompat.getColor(CommonWebViewActivity.this,R.color.white));
                                    ivSignRightBtn.setAlpha(aplhaTemphalf);
                                    ivSignRightScrolledBtn.setVisibility(View.INVISIBLE);
                                    ivSignRightBtn.setVisibility(View.VISIBLE);
                                    imgBack.setImageResource(R.drawable.arrow_titlebar_left_white);
                                    imgBack.setAlpha(aplhaTemphalf);
                                }
                                else{
                                    imgBack.setImageResource(R.drawable.arrow_titlebar_left_black);
                                    imgBack.setAlpha(aplhaTemp);
                                    tvTitle.setTextColor(ContextCompat.getColor(CommonWebViewActivity.this,R.color.black));
                                    tvTitle.setAlpha(aplhaTemp);
                                    ivSignRightScrolledBtn.setAlpha(aplhaTemp);
                                    ivSignRightScrolledBtn.setVisibility(View.VISIBLE);
                                    ivSignRightBtn.setVisibility(View.INVISIBLE);
                                }

                            }else{
                                titleBarVarietyHybrid.setAlpha(alpha);
                            }
                            topView.setAlpha(alpha);
                        }
                    });
        }
    }

    private void setDefaultTitleBar() {
        MarginLayoutParams mlp = (MarginLayoutParams) commonContent.getLayoutParams();
        // The content starts below the 56dp bar plus the top inset, and the bar is made fully
        // opaque.
        mlp.topMargin = DensityUtils.dpToPx(56) + ScreenUtils.getTopInset();
        topView.getLayoutParams().height= ScreenUtils2.getStatusBarHeight(mContext);
        commonContent.setLayoutParams(mlp);
        titleBarVarietyHybrid.setAlpha(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void receiveMessage(String userVoucher) {
        if("share_success".equals(userVoucher)){
            webViewFragment.loadUrl("javascript:window." + signUlr );
        }
    }

    //导航栏透明度变化
    public void setUpTitleBar() {
        // Does nothing until the fragment has a web view. The listener fades the bar over
        // headerHeight px; for example, with headerHeight 300 and scrollY 150, the alpha is 0.5
        // and the background is white at half alpha.
        if (webViewFragment != null && webViewFragment.getWebView() != null) {
            IWebView customWebView = webViewFragment.getWebView();
            customWebView.getOriginView().getViewTreeObserver()
                    .addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if (headerHeight <= 0 || headerHeight == 1) return;
                            float alpha = (float) webViewFragment.getWebView().getScrollY() / headerHeight;
                            titleBarVarietyHybrid.setAlpha(alpha);
                            titleBarVarietyHybrid.setBackgroundColor(ColorUtils.withAlpha(alpha,
                                    ContextCompat.getColor(mContext, R.color.white)));
                        }
                    });
        }
    }

    @JavascriptInterface
    public void clickRightBtn(final String data) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    JsonObject pageData = JsonUtils.parseObject(data);
                    CommonWebViewRightBtnBean button =
                            JsonUtils.parseBean(pageData.getString("right_button"), CommonWebViewRightBtnBean.class);
                    // A url takes precedence and opens through ACTION_VIEW; otherwise js_function
                    // is loaded as a URL. Any failure, including a missing right_button, is
                    // printed and ignored.
                    if (!TextUtils.isEmpty(button.url)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(button.url)));
                    } else if (!TextUtils.isEmpty(button.js_function)) {
                        webViewFragment.loadUrl(button.js_function);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void handlerGlobalPageData(String globalPageData) {
        try {
            JsonObjectWrapper pageData = JsonUtils.parseObject(globalPageData);
            PAGE_NAME = pageData.getString("page_name");
            BUSINESS_ID = pageData.getString("business_id");
            if (pageData.containsKey("header_height")) {
                // header_height arrives in dp and is stored in px for setUpTitleBar's listener.
                headerHeight = pageData.getInteger("header_height");
                headerHeight = DensityUtils.dpToPx(headerHeight);
                if(!TextUtils.isEmpty(pageData.getInteger("header_height").toString())){
                    setUpTitleBar();
                }
            }

            if (pageData.containsKey("navigation")) {
                JsonObject navigation = pageData.getJsonObject("navigation");
                if (navigation.containsKey("right_button")) {
                    rightButtonUrl = navigation.getString("right_button");
                }
                if (navigation.containsKey("right_action")) {
                    rightButtonTojs = navigation.getString("right_action");
                }
            }
            // Page names fall back to "common_webview" and business ids to "", so TAG and pageIn
            // always get a value.
            if (TextUtils.isEmpty(PAGE_NAME)) {
                PAGE_NAME = "common_webview";
            }
            if (TextUtils.isEmpty(BUSINESS_ID)) {
                BUSINESS_ID = "";
            }
            if (!TextUtils.isEmpty(rightButtonUrl)) {
                ivBarFollow.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(rightButtonUrl, ivBarFollow,PrefKeys.IMAGE_OPTIONS);
            }
            TAG = PAGE_NAME;
            pageIn();
            mShareBean = JsonUtils.parseBean(pageData.getString("share_data"), ShareBean.class);
            if (mShareBean != null) {
                if (pageData.getBoolean("hide_share") == null || !pageData.getBoolean("hide_share")) {
                    imgShare.setVisibility(View.VISIBLE);
                }
            }
            // When a right button is given, an icon takes precedence over text.
            CommonWebViewRightBtnBean button =
                    JsonUtils.parseBean(pageData.getString("right_button"), CommonWebViewRightBtnBean.class);
            if (button != null) {
                if (!TextUtils.isEmpty(button.icon)) {
                    imgRightBtn.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(button.icon, imgRightBtn,PrefKeys.IMAGE_OPTIONS);
                } else if (!TextUtils.isEmpty(button.text)) {
                    tvRightBtn.setVisibility(View.VISIBLE);
                    tvRightBtn.setText(button.text);
                }
            }
            //隐藏导航栏底部的分割线
            if (pageData.getBoolean("hide_navigation_shadow")) {
                titleBarDivider.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({ R.id.title_bar_img_back, R.id.title_bar_img_share, R.id.title_bar_tv_button,
            R.id.title_bar_img_button, R.id.title_bar_follow }) public void onClick(View view) {
        // title_bar_img_button asks the page to pass its GLOBAL.pagedata back to clickRightBtn.
        // The follow button runs the fixed handleFollow action, with rightButtonTojs acting only
        // as a gate. The text button uses the sign method once right_text has arrived, and the
        // default script otherwise.
        switch (view.getId()) {
            case R.id.title_bar_img_back:
                back();
                break;
            case R.id.title_bar_img_share:
                share();
                break;
            case R.id.title_bar_img_button:
                webViewFragment.loadUrl(
                        "javascript:" + "window.common_webview.clickRightBtn(JSON.stringify("
                                + "window.GLOBAL.pagedata))");
                break;
            case R.id.title_bar_follow:
                if (!TextUtils.isEmpty(rightButtonTojs)) {
                    webViewFragment.loadUrl("javascript:" + "window.gm.pack.run('handleFollow')");
                }
                break;
            case R.id.title_bar_tv_button:
                if (serialSignRightText != null) {
                    webViewFragment.loadUrl("javascript:" + "window." + serialSignRightMethod);
                }else {
                    webViewFragment.loadUrl(
                            "javascript:" + "window.common_webview.clickRightBtn(JSON.stringify("
                                    + "window.GLOBAL.pagedata))");
                }

                break;
        }
    }

    private void back() {
        // activity_list pages are told about the back action before the activity finishes with
        // RESULT_CANCELED.
        if ("activity_list".equals(PAGE_NAME)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webViewFragment.getWebView().evaluateJavascript(
                        "javascript:" + "window.gm.pack.run('activityListBack')", null);
            } else {
                webViewFragment.loadUrl("javascript:" + "window.gm.pack.run('activityListBack')");
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    public void share() {
        // Sharing needs share data with a url; that same url is also the copy-link target.
        if (mShareBean == null || TextUtils.isEmpty(mShareBean.url))
            return;
        if (!TextUtils.isEmpty(PAGE_NAME)) {// 添加统计数据
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("page_name", PAGE_NAME);
            extras.put("business_id", BUSINESS_ID);
            extras.put("referrer", REFERRER);
            StatisticsSDK.onEvent("on_click_common_webview_share", extras);
        }

        DialogForShare.Builder builder =
                new DialogForShare.Builder(this).setShareParams(mShareBean).setCopyLinkUrl(mShareBean.url);
        // Report mode is set only when share_config supplied it.
        if (mIsReportShareResult != null) {
            builder.setIsReportResult(mIsReportShareResult);
        }
        builder.build().show();
    }

    private void pageIn() {
        // "in" is the start time in whole seconds; for example, 12,345,678 ms becomes "12345".
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("business_id", BUSINESS_ID);
        extras.put("referrer", REFERRER);
        extras.put("in", String.valueOf(System.currentTimeMillis() / 1000));
        extras.put("referrer_id",REFERRER_ID);
        extras.put("referrer_tab_name",REFERRER_TAB_NAME);
        extras.put("is_push", is_push);
        StatisticsSDK.onPageStart(PAGE_NAME, extras);
    }

    //设置授权信息
    public void setMethod(boolean isClickWith) {
        // Passing true arms the one-time permission check in the next onResume.
        this.isClick = isClickWith;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With hideFinish set, the key is reported as handled without calling super, so the base
        // back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return hideFinish || super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override public boolean isImageViewStatusBar() {
        // True only in transparent mode, where the page draws under the status bar.
        return isAlpha == 1;
    }

    @UiThread
    public void setRightButtonState(String iconImage) {
        // Must be called on the UI thread, as the annotation states. It shows the given image in
        // the follow button slot.
        ivBarFollow.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(iconImage, ivBarFollow,PrefKeys.IMAGE_OPTIONS);
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Vote pages reload from the base url with vote_back=1 appended, giving
        // "<base>/activity/varietyvote?vote_back=1". Every other page reloads in place.
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("/activity/varietyvote")) {
            webViewFragment.loadUrl(UrlConfig.getBaseUrl() + String.format("/activity/varietyvote?vote_back=%s", 1));
        } else {
            webViewFragment.reload();
        }
    }

    class UrlOverrideClient extends ProtocolFilter {
        /**
         * Handles two custom hosts itself and passes empty and all other URLs to the base filter.
         */
        @Override public boolean openCustomScheme(final String url) {
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            final Uri uri = Uri.parse(url);
            if (uri == null) {
                return true;
            }
            if(TextUtils.equals("create_question", uri.getHost())){
                // Creating a question needs a signed-in user; otherwise login is started. The tags
                // and question_type query values are passed through as extras.
                if(isLogin()){
                    Intent createQuestion = new Intent(CommonWebViewActivity.this, CreateQuestionsActivity.class);
                    createQuestion.putExtra("selected_tags", uri.getQueryParameter("tags"));
                    createQuestion.putExtra("question_type", uri.getQueryParameter("question_type"));
                    startActivity(createQuestion);
                }else {
                    startLogin();
                }
                return true;
            } else if (TextUtils.equals("face_take_picture", uri.getHost())) {
                // After camera permission is granted, the same URL is opened through ACTION_VIEW
                // for a result with request code 1024.
                PermissionRequester requester = new PermissionRequester();
                requester.request((GMActivity) mContext, false, Manifest.permission.CAMERA);
                requester.setCallback(new PermissionRequester.PermissionCallback() {
                    @Override public void onGranted() {
                        ((GMActivity) mContext).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1024);
                    }
                });
                return true;
            }
            return super.openCustomScheme(url);
        }
    }

    //授权业务相关
    private void authority_page_click(int type) {
        // type is 1 when the permission was found granted and 0 otherwise. The stored user id is
        // "" when none is saved.
        Map<String, Object> extras = new HashMap<>();
        String userId =  PreferenceHelper.of(PrefKeys.PREFS_NAME).getString("user_uid", "");
        extras.put("user_id",userId);
        extras.put("authority_type",type);
        StatisticsSDK.onEvent("authority_page_click",extras);
    }
    public String inflateUserInfo() {
        // Stored user id and name as a JSON string; each is "" when not saved.
        JsonObject userInfo = new JsonObject();
        String userId = PreferenceHelper.of(PrefKeys.PREFS_NAME).getString("user_uid", "");
        String userName =  PreferenceHelper.of(PrefKeys.PREFS_NAME).getString("username", "");
        userInfo.put("user_id",userId);
        userInfo.put("user_name",userName);
        return userInfo.toJsonString();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request 1011 sends the position to the page, with
        // "seek" converted from ms to whole seconds; for example, 65,400 becomes 65.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1011) {
            JsonObject result = new JsonObject();
            result.put("currentTime", data.getLongExtra("seek", 0) / 1000);//当前播放时间, 秒为单位
            result.put("index", data.getIntExtra("position", 0));//int, 当前index, 0为默认值
            result.put("state",data.getIntExtra("state", 1));
            // The JSON text is pasted into the script as an object literal, which JSON.stringify
            // turns back into a string for handleCurrentTime.
            webViewFragment.loadUrl("javascript:window.gm.pack.run('handleCurrentTime',JSON.stringify(" + result.toJsonString() + "))");
        }
    }

    @Override
    public void onBackPressed() {
        // back() then also sends activityListBack to activity_list pages and sets RESULT_CANCELED.
        super.onBackPressed();
        back();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The counterpart of the 'appear' call in onResume.
        if ("activity_list".equals(PAGE_NAME)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('disappear')", null);
            } else {
                webViewFragment.loadUrl("javascript:window.gm.pack.run('disappear')");
            }
        }
    }

    public void jsToNativeMethod(final int calBack) {
        // Posts to the UI thread before loading the script. For example, with gmWebRun "f",
        // settingCallback "cb" and calBack 0, it loads "javascript:window.f('cb',0)".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webViewFragment.loadUrl("javascript:window."+ gmWebRun +"('"+ settingCallback +"',"+ calBack +")");
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(webViewFragment == null){
            return;
        }
        IWebView webView = webViewFragment.getWebView();
        if (webView != null) {
            // The web view is detached from its parent before it is stopped and cleared.
            ViewParent parent = webView.getOriginView().getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView.getOriginView());
            }
            webView.stopLoading();
            webView.setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
        }
        // Matches the register call in initialize. share_flag, stored by handleTitleData, is then
        // reset.
        EventBusHelper.getInstance().unregister(this);
        //清空share数据
        PreferenceHelper.of(PrefKeys.PREFS_NAME).put("share_flag","").apply();


    }

    //功能性公共方法设置
    public void commonMethod() {
        // The sign right area reacts only after right_text has arrived, and then runs the page's
        // right_action; before that, clicks do nothing.
        rlSignRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(serialSignRightText != null){
                    webViewFragment.loadUrl("javascript:" + "window." + serialSignRightMethod);
                }
            }
        });


    }

    public String nativeDataLoaded() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.put("referrer",REFERRER);
        jsonObject.put("referrer_id",REFERRER_ID);
        // title_bar_height is 50 plus the status bar height in dp, truncated to an int; for
        // example, a 24 dp status bar gives 74.
        jsonObject.put("title_bar_height", (int) (50f + DensityUtils.pxToDp(ScreenUtils2.getStatusBarHeight(mContext))));
        return jsonObject.toJsonString();
    }
}
