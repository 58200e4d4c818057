package com.selledex.common.base;

import android.content.Intent;
import android.os.Bundle;

import com.selledex.base.GMActivity;
import com.selledex.statistics.StatisticsSDK;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import unnamed.DisposableBag;
import unnamed.PrefKeys;
import unnamed.PreferenceHelper;
import unnamed.RouteNavigator2;
import unnamed.StatusBarUtils;

/**
 * The base of the app's screens (see GMActivity): login state and the way to the login page, a
 * small page cache, and EventBus registration for pages that ask for it.
 */
public abstract class BaseActivity extends GMActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The bag that Kotlin pages hand to addToCompositeDisposable; disposed with the page. */
    public final DisposableBag compositeDisposable = new DisposableBag();

    /** Whether the page is in the foreground (between onResume and onPause). */
    public boolean isForegroundRunning;

    @Override
    protected void onResume() {
        super.onResume();
        isForegroundRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForegroundRunning = false;
    }

    /** Dark (true) or light (false) status bar icons, set at once. */
    public void setDark(boolean dark) {
        StatusBarUtils.setLightMode(this, dark);
    }

    /** The page draws under a transparent status bar. */
    public void setImmersiveStatusBar() {
        StatusBarUtils.setTransparent(this);
    }

    /** Full screen over the status bar: immersive flags, and into the cutout on API 28+. */
    public void setFullScreen() {
        if (android.os.Build.VERSION.SDK_INT >= 28) {
            android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Whether a user is signed in ("islogon" in the user's preferences). */
    public static boolean isLogin() {
        return PreferenceHelper.getInstance(PrefKeys.USER_INFO).getBoolean("islogon", false);
    }

    /** Opens the login page. */
    public void startLogin() {
        RouteNavigator2.navigateTo(this, "/selledex/login", (Bundle) null);
        transitionWithBottomEnter();
    }

    /** Whether the signed-in user has bound a phone number ("userphone" in the user's storage). */
    public boolean isHasPhone() {
        return !android.text.TextUtils.isEmpty(unnamed.CacheManager.getCache(
                com.selledex.common.constants.Constants.USER_STORAGE).get("userphone", ""));
    }

    /** Opens the page that binds a phone number to the account. */
    public void startBindPhone() {
        RouteNavigator2.navigateTo(this, "/selledex/bind_account_phone", (Bundle) null);
    }

    public void startLogin(Bundle extras) {
        RouteNavigator2.navigateTo(this, "/selledex/login", extras);
        transitionWithBottomEnter();
    }

    public void startLogin(int flags) {
        RouteNavigator2.navigateTo(this, "/selledex/login", null, flags);
        transitionWithBottomEnter();
    }

    /** A cached value, "" when there is none. */
    public String getCache(String key) {
        return PreferenceHelper.getInstance(PrefKeys.CACHE).getString(key, "");
    }

    public void putCache(String key, String value) {
        PreferenceHelper.getInstance(PrefKeys.CACHE).putString(key, value).apply();
    }

    public void removeCache(String key) {
        PreferenceHelper.getInstance(PrefKeys.CACHE).remove(key).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRegisterEventBus must answer the same in onCreate and onDestroy.
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        compositeDisposable.dispose();
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** A click on one of this page's buttons (on_click_button with the page's statistics fields). */
    public void onClickButtonReport(String buttonName) {
        onClickButtonReport(buttonName, null);
    }

    public void onClickButtonReport(String buttonName, Map<String, Object> extra) {
        HashMap<String, Object> params = getBaseStatisticsParams();
        params.put("button_name", buttonName);
        if (extra != null) {
            params.putAll(extra);
        }
        StatisticsSDK.onEvent("on_click_button", params);
    }

    /** The request is disposed of when the page is destroyed. */
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /** Whether this page shows the in-app banner of a new message (on unless the page says no). */
    public boolean isOpenBannerNotifyOnThisPage() {
        return true;
    }

    /** Whether a message notification with this text is shown while the page is in front. */
    public boolean needShowMsgNotification(String serverTip) {
        return isOpenBannerNotifyOnThisPage();
    }

    /** Pages with @Subscribe methods answer true. */
    public boolean isRegisterEventBus() {
        return false;
    }
}
