/*
 * Application class that tracks foreground sessions for statistics. Entering the foreground starts
 * a new session id and start time and sends device_opened, either at once or deferred to the next
 * setForeground call. Entering the background sends the session length and starts the statistics
 * upload. It also installs the indexed default event bus and, in initAppComponents, resets
 * networking through InitializeManager and installs the Rx error handler.
 */
package com.torlelia.zhensuo.base;

import android.util.Log;

import com.selledex.common.base.BaseApplication;
import com.selledex.statistics.StatisticsSDK;

import java.util.HashMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppContextHolder;
import unnamed.EventBusSubscriberIndex;
import unnamed.EventParams;
import unnamed.NetworkMonitor;
import unnamed.ServiceConfigLoader;

public class MainApplication extends BaseApplication {

    public static MainApplication instance2;
    /**
     * This is set when the app enters the foreground before appInForeground is true. The next
     * setForeground call, whatever value it passes, sends the postponed device_opened event
     * once.
     */
    public static boolean deviceOpenPending = false;

    public static synchronized void setForeground(boolean inForeground) {
        BaseApplication.appInForeground = inForeground;
        if (deviceOpenPending) {
            StatisticsSDK.onEventNow("device_opened", EventParams.build());
            deviceOpenPending = false;
        }
    }

    public static boolean isForeground() {
        return BaseApplication.appInForeground;
    }

    @Override
    public void initApplication() {
        // Set before the superclass initialisation, so the static reference is already valid while
        // it runs.
        instance2 = this;
        super.initApplication();
        System.loadLibrary("msaoaidsec");
    }

    @Override
    public void initSubModules() {
        // installDefaultEventBus fails if a default bus already exists, so this must run before
        // any EventBus.getDefault() call.
        EventBus.builder().addIndex(new EventBusSubscriberIndex())
                .installDefaultEventBus();
    }

    @Override
    public void onAppEnterBackground() {
        super.onAppEnterBackground();

        // App out time
        long appOutTime = System.currentTimeMillis();

        // Whole seconds since the session started, truncated: a session of 90,500 ms gives 90.
        int duration = (int) (appOutTime - getSessionTimestamp()) / 1000;

        HashMap<String, Object> session = new HashMap<String, Object>();
        session.put("duration", String.valueOf(duration));
        // Common event parameters are added only outside the test environment.
        if (!ServiceConfigLoader.isTestEnvironment()) {
            session.putAll(EventParams.build());
        }

        // Sending is guarded, so a statistics failure still lets the screenshot listener be
        // stopped below.
        try {
            StatisticsSDK.onEvent("on_app_session_over", session);
            Log.e("WorkManager", "start send work");
            StatisticsSDK.startSendWork();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getScreenShotListenManager() != null) {
            getScreenShotListenManager().stopListen();
        }
    }

    @Override
    public void onAppEnterForeground() {
        super.onAppEnterForeground();
        // Each return to the foreground starts a new session id and resets the start time used for
        // the duration on leaving.
        setSessionId(UUID.randomUUID().toString());
        setSessionTimestamp(System.currentTimeMillis());
        if (BaseApplication.appInForeground) {
            StatisticsSDK.onEventNow("device_opened", EventParams.build());
        } else {
            deviceOpenPending = true;
        }

        if (getScreenShotListenManager() != null) {
            getScreenShotListenManager().startListen();
        }

    }

    @Override
    public void initAppComponents() {
        // Networking and storage are reset first, then the context holder is set up, then the Rx
        // error handler is installed.
        InitializeManager.getInstance().resetIpAddress();
        AppContextHolder.getInstance().init(BaseApplication.instance);
        InitializeManager.getInstance().initRxErrorHandler();
    }

    @Override
    public void onNetReconnected() {
        NetworkMonitor.getInstance().notifyReconnected();
    }
}
