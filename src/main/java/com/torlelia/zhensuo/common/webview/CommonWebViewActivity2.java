/*
 * Hosts a hybrid web page inside a fragment and keeps a native title bar, share button, right-hand
 * buttons and back handling in step with JSON the page sends. Intent extras or a deep-link URI
 * fill the URL and mode flags first. initialize() builds the title bar and installs a
 * JsBridgeFragment whose listeners feed page data into handleTitleData and handlerGlobalPageData.
 * Those methods set PAGE_NAME and BUSINESS_ID, report page entry and choose a bar style, in some
 * cases with scroll listeners that fade the bar in. Native events (clicks, activity results,
 * EventBus messages, resume after a settings trip) go back to the page as javascript: calls, and
 * the page calls back through the "common_webview" interface.
 */
package com.torlelia.zhensuo.common.webview;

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
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.BaseApplication;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.common.base.webview.bean.CommonWebViewRightBtnBean;
import com.selledex.common.constants.Constants;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.IWebView;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.hybrid.core.ProtocolFilter;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityUtils;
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
import unnamed.ApiLogger;
import unnamed.CacheManager;

/**
 * Routed activity that loads mUrl plus extra query parameters. Most of its state is strings copied
 * from page JSON, and back, share, resume and result handling read them later. Fields written by
 * intentWithNormal or intentWithActionView, such as isAlpha, sign_type, hideFinish and the mode
 * flags, shape the bar that initialize() builds.
 */
@Keep
@Route(path = "/selledex/common_webview2")
public class CommonWebViewActivity2 extends BaseActivity {

    /**
     * Request code for opening a "service" link from the new sign page. CustomUrlFilter only uses
     * it when isNewSignPage is true.
     */
    public static final int INTENT_TO_WELFARE_DETAIL_FROM_NEW_SIGN_PAGE = 1018;
    //设置去补签页
    public static final int INTENT_REPLENISH_SIGN = 1019;
    /**
     * Request code for the "edit_question_part" link. A RESULT_OK reply reloads the page in
     * onActivityResult.
     */
    public static final int INTENT_VIDEO_DIAGNOSE_EDIT_PROBLEM = 1020;
    /**
     * Created in initialize(). Most methods dereference it without a null check, so they assume
     * initialize() has already run.
     */
    public CommonHybridFragment webViewFragment;
    @BindView(R.id.title_bar_img_back)
    public ImageView imgBack;
    @BindView(R.id.title_bar_img_button)
    public ImageView imgRightBtn;
    @BindView(R.id.title_bar_img_share)
    public ImageView imgShare;
    @BindView(R.id.title_bar_tv_title)
    public TextView tvTitle;
    @BindView(R.id.title_bar_tv_button)
    public TextView tvRightBtn;
    /**
     * Looked up by hand in initialize() rather than bound. handlerGlobalPageData shows it when the
     * page supplies a right_button image, and so does setRightButtonState.
     */
    private ImageView ivBarFollow;
    /**
     * Sign-style right icon shown while the header is unscrolled. The scroll listener in
     * handleTitleData swaps it for ivSignRightScrolledBtn past the header's midpoint.
     */
    private ImageView ivSignRightBtn;
    @BindView(R.id.iv_sign_right_scrolled_btn)
    public ImageView ivSignRightScrolledBtn;
    public FrameLayout commonContent;
    public RoundTextView btnClose;
    @BindView(R.id.layout_title_bar_variety_hybrid)
    public RelativeLayout titleBarVarietyHybrid;
    @BindView(R.id.view_top)
    public View topView;
    public RelativeLayout contentLayout;
    @BindView(R.id.title_bar_background)
    public View titleBarBackground;
    @BindView(R.id.title_bar_divider)
    public View titleBarDivider;
    @BindView(R.id.layout_sign_right_btn)
    public RelativeLayout rlSignRightBtn;
    @BindView(R.id.title_bar_wxq)
    public RelativeLayout titleBarWxQr;

    /**
     * Name of a JS callback from the page data. It is passed as the first argument to
     * window.<gmWebRun>(...) in onResume and jsToNativeMethod.
     */
    private String settingCallback;
    /**
     * Name of the page's JS dispatcher function, taken from the page data. The settings callbacks
     * are built as window.<gmWebRun>('<settingCallback>', n).
     */
    private String gmWebRun;

    //是否点击了跳转系统权限设置
    private boolean isClick;
    /**
     * Young mode and browse mode both force the transparent layout (isAlpha 1), hide the normal
     * title bar and set hideFinish.
     */
    private boolean isYoungMode;
    private boolean isBrwoseMode;
    public String mUrl;
    public ShareBean mShareBean;
    /**
     * Optional values passed through to the page by nativeDataLoaded. They are only included when
     * non-empty.
     */
    private String isCpc;
    private String cpcReferer;
    /**
     * Bar style key. It starts from the "type" extra, and handleTitleData overwrites it with
     * navigation.nav_type. The scroll listeners read it each time they fire.
     */
    private String sign_type;
    /**
     * Set from navigation.right_text. When non-null it makes the text button and the sign button
     * layout call window.<serialSignRightMethod> instead of the default right-button round trip.
     */
    private String serialSignRightText;
    private String serialSignRightMethod;

    private String navigation_hidden;
    /**
     * Set from handlerGlobalPageData's navigation object. The follow button only fires when
     * rightButtonTojs is non-empty, but it always calls the fixed 'handleFollow' action.
     */
    private String rightButtonUrl;
    private String rightButtonTojs;
    /**
     * Time of initialize() in milliseconds, handed to the page in nativeDataLoaded.
     */
    private long timestamp;
    /**
     * True when the deep-link URL contains "sign_details". It enables the "service" scheme branch
     * in CustomUrlFilter.
     */
    private boolean isNewSignPage;
    private boolean hideFinish = false;
    /**
     * Null when the page's share_config does not provide is_report_share_result. In that case
     * share() leaves the dialog builder's own default in place.
     */
    private Boolean mIsReportShareResult;
    public TextView tvTitleYoungMode;
    public RelativeLayout youngModeTitleBar;
    /**
     * Name of the page's share callback (share_config.share_callback). It is run as
     * window.<signUlr> when a "share_success" EventBus string arrives.
     */
    private String signUlr = "";

    /**
     * back_call or pop_disabled equal to "1" stops back() from finishing, so the page handles
     * leaving itself after its 'backAction' call.
     */
    private String back_call;
    private String pop_disabled = "0";
    private String nav_type = "";
    private String mFromLive;
    private boolean isClickFloatQuestion;
    private boolean isFromLogin;
    private boolean isFromMain;
    private String mBack_need_refresh;
    public int isAlpha;//1是标题栏透明的,有Scroll监听
    /**
     * 1 acts as "not configured". setUpTitleBar's listener ignores values <= 0 and exactly 1, so
     * no fading happens until handlerGlobalPageData stores a pixel height.
     */
    public int headerHeight = 1;
    /**
     * Guards oppoDeeplinkParseAndReportUri so parseAdUri runs once, even though both page-data
     * handlers call it.
     */
    private boolean isOppoDeeplinkParsed;


    /**
     * @param type 1：返回后已授权，0：未授权
     */
    private void authority_page_click(int type) {
        // Logs the "authority_page_click" event with the cached user id, or "" if none is cached,
        // and the 1/0 result passed in by onResume.
        Map<String, Object> map1 = new HashMap<>();
        map1.put("user_id", CacheManager.getCache(Constants.USER_STORAGE).get("user_uid", ""));
        map1.put("authority_type", type);
        StatisticsSDK.onEvent("authority_page_click", map1);
    }


    @Override
    public boolean isImageViewStatusBar() {
        // Reports true only in transparent-title mode (isAlpha 1), which can be set from the URL,
        // the page's navigation data, or young/browse mode.
        return isAlpha == 1;
    }

    /**
     * Shared by the back arrow, the title_bar_back view and onBackPressed. The order matters: some
     * branches hand control to the page and return without finishing.
     */
    private void back() {
        // A login-flow page with no MainActivity beneath it opens the home route before finishing,
        // so the user does not leave the app's task empty.
        if (isFromLogin) {
            if (!ActivityUtils.isActivityExists(MainActivity.class, CommonWebViewActivity2.this)) {
                startActivityWithPath("/selledex/home");
                finish();
                return;
            }
        }
        // On the new sign page, back is fully delegated to the page's 'signBack' action. The
        // activity neither finishes nor reports here.
        if ("new_sign".equals(PAGE_NAME)) {
            webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('signBack')", null);
            return;
        }

        if ("activity_list".equals(PAGE_NAME)) {
            webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('activityListBack')", null);
        }
        // Every page except the new sign page also gets 'backAction' before the native checks
        // below decide whether to finish.
        webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('backAction')", null);

        if (back_call != null && !TextUtils.isEmpty(back_call) && back_call.equals("1")) {
            return;
        }
        if (pop_disabled != null && !TextUtils.isEmpty(pop_disabled) && pop_disabled.equals("1")) {
            return;
        }

        // A plain back returns RESULT_CANCELED to any caller that used startActivityForResult.
        setResult(RESULT_CANCELED);


        // The refund page reports a "return" click with referrer details. Any other named page
        // reports "exit". Pages with no PAGE_NAME report nothing.
        if (!TextUtils.isEmpty(CommonWebViewActivity2.this.PAGE_NAME)) {
            if (CommonWebViewActivity2.this.PAGE_NAME.equals("csc_refund")) {
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("referrer", CommonWebViewActivity2.this.REFERRER);
                map2.put("referrer_id", CommonWebViewActivity2.this.REFERRER_ID);
                map2.put("business_id", CommonWebViewActivity2.this.BUSINESS_ID);
                StatisticsEventsKt.reportClickButton(CommonWebViewActivity2.this.PAGE_NAME, "return", map2,
                        true);
            } else {
                StatisticsEventsKt.reportButtonClick(CommonWebViewActivity2.this.PAGE_NAME, "exit");
            }
        }
        finish();
    }

    /**
     * Handles the hybrid global data JSON (HybridGlobalDataLoadedListener). It sets page identity,
     * right-button and back behaviour, share options and the title-bar style, and may attach a
     * scroll listener. Each call reports a page start through pageIn().
     */
    private void handleTitleData(String title_data) {
        JsonObjectWrapper obj = JsonUtils.parseObject(title_data);
        PAGE_NAME = obj.getString("page_name");
        BUSINESS_ID = obj.getString("business_id");
        if (!TextUtils.isEmpty(obj.getString("name"))) {
            tvTitle.setText(obj.getString("name"));
        }


        // Null business ids become "" so the statistics maps and nativeDataLoaded never carry null
        // here.
        if (TextUtils.isEmpty(BUSINESS_ID)) {
            BUSINESS_ID = "";
        }

        pageIn();
        oppoDeeplinkParseAndReportUri();


        // Every navigation key is optional. Fields keep their earlier values when a key is
        // missing, and pop_disabled keeps "0" by default.
        JsonObjectWrapper nav = obj.getJSONObject("navigation");
        if (nav != null) {
            if (nav.containsKey("right_text")) {
                serialSignRightText = nav.getString("right_text");
                tvRightBtn.setVisibility(View.VISIBLE);
                tvRightBtn.setText(serialSignRightText);
            }
            if (nav.containsKey("right_action")) {
                serialSignRightMethod = nav.getString("right_action");
            }
            if (nav.containsKey("navigation_hidden")) {
                navigation_hidden = nav.getString("navigation_hidden");
            }
            if (nav.containsKey("pop_disabled")) {
                pop_disabled = nav.getString("pop_disabled");
            }
            if (nav.containsKey("nav_type")) {
                nav_type = nav.getString("nav_type");
            }
        }
        if (obj.containsKey("back_call")) {
            back_call = obj.getString("back_call");
        }
        mBack_need_refresh = obj.getString("back_need_refresh");
        JsonObjectWrapper share_config = obj.getJSONObject("share_config");
        // The flag and the whole raw JSON are written to USER_STORAGE with apply(). onDestroy
        // resets share_flag to "".
        if (share_config != null) {
            signUlr = share_config.getString("share_callback");
            CacheManager.getCache(Constants.USER_STORAGE).put("share_flag",
                    share_config.getString("share_flag")).apply();
            CacheManager.getCache(Constants.USER_STORAGE).put("share_config", title_data).apply();
            mIsReportShareResult = share_config.getBoolean("is_report_share_result");
        }
        // The share icon appears only if share_data parses, hide_share is absent or false, and the
        // cached is_share config is true.
        mShareBean = JsonUtils.parseBean(obj.getString("share_data"), ShareBean.class);
        if (mShareBean != null && (obj.getBoolean("hide_share") == null || !obj.getBoolean("hide_share"))) {
            if (CacheManager.getCache(Constants.CONFIG_STORAGE).get("is_share", false)) {
                imgShare.setVisibility(View.VISIBLE);
            }
        }


        gmWebRun = obj.getString("gmWebRun");
        settingCallback = obj.getString("settingCallback");

        // A navigation_color_clear value from the deep-link URL wins. The page value is only used
        // while isAlpha is still 0.
        if (isAlpha == 0 && nav != null) {
            Integer navigation_color_clear = nav.getInteger("navigation_color_clear");
            nav.getInteger("header_height");
            if (navigation_color_clear != null) {
                isAlpha = navigation_color_clear;
            }
        }

        if (isYoungMode || isBrwoseMode) {
            isAlpha = 1;
        }

        // Opaque mode keeps the default bar above the content. For sign pages it also shows the
        // right icon, and the assignment inside the condition updates sign_type for later scroll
        // handling.
        if (isAlpha != 1) {
            setDefaultTitleBar();
            if (nav != null && "sign".equals((sign_type = nav.getString("nav_type")))
                    ) {
                String rightButton = nav.getString("right_button");
                if (!TextUtils.isEmpty(rightButton)) {
                    ivSignRightBtn.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(rightButton, ivSignRightBtn);
                }
            }
        } else {
            // Transparent mode: the spacer is sized to the status bar. In young/browse mode it
            // gets a solid colour. Otherwise the content moves under the bar (top margin 0) and
            // the bar starts fully transparent.
            topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
            if (isYoungMode || isBrwoseMode) {
                topView.setBackgroundColor(getResources().getColor(R.color.c_77D3E0));
            } else {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) commonContent.getLayoutParams();
                lp.topMargin = 0;
                commonContent.setLayoutParams(lp);
                titleBarVarietyHybrid.setAlpha(0);
                topView.setAlpha(0);
            }
            if (nav != null) {
                if ("sign".equals((sign_type = nav.getString("nav_type")))
                        ) {
                    String rightButton = nav.getString("right_button");
                    String rightScrolledButton = nav.getString("right_scrolled_button");
                    if (!TextUtils.isEmpty(rightButton)) {
                        ivSignRightBtn.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(rightButton, ivSignRightBtn);
                    }
                    if (!TextUtils.isEmpty(rightScrolledButton)) {
                        ImageLoader.getInstance().displayImage(rightScrolledButton,
                                ivSignRightScrolledBtn);
                    }
                    setSignTitleBar();
                }
                // nav_type "record_report" and "rank" reuse the sign bar's transparent styling but
                // hide the title until scrolling brings it back.
                if (("record_report".equals(nav_type) || "rank".equals(nav_type))
                        ) {
                    setSignTitleBar();
                    tvTitle.setVisibility(View.GONE);

                }




            }
        }

        final IWebView webView = webViewFragment.getWebView();
        // A scroll listener is only attached when header_height is present and non-zero, so alpha
        // never divides by zero here.
        if (webView != null && nav != null && nav.getInteger("header_height") != null && nav.getInteger("header_height") != 0) {
            webView.getOriginView().getViewTreeObserver().
                    addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {

                            final Integer header_height = nav.getInteger("header_height");
                            // Fade value from scroll position. For example, header_height 100 at
                            // density 3 gives 300 px, and scrollY 150 gives alpha 0.5. Values past
                            // 1 are not clamped in this listener.
                            float alpha = (float) webView.getScrollY() / DensityUtils.dip2px(header_height);
                            if ("sign".equals(sign_type)
                                    ) {
                                titleBarDivider.setAlpha(alpha);
                                titleBarBackground.setAlpha(alpha);
                                // The header is split in half (integer division, so 101 becomes
                                // 50). With a 150 px half, scrollY 75 gives topAlpha 0.5 and keeps
                                // the white-on-image look. scrollY 225 gives topAlpha -0.5, which
                                // selects the else branch with bottomAlpha 0.5 and dark text.
                                float topAlpha = ((float) DensityUtils.dip2px(header_height / 2) - webView.getScrollY()) / DensityUtils.dip2px(header_height / 2);
                                float bottomAlpha = ((float) webView.getScrollY() - DensityUtils.dip2px(header_height / 2)) / DensityUtils.dip2px(header_height / 2);

                                if (topAlpha >= 0) {
                                    tvTitle.setAlpha(topAlpha);
                                    tvTitle.setTextColor(ColorUtil.getColor(CommonWebViewActivity2.this, R.color.white));
                                    ivSignRightBtn.setAlpha(topAlpha);
                                    ivSignRightScrolledBtn.setVisibility(View.INVISIBLE);
                                    ivSignRightBtn.setVisibility(View.VISIBLE);
                                    imgBack.setImageResource(R.drawable.icon_title_back);
                                    imgBack.setAlpha(topAlpha);
                                } else {
                                    imgBack.setImageResource(R.drawable.icon_title_back);
                                    imgBack.setAlpha(bottomAlpha);
                                    tvTitle.setTextColor(ColorUtil.getColor(CommonWebViewActivity2.this, R.color.black));
                                    tvTitle.setAlpha(bottomAlpha);
                                    ivSignRightScrolledBtn.setAlpha(bottomAlpha);
                                    ivSignRightScrolledBtn.setVisibility(View.VISIBLE);
                                    ivSignRightBtn.setVisibility(View.INVISIBLE);
                                }
                                topView.setAlpha(alpha);
                            } else if ("rank".equals(sign_type)
                                    ) {
                                // Exceptions from setRankTitle are swallowed, so a failing update
                                // leaves the bar as it was and later scroll events still run.
                                try {
                                    setRankTitle(header_height);
                                } catch (Exception e) {

                                }
                            } else {
                                titleBarVarietyHybrid.setAlpha(alpha);
                                topView.setAlpha(alpha);
                            }


                        }
                    });

        }

        // navigation_hidden "1" is applied last and overrides whatever bar style was chosen above.
        // The bar is removed, and content starts at the top behind a transparent status-bar
        // spacer.
        if (navigation_hidden != null && !TextUtils.isEmpty(navigation_hidden)
                && navigation_hidden.equals("1")) {
            titleBarVarietyHybrid.setBackgroundResource(R.color.transparent);
            titleBarVarietyHybrid.setAlpha(0);
            titleBarVarietyHybrid.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) commonContent.getLayoutParams();
            lp.topMargin = 0;
            commonContent.setLayoutParams(lp);
            titleBarVarietyHybrid.setAlpha(0);
            topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
            topView.setAlpha(0);
        }
    }

    /**
     * PAGE_NAME must be known first, so callers run this after reading page_name. The flag makes
     * repeat calls no-ops.
     */
    private void oppoDeeplinkParseAndReportUri() {
        if (TextUtils.isEmpty(PAGE_NAME)) {return;}
        if (isOppoDeeplinkParsed) {
            return;
        }
        isOppoDeeplinkParsed = true;
        AdBannerManager.parseAdUri(actionUri, PAGE_NAME);
    }

    /**
     * Reports page start for PAGE_NAME with referrer and push fields and an "in" time in whole
     * seconds. is_first is sent only when set.
     */
    private void pageIn() {
        HashMap<String, Object> map3 = new HashMap<>();
        map3.put("business_id", BUSINESS_ID);
        map3.put("referrer", REFERRER);
        map3.put("in", String.valueOf(System.currentTimeMillis() / 1000));
        map3.put("referrer_id", REFERRER_ID);
        map3.put("referrer_tab_name", REFERRER_TAB_NAME);
        map3.put("is_push", FORM_PUSH);
        map3.put("message_id", MESSAGE_ID);
        if (!TextUtils.isEmpty(IS_FIRST)) {
            map3.put("is_first", IS_FIRST);
        }
        StatisticsSDK.onPageStart(PAGE_NAME, map3);
    }

    /**
     * Opaque layout: the content sits below a 56 dp bar plus the top inset, and the bar is fully
     * visible.
     */
    private void setDefaultTitleBar() {

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) commonContent.getLayoutParams();
        lp.topMargin = DensityUtils.dip2px(56) + ScreenUtils.getTopInset();
        topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);

        commonContent.setLayoutParams(lp);
        titleBarVarietyHybrid.setAlpha(1);
    }


    /**
     * Handles page data delivered through JsBridge (OnLoadWebDataListener). Null, "" and "{}" are
     * ignored. Any exception is printed and skips the rest of the method, so fields set before the
     * failure stay set.
     */
    public void handlerGlobalPageData(String data) {
        if (data != null && !data.equals("") && !data.equals("{}")) {
            try {
                JsonObjectWrapper obj = JsonUtils.parseObject(data);
                PAGE_NAME = obj.getString("page_name");
                BUSINESS_ID = obj.getString("business_id");
                if (obj.containsKey("header_height")) {//标题背景的高度
                    // Stores the header height in pixels for setUpTitleBar's listener. Each call
                    // to setUpTitleBar adds another scroll listener.
                    headerHeight = DensityUtils.dip2px(obj.getInteger("header_height"));
                    if (!TextUtils.isEmpty(obj.getInteger("header_height").toString())) {
                        setUpTitleBar();
                    }
                }
                if (obj.containsKey("navigation")) {
                    JsonObjectWrapper navigation = obj.getJSONObject("navigation");
                    if (navigation.containsKey("right_button")) {
                        rightButtonUrl = navigation.getString("right_button");
                    }
                    if (navigation.containsKey("right_action")) {
                        rightButtonTojs = navigation.getString("right_action");
                    }
                }

                // Falls back to "common_webview" so pageIn, TAG and statistics always have a page
                // name after this point.
                if (TextUtils.isEmpty(PAGE_NAME)) {PAGE_NAME = "common_webview";}
                if (TextUtils.isEmpty(BUSINESS_ID)) {BUSINESS_ID = "";}
                if (!TextUtils.isEmpty(rightButtonUrl)) {
                    ivBarFollow.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(rightButtonUrl, ivBarFollow, Constants.IMAGE_OPTIONS);
                }

                TAG = PAGE_NAME;
                pageIn();
                oppoDeeplinkParseAndReportUri();

                mShareBean = JsonUtils.parseBean(obj.getString("share_data"), ShareBean.class);
                if (mShareBean != null && (obj.getBoolean("hide_share") == null || !obj.getBoolean("hide_share"))) {
                    if (CacheManager.getCache(Constants.CONFIG_STORAGE).get("is_share", false)) {
                        imgShare.setVisibility(View.VISIBLE);
                    }
                }
                // A top-level right_button with an icon shows the image button. Otherwise a
                // non-empty text shows the text button. Only one of the two is made visible.
                CommonWebViewRightBtnBean rightBtn = JsonUtils.parseBean(obj.getString("right_button"),
                        CommonWebViewRightBtnBean.class);
                if (rightBtn != null) {
                    if (!TextUtils.isEmpty(rightBtn.icon)) {
                        imgRightBtn.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(rightBtn.icon, imgRightBtn,
                                Constants.IMAGE_OPTIONS);
                    } else if (!TextUtils.isEmpty(rightBtn.text)) {
                        tvRightBtn.setVisibility(View.VISIBLE);
                        tvRightBtn.setText(rightBtn.text);
                    }
                }
                if (obj.containsKey("hide_navigation_shadow")
                        && obj.getBooleanValue("hide_navigation_shadow")) {
                    titleBarDivider.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Fades the rank bar in as the page scrolls. It only acts when the origin view is the imported
     * WebView class, because getWebScrollY comes from that type.
     */
    private void setRankTitle(final int value) {
        if (webViewFragment.getWebView().getOriginView() instanceof WebView) {
            int d = ((WebView) webViewFragment.getWebView().getOriginView()).getWebScrollY();
            // For example, value 100 at density 2 gives 200 px, and scrollY 300 gives 1.5, which
            // is clamped to 1. scrollY 0 gives 0 and falls to the else branch.
            float alpha = (float) d / DensityUtils.dip2px(value);
            if (alpha > 1) {
                alpha = 1.0f;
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
     * Sign style: a transparent bar with a white 18 sp title, a hidden spacer and divider, and the
     * sign right icon shown. The bar view itself stays at alpha 1 so its children remain visible.
     */
    private void setSignTitleBar() {

        tvTitle.setTextColor(ColorUtil.getColor(this, R.color.white));
        imgBack.setImageResource(R.drawable.icon_title_back);
        topView.setAlpha(0);
        titleBarDivider.setAlpha(0);
        titleBarVarietyHybrid.setAlpha(1);
        ivSignRightBtn.setVisibility(View.VISIBLE);


        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBarVarietyHybrid.setBackgroundResource(R.color.transparent);
        topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
    }

    /**
     * Used for login-flow pages. Content runs under a fully transparent bar, with only the back
     * arrow kept visible.
     */
    private void setTransparentTitleBar() {

        topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) commonContent.getLayoutParams();
        lp.topMargin = 0;
        commonContent.setLayoutParams(lp);

        titleBarVarietyHybrid.setAlpha(0);
        imgBack.setImageResource(R.drawable.icon_title_back);
        imgBack.setVisibility(View.VISIBLE);

        topView.setAlpha(0);

    }


    /**
     * EventBus string events arrive on the main thread. Both known messages are forwarded to page
     * JS, and other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void receiveMessage(String msg) {
        if ("share_success".equals(msg)) {
            webViewFragment.loadUrl("javascript:window." + signUlr);
        }

        if ("login_close".equals(msg)) {
            webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('loginCancel')", null);
        }


    }

    /**
     * Intercepts custom-scheme URLs by host before the base ProtocolFilter. Returning true marks
     * the URL as handled here.
     */
    public class CustomUrlFilter extends ProtocolFilter {
        @Override
        public boolean openCustomScheme(final String url) {
            if (TextUtils.isEmpty(url)) {
                return super.openCustomScheme(url);
            }
            Uri uri = Uri.parse(url);
            // An unparseable URI is reported as handled, so the base filter never sees it.
            if (uri == null) {
                return true;
            }

            if (TextUtils.equals("create_question", uri.getHost())) {
                //跳转创建问题
                if (BaseActivity.isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("selected_tags", uri.getQueryParameter("tags"));
                    bundle.putString("question_type", uri.getQueryParameter("question_type"));
                    startActivityWithPath("/selledex/create_question", bundle);
                } else {
                    startLogin();
                }
                return true;
            } else if (TextUtils.equals("face_take_picture", uri.getHost())) {
                // Opens the URL for request code 1024 only after camera permission is granted. The
                // listener is registered right after the request is made.
                PermissionUtil permissionUtil = new PermissionUtil();
                permissionUtil.requestPermissions((GMActivity) mContext, false, Manifest.permission.CAMERA);
                permissionUtil.setPermissionGrantedListener(new PermissionUtil.PermissionGranted() {
                    @Override
                    public void onPermissionGranted() {
                        ((GMActivity) mContext).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1024);
                    }
                });
                return true;
            } else if (isNewSignPage && TextUtils.equals("service", uri.getHost())) {
                //签到页跳转到福利详情页
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivityForResult(intent, INTENT_TO_WELFARE_DETAIL_FROM_NEW_SIGN_PAGE);
                return true;
            } else if (TextUtils.equals("message_chat", uri.getHost())) {

                BaseApplication.getInstance().mainService.startMsgChatActivity(CommonWebViewActivity2.this, uri.getQueryParameter("user_id"));
                return true;
            } else if (TextUtils.equals("edit_question_part", uri.getHost())) {
                //修改问题
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivityForResult(intent, INTENT_VIDEO_DIAGNOSE_EDIT_PROBLEM);
                return true;
            }


            // Hosts not matched above, and "service" when not on the new sign page, fall through
            // to the base filter.
            return super.openCustomScheme(url);
        }

    }

    /**
     * Click targets bound by ButterKnife. The image right button and the default text-button path
     * do a round trip: page JS reads its pagedata and calls clickRightBtn on this activity.
     */
    @OnClick({R.id.title_bar_img_back, R.id.title_bar_img_share, R.id.title_bar_img_button, R.id.title_bar_tv_button, R.id.title_bar_back, R.id.title_bar_follow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_img_button:
                webViewFragment.loadUrl("javascript:window.common_webview" +
                        ".clickRightBtn(JSON.stringify(window.GLOBAL.pagedata))");
                break;
            case R.id.title_bar_img_back:
            case R.id.title_bar_back:
                back();
                break;
            case R.id.title_bar_img_share:
                share();
                break;
            case R.id.title_bar_tv_button:
                // A right_text from navigation turns the text button into a direct call of its
                // right_action method.
                if (serialSignRightText != null) {
                    webViewFragment.loadUrl("javascript:window." + serialSignRightMethod);
                } else {
                    webViewFragment.loadUrl("javascript:window" +
                            ".common_webview.clickRightBtn(JSON" +
                            ".stringify(window.GLOBAL.pagedata))");
                }
                break;
            case R.id.title_bar_follow:
                if (!TextUtils.isEmpty(rightButtonTojs)) {
                    webViewFragment.loadUrl("javascript:window.gm.pack.run('handleFollow')");
                }
                break;
        }
    }

    /**
     * Does nothing unless a share bean with a non-empty url exists. The page URL is also used as
     * the dialog's copy-link value.
     */
    public void share() {
        if (mShareBean != null && !TextUtils.isEmpty(mShareBean.url)) {
            if (!TextUtils.isEmpty(PAGE_NAME)) {
                Map<String, Object> map = new HashMap<>();
                map.put("page_name", PAGE_NAME);
                map.put("business_id", BUSINESS_ID);
                map.put("referrer", REFERRER);
                StatisticsSDK.onEvent("on_click_common_webview_share", map);
            }
            DialogForShare.Builder builder = new DialogForShare.Builder(this)
                    .setShareParams(mShareBean)
                    .setCopyLinkUrl(mShareBean.url);
            if (mIsReportShareResult != null) {
                builder.setIsReportResult(mIsReportShareResult);
            }
            builder.build().show();
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_webview;
    }


    /**
     * Adds a scroll listener that fades the bar and tints its background white with the same
     * alpha. For example, headerHeight 300 px and scrollY 150 give alpha 0.5.
     */
    public void setUpTitleBar() {

        if (webViewFragment != null && webViewFragment.getWebView() != null) {
            webViewFragment.getWebView().getOriginView().getViewTreeObserver().
                    addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                        @Override
                        public void onScrollChanged() {
                            if (headerHeight > 0 && headerHeight != 1) {
                                float alpha = (float) webViewFragment.getWebView().getScrollY() / headerHeight;
                                titleBarVarietyHybrid.setAlpha(alpha);
                                titleBarVarietyHybrid.setBackgroundColor(ColorAlphaUtil.applyAlpha(alpha, ColorUtil.getColor(mContext, R.color.white)));
                            }
                        }
                    });
        }

    }

    /**
     * Builds the JSON that describes the native context to the page. title_bar_height is the
     * status bar in dp plus 50. For example, 72 px at density 3 gives 24 dp, and the result is 74.
     */
    public String nativeDataLoaded() {
        JsonObjectWrapper data = new JsonObjectWrapper();
        data.put("timestamp", timestamp);
        data.put("page_name", PAGE_NAME);
        data.put("business_id", BUSINESS_ID);
        data.put("tab_name", TAB_NAME);
        data.put("referrer_tab_name", REFERRER_TAB_NAME);
        data.put("referrer_id", REFERRER_ID);
        data.put("referrer", REFERRER);
        data.put("privacy_status", CacheManager.getCache(Constants.PRIVACY_STORAGE).get(Constants.PrivacyKeys.STATUS, false));
        if (isCpc != null && !TextUtils.isEmpty(isCpc)) {
            data.put("is_cpc", isCpc);
        }
        if (cpcReferer != null && !TextUtils.isEmpty(cpcReferer)) {
            data.put("cpc_referer", cpcReferer);
        }
        data.put("title_bar_height", (int) (DensityUtils.px2dip(StatusBarUtil.getStatusBarHeight(mContext)) + 50f));
        return data.toJSONString();
    }

    /**
     * Returns cached user id and name as JSON, with "" for either when not cached.
     */
    public String inflateUserInfo() {
        JsonObjectWrapper params = new JsonObjectWrapper();
        params.put("user_id", CacheManager.getCache(Constants.USER_STORAGE).get("user_uid", ""));
        params.put("user_name", CacheManager.getCache(Constants.USER_STORAGE).get("username", ""));
        return params.toJSONString();
    }


    /**
     * Order matters. Views must be found and the bar styled before the fragment starts loading,
     * and the fragment listeners are set before setUrl and replaceFragmentByTag so early page
     * callbacks are not lost.
     */
    @Override
    public void initialize() {
        super.initialize();
        StatusBarUtil.setTranslucentStatus(this);
        // Registration is undone in onDestroy.
        EventBus.getDefault().register(this);

        tvTitleYoungMode = (TextView) findViewById(com.selledex.album.R.id.tv_title);
        youngModeTitleBar = (RelativeLayout) findViewById(R.id.layout_young_mode_titlebar);
        btnClose = (RoundTextView) findViewById(R.id.btn_close);


        ivBarFollow = (ImageView) findViewById(R.id.title_bar_follow);
        ivSignRightBtn = (ImageView) findViewById(R.id.iv_sign_right_btn);
        commonContent = (FrameLayout) findViewById(R.id.common_webview_content);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        // Before any page data arrives, sign_type can only hold the "type" extra read by
        // intentWithNormal. handleTitleData restyles the bar later.
        if ("sign".equals(sign_type)
                ) {
            setSignTitleBar();
        } else if (isFromLogin) {
            setTransparentTitleBar();
            titleBarWxQr.setVisibility(View.VISIBLE);
        } else {
            setDefaultTitleBar();
        }
        if (hideFinish) {
            imgBack.setVisibility(View.GONE);

        }
        // Young and browse modes swap the normal bar for a separate bar with a close button.
        // Browse mode changes that bar's title and button text.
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

        timestamp = System.currentTimeMillis();
        webViewFragment = new JsBridgeFragment();
        webViewFragment.setWebDataListener(new JsBridge.OnLoadWebDataListener() {
            @Override
            public void handleWebData(String data) {
                handlerGlobalPageData(data);
            }
        });
        webViewFragment.setTitleListener(new GMHybridFragment.OnLoadWebViewTitleListener() {
            @Override
            public void onLoadWebViewTitle(String title) {
                if (tvTitle != null) {
                    tvTitle.setText(title);
                }
            }
        });
        webViewFragment.setViewLoadCompleteListener(new GMHybridFragment.OnViewLoadCompleteListener() {
            @Override
            public void onViewLoadComplete() {
                // The "common_webview" JS interface is exposed only when mUrl is non-empty and
                // UrlConfig.isOwnPage accepts it.
                if (!TextUtils.isEmpty(mUrl) && UrlConfig.isOwnPage(mUrl)) {
                    webViewFragment.getWebView().addJavascriptInterface(CommonWebViewActivity2.this, "common_webview");
                }
            }
        });
        webViewFragment.setHybridGlobalDataLoadedListener(new CommonHybridFragment.HybridGlobalDataLoadedListener() {
            @Override
            public void handleHybridGlobalData(String data) {
                handleTitleData(data);
            }
        });

        // changeTitle true gives a white bar with the split-coloured divider. false tints both
        // with the c_99000000 colour.
        webViewFragment.setHybridExtraControl(new CommonHybridFragment.HybridExtraControl() {
            @Override
            public void onHybridExtraControl(boolean changeTitle) {
                if (changeTitle) {
                    titleBarVarietyHybrid.setBackgroundColor(Color.WHITE);
                    titleBarDivider.setBackgroundColor(getResources().getColor(R.color.split));
                } else {
                    titleBarDivider.setBackgroundColor(getResources().getColor(R.color.c_99000000));
                    titleBarVarietyHybrid.setBackgroundColor(getResources().getColor(R.color.c_99000000));
                }
            }
        });

        webViewFragment.setUrl(loadUrl());
        webViewFragment.setProtocolFilter(new CustomUrlFilter());
        replaceFragmentByTag(R.id.common_webview_content, webViewFragment, "common_webview");
        commonMethod();

        if (isYoungMode) {
            com.selledex.utils.ToastUtils.showToast("开启青少年模式");
        }

        if (btnClose != null) {
            // In young mode the close button opens the youth-mode route and keeps this page.
            // Otherwise it opens the launch route and finishes.
            btnClose.setOnClickListener((view) -> {
                if (isYoungMode) {
                    startActivityWithPath("/selledex/youth_mode");
                } else {
                    startActivityWithPath("/selledex/launch");
                    finish();
                }
            });
        }
    }

    /**
     * Reads launch extras. Young or browse mode forces hideFinish, which hides the back arrow and
     * makes onKeyDown swallow the back key.
     */
    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        mUrl = intent.getStringExtra("url");
        hideFinish = intent.getBooleanExtra("hide_finish", false);
        sign_type = intent.getStringExtra("type");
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
        if (isYoungMode || isBrwoseMode) {
            hideFinish = true;
        }
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        mUrl = data.getQueryParameter("url");
        if (!TextUtils.isEmpty(mUrl) && !UrlConfig.isOwnPage(mUrl)) {
            mUrl = null;
        }
        mFromLive = data.getQueryParameter("from_live");


        // A bctraceid is stored globally in ConfigHolder.value and also wrapped as
        // {"bctraceid":"..."} in EXTRA_PARAM.
        String bctraceid = data.getQueryParameter("bctraceid");
        if (!TextUtils.isEmpty(bctraceid)) {
            ConfigHolder.value = bctraceid;
            EXTRA_PARAM = "{\"bctraceid\":\"" + bctraceid + "\"}";
        }


        if (!TextUtils.isEmpty(mUrl)) {
            isNewSignPage = mUrl.contains("sign_details");
            // A numeric navigation_color_clear in the page URL sets isAlpha. A non-numeric value
            // is printed and isAlpha keeps its value.
            if (!TextUtils.isEmpty(UrlParamAppender.getParam(mUrl, "navigation_color_clear"))) {
                try {
                    isAlpha = Integer.parseInt(UrlParamAppender.getParam(mUrl, "navigation_color_clear"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(UrlParamAppender.getParam(mUrl, "referrer"))) {
                REFERRER = UrlParamAppender.getParam(mUrl, "referrer");
            }
        }
        // Missing parameters become "", and nativeDataLoaded then leaves them out.
        isCpc = data.getQueryParameterNames().contains("is_cpc")
                ? data.getQueryParameter("is_cpc") : "";
        cpcReferer = data.getQueryParameterNames().contains("cpc_referer")
                ? data.getQueryParameter("cpc_referer") : "";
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
     * Appends from_live (when present), referrer_link, ai_consult_gray=1 and, for login-flow
     * pages, device_id to mUrl as query parameters.
     */
    public String loadUrl() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(mFromLive)) {
            params.put("from_live", mFromLive);
        }
        params.put("referrer_link", REFERER_LINK);
        params.put("ai_consult_gray", "1");
        if (isFromLogin) {
            params.put("device_id", ScreenUtils.deviceId);

        }
        return AsyncHttpClient.getUrlWithQueryString(true, mUrl, params);
    }

    /**
     * The sign right-button area only acts after navigation.right_text has set
     * serialSignRightText. It then calls window.<right_action>.
     */
    public void commonMethod() {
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
     * 是否点击了浮窗问卷
     */

    public void isFloatQuestion() {
        // Makes onLoginSuccess call the page's 'loginWithCallback' instead of reloading.
        isClickFloatQuestion = true;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With hideFinish true the back key is reported as consumed and super is skipped, so
            // back() does not run from this key.
            return hideFinish || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without a fragment the method returns before unregistering from EventBus and clearing
        // share_flag.
        if (webViewFragment == null) {return;}
        IWebView webView = webViewFragment.getWebView();
        if (webView != null) {
            // The web view is detached from its parent first, then loading is stopped, JavaScript
            // disabled and history and views cleared.
            View webView2 = webView.getOriginView();
            ViewParent parent = webView2.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(webView2);
            }
            webView.stopLoading();
            webView.setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
        }
        EventBus.getDefault().unregister(this);
        CacheManager.getCache(Constants.USER_STORAGE).put("share_flag", "").apply();//清除掉分享的缓存
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded, so cancelled child screens change nothing on the
        // page.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1011:
                JsonObjectWrapper json = new JsonObjectWrapper();
                // The seek extra is in milliseconds and is sent as whole seconds. For example,
                // 65000 becomes 65. position defaults to 0 and state to 1.
                json.put("currentTime", data.getLongExtra("seek", 0L) / 1000);
                json.put("index", data.getIntExtra("position", 0));
                json.put("state", data.getIntExtra("state", 1));
                webViewFragment.loadUrl("javascript:window.gm.pack.run" +
                        "('handleCurrentTime',JSON.stringify(" + json.toJSONString() + "))");
                break;
            case INTENT_REPLENISH_SIGN:
                webViewFragment.loadUrl("javascript:window." + "gm.pack.run('shareSuccessCallback')");
                break;
            case INTENT_VIDEO_DIAGNOSE_EDIT_PROBLEM:
                webViewFragment.reload();
                break;


            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // The vote page is reloaded with vote_back=1. A pending float-question login runs the page
        // callback instead. Any other page reloads.
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains("/activity/varietyvote")) {
            webViewFragment.loadUrl(UrlConfig.getBaseUrl() + String.format("/activity/varietyvote?vote_back=%s", 1));
        } else if (isClickFloatQuestion) {
            webViewFragment.loadUrl("javascript:window.gm.pack.run('loginWithCallback')");
        } else {
            //对于其他页面则进行刷新操作
            webViewFragment.reload();
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        // Only these two pages receive 'appear' and 'disappear' lifecycle calls.
        if ("activity_list".equals(PAGE_NAME) || "new_sign".equals(PAGE_NAME)) {
            webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('disappear')", null);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        if ("activity_list".equals(PAGE_NAME) || "new_sign".equals(PAGE_NAME)) {
            webViewFragment.getWebView().evaluateJavascript("javascript:window.gm.pack.run('appear')", null);
        }

        // Pages that asked for back_need_refresh "1", and all login-flow pages, reload on every
        // resume, including the first.
        if ("1".equals(mBack_need_refresh) || isFromLogin) {
            webViewFragment.reload();
        }


        // isClick is set through setMethod before leaving for system permission settings, and
        // cleared here so the check runs once per trip.
        if (!isClick) {
            return;
        }
        isClick = false;
        // Uses checkAuthority on Android O and later and checkAuthorityCompat below it. A granted
        // result is logged as 1 and sent to the page's settings callback with 1. A denied result
        // is only logged as 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? ApiLogger.checkAuthority(CommonWebViewActivity2.this)
                : ApiLogger.checkAuthorityCompat(CommonWebViewActivity2.this)) {
            authority_page_click(1);
            webViewFragment.loadUrl("javascript:window." + gmWebRun + "('" + settingCallback + "',1)");
        } else {
            authority_page_click(0);
        }


    }

    /**
     * Arms the settings-return check in onResume.
     */
    public void setMethod(boolean value) {
        isClick = value;
    }

    public void jsToNativeMethod(final int value) {

        // Posted to the UI thread because it can be called off the main thread and the web view
        // must be driven from the UI thread. value is inserted as a bare number.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webViewFragment.loadUrl("javascript:window." + gmWebRun + "('" + settingCallback + "'," + value + ")");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(EventMessage msg) {
        if (msg != null) {
            int msgId = msg.getCode();
            // An EventMessage with code 37 closes this page. Other codes are ignored.
            if (msgId == 37) {
                finish();
            }
        }
    }

    @UiThread
    public void setRightButtonState(String img) {
        ivBarFollow.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(img, ivBarFollow, Constants.IMAGE_OPTIONS);
    }


    public void saveImage(String img_url) {
        // Uses the current time in milliseconds as the saved image's name.
        ImageSaver.save(img_url, String.valueOf(System.currentTimeMillis()), true);
    }

    /**
     * Called by page JS through the "common_webview" interface. That call arrives on a non-UI
     * thread, so the work is posted with runOnUiThread.
     */
    @JavascriptInterface
    public void clickRightBtn(final String pagedata) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObjectWrapper obj = JsonUtils.parseObject(pagedata);
                    CommonWebViewRightBtnBean rightBtn = JsonUtils.parseBean(obj.getString("right_button"),
                            CommonWebViewRightBtnBean.class);
                    // A url opens an ACTION_VIEW intent and takes priority over js_function. A
                    // missing right_button or a parse failure is caught and printed.
                    if (!TextUtils.isEmpty(rightBtn.url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rightBtn.url));
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(rightBtn.js_function)) {
                        webViewFragment.loadUrl(rightBtn.js_function);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
