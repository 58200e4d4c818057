/*
 * Bridges Flutter and native code: handleMethodCall dispatches method-channel calls by name,
 * either forwarding tracking events with referrer fields or acting on city, permission, location
 * and settings requests and replying through the channel result. Native data goes back to Flutter
 * on two paths: sendEvent pushes maps through the EventChannel sink stored by setEventSink, while
 * the send* switch methods post named events through FlutterBoostPlugin. One shared instance comes
 * from the companion's instance property. Its activity and sink fields stay null until setActivity
 * and setEventSink are called, so location updates and sendEvent do nothing before that. Common
 * parameters gather device, app, location, city, cookie and user fields into a map of strings.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.selledex.base.GMApplication
import com.selledex.common.base.BaseActivity
import com.selledex.common.base.BaseApplication
import com.selledex.common.base.flutter.FlutterCommonActivity
import com.selledex.common.constants.Constants
import com.selledex.common.permission.RequestPermissionListener
import com.selledex.gm_flutter.activity.FlutterPickCityActivity
import com.selledex.statistics.StatisticsSDK
import com.selledex.utils.LocationServiceutils
import com.selledex.utils.ToastUtils2
import com.idlefish.flutterboost.FlutterBoostPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.net.URI

/**
 * flutter 与原生端的交互接口
 */
class FlutterBridgeHandler {

    private var activity: FlutterPickCityActivity? = null
    private var eventSink: EventChannel.EventSink? = null
    private var context: Context? = null

    companion object {
        //单例
        @Volatile
        private var singleton: FlutterBridgeHandler? = null

        val instance: FlutterBridgeHandler
            get() {
                if (singleton == null) {
                    synchronized(Companion::class.java) {
                        if (singleton == null) {
                            singleton = FlutterBridgeHandler()
                        }
                    }
                }
                return singleton!!
            }
    }

    fun handleMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method
        //"buried-" 为flutter打的点 "now_buried-" 为flutter立即上报的点
        if (method.startsWith("buried-") || method.startsWith("now_buried-")) {
            // isBury picks the reporting path below, e.g. "buried-click" gives isBury true and
            // eventName "click", while "now_buried-share" gives isBury false and eventName
            // "share".
            val isBury = method.startsWith("buried-")
            var eventName = if (isBury) method.replace("buried-", "") else method.replace("now_buried-", "")
            // The arguments map itself is filled in place and handed to the statistics call;
            // arguments that are not a HashMap end handling here.
            val eventParm = call.arguments as? HashMap<String, Any?> ?: return
            val activity = BaseApplication.getInstance().currentActivity as Activity
            // Referrer fields come from one of three sources by activity type: a Flutter page
            // reports its own, a BaseActivity defers to getReferrerParams, and any other activity
            // only gets an empty page_name.
            if (activity is FlutterCommonActivity) {
                eventParm["referrer"] = activity.getReferrerName()
                eventParm["referrer_id"] = activity.getReferrerId()
                eventParm["referrer_link"] = activity.getRefererLinkPageName()
                eventParm["business_id"] = activity.getBusinessId()
                eventParm["extra_param"] = activity.getExtraParams()
                eventParm["page_name"] = activity.getPageName()
            } else if (activity is BaseActivity) {
                // putAll overwrites same-named keys sent from Flutter, such as page_name, with the
                // values taken from the fragment.
                eventParm.putAll(getReferrerParams(activity, eventParm))
            } else {
                eventParm["page_name"] = ""
            }
            // Tracked events go through onEvent; immediate ones use onEventNow with a fixed
            // reporting endpoint.
            if (isBury) {
                StatisticsSDK.onEvent(eventName, eventParm)
            } else {
                StatisticsSDK.onEventNow(eventName, eventParm, "https://log.example/log/precise_exposure")
            }
            // Replies and returns here; bury method names match none of the branches below.
            result.success("")
            return
        }
        when (method) {
            /**
             * 吐司
             */
            "toast_message" -> {
                // Only a String argument shows a toast.
                if (call.arguments != null && call.arguments is String) {
                    ToastUtils2.showToast(call.arguments as String)
                    return
                }
            }
            /**
             * 修改城市
             */
            "change_city" -> {
                if (call.arguments != null) {
                    val cityMap = call.arguments as HashMap<String, Any>
                    // An empty map selects worldwide, with city id "worldwide" and name "全部城市";
                    // e.g. {id: 12, name: ...} sets isWorldwide false and city id "12".
                    CityManager.isWorldwide = if (cityMap.size > 0) false else true
                    CityManager.setCityId(if (cityMap.size > 0) cityMap["id"].toString() else "worldwide")
                    CityManager.setCityName(if (cityMap.size > 0) cityMap["name"].toString() else "全部城市")
                    // is_located_city must be a Boolean when present; only true tells CityManager
                    // the located city was picked.
                    if (cityMap["is_located_city"] != null && (cityMap["is_located_city"] as Boolean)) {
                        CityManager.onLocatedCitySelected()
                    }
                    // Pushes the refreshed parameters, including the new current_city_id, through
                    // the event sink.
                    sendCommonParams()
                }
                result.success(null)
            }

            /**
             * 动态权限申请
             */
            "request_permissions" -> {
                // Arguments must be a list of permission strings, spread into the varargs; the
                // outcome reaches Flutter later as a "permission" event from the listener, while
                // this call replies null at once.
                val permissions = call.arguments as List<String>
                PermissionManager.getInstance().requestPermissions(BaseApplication.getInstance().currentActivity as Activity, true, false, object : RequestPermissionListener {
                    override fun onRequestSuccess() {
                        sendPermissionResult(true)
                    }

                    override fun onRequestFail() {
                        sendPermissionResult(false)
                    }
                }, *permissions.toTypedArray())
                result.success(null)
            }

            "channel_stat" -> {
                val service = BaseApplication.getInstance().mainService
                // A null mainService skips the stat, but the call still replies.
                service?.channelStat(call.arguments as Int)
                result.success(null)
            }

            "update_location" -> {
                activity?.requestLocationPermission()
                result.success(null)
            }
            /**
             * 请求Cookie、城市ID 等公共参数
             */
            "get_common_params" -> {
                result.success(getCommonParams())
            }
            /**
             * Flutter Crash上报bugly
             */
            "wrong_report_bugly" -> {

            }
            /**
             * 打开系统网络设置
             */
            "check_system_settings" -> {
                // Opens Wi-Fi settings, falling back to this app's details screen if that action
                // cannot be started.
                openSettings("android.settings.WIFI_SETTINGS")
            }
            else -> result.notImplemented()
        }
    }

    /**
     * 拼接返回参数
     */
    fun getReferrerParams(activity: BaseActivity, pagename: HashMap<String, Any?>): HashMap<String, Any?> {
        val result = HashMap<String, Any?>()
        // Defaults to the fragment tagged "plan"; a page_name of "personal_home" switches to the
        // one tagged "personal".
        var fragment: BaseStatisticsFragment? = activity.supportFragmentManager.findFragmentByTag("plan") as? BaseStatisticsFragment
        if (pagename["page_name"] != null && pagename["page_name"] == "personal_home") {
            fragment = activity.supportFragmentManager.findFragmentByTag("personal") as? BaseStatisticsFragment
        }
        // With a fragment, its stored referrer and page values are used and tab_name is copied
        // from the incoming map as a string; without one only page_name is set, from the incoming
        // map or "" when missing.
        if (fragment != null) {
            result["referrer"] = fragment.getStoredReferrerPageName()
            result["referrer_id"] = fragment.getStoredReferrerId()
            result["tab_name"] = pagename["tab_name"].toString()
            result["referrer_link"] = fragment.getStoredRefererLink() ?: ""
            result["page_name"] = fragment.getStoredPageName()
        } else {
            result["page_name"] = if (pagename["page_name"] == null) "" else pagename["page_name"]
        }
        return result
    }

    /**
     * 获取 Cookie、城市ID 等公共参数
     */
    fun getCommonParams(): HashMap<String, String> {
        // Numbers are joined into text, e.g. a screen width of 1080 and height of 2340 give
        // "1080x2340".
        val params = HashMap<String, String>()
        params["app_name"] = AppDirUtil.getAppName() //名称
        params["version"] = AppDirUtil.getVersionName() //版本
        params["platform"] = "android"
        params["device_id"] = Analytics.deviceId //设备号
        params["os_version"] = Analytics.osVersion //系统版本
        params["model"] = Analytics.model //机型
        params["ua"] = DeviceIdentity.userAgent
        params["screen"] = "" + Analytics.getScreenWidth() + "x" + Analytics.getScreenHeight()
        params["lat"] = "" + LocationServiceutils.getInstance().latitude
        params["lng"] = "" + LocationServiceutils.getInstance().longitude
        params["channel"] = GMApplication.channel
        params["manufacturer"] = Build.MANUFACTURER //android	制造商
        params["uuid"] = Analytics.uuid//	string	平台唯一识别标识
        params["android_device_id"] = DeviceIdentity.androidDeviceId// android设备号
        params["current_city_id"] = CityManager.getCityId()
        // Combines the app version and OS version into a User-Agent value.
        params["User-Agent"] = "com.example.app/" + AppDirUtil.getVersionName() + " AsyncHttpClient/1.4.5 Android/" + Analytics.osVersion
        params["base_url"] = ApiClient.getBaseUrl()

        // Cookies are looked up for the API base URL and each is written as its toString plus ";",
        // so cookies a=1 and b=2 give "a=1;b=2;"; the cookie key is left out when there are none.
        val cookies = RetrofitManager.getInstance().cookieManager.cookieStore[URI.create(ApiClient.getBaseUrl())]
        if (cookies.size > 0) {
            val cookieBuffer = StringBuffer()
            for (cookie in cookies) {
                cookieBuffer.append(cookie.toString()).append(";")
            }
            params["cookie"] = cookieBuffer.toString()
        }
        params["user_id"] = CacheManager.getCache(Constants.USER_CACHE_NAME).get("user_uid", null)
        return params
    }

    /**
     * 发送公共参数
     */
    fun sendCommonParams() {
        sendEvent(getCommonParams())
    }

    /**
     * 发送用户信息
     */
    fun sendUserInfo() {
        // Sends only the login-related subset: cookie, when any exist, and user_id.
        val params = HashMap<String, Any>()

        val cookies = RetrofitManager.getInstance().cookieManager.cookieStore[URI.create(ApiClient.getBaseUrl())]
        if (cookies.size > 0) {
            val cookieBuffer = StringBuffer()
            for (cookie in cookies) {
                cookieBuffer.append(cookie.toString()).append(";")
            }
            params["cookie"] = cookieBuffer.toString()
        }
        params["user_id"] = CacheManager.getCache(Constants.USER_CACHE_NAME).get("user_uid", null)
        sendEvent(params)
    }

    /**
     * 清除用户信息
     */
    fun clearUserInfo() {
        // Both keys are present with null values, whereas sendUserInfo leaves cookie out when
        // there are no cookies.
        val params = HashMap<String, Any?>()
        params["cookie"] = null
        params["user_id"] = null
        sendEvent(params)
    }

    /**
     * 打开设置页面
     */
    fun openSettings(settings: String) {
        // Any exception from starting the given action, such as no activity handling it, falls
        // back to this app's details settings screen built from the package name.
        var intent = Intent(settings)
        try {
            BaseApplication.getInstance().currentActivity!!.startActivity(intent)
        } catch (e: Exception) {
            var intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val uri = Uri.fromParts("package", BaseApplication.getInstance().currentActivity!!.packageName, null)
            intent.data = uri
            BaseApplication.getInstance().currentActivity!!.startActivity(intent)
        }
    }

    /**
     * 发送权限申请结果
     */
    fun sendPermissionResult(hasPermission: Boolean) {
        // Uses FlutterBoost's named events rather than the event sink, so it does not depend on
        // setEventSink.
        FlutterBoostPlugin.singleton().sendEvent("permission", HashMap<String, Any>().apply {
            this["permission"] = hasPermission
        })
    }

    /**
     * 发送灰度开关状态
     */
    fun sendCategoryGray(isOn: Boolean) {
        // false sends nothing, so this event only ever carries category_ui = 1.
        if (!isOn) return
        FlutterBoostPlugin.singleton().sendEvent("gray_value", HashMap<String, Any>().apply {
            this["category_ui"] = if (isOn) 1 else 0
        })
    }

    /**
     * 发送抖音注册开关状态
     */
    fun sendDyCloseAuth(isOn: Boolean) {
        // Sends the raw Boolean, whereas the gray switches send 1.
        FlutterBoostPlugin.singleton().sendEvent("dy_close_auth", HashMap<String, Any>().apply {
            this["dy_close_auth"] = isOn
        })
    }

    /**
     * 发送灰度开关状态
     */
    fun sendServiceCityGray(isOn: Boolean) {
        // Same pattern as sendCategoryGray, but for the service_city_list_745 key under the same
        // gray_value event.
        if (!isOn) return
        FlutterBoostPlugin.singleton().sendEvent("gray_value", HashMap<String, Any>().apply {
            this["service_city_list_745"] = if (isOn) 1 else 0
        })
    }

    /**
     * 发送投票评论等开关状态
     * true 可以投票评论，false不可投票评论
     */
    fun sendPostAndCommentSwitch(isOn: Boolean) {
        // Encodes the switch as 1 or 0 rather than as a Boolean.
        FlutterBoostPlugin.singleton().sendEvent("is_post_and_comment", HashMap<String, Any>().apply {
            this["is_post_and_comment"] = if (isOn) 1 else 0
        })
    }

    /**
     * 设置隐私同意状态
     * true 同意，false拒绝
     */
    fun sendPrivacyInfo(isOn: Boolean) {
        FlutterBoostPlugin.singleton().sendEvent("privacy_info", HashMap<String, Any>().apply {
            this["privacy_info"] = isOn
        })
    }

    /**
     * Unlike getCommonParams, lat and lng come from CityManager rather than the location service,
     * and values keep their own types instead of being turned into strings.
     */
    fun sendLocationInfo() {
        val params = HashMap<String, Any?>()
        params["lat"] = CityManager.getLatitude()
        params["lng"] = CityManager.getLongitude()
        params["current_city_id"] = CityManager.getCityId()
        params["user_id"] = CacheManager.getCache(Constants.USER_CACHE_NAME).get("user_uid", null)

        val cookies = RetrofitManager.getInstance().cookieManager.cookieStore[URI.create(ApiClient.getBaseUrl())]
        if (cookies.size > 0) {
            val cookieBuffer = StringBuffer()
            for (cookie in cookies) {
                cookieBuffer.append(cookie.toString()).append(";")
            }
            params["cookie"] = cookieBuffer.toString()
        }
        sendEvent(params)
    }

    /**
     * 回调事件
     */
    fun sendEvent(any: Any) {
        // Events sent before setEventSink, or after the sink is set to null, are dropped, not
        // queued.
        if (eventSink != null) {
            eventSink!!.success(any)
        }
    }

    fun setActivity(context: FlutterPickCityActivity) {
        this.activity = context
    }

    fun setContext(c: Context?) {
        context = c
    }

    fun setEventSink(sink: EventChannel.EventSink?) {
        this.eventSink = sink
    }


}
