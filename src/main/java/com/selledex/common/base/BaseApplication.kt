/*
 * Sets up each app process. On create it stores itself as the static instance and resolves routing
 * services in every process. In the main process only, it also installs activity tracking,
 * refresh-layout defaults, subclass modules and a Flutter service. Start and stop callbacks count
 * GMActivity instances: the first start runs the foreground work and the last stop runs the
 * background work. Location requests go through handler, which onAppCreate creates, and the
 * locationRequested flag keeps one request pending at a time. Logout clears caches and cookies on
 * a background task and reports through a listener.
 */
package com.selledex.common.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.alibaba.fastjson.parser.ParserConfig
import com.bumptech.glide.Glide
import com.selledex.base.GMActivity
import com.selledex.base.GMApplication
import com.selledex.common.base.netstate.NetStateChangeObserver
import com.selledex.common.base.netstate.NetStateChangeReceiver
import com.selledex.common.components.service.FlutterService
import com.selledex.common.components.service.MainService
import com.selledex.common.constants.Constants
import com.selledex.common.utils.ScreenShotListenManager
import com.selledex.common.utils.Utils
import com.selledex.common.view.smartrefreshlayout.LottieRefreshHeader
import com.selledex.utils.LocationServiceutils
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.torlelia.zhensuo.common.view.CommonRefreshLayoutFooter
import com.torlelia.zhensuo.common.view.GlobalDialogView
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import unnamed.ARouterHelper
import unnamed.ActivityStack
import unnamed.AdBannerManager
import unnamed.AppContextInstaller
import unnamed.AppStateEvent
import unnamed.BadgeUtil
import unnamed.CacheManager
import unnamed.CityManager
import unnamed.ColorUtil
import unnamed.GlobalConfig
import unnamed.LiveManager
import unnamed.Logger2
import unnamed.NetworkType
import unnamed.ProcessNameUtil
import unnamed.RefreshTracker
import unnamed.RetrofitManager
import unnamed.RouteAliasProvider
import unnamed.RouteNavigator2

/**
 * Subclasses supply initAppComponents, initSubModules and onNetReconnected; onAppCreate runs the
 * first two, in that order, only in the main process.
 */
abstract class BaseApplication : GMApplication() {
    companion object {
        /**
         * Assigned by setApplication from onAppCreate and null before then, so application and
         * getAppContext throw UninitializedPropertyAccessException if called earlier.
         */
        @JvmField
        var instance: BaseApplication? = null
        @JvmField
        var initialized = false
        @JvmField
        var startupCompleted = false

        /**
         * Volatile so a write on one thread is visible on others; netStateObserver and
         * requestLocationIfNeeded read it, and onTerminate clears it.
         */
        @Volatile
        @JvmField
        var appInForeground: Boolean = false

        @JvmStatic
        val application: BaseApplication
            get() = instance
                ?: throw UninitializedPropertyAccessException("lateinit property application has not been initialized")

        @JvmStatic
        fun setApplication(app: BaseApplication) {
            instance = app
        }

        @JvmStatic
        fun getInstance(): BaseApplication = application

        @JvmStatic
        fun getAppContext(): Context = application.applicationContext

        /**
         * Default header for layouts that set none, playing the Lottie asset
         * smart_refresh_header.json.
         */
        @JvmStatic
        fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
            val header = LottieRefreshHeader(context, false)
            header.setTargetLottie("smart_refresh_header.json")
            return header
        }

        @JvmStatic
        fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter =
            CommonRefreshLayoutFooter(context)

        /**
         * Runs for each new SmartRefreshLayout. The drag rate is a multiple of the header height,
         * so the header can be pulled to five heights, and RefreshTracker receives the layout's
         * multi-purpose callbacks.
         */
        @JvmStatic
        fun initRefreshLayout(context: Context, layout: RefreshLayout) {
            layout.setHeaderMaxDragRate(5f)
            layout.setOnMultiPurposeListener(RefreshTracker())
        }

        /**
         * Needs force or appInForeground, and no pending request. A known location also skips the
         * request unless src is splash_permisson_init. Example: force=true, nothing pending, src
         * "home", CityManager has a location → returns without setting the flag.
         */
        @JvmStatic
        fun requestLocationIfNeeded(force: Boolean, application: BaseApplication, src: String) {
            if ((force || appInForeground) && !application.isLocationRequested()) {
                if (!TextUtils.equals("splash_permisson_init", src) && CityManager.hasLocation()) {
                    return
                }
                // Set before starting, so a second call made before the result arrives returns
                // early; onLocationResult clears it.
                application.setLocationRequested(true)
                LocationServiceutils
                    .getInstance()
                    .setListener { latitude, longitude, city ->
                        onLocationResult(application, latitude, longitude, city)
                    }
                LocationServiceutils.getInstance().refreshLocation(application.applicationContext)
            }
        }

        /**
         * Clears the pending flag so the next call can request again, then passes only the
         * coordinates to CityManager.
         */
        private fun onLocationResult(
            application: BaseApplication,
            latitude: Double,
            longitude: Double,
            city: String
        ) {
            application.setLocationRequested(false)
            CityManager.updateLocation(latitude, longitude)
        }
    }

    /**
     * Registers static creators, so it must run before any SmartRefreshLayout is built;
     * onAppCreate calls it before the subclass modules.
     */
    fun setupSmartRefresh() {
        com.scwang.smartrefresh.layout.SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout -> createRefreshHeader(context, layout) }
        com.scwang.smartrefresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout -> createRefreshFooter(context, layout) }
        com.scwang.smartrefresh.layout.SmartRefreshLayout.setDefaultRefreshInitializer { context, layout -> initRefreshLayout(context, layout) }
    }

    open fun initScreenShotListener() {
        // newInstance may return null, which leaves screenShotListenManager null and no listener
        // attached.
        screenShotListenManager = ScreenShotListenManager.newInstance(application)?.apply {
            setListener(ScreenShotHandler())
        }
    }

    /**
     * Posts the request to handler only when either permission check returns 0. Because handler
     * exists only after the main process ran onAppCreate, an earlier call or a call from another
     * process throws. Otherwise CityManager.setLocation receives two empty values and no request
     * is made.
     */
    fun scheduleLocationRequest(force: Boolean, src: String) {
        if (ColorUtil.checkPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0 ||
            ColorUtil.checkPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
        ) {
            val application = this
            handler.post { requestLocationIfNeeded(force, application, src) }
        } else {
            CityManager.setLocation("", "")
        }
    }

    fun isLocationRequested(): Boolean = locationRequested

    fun setLocationRequested(value: Boolean) {
        locationRequested = value
    }

    /**
     * Disconnects are ignored, and a reconnect calls onNetReconnected only while appInForeground
     * is true. It is registered when the first GMActivity starts and unregistered when the last
     * one stops.
     */
    val netStateObserver: NetStateChangeObserver = object : NetStateChangeObserver {
        override fun onNetDisconnected() {
        }

        override fun onNetConnected(networkType: NetworkType?) {
            if (appInForeground) {
                this@BaseApplication.onNetReconnected()
            }
        }
    }

    /**
     * Counts started GMActivity instances, and other activities never change it. Going from 0 to 1
     * means foreground, and going from 1 to 0 means background.
     */
    private var startedActivityCount = 0
    /**
     * Weak, so the activity can still be collected. Each resume replaces it and a pause does not
     * clear it, so it may point to a paused activity.
     */
    var currentActivityRef: WeakReference<Activity>? = null
    /**
     * Assigned in onAppCreate, in the main process only and after initAppComponents and
     * initSubModules, so neither may call scheduleLocationRequest.
     */
    lateinit var handler: Handler
    var screenShotListenManager: ScreenShotListenManager? = null
        private set
    private var locationRequested = false
    private var sessionTimestamp = 0L
    private var sessionId: String? = null

    // 依赖
    @JvmField
    var flutterService: FlutterService? = null
    @JvmField
    var mainService: MainService? = null
    /**
     * Clears the foreground flag and undoes registerLocation when onAppCreate found a
     * FlutterService.
     */
    override fun onTerminate() {
        super.onTerminate()
        BaseApplication.appInForeground = false
        if (flutterService != null) {
            flutterService!!.unregisterLocation()
        }
    }

    abstract fun initSubModules()
    abstract fun initAppComponents()
    abstract fun onNetReconnected()
    /**
     * The instance must be set before anything uses the companion getters. initRouterServices and
     * Utils.init run in every process, while the isMainProcess block runs in the main process
     * only.
     */
    override fun onAppCreate() {
        super.onAppCreate()
        BaseApplication.setApplication(this)
        initRouterServices()
        try {
            // Turns off fastjson autoType, so a type field in JSON cannot pick the class to
            // instantiate; an exception here is printed and startup goes on.
            ParserConfig.getGlobalInstance().setAutoTypeSupport(false)
            GlobalConfig.getInstance().setEnabled(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isMainProcess) {
            registerActivityLifecycle()
            setupSmartRefresh()
            initAppComponents()
            initSubModules()
            handler = Handler(Looper.getMainLooper())
            AdBannerManager.registerLifecycleCallbacks(this)
            // The route lookup may return any object, and only a FlutterService is kept. Otherwise
            // the field stays null and the calls guarded by it are skipped.
            val serviceObject = ARouterHelper.getInstance().build("/Flutter/flutter_service").navigation()
            flutterService = if (serviceObject is FlutterService) {
                serviceObject
            } else {
                null
            }
            if (this.flutterService != null) {
                this.flutterService!!.registerLocation()
            }
        }
        Utils.init(this)
    }

    /**
     * Runs before onAppCreate, so the companion instance is still null here.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        Trace.beginSection("Application start")
        AppContextInstaller.install(this)
        disableFinalizerWatchdog()
    }

    /**
     * Keeps only pairs where both the key and the value are non-empty, and a repeated key
     * overwrites the earlier value.
     */
    fun putParam(key: String, value: String) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params[key] = value
        }
    }

    private val params = HashMap<String, String>()

    /**
     * Runs when started GMActivity instances drop to 0. It stops Bugly crash reporting, disables
     * the global dialog view, marks LiveManager as backgrounded and posts AppStateEvent(false) on
     * the default EventBus.
     */
    open fun onAppEnterBackground() {
        Logger2.log("BaseActivity.appDidEnterBackground")
        try {
            CrashReport.closeCrashReport()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        GlobalDialogView.getInstance(this).setEnabled(false)
        LiveManager.getInstance().setInBackground(true)
        EventBus.getDefault().post(AppStateEvent(false))
    }

    /**
     * Counterpart of onAppEnterBackground, run when the first GMActivity starts; each step
     * reverses its background step, and the event carries true.
     */
    open fun onAppEnterForeground() {
        Logger2.log("BaseActivity.appDidEnterForeground")
        try {
            CrashReport.startCrashReport()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        GlobalDialogView.getInstance(this).setEnabled(true)
        LiveManager.getInstance().setInBackground(false)
        EventBus.getDefault().post(AppStateEvent(true))
    }

    /**
     * Uses reflection to read the static INSTANCE of java.lang.Daemons$FinalizerWatchdogDaemon and
     * set its superclass's thread field to null on that object. A missing class or field, or a
     * denied access, is printed and ignored; other exceptions propagate.
     */
    fun disableFinalizerWatchdog() {
        try {
            val clazz = Class.forName("java.lang.Daemons\$FinalizerWatchdogDaemon")
            val field = clazz.getDeclaredField("INSTANCE")
            field.isAccessible = true
            val instance = field[null]
            if (clazz.superclass != null) {
                val thread = clazz.superclass.getDeclaredField("thread")
                thread.isAccessible = true
                thread[instance] = null
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // At UI_HIDDEN the extra call runs first; every level, this one included, is still passed
        // on through trimMemory(level).
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        }
        Glide.get(this).trimMemory(level)
    }

    /**
     * Throws NullPointerException if read before any activity has resumed; after that it yields
     * null once the referenced activity is collected.
     */
    val currentActivity: Activity?
        get() {
            return currentActivityRef!!.get()
        }

    /**
     * Returns a copy, so callers may change it without touching params, and later putParam calls
     * do not show in it.
     */
    fun getAppParams(): Map<String, String> {
        val result = HashMap<String, String>()
        result.putAll(params)
        return result
    }

    /**
     * Runs in every process; mainService stays null when the route does not resolve to a
     * MainService.
     */
    fun initRouterServices() {
        RouteNavigator2.init(this)
        RouteNavigator2.setRouteAliases(RouteAliasProvider.provide())
        val mainServiceObject = ARouterHelper.getInstance().build("/selledex/main_service").navigation()
        mainService = if (mainServiceObject is MainService) {
            mainServiceObject
        } else {
            null
        }
    }

    /**
     * Android names the default process after the package, so a separately declared process such
     * as :push gives false.
     */
    open val isMainProcess: Boolean
        get() = applicationContext.packageName ==
                    ProcessNameUtil.getProcessName(this)

    open fun registerActivityLifecycle() {
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Every activity, GMActivity or not, is added to ActivityStack here and removed in
                // onActivityDestroyed.
                ActivityStack.add(activity, activity.javaClass)
            }

            override fun onActivityStarted(activity: Activity) {
                if (activity is GMActivity) {
                    startedActivityCount++
                    if (startedActivityCount == 1) {
                        onAppEnterForeground()
                        try {
                            NetStateChangeReceiver.registerReceiver(activity.getApplicationContext())
                            NetStateChangeReceiver.registerObserver(netStateObserver)
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (currentActivityRef != null) {
                    currentActivityRef!!.clear()
                    currentActivityRef = null
                }
                currentActivityRef = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity is GMActivity) {
                    startedActivityCount--
                    if (startedActivityCount == 0) {
                        onAppEnterBackground()
                        try {
                            NetStateChangeReceiver.unregisterReceiver(activity.getApplicationContext())
                            NetStateChangeReceiver.unregisterObserver(netStateObserver)
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                ActivityStack.remove(activity)
            }
        })
    }

    /**
     * Held only in memory, so a new process starts with null and 0.
     */
    open fun getSessionId(): String? {
        return sessionId
    }

    open fun setSessionId(sessionId: String) {
        this.sessionId = sessionId
    }

    open fun getSessionTimestamp(): Long {
        return sessionTimestamp
    }

    open fun setSessionTimestamp(sessionTimestamp: Long) {
        this.sessionTimestamp = sessionTimestamp
    }

    /**
     * LogOutTask calls these on the main thread from onPostExecute.
     */
    interface OnLogOutCompleteListener {
        fun onLogOutSuccess()
        fun onLogOutFailure()
    }

    private class LogOutTask constructor(
        private val context: Context,
        private val listener: OnLogOutCompleteListener
    ) : AsyncTask<Void?, Void?, Int?>() {
        /**
         * Returns 0 when every step succeeds and 1 when any step throws. Steps after a failing one
         * are skipped, so some caches may already be cleared.
         */
        override fun doInBackground(vararg voids: Void?): Int {
            return try {
                CacheManager.getCache(Constants.USER_INFO_CACHE).clear()
                CacheManager.getCache(Constants.USER_DATA_CACHE).clear()
                CacheManager.getCache(Constants.ACCOUNT_CACHE).clear()
                RetrofitManager.getInstance().clearCookies()
                // 清除cookie
                CookieSyncManager.createInstance(context)
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                cookieManager.removeAllCookie()
                CookieSyncManager.getInstance().sync()
                0
            } catch (e: Exception) {
                e.printStackTrace()
                1
            }
        }

        override fun onPostExecute(result: Int?) {
            // Never null here, since doInBackground returns only 0 or 1.
            onLogOutResult(result!!)
        }

        private fun onLogOutResult(result: Int) {
            if (result == 0) {
                listener.onLogOutSuccess()
            } else {
                listener.onLogOutFailure()
            }
        }
    }

    /**
     * Returns before cleanup finishes: BadgeUtil.clear and the Flutter logout run at once,
     * possibly before caches and cookies are cleared, and the task holds context until it
     * completes.
     */
    @SuppressLint("StaticFieldLeak")
    open fun logout(context: Context, listener: OnLogOutCompleteListener) {
        BadgeUtil.clear(this)
        LogOutTask(context, listener).execute()
        if (flutterService != null) {
            this.flutterService!!.logout()
        }
    }

    /**
     * Ignores empty paths and otherwise opens /selledex/screen_shot with the path under
     * screenshot_image_path; FLAG_ACTIVITY_NEW_TASK is needed because the application, not an
     * activity, starts it.
     */
    private class ScreenShotHandler : ScreenShotListenManager.OnScreenShotListener {
        override fun onShot(imagePath: String) {
            if (TextUtils.isEmpty(imagePath)) {
                return
            }
            val bundle = Bundle()
            bundle.putString("screenshot_image_path", imagePath)
            RouteNavigator2.navigateTo(
                application,
                "/selledex/screen_shot", bundle,
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        }
    }
}
