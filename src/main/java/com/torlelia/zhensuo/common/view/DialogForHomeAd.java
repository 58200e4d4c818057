/*
 * Shows a dimmed dialog that the back key cannot cancel and that displays an ad image in a web
 * view. The web view loads generated HTML whose image links to a custom advisor URL, and every
 * navigation is routed through handleWebUrl. A tap on the image logs a click, then opens an
 * advisor link fetched by device id: the cached mAdvisorUrl is used if present, otherwise the page
 * opens when the pending request returns. mRequestingAdvisorLink and mJumpAfterAdvisorReady merge
 * overlapping requests. Links with the weixin, wxwork or wework scheme and intent URIs launch
 * external activities, and other links load in the web view. The static ShowStatus records the
 * popup state, and dismiss releases the request and the web view.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.ThirdWebView;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.login.AccountActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.EventBusHelper;
import unnamed.ScreenUtils;
import unnamed.ErrorObserver;
import unnamed.RxServiceHolder;
import unnamed.JsonObjectWrapper;
import unnamed.ResponseObserver;
import unnamed.MainScheduler;
import unnamed.IoScheduler;

/**
 * 首页广告dialog
 */
public class DialogForHomeAd extends Dialog implements View.OnClickListener {
    /**
     * Must equal the anchor href written by loadAdPage, or image taps will not be recognised as ad
     * clicks.
     */
    private static final String ADVISOR_ACTION_URL = "selledex-advisor://open";

    /**
     * Static, so shared by every instance; the value "deep_link" changes the button_name reported
     * on click.
     */
    public static String POP_NAME = "ad";
    private ImageView mImgCancel;
    private ThirdWebView mWebView;
    private String mPageName;
    private String mProtocol;
    private int mId;
    private Context mContext;
    private String mImageUrl;
    private String mAdvisorUrl;
    /**
     * Set when a tap arrives before the link is known; cleared on success, on failure, on an empty
     * URL or a missing response.
     */
    private boolean mJumpAfterAdvisorReady;
    /**
     * True while a request is in flight; a second request is then skipped.
     */
    private boolean mRequestingAdvisorLink;
    private Disposable mAdvisorLinkDisposable;

    public void setPageName(String mPageName) {
        this.mPageName = mPageName;
    }

    public DialogForHomeAd(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Every constructor chains here, so the views and web view exist before any loading.
        initialize();
    }

    public DialogForHomeAd(Context context) {
        this(context, R.style.dialog_share_ad);
    }

    public DialogForHomeAd(Context context, @NonNull String imageUrl, String protocol, int id, int actionId) {
        this(context, R.style.dialog_share_ad);
        mImageUrl = imageUrl;
        mProtocol = protocol;
        mId = id;
        // Runs after the fields are set. It renders the image as clickable and prefetches the
        // advisor link without opening it, so a later tap can use the cached URL.
        setUpView();
    }

    private void initialize() {
        setContentView(R.layout.dialog_home_ad);
        // The back key cannot close the dialog; the close image, cancel() or dismiss() must.
        setCancelable(false);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            params.dimAmount = 0.6f;
            getWindow().setAttributes(params);
        }
        mWebView = findViewById(R.id.dialog_home_web_view);
        ViewGroup.LayoutParams lp = mWebView.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth() - (int) DensityUtils.dpToPx(55f);
        // Keeps a 640:850 aspect. Example: a 1080 px screen at density 3 loses 165 px, giving
        // width 915 and height 915*850/640 = 1215 after integer division.
        lp.height = lp.width * 850 / 640;
        mImgCancel = findViewById(R.id.dialog_home_img_cancel);
        mImgCancel.setOnClickListener(this);
        configureWebView();
    }

    private void setUpView() {
        loadAdPage(mImageUrl, true);
        requestAdvisorLink(false);
    }

    private void configureWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(-1);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setMixedContentMode(2);
        settings.setSupportMultipleWindows(false);
        mWebView.setBackgroundColor(0);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the web view from loading the URL itself.
                return handleWebUrl(url);
            }
        });
    }

    private void loadAdPage(String imageUrl, boolean clickable) {
        // An empty URL leaves the web view blank.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Escaping keeps quotes or angle brackets in the URL from breaking the src attribute.
        String escapedImageUrl = TextUtils.htmlEncode(imageUrl);
        String origin = getOrigin(imageUrl);
        // When not clickable, the image sits in a plain div with no link, so taps go nowhere.
        String clickStart = clickable ? "<a href=\"selledex-advisor://open\">" : "<div class=\"image-wrap\">";
        String clickEnd = clickable ? "</a>" : "</div>";
        String html = "<!doctype html><html><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">"
                + "<link rel=\"dns-prefetch\" href=\"" + TextUtils.htmlEncode(origin) + "\">"
                + "<link rel=\"preconnect\" href=\"" + TextUtils.htmlEncode(origin) + "\" crossorigin>"
                + "<style>"
                + "*{box-sizing:border-box}"
                + "html,body{width:100%;height:100%;margin:0;background:transparent;overflow:hidden}"
                + "a,.image-wrap{display:block;width:100%;height:100%;touch-action:manipulation}"
                + "img{display:block;width:100%;height:100%;object-fit:cover;border-radius:10px}"
                + "</style></head><body>"
                + clickStart
                + "<img src=\"" + escapedImageUrl + "\" loading=\"eager\" decoding=\"async\" fetchpriority=\"high\">"
                + clickEnd
                + "</body></html>";
        // Using the image's origin as the base URL gives the page the same origin as the image it
        // loads.
        mWebView.loadDataWithBaseURL(origin + "/", html, "text/html", "UTF-8", null);
    }

    private static String getOrigin(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String authority = uri.getEncodedAuthority();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority)) {
            // Reached when the URL has no scheme or host, for example a bare relative path.
            return "https://localhost";
        }
        // Keeps only scheme and encoded authority; the path, query and fragment are dropped.
        return scheme + "://" + authority;
    }

    /**
     * An empty URL is blocked. The advisor URL triggers click handling. The schemes http, https,
     * about and data load normally, and the three named schemes or intent URIs open externally.
     * Anything else is silently blocked.
     */
    private boolean handleWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (ADVISOR_ACTION_URL.equals(url)) {
            handleAdClick();
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "about".equalsIgnoreCase(scheme) || "data".equalsIgnoreCase(scheme)) {
            return false;
        }
        if (isWeChatScheme(scheme) || url.startsWith("intent://")) {
            openWeChat(url);
        }
        return true;
    }

    private void handleAdClick() {
        // When the config blocks on login and the user is logged out, login starts and no event is
        // logged. A context that is not a BaseActivity skips this gate.
        if (AppConfig.getConfigV4().is_login_block == 1 && !BaseActivity.isLogin() && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).startLogin();
            return;
        }
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", mPageName);
        properties.put("popup_name", POP_NAME);
        properties.put("url", mProtocol);
        properties.put("business_id", mId);
        properties.put("button_name", POP_NAME.equals("deep_link") ? "deep_link" : "ad");
        StatisticsSDK.onEvent("on_click_button", properties);
        openAdvisorLink();
    }

    private void openAdvisorLink() {
        if (!TextUtils.isEmpty(mAdvisorUrl)) {
            openAdvisorPage(mAdvisorUrl);
            return;
        }
        // Set before the call, so even if a prefetch is already in flight, its response will open
        // the page.
        mJumpAfterAdvisorReady = true;
        requestAdvisorLink(true);
    }

    /**
     * Example: the prefetch starts with false, and the user taps before it returns.
     * openAdvisorLink sets the flag, this call sees the request in flight and keeps the flag, and
     * onSuccess then opens the URL.
     */
    private void requestAdvisorLink(boolean jumpAfterReady) {
        if (mRequestingAdvisorLink) {
            mJumpAfterAdvisorReady = mJumpAfterAdvisorReady || jumpAfterReady;
            return;
        }
        mRequestingAdvisorLink = true;
        mJumpAfterAdvisorReady = mJumpAfterAdvisorReady || jumpAfterReady;
        // Callbacks are delivered on the main thread, so the flags and the web view are touched
        // only there.
        mAdvisorLinkDisposable = RxServiceHolder.Companion.getRxApi().getAdvisorLink(ScreenUtils.deviceId)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResponseObserver<JsonObjectWrapper>() {
                    @Override
                    public void onSuccess(GMResponse<JsonObjectWrapper> gmResponse) {
                        mRequestingAdvisorLink = false;
                        // A missing response or payload cancels the pending jump but leaves any
                        // earlier mAdvisorUrl in place.
                        if (gmResponse == null || gmResponse.data == null) {
                            mJumpAfterAdvisorReady = false;
                            return;
                        }
                        // May be empty; openAdvisorPage then just clears the pending jump.
                        mAdvisorUrl = getAdvisorUrl(gmResponse.data);
                        if (mJumpAfterAdvisorReady) {
                            mJumpAfterAdvisorReady = false;
                            openAdvisorPage(mAdvisorUrl);
                        }
                    }
                }, new ErrorObserver() {
                    @Override
                    public void onError(Throwable e) {
                        mRequestingAdvisorLink = false;
                        // Both flags clear, so the next tap issues a fresh request.
                        mJumpAfterAdvisorReady = false;
                    }
                });
    }

    private String getAdvisorUrl(JsonObjectWrapper data) {
        // Prefers "url" and falls back to "qw_link" when it is empty.
        String url = data.getString("url");
        if (TextUtils.isEmpty(url)) {
            url = data.getString("qw_link");
        }
        return url;
    }

    private void openAdvisorPage(String url) {
        if (TextUtils.isEmpty(url)) {
            mJumpAfterAdvisorReady = false;
            return;
        }
        // Pages whose URL contains this path need login; a logged-out user gets the dialog
        // cancelled and the account screen opened instead.
        if (url.contains("/new_sign_details")) {
            BaseActivity activity = mContext instanceof BaseActivity ? (BaseActivity) mContext : null;
            if (!BaseActivity.isLogin()) {
                cancel();
                mContext.startActivity(new Intent(mContext, AccountActivity.class));
                return;
            }
        }
        String scheme = Uri.parse(url).getScheme();
        if (isWeChatScheme(scheme) || url.startsWith("intent://")) {
            openWeChat(url);
            return;
        }
        // mWebView is null once dismiss has run.
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    private void openWeChat(String url) {
        try {
            Intent intent;
            // An intent URI is launched only if it targets one of the two named packages or
            // carries one of the three schemes. It is then limited to browsable handlers with
            // component and selector cleared; other intent URIs return without launching.
            if (url.startsWith("intent://")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                String packageName = intent.getPackage();
                String scheme = intent.getData() == null ? null : intent.getData().getScheme();
                if ("com.tencent.mm".equals(packageName) || "com.tencent.wework".equals(packageName) || isWeChatScheme(scheme)) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } else {
                    return;
                }
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            intent.setFlags(intent.getFlags() & 0xe3f53fff);
            intent.addFlags(0x48080000);
            intent.putExtra("referrer_page_name", "home");
            mContext.startActivity(intent);
            // Reached only if startActivity did not throw; the status and cancel are then applied
            // together.
            ShowStatus.status = ShowStatus.STATUS_JUMP;
            cancel();
        } catch (Exception e) {
            // Any parse or launch failure is printed and the dialog stays open with the status
            // unchanged.
            e.printStackTrace();
        }
    }

    private boolean isWeChatScheme(String scheme) {
        return "weixin".equalsIgnoreCase(scheme)
                || "wxwork".equalsIgnoreCase(scheme)
                || "wework".equalsIgnoreCase(scheme);
    }

    @Override
    public void dismiss() {
        // Disposing first stops a late response from reaching a destroyed web view. cancel() also
        // leads here.
        if (mAdvisorLinkDisposable != null && !mAdvisorLinkDisposable.isDisposed()) {
            mAdvisorLinkDisposable.dispose();
        }
        if (mWebView != null) {
            mWebView.stopLoading();
            // After this the instance cannot show the ad again; a new dialog must be built.
            mWebView.destroy();
            mWebView = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_home_img_cancel:
                cancel();
                // Event 24 is posted before the click is logged; event 31 with false is dispatched
                // after the status is set to closed.
                EventBusHelper.postEvent(new EventMessage<>(24, 1));
                Map<String, Object> properties = new HashMap<>();
                properties.put("page_name", mPageName);
                properties.put("popup_name", POP_NAME);
                properties.put("button_name", "close");
                properties.put("business_id", mId);
                properties.put("url", mProtocol);
                StatisticsSDK.onEvent("on_click_button", properties);
                ShowStatus.status = ShowStatus.STATUS_CLOSE;
                EventBusHelper.dispatchEvent(new EventMessage<>(31, false));
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The status is set after super.show, so it reads SHOW only once the window is up.
        ShowStatus.status = ShowStatus.STATUS_SHOW;
        HashMap<String, Object> properties = new HashMap<>();
        if (POP_NAME.equals("deep_link")) {
            properties.put("url", mProtocol);
        }
        properties.put("business_id", mId);
        // business_id and url are sent with every exposure, whatever POP_NAME is.
        properties.put("url", mProtocol);
        StatisticsUtils.trackPopupExposure(mPageName, POP_NAME, properties);
    }

    /**
     * Process-wide popup state shared by all instances. isClosed is true only for CLOSE, so JUMP
     * counts as open until checkStatus turns it back to CLOSE.
     */
    public static class ShowStatus {
        public static final int STATUS_SHOW = 1;
        public static final int STATUS_CLOSE = 0;
        public static final int STATUS_JUMP = 2;
        public static int status = STATUS_CLOSE;

        public static int getStatus() {
            return status;
        }

        public static boolean isClosed() {
            return status == STATUS_CLOSE;
        }

        public static void checkStatus() {
            if (status == STATUS_JUMP) {
                status = STATUS_CLOSE;
            }
        }
    }
}
