/*
 * A nearly transparent web view that serves as a tap target. It shows a blank local page, turns a
 * short tap into opening an advisor link, and hands non-web URLs to other apps through intents.
 * When attached, it fetches the link in the background. A tap that comes before the link arrives
 * sets jumpAfterAdvisorReady, so the response opens the link itself. That flag and
 * requestingAdvisorLink are shared by the tap path and the request callbacks, which run on the
 * main thread. Every outbound open first goes through startLoginIfBlocked, which may start login
 * instead.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.ThirdWebView;
import com.selledex.networking.response.GMResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.torlelia.zhensuo.common.bean.AppConfig;

import io.reactivex.disposables.Disposable;

import unnamed.ErrorObserver;
import unnamed.IoScheduler;
import unnamed.JsonObjectWrapper;
import unnamed.LoginTracker;
import unnamed.MainScheduler;
import unnamed.ResponseObserver;
import unnamed.RxServiceHolder;
import unnamed.ScreenUtils;

public class HomeAdvisorWebView extends ThirdWebView {

    /**
     * Down point of the current gesture, compared against on ACTION_MOVE and ACTION_UP.
     */
    private float downX;
    private float downY;
    /**
     * Scaled distance below which movement still counts as a tap.
     */
    private int touchSlop;
    /**
     * Set once a gesture becomes a mostly vertical drag. It stays set until the next ACTION_DOWN
     * and suppresses the tap on ACTION_UP.
     */
    private boolean parentIntercepting;
    /**
     * True while a link request is in flight, so repeated attaches or taps do not start a second
     * request.
     */
    private boolean requestingAdvisorLink;
    /**
     * Marks a tap waiting for the link. It is merged with OR, so a later background request cannot
     * clear a pending tap.
     */
    private boolean jumpAfterAdvisorReady;
    /**
     * Result of the last successful request. While this is null or empty, a tap has to fetch the
     * link first.
     */
    private String advisorUrl;
    private Disposable advisorLinkDisposable;

    public HomeAdvisorWebView(Context context) {
        super(context);
        init();
    }

    public HomeAdvisorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeAdvisorWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. It ends by loading the blank page, so the view has a
     * document before any link is known.
     */
    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setMixedContentMode(2);
        settings.setSupportMultipleWindows(false);
        setBackgroundColor(0x00000000);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        // Keeps the view nearly invisible, but it still receives touches through the listener set
        // below.
        setAlpha(0.01f);
        setClickable(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleWebUrl(url);
            }
        });
        // The listener returns true for every event, so the web view's own touch handling never
        // runs and every gesture goes through handleTouch.
        setOnTouchListener((v, event) -> handleTouch(event));
        loadEntryPage();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Prefetches without opening, so a later tap usually finds advisorUrl already set.
        requestAdvisorLink(false);
    }

    @Override
    public void onDetachedFromWindow() {
        // Disposing before super stops the callback from changing this view after it leaves the
        // window. Resetting requestingAdvisorLink lets the next attach request again.
        disposeAdvisorRequest();
        super.onDetachedFromWindow();
    }

    /**
     * Consumes every action. Example with touchSlop 8: down at (100,100), move to (103,120) gives
     * dx 3 and dy 20, so it is a vertical drag and no tap follows. A down and up at (104,105) with
     * no such move gives dx 4 and dy 5, so openAdvisorLink runs.
     */
    private boolean handleTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            parentIntercepting = false;
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            float dy = Math.abs(event.getY() - downY);
            // Only a drag past the slop vertically and more vertical than horizontal goes to the
            // parent; horizontal drags never do.
            if (dy > touchSlop && dy > dx) {
                parentIntercepting = true;
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(false);
            float dx = Math.abs(event.getX() - downX);
            float dy = Math.abs(event.getY() - downY);
            // The up point is compared only with the down point, so a drag that returns near its
            // start still counts as a tap unless the vertical check already fired.
            if (!parentIntercepting && dx <= touchSlop && dy <= touchSlop) {
                openAdvisorLink();
            }
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return true;
    }

    private boolean handleWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme)
                || "https".equalsIgnoreCase(scheme)
                || "about".equalsIgnoreCase(scheme)
                || "data".equalsIgnoreCase(scheme)) {
            return false;
        }
        if (isWeChatScheme(scheme) || url.startsWith("intent://")) {
            openWeChat(url);
        }
        return true;
    }

    /**
     * Checks the login block first, then uses the cached link. Without a cached link, it requests
     * one and marks the tap to be completed when the response arrives.
     */
    private void openAdvisorLink() {
        if (startLoginIfBlocked()) {
            return;
        }
        if (!TextUtils.isEmpty(advisorUrl)) {
            openAdvisorPage(advisorUrl);
            return;
        }
        jumpAfterAdvisorReady = true;
        requestAdvisorLink(true);
    }

    private void requestAdvisorLink(boolean jumpWhenReady) {
        if (requestingAdvisorLink) {
            // A request is already running, so this only upgrades the pending-tap flag and lets
            // that response handle it.
            jumpAfterAdvisorReady = jumpAfterAdvisorReady || jumpWhenReady;
            return;
        }
        requestingAdvisorLink = true;
        jumpAfterAdvisorReady = jumpAfterAdvisorReady || jumpWhenReady;
        advisorLinkDisposable = RxServiceHolder.instance.getRxApi().getAdvisorLink(ScreenUtils.deviceId)
                .subscribeOn(IoScheduler.create())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResponseObserver<JsonObjectWrapper>() {
                    @Override
                    public void onSuccess(GMResponse<JsonObjectWrapper> response) {
                        requestingAdvisorLink = false;
                        // A missing body drops the pending tap and leaves advisorUrl unchanged.
                        if (response == null || response.data == null) {
                            jumpAfterAdvisorReady = false;
                            return;
                        }
                        // Overwritten even when empty; openAdvisorPage then does nothing.
                        advisorUrl = getAdvisorUrl(response.data);
                        if (jumpAfterAdvisorReady) {
                            jumpAfterAdvisorReady = false;
                            openAdvisorPage(advisorUrl);
                        }
                    }
                }, new ErrorObserver() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure both flags clear, so the tap is lost and the next tap sends a
                        // new request.
                        requestingAdvisorLink = false;
                        jumpAfterAdvisorReady = false;
                    }
                });
    }

    private void disposeAdvisorRequest() {
        if (advisorLinkDisposable != null && !advisorLinkDisposable.isDisposed()) {
            advisorLinkDisposable.dispose();
        }
        advisorLinkDisposable = null;
        requestingAdvisorLink = false;
    }

    private String getAdvisorUrl(JsonObjectWrapper data) {
        String url = data.getString("url");
        // Prefers the "url" field and falls back to "qw_link" when "url" is empty.
        return TextUtils.isEmpty(url) ? data.getString("qw_link") : url;
    }

    private void openAdvisorPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        // Uses the same test as handleWebUrl. Anything else, http included, loads inside this
        // view.
        if (isWeChatScheme(scheme) || url.startsWith("intent://")) {
            openWeChat(url);
        } else {
            loadUrl(url);
        }
    }

    private void openWeChat(String url) {
        if (startLoginIfBlocked()) {
            return;
        }
        try {
            Intent intent;
            if (url.startsWith("intent://")) {
                // The parsed intent launches only if its package is one of the two listed or its
                // data scheme passes isWeChatScheme; otherwise the method returns silently.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                String packageName = intent.getPackage();
                String scheme = intent.getData() == null ? null : intent.getData().getScheme();
                if (!"com.tencent.mm".equals(packageName)
                        && !"com.tencent.wework".equals(packageName)
                        && !isWeChatScheme(scheme)) {
                    return;
                }
                // With component and selector cleared, the intent resolves by action, data and
                // categories, limited to activities that declare the browsable category.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // Clears task-related flags that came from the URI and then adds a fixed set.
            // MULTIPLE_TASK and NEW_DOCUMENT are removed and re-added, so those end up as set here
            // whatever the URI said.
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_TASK_ON_HOME));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.putExtra("referrer_page_name", "home");
            getContext().startActivity(intent);
            // Posted so the view returns to the blank page after this call finishes, dropping any
            // page openAdvisorPage loaded.
            post(this::loadEntryPage);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as no matching activity, also resets the view to the blank page.
            loadEntryPage();
        }
    }

    private boolean startLoginIfBlocked() {
        // Blocks only when the config flag equals 1 and the user is not logged in.
        if (AppConfig.getConfigV4().is_login_block != 1 || BaseActivity.isLogin()) {
            return false;
        }
        // Login can start only from a BaseActivity context. With any other context this returns
        // false and the caller proceeds anyway.
        if (getContext() instanceof BaseActivity) {
            LoginTracker.trackLoginBlocked();
            ((BaseActivity) getContext()).startLogin();
            return true;
        }
        return false;
    }

    private boolean isWeChatScheme(String scheme) {
        return "weixin".equalsIgnoreCase(scheme)
                || "wxwork".equalsIgnoreCase(scheme)
                || "wework".equalsIgnoreCase(scheme);
    }

    private void loadEntryPage() {
        String html = "<!doctype html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">"
                + "<style>html,body,a{display:block;width:100%;height:100%;margin:0;background:transparent;overflow:hidden;touch-action:manipulation}</style>"
                + "</head><body></body></html>";
        // The page is empty, transparent and non-scrolling, so only the view's alpha and touch
        // listener shape what the user gets.
        loadDataWithBaseURL("https://localhost/", html, "text/html", "UTF-8", null);
    }
}
