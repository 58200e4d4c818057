/*
 * Asks the server once which popup the home screen should show, caches the splash image and video
 * ad it returns, and then shows a server-chosen forced or optional update dialog, image ad, or
 * change-city prompt. fetchHomePopup stores the response in homeIndexPopup. showPopups either
 * shows a popup at once or, if no response has arrived yet, parks a weak reference to the context.
 * showPendingPopups replays that on the main looper when the response lands. Throttling state
 * lives in CacheManager: the last ad id and time, the change-city prompt time, and an
 * update-dialog counter.
 */
package com.torlelia.zhensuo.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.selledex.common.permission.RequestPermissionListener;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.DialogLoad;
import com.selledex.uikit.view.WMDialog;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppUpdate;
import com.torlelia.zhensuo.common.bean.HomeIndexPopupBean;
import com.torlelia.zhensuo.common.view.DialogForHomeAd;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.personal.bean.Launch;
import com.torlelia.zhensuo.module.personal.ui.dialog.YoungerDialog;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityUtils;
import unnamed.ResponseCallback;
import unnamed.VisibleDayHelper;
import unnamed.EventMessage;
import unnamed.RegistrationManager;
import unnamed.PermissionManager;
import unnamed.ImageCachePaths;
import unnamed.ApiClient2;
import unnamed.CityManager;
import unnamed.ApiLogger;
import unnamed.CacheManager;

public class HomePopupUtil {
    //小助手展示优惠券或者开通通知弹窗
    public enum CouponStatus {SHOW_COUPON, HAD_SEND_COUPON}

    /**
     * Last successful server response; it stays null until then, and while it is null showPopups
     * only defers and showPopupByType returns.
     */
    public HomeIndexPopupBean homeIndexPopup;
    /**
     * Set before the request is enqueued and never cleared here, so fetchHomePopup sends at most
     * one request per instance, even if that request fails.
     */
    public volatile boolean popupRequested = false;
    public boolean firstLaunch = true;
    /**
     * Held weakly so a waiting Activity can still be collected; it is read and nulled by
     * showPendingPopups, so one stored call replays at most once.
     */
    public WeakReference<Context> pendingContext;
    public String pageName;
    /**
     * Called by showPopups to show the coupon dialog or the push-settings prompt.
     */
    public ShowCouponDialogInterface couponListener;

    public interface ShowCouponDialogInterface {
        void showCouponDialog();

        void showOpenPushSetting();
    }

    public HomePopupUtil setCouponListener(ShowCouponDialogInterface showCouponListener) {
        couponListener = showCouponListener;
        return HomePopupUtil.this;
    }

    /**
     * The JVM initializes this holder lazily and thread-safely on the first getInstance call.
     */
    public static class InstanceHolder {
        public static HomePopupUtil instance = new HomePopupUtil();
    }

    public static HomePopupUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Sends the last shown ad id, or "" when the stored value is the -1 default (stored 57 gives
     * "57"). It also sends is_dialog "1" when the change-city prompt is due, and the stored
     * update-dialog count.
     */
    public void fetchHomePopup() {
        if (popupRequested) {
            return;
        }
        popupRequested = true;
        int date = CacheManager.of(Constants.CONFIG_MAIN).get("home_popup_ad", -1);
        int count = CacheManager.of(Constants.CONFIG_MAIN).get("create_update_dialog_num", 0);
        String is_dialog = "0";
        if (isChangeCityAlertDue()) {
            is_dialog = "1";
        }
        String id = -1 == date ? "" : ("" + date);
        ApiClient2.getService().getHomeIndexPopup(is_dialog, id, count).enqueue(new ResponseCallback<HomeIndexPopupBean>(0) {
            @Override
            public void onSuccess(int code, HomeIndexPopupBean result, GMResponse<HomeIndexPopupBean> response) {
                // A null result leaves homeIndexPopup null and any pending context waiting for a
                // later response.
                if (result == null) {
                    return;
                }
                homeIndexPopup = result;
                // Called even when greeting is null, so a stale splash ad is cleared; the video
                // keys are only rewritten when greeting exists.
                saveSplashAd(result.greeting);
                if (result.greeting != null) {
                    saveSplashVideoAd(result.greeting.video_url, result.greeting.video_seconds, result.greeting.video_duration, result.greeting.url, result.greeting.id);
                }
                // Shows the popup that showPopups deferred while the response was missing.
                showPendingPopups();
            }

            @Override
            public void onError(int code, int errorCode, String message) {
            }
        });
    }

    /**
     * Stores the splash as one "image###url###id" string when either image or url is non-empty; an
     * empty string means no splash ad.
     */
    public final void saveSplashAd(Launch launchScreen) {
        if (null == launchScreen) {
            CacheManager.of(Constants.CONFIG_SPLASH).put("splash_ad", "").apply();
            return;
        }
        if (!TextUtils.isEmpty(launchScreen.image) || !TextUtils.isEmpty(launchScreen.url)) {
            CacheManager.of(Constants.CONFIG_SPLASH).put("splash_ad", launchScreen.image + "###" + launchScreen.url + "###" + launchScreen.id).apply();
        } else {
            CacheManager.of(Constants.CONFIG_SPLASH).put("splash_ad", "").apply();
        }
    }

    /**
     * Each key is applied separately, and the video is downloaded after its metadata is saved.
     */
    public final void saveSplashVideoAd(String videoUrl, int videoSeconds, int adDuration, String protocol, int id) {
        CacheManager.of(Constants.CONFIG_EXTRA).put("splash_vide_ad", videoUrl).apply();
        CacheManager.of(Constants.CONFIG_EXTRA).put("splash_vide_ad_seconds", videoSeconds).apply();
        CacheManager.of(Constants.CONFIG_EXTRA).put("splash_video_ad_protocol", protocol).apply();
        CacheManager.of(Constants.CONFIG_EXTRA).put("splash_video_ad_id", id + "").apply();
        CacheManager.of(Constants.CONFIG_EXTRA).put("splash_video_duration", adDuration).apply();
        downloadSplashVideo(videoUrl);
    }

    public void downloadSplashVideo(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            // The file name is the last URL path segment plus ".mp4": ".../ad/abc123" gives
            // "abc123.mp4", and ".../a.mp4" gives "a.mp4.mp4".
            String videoName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1) + ".mp4";
            String path = ImageCachePaths.VIDEO_CACHE_DIR + "/" + videoName;
            File file = new File(path);
            // An existing file with that name is reused, so a URL already cached is not fetched
            // again.
            if (file.exists()) {//路径为路径+文件名
                return;
            }
            // The download runs on a new thread, and its outcome is only logged.
            new Thread(() -> downloadVideoFile(videoUrl, videoName)).start();
        }
    }

    private void downloadVideoFile(String url, String videoName) {
        DownloadUtil.getInstance().download(url, ImageCachePaths.VIDEO_CACHE_DIR, videoName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Log.e("HomePopupUtil", "下载成功=======" + file.getAbsolutePath());
            }

            @Override
            public void onDownloading(int progress) {
                Log.e("HomePopupUtil", "下载进度=======" + progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                Log.e("HomePopupUtil", "下载失败=======" + e.getMessage());
            }
        });
    }

    /**
     * Without a response, the context is saved for later. With notifications on and the
     * "open_to_setting" flag set, a present listener shows only the coupon dialog, with no server
     * popup. With notifications off and VisibleDayHelper saying to prompt, the server popup shows
     * along with the push-settings prompt. Otherwise only the server popup shows.
     */
    public HomePopupUtil showPopups(Context context) {
        if (null == context) {
            return this;
        }
        if (homeIndexPopup == null) {
            pendingContext = new WeakReference<>(context);
            return this;
        } else if (ApiLogger.isNotificationEnabled(context)) {
            if (CacheManager.getCache(Constants.torleliaCache).get("open_to_setting", false)) {
                if (couponListener != null) {
                    couponListener.showCouponDialog();
                    return this;
                }
            }
            showPopupByType(context);
        } else if (VisibleDayHelper.shouldShowPrompt(context)) {
            showPopupByType(context);
            if (couponListener != null) {
                couponListener.showOpenPushSetting();
            }
        } else {
            showPopupByType(context);
        }
        return HomePopupUtil.this;
    }

    private void showPopupsDeferred(Context context) {
        showPopups(context);
    }

    /**
     * Type 1 is a forced update, 2 an optional update, 3 the image ad, and 4 the change-city
     * prompt; any other type shows nothing.
     */
    public final void showPopupByType(Context context) {
        if (homeIndexPopup == null) {
            return;
        }
        if (ActivityUtils.isDestroyed(context)) {
            return;
        }
        AppUpdate currentVersion = homeIndexPopup.current_version;
        switch (homeIndexPopup.type) {
            case 1:
                showNewVersionDialog(context, currentVersion, true);
                break;
            case 2:
                showNewVersionDialog(context, currentVersion, false);
                break;
            case 3:
                showHomeAd(context, homeIndexPopup);
                break;
            case 4:
                showChangeCityDialog(context, homeIndexPopup.city);
                break;
        }
    }

    /**
     * The ad is due when it has never been shown (timestamp 0) or when 2*3600*1000 = 7,200,000 ms
     * (two hours) have passed since the last showing.
     */
    public final boolean isHomePopupAdDue() {
        boolean is = true;
        long timestamp = CacheManager.of(Constants.CONFIG_MAIN).get("home_popup_ad_timestamp", 0L);
        if (0 == timestamp
                || System.currentTimeMillis() - timestamp >= 2 * 3600 * 1000) {
            is = true;
        } else {
            is = false;
        }
        return is;
    }

    /**
     * Needs both the two-hour window and a non-empty image.
     */
    public final void showHomeAd(Context context, HomeIndexPopupBean homeIndexPopup) {
        if (ActivityUtils.isDestroyed(context)) {
            return;
        }
        if (isHomePopupAdDue()) {
            if (null != homeIndexPopup.popup && !TextUtils.isEmpty(homeIndexPopup.popup.image)) {
                DialogForHomeAd dialog = new DialogForHomeAd(context, homeIndexPopup.popup.image, homeIndexPopup.popup.url, homeIndexPopup.popup.id, homeIndexPopup.popup.url_type);
                dialog.setPageName(pageName);
                dialog.show();
                // Recorded only after the dialog is shown, so the next fetch reports this id and
                // the window restarts.
                CacheManager.of(Constants.CONFIG_MAIN).put("home_popup_ad", homeIndexPopup.popup.id).apply();
                CacheManager.of(Constants.CONFIG_MAIN).put("home_popup_ad_timestamp", System.currentTimeMillis()).apply();
            }
        }
    }

    public final void showPendingPopups() {
        if (null == pendingContext) {
            return;
        }
        final Context context = pendingContext.get();
        // Cleared before use, so a second response, or a failure below, cannot replay the same
        // context.
        pendingContext = null;
        if (null == context) {
            return;
        }
        if (!ActivityUtils.isDestroyed(context)) {
            // Posting to the main looper puts the dialog code on the UI thread, whichever thread
            // delivered the response.
            new Handler(Looper.getMainLooper()).post(() -> showPopupsDeferred(context));
        }
    }

    public void showYoungerDialog(Context context) {
        if (context != null) {
            new YoungerDialog(context).show();
        }
    }


    /**
     * 修改地区（根据定位城市有变动时修改地区）
     */

    public final void showChangeCityDialog(Context context, CitiesBean city) {
        // Without a city there is nothing to offer, so no dialog appears.
        if (city == null) return;
        WMDialog dialog = new WMDialog(context,
                context.getString(R.string.hint), String.format(context.getString(R.string.appconfig_alert_change_city),
                city.name));
        dialog.setItemStrings(new int[]{R.string.yes, R.string.no});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Index 0 is the "yes" item from setItemStrings.
                if (index == 0) {
                    CityManager.setCityId(city.id);
                    CityManager.setCityName(city.name);
                    RegistrationManager.getInstance(context).reportRegistrationId();
                    EventBus.getDefault().post(new EventMessage<>(8, ""));
                    EventBus.getDefault().post(new EventMessage<>(13, ""));
                    // Resetting to 0 makes isChangeCityAlertDue true again at the next fetch; "no"
                    // stores the current time, which suppresses the prompt for three days.
                    CacheManager.of(Constants.CONFIG_MAIN).put("change_city_alert_timestamp", 0L).apply();
                } else {
                    CacheManager.of(Constants.CONFIG_MAIN).put("change_city_alert_timestamp", System.currentTimeMillis()).apply();
                }
            }
        }).show();
    }

    public boolean isChangeCityAlertDue() {
        boolean is = true;
        long timestamp = CacheManager.of(Constants.CONFIG_MAIN).get("change_city_alert_timestamp", 0L);
        // 3*24*3600*1000 = 259,200,000 ms, still within int range, so the int product does not
        // overflow.
        if (0 == timestamp
                || System.currentTimeMillis() - timestamp >= 3 * 24 * 3600 * 1000) {
            is = true;
        } else {
            is = false;
        }
        return is;
    }

    /**
     * 弹出客户端升级版本
     */

    public final void showNewVersionDialog(final Context context, final AppUpdate appUpdate, final boolean isMust) {
        // A forced update shows the generic hint and describe texts; an optional one shows the
        // server version in the title and the server description.
        if (context == null || appUpdate == null) return;
        DialogForNewVersion dialogForNewVersion = new DialogForNewVersion(context, R.style.dialog_checkversion, isMust);
        if (isMust) {
            dialogForNewVersion.setTitleText(context.getString(R.string.hint)).setDescriptionText(context.getString(R.string.update_newversion_describe));
        } else {
            dialogForNewVersion.setTitleText(context.getString(R.string.update_newversion) + appUpdate.version).setDescriptionText(appUpdate.description);
        }
        dialogForNewVersion.setOnViewClickListener(new DialogForNewVersion.OnViewClickListener() {
            @Override
            public void onDoNowClick() {
                // The APK download starts only once WRITE_EXTERNAL_STORAGE is granted; if
                // permission is refused, nothing happens and the counter is kept.
                PermissionManager.getInstance().requestPermissions(context, true, false, new RequestPermissionListener() {
                    @Override
                    public void onRequestSuccess() {
                        //下载安装
                        Intent it = new Intent(context, DownloadService.class);
                        it.putExtra("download_apk_url", appUpdate.apk);
                        it.putExtra("download_apk_version", appUpdate.version);
                        context.startService(it);
                        // For a forced update, a non-cancelable loading dialog covers the app
                        // while the service downloads.
                        if (isMust) {
                            final DialogLoad dialogLoad = new DialogLoad(context);
                            dialogLoad.setCancelable(false);
                            dialogLoad.show();
                        }
                        // Both the install and the later choice reset the count that
                        // fetchHomePopup reports to the server.
                        CacheManager.of(Constants.CONFIG_MAIN).put("create_update_dialog_num", 0).apply();
                    }

                    @Override
                    public void onRequestFail() {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }

            @Override
            public void onDoLatterClick() {
                //稍后安装
                CacheManager.of(Constants.CONFIG_MAIN).put("create_update_dialog_num", 0).apply();
            }

        }).show();
    }

    public HomePopupUtil setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public void clear() {

    }
}
