/*
 * Application class that sets up the app's SDKs and shared services in onInit and tracks the
 * foreground by counting started GMActivity instances. When the count goes from zero to one,
 * onAppForeground opens a session with a new id and start time. When it drops back to zero,
 * onAppBackground reports how long that session lasted. Both handlers toggle crash reporting, the
 * live and global dialog background state, and the screenshot listener. It also keeps a static
 * reference to itself, a map of common parameters that is copied on read, and an asynchronous
 * logout that clears stored login data and cookies.
 */
package com.torlelia.zhensuo.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.selledex.base.GMActivity;
import com.selledex.base.GMApplication;
import com.selledex.statistics.StatisticsSDK;
import com.q.Qt;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sijla.callback.QtCallBack;
import com.tencent.bugly.crashreport.CrashReport;
import com.torlelia.zhensuo.common.view.CommonRefreshLayoutFooter;
import com.torlelia.zhensuo.common.view.CommonRefreshLayoutHeader;
import com.torlelia.zhensuo.common.view.GlobalDialogView;
import com.torlelia.zhensuo.module.home.ui.ScreenShotActivity;
import com.selledex.common.utils.ScreenShotListenManager;
import com.selledex.common.utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.LiveManager;
import unnamed.RetrofitManager;
import unnamed.LogUtil;
import unnamed.AppMonitor;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import unnamed.AppMonitorConfig;
import unnamed.RefreshTracker;
import unnamed.PrefKeys;
import unnamed.EventParams;
import unnamed.SdkDebugSwitch;
import unnamed.SdkLogSwitch;
import unnamed.PreferenceHelper;

public class BaseApplication extends GMApplication {
    /**
     * Set at the start of onInit; static readers see null before that.
     */
    public static BaseApplication application;
    public static boolean isFirstRun = false;
    public static boolean isDebug = false;
    public static boolean isDeviceOpenPending;
    /** The topic just posted from an older composer, for the feed to pin (one store under its callers' names). */
    public static final unnamed.NewTopicStore newTopicHolder = new unnamed.NewTopicStore();
    /**
     * This field and the next two are aliases of newTopicHolder, so all four names reach one
     * store.
     */
    public static final unnamed.NewTopicStore newTopicStore = newTopicHolder;
    public static final unnamed.NewTopicStore feedStore = newTopicHolder;
    public static final unnamed.NewTopicStore newTopicCache = newTopicHolder;
    /**
     * Counts GMActivity instances between onStart and onStop. For example, A starts (1,
     * foreground), B starts (2), A stops (1), B stops (0, background). Activities that are not
     * GMActivity don't change it.
     */
    private static int foregroundActivityCount;

    /** For app session */
    private long    sessionStartTime;
    private String  sessionId;
    private ScreenShotListenManager screenShotHelper;

    /** For common business logic */
    private Map<String, String> commonParams      = new HashMap<>();

    @Override
    protected void onInit() {
        LogUtil.log("Android系统版本：RELEASE is " + android.os.Build.VERSION.RELEASE + ", SDK_INT is " + android.os.Build.VERSION.SDK_INT);

        // Assigned before the other init steps, because initScreenShot builds its manager and
        // intents from this static field.
        application = this;

        initQt();

        registerLifecycleCallbacks();

        super.onInit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        try {
            SdkDebugSwitch.getInstance().setEnabled(false);
            SdkLogSwitch.getInstance().setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The screenshot listener is set up only in the main process, so in other processes
        // screenShotHelper stays null; the foreground and background handlers check for that.
        if (isMainProcess()) {
            initScreenShot();
        }

        initSmartRefresh();

        Utils.init(this);

        //记录
        AppMonitor.create(this, new AppMonitorConfig()).start();
    }

    private void initQt() {
        // Reads the Android ID by its settings key and passes it to Qt.init with the inherited
        // channel; the upload callback ignores its data.
        String androidId = Settings.System.getString(getContentResolver(), "android_id");
        Qt.init(this, channel, androidId, new QtCallBack() {
            @Override
            public void uploadCallBack(JSONObject jsonObject) {
            }
        });

        Qt.showLog(false);
    }

    private void initSmartRefresh() {
        // These creators and the initializer are static defaults, so they apply to every
        // SmartRefreshLayout built afterwards. Each layout gets the common header and footer, a
        // header max drag rate of 5.0, and a new RefreshTracker as its multi-purpose listener.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new CommonRefreshLayoutHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new CommonRefreshLayoutFooter(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setHeaderMaxDragRate(5.0F);
                layout.setOnMultiPurposeListener(new RefreshTracker());
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context attached, so it follows super.attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        isDeviceOpenPending = false;
    }

    @SuppressLint("StaticFieldLeak")
    public void logout(@NonNull final Context context, @NonNull final LogoutCallback callback) {

        // The clearing runs on a background thread, and onPostExecute calls back on the main
        // thread. The result is 0 when every step finished and 1 when a step threw, in which case
        // the later steps are skipped.
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    // Clearing USER_INFO makes BaseActivity.isLogin return false.
                    PreferenceHelper.getInstance(PrefKeys.USER_INFO).clear();  //清除用户登录信息

                    RetrofitManager.getInstance().clearCookies();  //清除登录 Cookie

                    // The CookieSyncManager instance must exist before
                    // CookieSyncManager.getInstance is called below.
                    CookieSyncManager.createInstance(context);// Init the CookieSyncManager
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.removeAllCookie();// Remove all the cookies
                    CookieSyncManager.getInstance().sync();  //同步Cookie
                    return 0;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return 1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                onLogoutResult(result);
            }

            protected void onLogoutResult(Integer result) {
                if (result.intValue() == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }

            }
        }.execute(new Void[0]);
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    public void setSessionStartTime(long sessionStartTime) {
        this.sessionStartTime = sessionStartTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Map<String, String> getCommonParams() {
        // Returns a copy, so callers can change it without touching the stored parameters.
        Map<String, String> params = new HashMap<>();
        params.putAll(this.commonParams);
        return params;
    }

    public void putCommonParam(String key, String value) {
        // Empty or null keys and values are ignored, so no entry can be cleared through this
        // method; a non-empty value for an existing key replaces the old one.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        this.commonParams.put(key, value);
    }

    public interface LogoutCallback {
        void onSuccess();

        void onFailure();
    }




    public void initScreenShot(){
        screenShotHelper = ScreenShotListenManager.newInstance(application);
        screenShotHelper.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                // Screenshots reported without a path are ignored.
                if (TextUtils.isEmpty(imagePath)) {
                    return;
                }

                Intent intent = new Intent(application, ScreenShotActivity.class)
                        .putExtra("screenshot_image_path", imagePath);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseApplication.this.startActivity(intent);
            }
        });
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activity instanceof GMActivity) {
                    foregroundActivityCount++;
                    if (1 == foregroundActivityCount) {
                        onAppForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity instanceof GMActivity) {
                    foregroundActivityCount--;
                    if (0 == foregroundActivityCount) {
                        onAppBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        });
    }

    /**
     * APP 每次进入前台时被调用执行的方法
     */
    protected void onAppForeground() {
        LogUtil.log("BaseActivity.appDidEnterForeground");
        try {
            CrashReport.startCrashReport();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For app session recorder
        setSessionId(UUID.randomUUID().toString());
        // Each time the app enters the foreground a session starts, with a new random UUID and the
        // current time; onAppBackground uses that time for the duration.
        setSessionStartTime(System.currentTimeMillis());


        // device_opened is sent at once, and only while isDeviceOpenPending is set; onTerminate
        // clears the flag.
        if (isDeviceOpenPending) {
            StatisticsSDK.onEventNow("device_opened", EventParams.build());
        }

        LiveManager.getInstance().setInBackground(false);
        GlobalDialogView.getInstance(this).appDidEnterBackground(true);
        // screenShotHelper is null outside the main process, so listening starts only there.
        if (screenShotHelper != null) {
            screenShotHelper.startListen();
        }
    }

    /**
     * APP 每次进入后台时被调用执行的方法
     */
    protected void onAppBackground() {
        LogUtil.log("BaseActivity.appDidEnterBackground");
        try {
            CrashReport.closeCrashReport();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cast happens before the division, so the milliseconds are cut down to whole seconds.
        // For example, a session started 95,500 ms ago gives 95.
        int sessionDuration = (int) (System.currentTimeMillis() - getSessionStartTime())/1000;
        // For app session recorder
        Map<String, Object> params = new HashMap<>();
        params.put("duration", String.valueOf(sessionDuration));
        // EventParams are merged after the duration, so an EventParams key named duration would
        // replace it.
        params.putAll(EventParams.build());
        StatisticsSDK.onEvent("on_app_session_over", params);

        StatisticsSDK.startSendService();

        LiveManager.getInstance().setInBackground(true);
        GlobalDialogView.getInstance(this).appDidEnterBackground(false);
        if (screenShotHelper != null) {
            screenShotHelper.stopListen();
        }
    }

    private boolean isMainProcess() {
        // Finds this process's name by pid among the running processes and compares it with the
        // package name. If the pid isn't listed the name stays empty and the result is false; it
        // is also false when the manager or the process list is null.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process == null) {
                    continue;
                }
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
            return getApplicationContext().getPackageName().equals(processName);
        } else {
            return false;
        }
    }
}
