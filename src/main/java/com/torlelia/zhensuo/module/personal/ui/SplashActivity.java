/*
 * Runs the launch screen. It may first ask for privacy consent, then starts SDKs and background
 * fetches, shows a cached video or image splash ad with a countdown, and finally moves to the main
 * screen or, on a first launch, to one-key login. Control meets in SplashHandler messages and
 * EventBus events, which end in enterMainActivity or jumpToLogin. Boolean flags shared across
 * callbacks decide when to leave: tryFinishConfig waits for both config events when no ad is
 * shown, and reportAccount waits for both the device-id step and the config fetches. Two worker
 * threads fetch a backend domain, and syncDomain applies it through the handler.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.hume.readapk.HumeSDK;
import com.selledex.base.GMApplication;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.BaseApplication;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.filter.DrawableCenterText;
import com.google.gson.JsonParseException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.InitializeManager;
import com.torlelia.zhensuo.base.MainApplication;
import com.torlelia.zhensuo.common.bean.AccountStat;
import com.torlelia.zhensuo.common.bean.DomainBean;
import com.torlelia.zhensuo.common.view.DonutProgress;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.bytedance.base.IView;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.login.bean.GrayPageInformationBean;
import com.torlelia.zhensuo.module.personal.ui.dialog.DialogForSecretRecommed;
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPhoneUtil;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;
import com.torlelia.zhensuo.utils.DownloadUtil;
import com.torlelia.zhensuo.utils.HomePopupUtil;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.StatisticsEventsKt;
import unnamed.ResponseCallback;
import unnamed.AdImageTransform;
import unnamed.EventMessage;
import unnamed.EventBusHelper;
import unnamed.JsonUtils;
import unnamed.DeviceIdentity;
import unnamed.UrlConfig;
import unnamed.ExposureMapper;
import unnamed.ImageCachePaths;
import unnamed.RoundedCornersTransform2;
import unnamed.ApiClient2;
import unnamed.LaunchTimeRecorder;
import unnamed.CityManager;
import unnamed.Logger2;
import unnamed.ServiceConfigLoader;
import unnamed.GlideRequests;
import unnamed.BagParserFacade;
import unnamed.RetrofitManager;
import unnamed.BindPhoneEventBus;
import unnamed.CacheManager;

/**
 * Implements the click, config-fetch, device-id, view and pre-login listener interfaces so this
 * activity receives each callback itself; the handler keeps only a weak reference back to it.
 */
@Route(path = "/selledex/launch")
public class SplashActivity extends BaseUiActivity implements View.OnClickListener, AppConfigFetchUtils.OnFetchConfigListener, IIdentifierListener, IView, InitializeManager.ShanYanPreLoginListener {
    /**
     * Both jump codes end in enterMainActivity through SplashHandler. MSG_JUMP_LOGIN is a 6-second
     * timeout armed on a first launch and removed by either pre-login callback. MSG_JUMP_MAIN is a
     * 1-second fallback sent when no ad can be shown.
     */
    private static final int MSG_JUMP_LOGIN = 7;
    private static final int MSG_JUMP_MAIN = 8;
    @BindView(R.id.btn_goto)
    public DrawableCenterText btnGoto;
    /**
     * Drives the progress ring while an ad runs; onDestroy cancels it so ticks stop touching the
     * view.
     */
    public AdCountDownTimer countDownTimer;
    /**
     * Read once when the activity is constructed, and used by every fetchDomain call.
     */
    public String backendUrl = UrlConfig.getBaseUrl();
    /**
     * Launch counter kept in the guide cache under app_start_number; init reads it, adds one and
     * writes it back.
     */
    public int appStartCount = 0;
    /**
     * Protocol of the clicked ad, passed to MainActivity as extra_splash_protocol; it stays null
     * unless the ad was clicked.
     */
    public String splashProtocol;
    public PLVideoTextureView videoView;

    public class AdCountDownTimer extends CountDownTimer {
        public AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long l) {
            // Each tick adds one step. The interval is a fiftieth of the duration, so the ring
            // advances about fifty steps over a countdown.
            progressView.setProgress(progressView.getProgress() + 1);
        }
        @Override
        public void onFinish() {
            // Setting the maximum at the end makes the ring finish full even if the timer skipped
            // ticks.
            progressView.setProgress(progressView.getMax());
        }
    }

    /**
     * MSG_FETCH_DOMAIN_FINISHED hands the fetched domain to syncDomain, Enter_Main_Activity marks
     * the end of the ad countdown, and SHOW_pop_change_city is the delayed home popup fetch.
     */
    private static final int MSG_FETCH_DOMAIN_FINISHED = 1;
    private static final int Enter_Main_Activity = 3;
    private static final int SHOW_pop_change_city = 4;
    private static final int SHOW_LAUNCH_AD = 5;
    /**
     * Created in initialize. Every delayed jump goes through it, so removing a message code is how
     * one path cancels a competing timeout.
     */
    public SplashHandler handler;
    public DisplayImageOptions displayOptions;
    public ImageView adImage;
    public String adId;
    public DonutProgress progressView;
    /**
     * Counts onFetchConfigFinished calls. fetchConfigDone turns true only when the count equals
     * fetchThreadCount, so with 2 it is the second call that marks config done.
     */
    public int fetchConfigCount = 0;
    /**
     * Also sets how many domain-fetch threads startWorkerThreads starts.
     */
    public int fetchThreadCount = 2;
    public RelativeLayout adLayout;
    /**
     * Exposure parameters for this page. is_ad starts as "0" and becomes "1" once an ad is
     * prepared, url holds the ad protocol, and onPause serializes them.
     */
    public Map<String, Object> params = new HashMap<>();
    public Disposable disposable;
    /**
     * Deep-link protocol from the launch URI, extended by appendQueryParams and passed to
     * MainActivity as extra_protocol.
     */
    public String protocol;
    public boolean accountReported;
    public DialogForSecretRecommed secretDialog;
    public Uri launchUri;
    /**
     * oaid is filled by onSupport and sent by reportAccount; channel and version come from HumeSDK
     * in initIdSdk.
     */
    public String oaid = "", channel = "", version = "";
    public LoginPhoneUtil loginPhoneUtil;
    @BindView(R.id.layout_video)
    public RelativeLayout videoLayout;
    /**
     * Set when an ad starts. It stops tryFinishConfig from leaving early, so the ad countdown
     * decides when to leave.
     */
    public boolean adShown = false;
    /**
     * fetchConfigDone and idSdkDone together let reportAccount send the account stat.
     * preLoginFinished blocks tryFinishConfig once a login jump is queued.
     */
    public boolean fetchConfigDone, idSdkDone, preLoginFinished = false;
    /**
     * Set by EventBus codes 65 and 66 and reset by resetAppConfig; tryFinishConfig needs both.
     */
    public boolean adConfigReady, protocolReady;
    public String preLoginToken;
    /**
     * First path part of the launch URI, sent with fetchProtocol; it stays empty when the URI has
     * too few slashes.
     */
    public String pathSegment = "";
    @Override
    public boolean isOpenBannerNotifyOnThisPage() {
        return false;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    /**
     * The flag is only logged, to show which path led here. Each extra is added only when
     * non-empty, and the splash then finishes after a delay rather than at once.
     */
    public void enterMainActivity(int flag) {
        Log.e("SplashActivity", "进入App=========" + flag);
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
        if (!TextUtils.isEmpty(protocol)) {
            mainIntent.putExtra("extra_protocol", protocol);
        }
        if (!TextUtils.isEmpty(splashProtocol)) {
            mainIntent.putExtra("extra_splash_protocol", splashProtocol);
        }

        startActivity(mainIntent);
        finishDelayed();
    }

    @Override
    public void initialize() {
        // 防止二次启动
        if (!isTaskRoot()) {
            // When the task already holds other activities, only a launcher MAIN intent is
            // dropped; deep-link VIEW intents still reach the setup below.
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if(mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // PAGE_NAME and the is_ad default are in place for page statistics before any ad is known.
        PAGE_NAME = "open_ad";
        params.put("is_ad", "0");
        // RGB_565 stores two bytes per pixel instead of four; the ad image itself is loaded with
        // Glide in showSplashAd.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
        // The skip ring and the ad image start hidden and become visible only in showSplashAd when
        // an ad is actually shown.
        progressView = findViewById(R.id.splash_bt_pass);
        progressView.setVisibility(View.GONE);
        progressView.setOnClickListener(this);
        adLayout = findViewById(R.id.adLayout);
        adImage = findViewById(R.id.splash_iv_ad);
        adImage.setVisibility(View.GONE);
        adImage.setOnClickListener(this);
        btnGoto.setOnClickListener(this);
        loginPhoneUtil = new LoginPhoneUtil(this);
        // Created before the privacy branch because init() sends delayed messages through it.
        handler = new SplashHandler(this);
        // While consent is pending nothing is initialized; init() runs only after the dialog's
        // agree result.
        if(ServiceConfigLoader.shouldShowPrivacyDialog()) {
            showSecretDialog();
        } else {
            init();
        }
        // This clear runs after init() has only started its asynchronous requests, so values their
        // callbacks store later, such as oaid_report_success and deeplink_protocol, are written
        // after it.
        CacheManager.getCache(Constants.processCache).clear();
    }

    @Override
    public boolean needShowMsgNotification(String msg) {
        return false;
    }

    @Override
    public void intentWithActionView(Uri uri) {
        try {
            super.intentWithActionView(uri);
            // protocol is read first because appendQueryParams and reportShortcut both depend on
            // it.
            protocol = uri.getQueryParameter("protocol");
            appendQueryParams(uri.getQueryParameterNames(), uri);
            this.launchUri = uri;
            String[] segments = uri.toString().split("\\/");
            if(segments.length > 3) {
                pathSegment = segments[3];
            }
            // Any parsing failure is swallowed, and the launch continues without deep-link data.
            reportShortcut(uri);
        } catch (Exception ignored) {}
    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean isSetUpStatusBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Recorded before setFullScreen and super.onCreate, so the measured launch time covers all
        // of creation.
        LaunchTimeRecorder.getInstance().record(1);
        setFullScreen();
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs only once consent exists. It starts the SDKs, arms timeouts, bumps launch counters,
     * begins the config, domain, license and launch-data requests, and on later launches shows the
     * cached ad.
     */
    public final void init() {
        BDConvert.INSTANCE.init(BaseApplication.instance, this);
        // Privacy agreement is recorded for the location and map SDKs before the SDK setup below.
        TencentLocationManager.setUserAgreePrivacy(true);
        TencentMapInitializer.setAgreePrivacy(true);
        InitializeManager.getInstance().initSdk(BaseApplication.instance);
        InitializeManager.getInstance().initServices(BaseApplication.instance);
        InitializeManager.getInstance().setShanYanPreLoginListener(this);
        initIdSdk();
        // On a first launch the screen waits up to 6 seconds for a pre-login callback; if none
        // arrives, the handler goes to the main screen.
        if(isFirstLaunch()) {
            handler.sendEmptyMessageDelayed(MSG_JUMP_LOGIN, 6000);
        }
        // The contains check keeps the default 0 when the key is absent, so the first run stores
        // 1.
        if(CacheManager.getCache(Constants.cacheGuideOld).contains("app_start_number")) {
            appStartCount = CacheManager.getCache(Constants.cacheGuideOld)
                    .get("app_start_number", appStartCount);
        }
        appStartCount ++;
        CacheManager.getCache(Constants.cacheGuideOld).put("app_start_number", appStartCount).apply();
        // The diary upload status is reset to 0 on every launch.
        CacheManager.getCache(Constants.mainCacheOld).put("diary_upload_status", 0).apply();
        scheduleSplashHandler();
        resetAppConfig();
        startWorkerThreads();
        if(!MainApplication.isForeground()) {
            MainApplication.setForeground(true);
        }
        // launchUri is set only by intentWithActionView, so this path is stored only for deep-link
        // launches.
        if(null != launchUri) {
            CacheManager.getCache(Constants.appCacheOld).put("open_app_by_sms", launchUri.getPath()).apply();
        }
        ensureCityData("splash_permisson_init");
        initLicense();
        fetchLaunchData();
        // A first launch skips the ad entirely and lets the login flow decide where to go.
        if(!isFirstLaunch()) {
            showSplashAd();
        }
    }

    /**
     * Leaves early only when this is not a first launch, no login jump is queued, no ad is running
     * and both config events have arrived. It then removes the 1-second fallback so the main
     * screen is not started a second time. The flag is only logged.
     */
    public final void tryFinishConfig(int flag) {
        Log.e("SplashActivity", "judgeFetchConfigFinish=========" + flag);
        if (!isFirstLaunch() && !preLoginFinished && !adShown && adConfigReady && protocolReady) {
            handler.removeMessages(MSG_JUMP_MAIN);
            enterMainActivity(2);
        }
    }

    /**
     * split drops trailing empty strings, so a value made only of separators such as "###" gives
     * an empty array and counts as no ad.
     */
    public final boolean hasSplashAd() {
        String cache = CacheManager.getCache(Constants.mainCacheOld).get("splash_ad", "");
        if (TextUtils.isEmpty(cache)) {
            return false;
        }
        String[] split = cache.split("###");
        return split.length != 0;
    }

    /**
     * A cached video ad wins over an image ad. Each branch that shows nothing arms the 1-second
     * MSG_JUMP_MAIN fallback and calls tryFinishConfig, and whichever comes first leaves the
     * screen.
     */
    public final void showSplashAd() {
        String splashAd = CacheManager.getCache(Constants.mainCacheOld).get("splash_ad", "");
        String videoAdInfo = CacheManager.getCache(Constants.mainCache).get("splash_vide_ad", "");
        Log.e("SplashActivity","视频地址====="+videoAdInfo);
        // 缓存没开屏广告发送空消息
        if(TextUtils.isEmpty(videoAdInfo) && TextUtils.isEmpty(splashAd)) {
            handler.sendEmptyMessageDelayed(MSG_JUMP_MAIN, 1000);
            tryFinishConfig(3);
            return;
        }
        // downTimeLona is the video length and showTime the allowed display time, both in seconds,
        // with 0 as their default.
        int downTimeLona = 0;
        int showTime = 0;
        // 显示视频开屏
        if(!TextUtils.isEmpty(videoAdInfo)) {
            videoView = new PLVideoTextureView(this);
            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(layoutParams);
            videoLayout.addView(videoView);
            String adUrl = CacheManager.getCache(Constants.mainCache).get("splash_video_ad_protocol", "");
            adId = CacheManager.getCache(Constants.mainCache).get("splash_video_ad_id", "");
            // showTime is read while downTimeLona is still 0, so its default is 0.
            showTime = CacheManager.getCache(Constants.mainCache).get("splash_vide_ad_seconds", downTimeLona);
            downTimeLona = CacheManager.getCache(Constants.mainCache).get("splash_video_duration", downTimeLona);
            Log.e("SplashActivity","视频时长====="+downTimeLona);
            Log.e("SplashActivity","视频限制时长====="+showTime);
            // The video file is named after the last URL segment plus ".mp4"; for ".../v/abc" it
            // is "abc.mp4" in the download directory.
            String fileName = videoAdInfo.substring(videoAdInfo.lastIndexOf("/") + 1) + ".mp4";
            String video_filePath = ImageCachePaths.downloadDir + "/" + fileName;
            File file = new File(video_filePath);
            // A missing file starts its download, and this launch skips the ad and takes the
            // normal exit instead of waiting.
            if(!file.exists()){
                HomePopupUtil.getInstance().downloadSplashVideo(videoAdInfo);
                handler.sendEmptyMessageDelayed(MSG_JUMP_MAIN, 1000);
                tryFinishConfig(6);
                return;
            }
            params.put("is_ad", "1");
            videoView.setTag(adUrl);
            BUSINESS_ID = adId != null ? adId : "";
            params.put("url", adUrl);
            int time = 0;
            int interval;
            // The countdown uses the shorter of video length and allowed time, unless the length
            // is 0. Length 5 and showTime 8 give 5000 ms with 100 ms ticks; length 12 and showTime
            // 8 give 8000 ms with 160 ms ticks.
            if(downTimeLona != 0 && downTimeLona<showTime ) {
                time = downTimeLona * 1000;
                interval = time/50;
            }else {
                time = showTime * 1000;
                interval = time/50;
            }
            progressView.setVisibility(View.VISIBLE);
            btnGoto.setVisibility(View.VISIBLE);
            // adShown is set before playback and the timer start, so a config event arriving in
            // between no longer ends the splash early.
            adShown = true;
            playVideoAd(videoAdInfo,video_filePath,downTimeLona,showTime);
            countDownTimer = new AdCountDownTimer(time, interval);
            countDownTimer.start();        //启动记时器
            // Enter_Main_Activity at the end of the countdown is the normal exit; clicks and video
            // callbacks remove it when they leave sooner.
            handler.sendEmptyMessageDelayed(Enter_Main_Activity, time);
        } else {
            // The cached value reads "image###protocol###id". Only a three-part value sets the
            // click tag and id; with two parts the url is reported, but clicks are ignored because
            // no tag is set.
            String[] adData = splashAd.split("###");
            if(adData.length == 0) {
                handler.sendEmptyMessageDelayed(MSG_JUMP_MAIN, 1000);
                tryFinishConfig(4);
                return;
            }
            params.put("is_ad", "1");
            if(adData.length == 3) {
                adImage.setTag(adData[1]);
                adId = adData[2];
                BUSINESS_ID = adId != null ? adId : "";
            }
            if(adData.length > 1) {
                params.put("url", adData[1]);
            }
            adImage.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.VISIBLE);
            btnGoto.setVisibility(View.VISIBLE);
            adShown = true;
            // Image ads always run 2000 ms with 40 ms ticks, about fifty steps.
            int time = 2000;
            int temp = time/50;
            showTime = temp;
            GlideRequests.with(mContext)
                    .load(adData[0])
                    .optionalTransform(com.bumptech.glide.integration.webp.decoder.WebpDrawable.class,
                            new RoundedCornersTransform2(new AdImageTransform()))
                    .dontAnimate()
                    .into(adImage);
            countDownTimer = new AdCountDownTimer(time, temp);
            countDownTimer.start();        //启动记时器
            handler.sendEmptyMessageDelayed(Enter_Main_Activity, time);
        }

    }

    /**
     * 点击开屏
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto:
                // A click on an ad with no protocol tag is ignored, and the countdown keeps
                // running.
                if (adImage.getTag() == null
                        && (videoView == null || videoView.getTag() == null))
                    break;
                handler.removeMessages(Enter_Main_Activity);
                String splashProtocol = "";
                // The video tag is tried first, and the image tag only when that is empty.
                if (videoView != null) {
                    splashProtocol = (String) videoView.getTag();
                }
                if(TextUtils.isEmpty(splashProtocol)) {
                    splashProtocol = (String) adImage.getTag();
                }
                this.splashProtocol = splashProtocol;
                Map extraParams = new HashMap<>();
                extraParams.put("ad_id", "" + adId);
                extraParams.put("url", splashProtocol);
                StatisticsSDK.onEventNow("open_app_ad_click", extraParams);
                // The main screen is started before the ad's target is opened.
                enterMainActivity(4);
                if(videoView != null){
                    videoView.stopPlayback();
                }
                try {
                    // Targets containing /new_sign_details need a logged-in user. One-key login
                    // opens when an earlier code fetch succeeded and the account screen opens
                    // otherwise; the target itself is not opened.
                    if(splashProtocol.contains("/new_sign_details") && !BaseActivity.isLogin()){
                        boolean getOnekeyKeySuccess = CacheManager.getCache(Constants.appCacheOld).get("fetch_onekey_code_success", false);
                        if (getOnekeyKeySuccess) {
                            BindPhoneEventBus.getInstance().openOneKeyLogin(this, true, false);
                        } else {
                            Intent it = new Intent(this, AccountActivity.class);
                            startActivity(it);
                        }
                        break;
                    }
                    // Other targets open as a VIEW intent; a protocol that cannot be parsed or
                    // handled only prints the exception.
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(splashProtocol));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.splash_bt_pass:
                // The skip ring leaves at once and removes the pending countdown exit.
                handler.removeMessages(Enter_Main_Activity);
                enterMainActivity(3);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // EXTRA_PARAM is refreshed from the current is_ad and url values before super.onPause()
        // runs.
        EXTRA_PARAM = ExposureMapper.toJson(params);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and disposable and removing all handler messages stops pending
        // jumps and ticks from running against a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (disposable != null) {
            disposable.dispose();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        dismissSecretDialog();
        clearResources();
    }

    public final void clearResources() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first.
        reportDeviceActivated();
    }

    public final void reportDeviceActivated() {
        // Batched statistics are flushed on every start. The activation event is sent only once
        // per app data, guarded by the flag in the DEVICE preferences.
        StatisticsSDK.sendAllByBatch();
        SharedPreferences spf = getSharedPreferences("DEVICE", Context.MODE_PRIVATE);
        if (null == spf) {
            return;
        }
        boolean isDeviceActivated = spf.getBoolean("device_activated", false);
        if (isDeviceActivated) {
            return;
        }
        spf.edit().putBoolean("device_activated", true).apply();
        StatisticsSDK.onEventNow("device_activated");
    }

    /**
     * Delivered on the main thread. Code 14 cancels the delayed popup and fetches it now; codes 65
     * and 66 mark the two config parts ready and retry the early exit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        if (message == null) {
            return;
        }
        switch (message.getCode()) {
            case 14:
                if (handler != null) {
                    handler.removeMessages(SHOW_pop_change_city);
                }
                HomePopupUtil.getInstance().fetchHomePopup();
                break;
            case 65:
                adConfigReady = true;
                tryFinishConfig(1);
                break;
            case 66:
                protocolReady = true;
                tryFinishConfig(2);
                break;
        }
    }

    @Override
    public void onFetchConfigFinished() {
        // Only the call that brings the count to fetchThreadCount marks config done; later calls
        // push it past and do nothing.
        if ((++fetchConfigCount) == fetchThreadCount) {
            fetchConfigDone = true;
            reportAccount();
        }
    }

    /**
     * True while the stored start_app_count is 0. Otherwise each call adds one to it, and init,
     * tryFinishConfig and both pre-login callbacks call this, so the count can grow by several per
     * launch.
     */
    public final boolean isFirstLaunch() {
        boolean result = false;
        if (CacheManager.getCache(Constants.cacheGuideOld).get
                ("start_app_count", 0) == 0) {
            result = true;
        } else {
            CacheManager.getCache(Constants.cacheGuideOld).put
                    ("start_app_count", CacheManager.getCache
                            (Constants.cacheGuideOld).get("start_app_count", 0) + 1).apply();
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed, so the splash cannot be left while it decides where to go.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 预登录成功回调
     *
     * @param token token
     */
    @Override
    public void preLoginSuccess(final String token) {
        // Only first launches act on the pre-login result. The 6-second timeout is removed, and
        // preLoginFinished blocks tryFinishConfig before login opens 500 ms later with the token.
        if (isFirstLaunch()) {
            handler.removeMessages(MSG_JUMP_LOGIN);
            preLoginFinished = true;
            preLoginToken = token;
            handler.postDelayed(() -> jumpToLoginWithToken(token), 500);
        }
    }

    private void jumpToLoginWithToken(String token) {
        jumpToLogin(token);
    }

    /**
     * 预登录失败回调
     */
    @Override
    public void preLoginFail() {
        // Same path as a successful pre-login, but login opens with a null token.
        if (isFirstLaunch()) {
            handler.removeMessages(MSG_JUMP_LOGIN);
            preLoginFinished = true;
            preLoginToken = null;
            handler.postDelayed(() -> jumpToLoginWithoutToken(), 500);
        }
    }

    private void jumpToLoginWithoutToken() {
        jumpToLogin(null);
    }

    /**
     * The token may be null after a failed pre-login; the splash finishes 2000 ms after login is
     * requested.
     */
    public final void jumpToLogin(String token) {
        BindPhoneEventBus.getInstance().openOneKeyLoginWithToken(this, false, true, token);
        finishDelayed(2000);
    }

    /**
     * Static, with a weak reference, so queued messages do not hold the activity; each case checks
     * the reference before using it.
     */
    public static class SplashHandler extends Handler {
        public WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is the domain string from fetchDomain, and it is empty when the fetch
                // failed.
                case MSG_FETCH_DOMAIN_FINISHED:
                    if (activityRef.get() != null) {
                        activityRef.get().syncDomain((String) msg.obj);
                    }
                    break;
                // Each timeout and countdown code leads to the main screen; only the login timeout
                // is also logged.
                case Enter_Main_Activity:
                case SHOW_LAUNCH_AD:
                case MSG_JUMP_MAIN:
                case MSG_JUMP_LOGIN:
                    if (activityRef.get() != null) {
                        activityRef.get().enterMainActivity(5);
                    }
                    if (MSG_JUMP_LOGIN == msg.what) {
                        Logger2.log("=====闪验回调超时=====");
                    }
                    break;
                case SHOW_pop_change_city:
                    // Needs no activity state, so it runs even after the activity is gone.
                    HomePopupUtil.getInstance().fetchHomePopup();
                    break;
            }
        };
    }

    /**
     * Sets up the device-id SDKs and the channel values, then asks for the OAID. The id step is
     * marked done either here from the result code or later in onSupport, and in both cases
     * reportAccount is tried.
     */
    public final void initIdSdk() {
        InitializeManager.getInstance().initDeviceIdSdk(BaseApplication.instance);
        if(mContext != null) {
            channel = HumeSDK.getChannel(mContext);
            // The channel is joined to the app's own channel with "&": for app channel A and
            // channel B the value is "A&B". Nothing is added when the channel is empty.
            if(!TextUtils.isEmpty(channel)) {
                StatisticsSDK.addSafeParams("channel",
                        GMApplication.channel + "&" + channel);
            }
        }
        version = HumeSDK.getVersion();
        int result = 0;
        try {
            // A thrown exception is mapped to the code logged as "sdk call error", so it is
            // treated like the other failures.
            result = MdidSdkHelper.InitSdk(getApplicationContext(), true, this);
        } catch (Exception ignored) {
            result = 1008615;
        }
        // For the failure codes a new IdSupplierImpl is handed to onSupport, so the flow continues
        // as if the SDK had answered.
        IdSupplierImpl idSupplier = new IdSupplierImpl();
        if (result == 1008616) {
            Log.w(TAG, "cert not init or check not pass");
            onSupport(idSupplier);
        } else if (result == 1008612) {
            Log.w(TAG, "device not supported");
            onSupport(idSupplier);
        } else if (result == 1008613) {
            Log.w(TAG, "failed to load config file");
            onSupport(idSupplier);
        } else if (result == 1008611) {
            Log.w(TAG, "manufacturer not supported");
            onSupport(idSupplier);
        } else if (result == 1008614) {
            Log.i(TAG, "result delay (async)");
        } else if (result == 1008615) {
            Log.w(TAG, "sdk call error");
            onSupport(idSupplier);
        } else if (result == 1008610) {
            Log.i(TAG, "result ok (sync)");
        } else {
            Log.w(TAG, "getDeviceIds: unknown code: " + result);
        }
        // Every listed code except the asynchronous one marks the id step done right away; the
        // asynchronous code and an unlisted code leave that to onSupport.
        switch (result){
            case 1008614:
                break;
            case 1008616:
            case 1008612:
            case 1008613:
            case 1008611:
            case 1008615:
            case 1008610:
                // For the failure codes onSupport has already done this; the accountReported guard
                // in reportAccount stops the second call from sending again.
                idSdkDone = true;
                reportAccount();
                break;
        }
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        // Copies the OAID into DeviceIdentity so that fetchProtocol sends it.
        idSdkDone = true;
        if(idSupplier != null) {
            oaid = idSupplier.getOAID();
            DeviceIdentity.oaid = oaid;
        }
        reportAccount();
    }

    public final void reportAccount() {
        // Sends the account stat at most once, and only after both the id step and the config
        // fetches are done. On success the source code and a success flag are cached and
        // fetchProtocol starts. Errors are ignored, and accountReported stays true, so nothing
        // retries.
        if(idSdkDone && fetchConfigDone && !accountReported) {
            accountReported = true;
            ApiClient2.getService().accountsStat(oaid, channel).enqueue(new ResponseCallback<AccountStat>(0) {
                @Override
                public void onSuccess(int code, final AccountStat analytics, GMResponse response) {
                    CacheManager.getCache(Constants.appCacheOld).put("transfer_source_code", analytics.source_code);
                    CacheManager.getCache(Constants.processCache).put("oaid_report_success", true);
                    fetchProtocol();
                }
                @Override
                public void onError(int code, int errCode, String errMessage) { }
            });
        }
    }

    /**
     * Leaves the ad early only for videos longer than 10 seconds when the player reports info
     * 10004 with extra above 10000. For example, length 15, what 10004 and extra 12000 go to the
     * main screen and stop playback.
     */
    private void skipAdOnInfo(int downTimeLona, int what, int extra) {
        if (downTimeLona > 10){
            if(what == 10004){
                if (extra > 10000) {
                    handler.removeMessages(Enter_Main_Activity);
                    enterMainActivity(1);
                    videoView.stopPlayback();
                }
            }
        }
    }

    /**
     * A video shorter than the allowed time ends before the countdown, so completion leaves at
     * once; length 5 with showTime 8 leaves here. Otherwise the countdown's Enter_Main_Activity
     * message ends the ad.
     */
    private void skipAdOnCompletion(int downTimeLona, int showTime) {
        if(downTimeLona < showTime){
            handler.removeMessages(Enter_Main_Activity);
            enterMainActivity(1);
            videoView.stopPlayback();
        }
    }

    /**
     * Plays the local file, not the remote URL, and returns quietly if showSplashAd created no
     * view.
     */
    public final void playVideoAd(String url, String filePath, int downTimeLona, int showTime) {
        if (videoView == null) {
            return;
        }
        videoView.setDisplayAspectRatio(2);
        videoView.setVideoPath(filePath);
        videoView.setOnInfoListener((what, extra) -> {skipAdOnInfo(downTimeLona, what, extra);});
        videoView.setOnCompletionListener(() -> {
            skipAdOnCompletion(downTimeLona,showTime);});
        videoView.start();
    }

    /**
     * Runs on a worker thread with 5-second connect and read timeouts. A failure, a non-200 status
     * or a missing new_domain leaves the domain empty.
     */
    public void fetchDomain() {
        String jsonStr = "";
        HttpURLConnection urlConn = null;
        String domain = "";
        try {
            URL url = new URL(backendUrl + "/api/config/domain");
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(5 * 1000);
            urlConn.setReadTimeout(5 * 1000);
            urlConn.connect();
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = urlConn.getInputStream();
                byte[] infoByte = new byte[1024];
                int txt_len;
                StringBuilder sb = new StringBuilder();
                while ((txt_len = in.read(infoByte)) != -1) {
                    sb.append(new String(infoByte, 0, txt_len, "utf-8"));
                }
                jsonStr = sb.toString();
                if (!TextUtils.isEmpty(jsonStr)) {
                    DomainBean domainBean = JsonUtils.fromJson(jsonStr, DomainBean.class);
                    if (domainBean != null) {
                        if (domainBean.data != null && domainBean.data.new_domain != null) {
                            domain = domainBean.data.new_domain;
                        }
                    }
                }
                in.close();

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        // Posted even after a failure, so syncDomain runs once per thread; with two threads it
        // runs twice.
        handler.sendMessage(handler.obtainMessage(MSG_FETCH_DOMAIN_FINISHED, domain));
    }

    /**
     * First copies the current sessionid cookie into the cache. Then, for a non-empty domain, it
     * stores the domain, switches the API base URL, re-adds the session cookie for that domain,
     * and restarts the config fetch and city load.
     */
    public final void syncDomain(String domain) {
        if (RetrofitManager.getInstance().getCookies2() != null) {
            for (int i = 0; i < RetrofitManager.getInstance().getCookies2().size(); i++) {
                if ("sessionid".equals(((HttpCookie) RetrofitManager.getInstance().getCookies2().get(i)).getName())) {  //"sessionid"为cookie的名称，如果不同，请修改
                    String sessionidValue = ((HttpCookie) RetrofitManager.getInstance().getCookies2().get(i)).getValue();
                    if (null != sessionidValue && !"".equals(sessionidValue)) {
                        CacheManager.getCache(Constants.mainCacheOld).put("my_session_id", sessionidValue).apply();
                    }
                }
            }
        }

        // An empty result still overwrites the stored domain and skips the switch.
        if (domain == null || "".equals(domain)) {
            CacheManager.getCache(Constants.appCache).put("domain", domain).apply();
            return;
        }
        String preDomain = CacheManager.getCache(Constants.appCache).get("domain", "");
        String sessionId = CacheManager.getCache(Constants.mainCacheOld).get("my_session_id", "");

        if (domain != null && !domain.equals(preDomain)) {
            CacheManager.getCache(Constants.appCache).put("domain", domain).apply();
        }
        if (!TextUtils.isEmpty(domain)) {
            ApiClient2.setBaseUrl(domain);
            if (sessionId != null && !"".equals(sessionId)) {
                // The session cookie is re-added under the new domain. 60*60*24*365 = 31,536,000
                // seconds, which is one year.
                URI uri = URI.create(domain);
                HttpCookie cookie = new HttpCookie("sessionid", sessionId);
                cookie.setDomain(domain);
                cookie.setPath("/");
                cookie.setMaxAge(60 * 60 * 24 * 365);
                RetrofitManager.getInstance().getCookieManager().getCookieStore().add(uri, cookie);
            }
            // Refetching resets adConfigReady and protocolReady, so the early exit waits for
            // config fetched from the new domain.
            resetAppConfig();
            ensureCityData("splash_domain_loaded");
        }
    }

    /**
     * Both ready flags are cleared before the fetches start, so tryFinishConfig waits for events
     * from this round.
     */
    public final void resetAppConfig() {
        adConfigReady = false;
        protocolReady = false;
        AppConfigFetchUtils.fetchAppConfig(this);
        AppConfigFetchUtils.fetchAppConfigV4();
        AppConfigFetchUtils.fetchPrivacyInfo();
        CacheManager.getCache(Constants.appCacheOld).put("show_create_question_tip", true);
        CacheManager.getCache(Constants.appCacheOld).put("show_create_answer_tips", true);
    }

    /**
     * Saves the gray-page information on success; failures are ignored.
     */
    public final void fetchLaunchData() {
        ApiClient2.getService().getLaunchData().enqueue(new ResponseCallback<GrayPageInformationBean>(0) {
            @Override
            public void onSuccess(int code, GrayPageInformationBean entity, GMResponse source) {
                GrayPageInformationBean.saveGrayInformation(entity);
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
            }

            @Override
            public void onError(int code, int errCode, String errMessage) {
            }
        });
    }

    /**
     * Result 0 opens the home feed in browse mode in a web view and finishes the splash. Result 1
     * turns the dialog off for later launches, runs init() and then the post-consent setup. Any
     * other result leaves the splash as it is.
     */
    public final void showSecretDialog() {
        secretDialog = new DialogForSecretRecommed(this);
        secretDialog.setOnDismissListener(dialog -> {
            int result = secretDialog.result;
            if(0 == result) {
                Bundle bundle = new Bundle();
                String url = UrlConfig.getBaseUrl() + "/browse_home_feed";
                bundle.putString("url", url);
                bundle.putBoolean("is_browse_mode", true);
                startActivityWithPath("/Common/common_webview", bundle);
                finish();
            } else if(1 == result) {
                ServiceConfigLoader.setShowPrivacyDialog(false);
                init();
                InitializeManager.getInstance().initAfterPrivacyAgreed(getContext());
            }
        });
        secretDialog.show();
    }

    /**
     * Called from onDestroy, so a dialog that is still showing is dismissed with the activity.
     */
    public final void dismissSecretDialog(){
        if(secretDialog!=null && secretDialog.isShowing()){
            secretDialog.dismiss();
        }
    }

    public final void startWorkerThreads() {
        // Starts fetchThreadCount threads, and each runs the same domain fetch.
        for (int i = 0; i < fetchThreadCount; i++) {
            new Thread(() -> {fetchDomainThread();}).start();
        }
    }

    private void fetchDomainThread() {
        fetchDomain();
    }

    public final void scheduleSplashHandler() {
        // 有开屏广告时延迟更久再弹出首页弹窗
        if (HomePopupUtil.getInstance().isChangeCityAlertDue()) {
            if(hasSplashAd()) {
                handler.sendEmptyMessageDelayed(SHOW_pop_change_city, 2000);
            } else {
                handler.sendEmptyMessageDelayed(SHOW_pop_change_city, 1500);
            }
        } else{
            HomePopupUtil.getInstance().fetchHomePopup();
        }
    }

    /**
     * Loads city data only when it is not loaded yet; called from init and after a domain switch.
     */
    public final void ensureCityData(String token) {
        if(!CityManager.isLoaded()) {
            CityManager.load("", "");
        }
    }

    /**
     * Reports a desktop button click only for launches whose URI has is_from_shortcut=true and
     * that carry a protocol, which is sent as url.
     */
    public final void reportShortcut(Uri uri) {
        if(!TextUtils.isEmpty(protocol) && uri != null && TextUtils.equals("true", uri.getQueryParameter("is_from_shortcut"))) {
            Map params = new HashMap<>();
            params.put("url", protocol);
            StatisticsEventsKt.reportButtonClickMap("desktop", uri.getQueryParameter("shortcut_button_name"), params);
        }
    }

    /**
     * Initializes the parser facade only when needed, then downloads the license bag on a separate
     * thread so start-up is not blocked.
     */
    public final void initLicense() {
        BagParserFacade bagPaserFacade = new BagParserFacade();
        if (!bagPaserFacade.isInitialized()) {
            bagPaserFacade.initialize();
        }
        new Thread(() -> {
            downloadLicense();
        }).start();
    }

    /**
     * Saves into the download directory under a fixed file name.
     */
    public static void downloadLicense() {
        DownloadUtil.getInstance().download("https://downloads.example/gm_ai/simulate/4_0/android",
            ImageCachePaths.downloadDir,
            "byte_license_selledex_android.licbag",
            null
        );
    }

    /**
     * Requested only after the account stat succeeds, and sends the OAID and the path segment from
     * the launch URI. A non-empty answer is cached as deeplink_protocol and announced with
     * EventBus code 63; errors are ignored.
     */
    public final void fetchProtocol() {
        ApiClient2.getService().getConfigProtocol("selledex",
                DeviceIdentity.oaid,
                "",
                pathSegment).enqueue(new ResponseCallback<String>(0) {
            @Override
            public void onError(int code, int errCode, String errMessage) {}
            @Override
            public void onSuccess(int code, String entity, GMResponse source) {
                if(source.data != null && !TextUtils.isEmpty(source.data.toString())) {
                    CacheManager.getCache(Constants.processCache)
                            .put("deeplink_protocol",
                            source.data.toString()).apply();
                    EventBusHelper.post(new EventMessage<>(63, null));
                }
            }
        });
    }

    public final void appendQueryParams(Set<String> set, Uri uri) {
        if(TextUtils.isEmpty(protocol) || set == null) {
            return;
        }
        for(String key : set) {
            if (!TextUtils.equals(key, "protocol")
                    && !TextUtils.equals(key, "shortcut_button_name")
                    && !TextUtils.equals(key, "is_from_shortcut")
                    && !protocol.contains(key + "=")) {
                // "?" is used for the first added parameter and "&" for each one after it.
                if(!protocol.contains("?")) {
                    protocol = protocol + "?" + key + "=" + uri.getQueryParameter(key);
                } else {
                    protocol = protocol + "&" + key + "=" + uri.getQueryParameter(key);
                }
            }
        }
    }
}
