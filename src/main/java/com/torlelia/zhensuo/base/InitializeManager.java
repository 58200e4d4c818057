/*
 * Drives the app's SDK start-up from a process-wide singleton. initSdk sets up the context holder,
 * device identity, networking and an optional Flutter service on the calling thread. It then posts
 * runInitSequence to a dedicated HandlerThread, which starts the web core, push, social login,
 * crash reporting, streaming, H5 cache and screenshot listening in a fixed order, and finally
 * stops its own thread and clears the singleton. resetIpAddress rebuilds storage, networking and
 * statistics. The one-key login part chains two SDK callbacks, pre-login and then phone info,
 * caches the phone-info outcome and reports it to a single listener.
 */
package com.torlelia.zhensuo.base;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.selledex.base.GMApplication;
import com.selledex.common.base.BaseApplication;
import com.selledex.common.components.service.FlutterService;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.smtt.sdk.QbSdk;
import com.torlelia.zhensuo.constant.Constants;

import io.sentry.IScope;
import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.SentryAndroidOptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;

import unnamed.AppContextHolder;
import unnamed.AppInitializer;
import unnamed.ApiClient;
import unnamed.CacheManager;
import unnamed.CityManager;
import unnamed.DeviceIdentity;
import unnamed.FileUtils3;
import unnamed.H5CacheUtils;
import unnamed.RegistrationManager;
import unnamed.ScreenUtils;
import unnamed.ServiceConfigLoader;
import unnamed.StatisticsEventsKt;
import unnamed.StorageConfig;
import unnamed.UidUploader;

public class InitializeManager extends AppInitializer {
    /**
     * Double-checked locking in getInstance relies on volatile so a thread never sees a partly
     * built manager; stopBackgroundThread sets it back to null.
     */
    public volatile static InitializeManager instance;
    public HandlerThread handlerThread;
    public Handler handler;
    public InitializeManager.ShanYanPreLoginListener preLoginListener;
    /**
     * Becomes true only after a successful certificate init, so initDeviceIdSdk stops retrying
     * once it has worked.
     */
    public boolean certInitialized;

    public InitializeManager() {
        // Each new manager starts its own looper thread, so a fresh manager built by getInstance
        // after stopBackgroundThread also gets a fresh thread.
        handlerThread = new HandlerThread("backend_initialize");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static InitializeManager getInstance() {
        if (instance == null) {
            synchronized (InitializeManager.class) {
                if (instance == null) {
                    instance = new InitializeManager();
                }
            }
        }
        return instance;
    }

    /**
     * quitSafely lets messages that are already due run before the looper stops. With handler
     * null, initSdk skips the background sequence. With instance null, the next
     * getInstance builds a new manager and thread.
     */
    public void stopBackgroundThread() {
        if (handler != null) {
            handler.getLooper().quitSafely();
            handler = null;
        }
        instance = null;
    }

    public void uploadUserUid() {
        // Reads the uid from the old user cache; when none is stored, an empty string is passed to
        // the uploader.
        String uid = CacheManager.getCache(Constants.USER_CACHE_OLD).get("user_uid", "");
        new UidUploader().upload(uid);
    }

    @Override
    public void resetIpAddress() {
        // The superclass reset runs first. Storage (MMKV, then the cache manager) is set up before
        // image loading, the event bus and device identity, and networking and statistics come
        // last.
        super.resetIpAddress();
        MMKV.initialize(GMApplication.appContext);
        CacheManager.init(GMApplication.appContext);
        // getInstance here may create the singleton, and with it the background thread, if none
        // exists yet.
        getInstance().initImageLoader(GMApplication.appContext);
        getInstance().initLiveEventBus();
        DeviceIdentity.init(GMApplication.appContext);
        // In the test environment the push SDK's data-collection authorisation is switched off;
        // initAfterPrivacyAgreed is what switches it on.
        if (ServiceConfigLoader.isTestEnvironment()) {
            JCollectionAuth.setAuth(GMApplication.appContext, false);
        }
        initNetworking(GMApplication.appContext);
        initStatistics(GMApplication.appContext);
    }

    /**
     * The steps before the post run on the caller's thread; only runInitSequence moves to the
     * background thread.
     */
    public void initSdk(Context context) {
        // Initialize the application context holder
        AppContextHolder.getInstance().initService(context);

        // Refresh device identity
        DeviceIdentity.refresh(GMApplication.appContext, false);

        // Initialize the networking layer
        initNetworking(GMApplication.appContext);

        // Initialize the Flutter service if present
        FlutterService flutterService = BaseApplication.instance.flutterService;
        if (flutterService != null) {
            flutterService.init(GMApplication.appContext);
        }

        // Run remaining initialization tasks on background thread
        if (handler == null) {
            return;
        }
        handler.post(() -> {
            runInitSequence(context);
        });
    }

    /**
     * Run once the user has agreed to the privacy policy: the push SDK may collect device data
     * from then on.
     */
    public void initAfterPrivacyAgreed(Context context) {
        JCollectionAuth.setAuth(context.getApplicationContext(), true);
    }

    /**
     * Main initialization sequence - runs on background thread
     */
    private void runInitSequence(Context context) {
        // Initialize the X5 browser core
        initX5(GMApplication.appContext);

        // Initialize security parameters
        initSafeParams(context);

        // Initialize push notifications service
        RegistrationManager.getInstance(context.getApplicationContext()).initPush();

        // The holder set up by initService in initSdk is released after push registration
        // and before social login.
        AppContextHolder.getInstance().release();

        initSocialLogin(context);

        // Initialize Sentry crash reporting and attach the scope tags
        initSentry(context);

        // Tags are added right after Sentry init, so they are on the scope for events captured
        // from then on.
        attachSentryScope();

        // Initialize Bugly crash reporting
        initCrashReport(context);

        // Initialize Qiniu streaming SDK for video/audio
        initStreaming(context);

        // The last two steps are each caught on their own, so an exception in either still lets
        // the thread be stopped at the end.
        try {
            // Load H5 resources listed in the phantom manifest
            H5CacheUtils.loadH5Cache(ApiClient.getBaseUrl() + "/phantomStatic/manifest.json",
                    ApiClient.getBaseUrl(),
                    context.getFilesDir().getAbsolutePath(), "phantom");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Setup screenshot detection listener
            BaseApplication.getInstance().initScreenShotListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stop the background initialization thread
        stopBackgroundThread();
    }

    public void initDeviceIdSdk(Context context) {
        // The certificate is read from assets and handed to the device-id SDK only while
        // certInitialized is false; a failure leaves it false, so the next call tries again.
        if (!certInitialized) {
            // Error rather than Exception is caught, so Errors thrown by the SDK, such as linkage
            // errors, are logged instead of propagating.
            try {
                boolean InitCert = MdidSdkHelper.InitCert(context, FileUtils3.readAsset(context, "com.torlelia.zhensuo.cert.pem"));
                certInitialized = InitCert;
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!certInitialized) {
                Log.w("InitialManager", "getDeviceIds: cert init failed");
            }
        }
        try {
            // The global timeout of 5 * 1000 = 5000 ms is applied on every call, whether or not
            // the certificate loaded.
            MdidSdkHelper.setGlobalTimeout(5 * 1000);
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void initServices(Context context) {
        OneKeyLoginManager.getInstance().setDebug(false);
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin(6);
        // The SDK reports its init result through onPreLoginCallback.
        OneKeyLoginManager.getInstance().init(context.getApplicationContext(), "SHANYAN_APP_ID", (code, result) -> onPreLoginCallback(code, result));
    }

    private void onPreLoginCallback(int code, String result) {
        StatisticsEventsKt.reportStatus("getInitListener", code, result);
        // Only code 1022 counts as success here and chains on to fetchPhoneInfo; any other code
        // goes straight to preLoginFail.
        if (code == 1022) {
            fetchPhoneInfo();
        } else {
            if (preLoginListener != null) {
                preLoginListener.preLoginFail();
            }
        }
    }

    public void fetchPhoneInfo() {
        OneKeyLoginManager.getInstance().getPhoneInfo((code, result) -> onPhoneInfoCallback(code, result));
    }

    private void onPhoneInfoCallback(int code, String result) {
        StatisticsEventsKt.reportStatus("getPhoneInfoStatus", code, result);
        StorageConfig config = Constants.APP_CACHE_OLD;
        // The success flag is written on every callback. The info key is overwritten with the
        // result or cleared to an empty string, so the cache never keeps phone info from an
        // earlier success.
        CacheManager.getCache(config).put("fetch_onekey_code_success", code == 1022).apply();
        if (code == 1022) {
            CacheManager.getCache(config).put("fetch_onekey_code_info", result).apply();
            // The listener is optional; with none set, the outcome is only cached and reported.
            if (preLoginListener != null) {
                preLoginListener.preLoginSuccess(result);
            }
        } else {
            CacheManager.getCache(config).put("fetch_onekey_code_info", "").apply();
            if (preLoginListener != null) {
                preLoginListener.preLoginFail();
            }
        }
    }

    /**
     * Only one listener is held: setting another replaces it, and passing null stops
     * notifications.
     */
    public void setShanYanPreLoginListener(InitializeManager.ShanYanPreLoginListener listener) {
        preLoginListener = listener;
    }

    public interface ShanYanPreLoginListener {
        void preLoginSuccess(String data);

        void preLoginFail();
    }

    public void initX5(Context context) {
        // Lets the web core download over mobile data as well as Wi-Fi; the settings map is
        // applied before initX5Environment.
        QbSdk.setDownloadWithoutWifi(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            // Both init callbacks are empty, so nothing waits for the core to be ready.
            @Override
            public void onViewInitFinished(boolean b) {
                //x5內核初始化完成的回调
                //这里不需要

            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    public final void initCrashReport(Context context) {
        // 启动Bugly
        Context appContext = context.getApplicationContext();
        CrashReport.initCrashReport(appContext, "BUGLY_APP_ID", false);

        CrashReport.setCrashFilter("com.google.ads.conversiontracking");

        // Attaches whatever device id ScreenUtils holds at the moment this runs.
        CrashReport.putUserData(context, "deviceid", ScreenUtils.deviceId);
    }


    public final void initSentry(Context context) {
        SentryAndroid.init(context, InitializeManager::configureSentry);
    }

    public static void configureSentry(SentryAndroidOptions options) {
        // Only the DSN is configured; every other option keeps its default.
        options.setDsn("http://SENTRY_PUBLIC_KEY@sentry.example/3");
    }

    public void attachSentryScope() {
        Sentry.configureScope(InitializeManager::configureSentryScope);
    }

    public static void configureSentryScope(IScope scope) {
        // Values are read once, when attachSentryScope runs, so a later change of city or host
        // does not update these tags.
        scope.setTag("deviceid", ScreenUtils.deviceId);
        scope.setTag("api_host", ApiClient.getBaseUrl());
        scope.setTag("city_id", CityManager.getCityId());
        scope.setTag("channel", "release");
        scope.setTag("uuid", DeviceIdentity.getUuid());
    }

    public void initRxErrorHandler() {
        // Errors that RxJava routes to its global handler, such as ones no subscriber can receive,
        // are dropped. Without a handler, RxJava passes them to the thread's uncaught-exception
        // handler, which normally ends the process.
        RxJavaPlugins.setErrorHandler(InitializeManager::ignoreRxError);
    }

    public static void ignoreRxError(Throwable e) throws Exception {
        // Errors reported to the global Rx error handler are ignored.
    }

    public final void initStreaming(Context context) {
        // The streaming SDK is given the application context rather than the caller's.
        StreamingEnv.init(context.getApplicationContext());
    }
}
