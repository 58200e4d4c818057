/*
 * Base for the app's activities on top of GMActivity: it tints the status bar in gmInit and sends
 * the app back to SplashActivity when the app status is 0 at creation. It also provides login,
 * cache and full-screen helpers, with login state and cache kept in PreferenceHelper. While
 * resumed it listens on the local broadcast bus for banner and notification messages. Subclasses
 * control the banner through isOpenBannerNotifyOnThisPage and opt into EventBus through
 * isRegisterEventBus, which onCreate and onDestroy both check.
 */
package com.torlelia.zhensuo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.selledex.base.GMActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.AccountActivity;
import com.torlelia.zhensuo.module.personal.ui.SplashActivity;

import unnamed.AppStatusManager;
import unnamed.BannerNotifyHelper;
import unnamed.EventBusUtils;
import unnamed.PermissionChecker;
import unnamed.PreferenceHelper;
import unnamed.PrefKeys;
import unnamed.StatusBarUtils;

public abstract class BaseActivity extends GMActivity {

    /**
     * Created anew in every onResume and unregistered in onPause, so broadcasts reach it only
     * while the page is resumed.
     */
    private BaseActivityBroadcastReceiver mBaseBroadcastReceiver;//本地广播
    /**
     * Read only in gmInit, so setDark must be called before gmInit runs to change the tint; after
     * that, call setStatus directly.
     */
    private boolean isDark = true;

    @Override
    public void gmInit() {
        super.gmInit();
        setStatus(isDark);
    }

    public void setDark(boolean dark) {
        isDark = dark;
    }

    /** The older pages' name for replaceFragmentByTag: shows fragment in the container, under tag. */
    public void replaceFragment(int containerId, androidx.fragment.app.Fragment fragment, String tag) {
        replaceFragmentByTag(containerId, fragment, tag);
    }

    /** The older pages' addFragment: adds fragment to the container, under tag. */
    public void addFragment(int containerId, androidx.fragment.app.Fragment fragment, String tag) {
        // Unlike the BaseFragment version, this adds the fragment even if it is already added.
        // commitAllowingStateLoss lets it run after state is saved, but the change may then be
        // lost on restore.
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    /** 登录状态 */
    public static boolean isLogin() {
        // True only once islogon=true is stored in the USER_INFO preferences;
        // BaseApplication.logout clears that store, so this returns false afterwards.
        return PreferenceHelper.getInstance(PrefKeys.USER_INFO).getBoolean("islogon", false);
    }

    /** 去登录页面 */
    public void startLogin() {
        startActivity(new Intent(this, AccountActivity.class));
        transitionWithBottomEnter();
    }

    /** 去登录页面 */
    public void startLogin(int flags){
        startActivity(new Intent(this,AccountActivity.class).setFlags(flags));
        transitionWithBottomEnter();
    }

    /** 获取缓存 */
    public String getCache(String key) {
        // A missing key yields an empty string, so an absent entry looks the same as a stored
        // empty value.
        return PreferenceHelper.getInstance(PrefKeys.CACHE).getString(key, "");
    }

    /** 新增缓存 */
    public void putCache(String key, String value) {
        PreferenceHelper.getInstance(PrefKeys.CACHE).putString(key, value).apply();
    }

    /** 删除某条缓存 */
    public void removeCache(String key) {
        PreferenceHelper.getInstance(PrefKeys.CACHE).remove(key);
    }

    //全屏，覆盖状态栏
    public void setFullScreen() {
        // Chooses by API level. From 28 up, content extends into the short-edge display cutout.
        // From 16 to 18, the status and navigation bars are hidden with layout flags. From 19 to
        // 27, IMMERSIVE_STICKY is added so swiped-in bars hide again. Below 16 nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //刘海屏：内容延伸到短边的刘海区域
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        } else if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 28) {
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBaseBroadcastReceiver = new BaseActivityBroadcastReceiver();
        IntentFilter filter = new IntentFilter("broadcast_notification_dialog");
        filter.addAction("broadcast_notify_banner_type_msg");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBaseBroadcastReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBaseBroadcastReceiver);
    }

    public class BaseActivityBroadcastReceiver extends BroadcastReceiver {
        protected BaseActivityBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Broadcasts without an action are ignored.
            if (null == action || TextUtils.isEmpty(action)) {
                return;
            }

            // The filter lets through only two actions, so the else branch handles
            // broadcast_notification_dialog.
            if (action.equals("broadcast_notify_banner_type_msg")) {
                // 处理 Banner 通知

                Bundle bundle = intent.getExtras();
                // A banner message without extras is dropped, since the banner is built from the
                // bundle.
                if (null == bundle) {
                    return;
                }

                // 处理是否执行与该页面状态相关的操作
                if (isOpenBannerNotifyOnThisPage() && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    // Shown only when the page allows banners and NotificationManagerCompat
                    // reports the app's notifications as disabled.
                    BannerNotifyHelper.show(BaseActivity.this, bundle);
                }
            } else {
                // 提示通知权限未开启
                PermissionChecker.showPermissionNotice(mContext, context.getResources().getString(R.string.notification_permission_failed_notice_text));
                return;
            }
        }
    }

    public void setStatus(boolean dark) {
        if (!dark) {
            StatusBarUtils.setLightMode(this, false);
            StatusBarUtils.setColor(this, 0xFFFFFF);
        } else {
            // The fallback color is set only when setLightMode(this, true) returns false.
            if (!StatusBarUtils.setLightMode(this, true)) {
                StatusBarUtils.setColor(this, 0x55000000);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the app status reads 0, the app is restarted at SplashActivity in a new, cleared
        // task, and this activity clears its init flag and finishes.
        if (AppStatusManager.getInstance().getAppStatus() == 0) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            setNeedInit(false);
            finish();
        }
        // super.onCreate still runs on the redirect path, because Android requires it in every
        // onCreate.
        super.onCreate(savedInstanceState);
        // isRegisterEventBus must answer the same here and in onDestroy, or register and
        // unregister fall out of step.
        if (isRegisterEventBus()) {
            EventBusUtils.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtils.unregister(this);
        }
    }

    /** 页面支持弹窗情况下默认显示与不显示状态 (默认开启状态) */
    public boolean isOpenBannerNotifyOnThisPage() {
        // Pages override this to return false to keep the receiver from showing the banner.
        return true;
    }

    public boolean isRegisterEventBus() {
        // Subclasses that handle EventBus events override this to return true.
        return false;
    }
}
