/*
 * Collects analytics events in an Android app and uploads them as JSON over HTTP, either at once
 * or in batches of up to 100 read from a local database. Public static entry points such as
 * onEvent, onEventNow, onPageStart and onPageEnd all work through one shared instance that init or
 * getInstance creates. Each event is built by assembleEventBean from a caller-supplied
 * CommonParamsCreator plus device, app and safe params. Queued events go to an in-memory normal
 * list mirrored into the database, or to a temp list while a batch upload runs; failed uploads
 * also land in the temp list and are merged back after each upload. startSendWork or
 * startSendService starts SendService, and sendAllByBatch drains the database, posts each batch
 * through toPost or toPostGzip, and on the last batch's finish merges pending data and stops the
 * service.
 */
package com.selledex.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.serializer.ValueFilter;
import com.selledex.statistics.bean.CommonParams;
import com.selledex.statistics.bean.StatisticsApp;
import com.selledex.statistics.bean.StatisticsDevice;
import com.selledex.statistics.bean.StatisticsInfo;
import com.selledex.statistics.db.StatisticsDatabase;
import com.selledex.statistics.service.SendService;
import com.selledex.statistics.service.SendWorkManager;
import com.selledex.statistics.utils.LogUtil;
import com.selledex.statistics.utils.NetState;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.entity.ByteArrayEntity;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import unnamed.JsonUtils;

/**
 * 埋点上报SDK
 */

public class StatisticsSDK {

    /**
     * One HTTP client, created on the first init and shared by every request; headers, user agent
     * and cookie store set on it persist across posts, so each post path resets Content-Encoding
     * before use.
     */
    private static AsyncHttpClient client;
    private static Context application;
    /**
     * Set true by sendAllByBatch before the first batch is posted and set back to false only in
     * the last batch's finish callback.
     */
    private boolean isSending; //是否正在发送数据, true 不要添加数据到normal list， false 可以正常添加数据到normal list
    private static boolean isDebugMode = false;// 是否是debug模式
    private static boolean statisticsEnabled = true; // 是否开启统计功能
    /**
     * When true, both upload paths send the JSON as a gzip-compressed raw body; when false, they
     * send it as the form field "events".
     */
    private static boolean useGzip = false;
    private static boolean sendInRealTime = false; // 实时发送的开关, 如果为true, 则添加一条数据就会立即发送
    /**
     * Used by toPost and toPostGzip ahead of the built-in endpoints but after a one-shot
     * multifunctionHost; any init call with this argument overwrites it, null included.
     */
    private static String customHost; //自定义域名

    private static final String TAG = StatisticsSDK.class.getSimpleName();

    /**
     * Mirror of what saveToDB writes; reloaded from the database without deleting when null, and
     * cleared by sendAllByBatch after it reads and deletes all stored rows.
     */
    private List<StatisticsInfo> mStatisticsInfos = new ArrayList<>(); //用于正常存储数据
    /**
     * Also receives events and batches whose upload failed; saveDataIfExistNew folds this list
     * into the normal list and the database after an upload finishes.
     */
    private List<StatisticsInfo> mTempStatisticsInfos = new ArrayList<>(); // 用于上报时, 用户同时产生了新的数据

    private RefererLink mRefererLink;//用户层获取referer_link的回调
    private Context mContext;

    private CommonParamsCreator mCommonParamsCreator;

    /**
     * For example "StatisticsSDK AsyncHttpClient/1.4.7 Android/13" on a device reporting release
     * 13; setCookie applies it before each post.
     */
    private static final String USER_AGENT = StatisticsSDK.class.getSimpleName()
            + " AsyncHttpClient/1.4.7 "
            + "Android/" + android.os.Build.VERSION.RELEASE;
    /**
     * Only the keys "ip" and "channel" are read, by createDevice and createApp, and both values
     * are cast to String, so they must be String or null.
     */
    private static Map<String, Object> safeParams;
    private static StatisticsSDK instance;
    /**
     * Pending page-start params keyed by page path; onPageStart puts and onPageEnd removes and
     * turns the entry into a page_view event, so a second start for the same path before its end
     * replaces the first.
     */
    private static Map<String, HashMap<String, Object>> pages = new HashMap<>();
    /**
     * Sequence number stamped on each built event by createApp and then incremented; reset to 0
     * after an on_app_session_over event is built.
     */
    private static int serial_id = 0;
    /**
     * Copied into every event's app section; stays "unknown" until setGreyType is called.
     */
    private static String grey_type = "unknown";//灰度测试 类型

    /**
     * Supplies a JSON array string of strings that addRefererLink parses and attaches to event
     * params under "referrer_link".
     */
    public interface RefererLink {
        String setRefererLink();
    }

    /**
     * Parses the callback's string; a null parse result becomes an empty list, so the key is still
     * present as []. Any throwable from the callback or parser is swallowed and the params are
     * left without the key. Callers check that mRefererLink is set before calling.
     */
    private static void addRefererLink(Map params) {
        try {
            String refererLink = instance.mRefererLink.setRefererLink();
            List list = JsonUtils.parseArray(refererLink, String.class);
            if (list == null) {
                list = new ArrayList();
            }
            params.put("referrer_link", list);
        } catch (Throwable e) {

        }
    }

    /**
     * Private so the single instance comes only from init; the stored context is the application
     * context, which outlives activities.
     */
    private StatisticsSDK(Context application) {
        StatisticsSDK.application = application;
        mContext = application.getApplicationContext();
    }

    public void setRefererLink(RefererLink refererLink) {
        mRefererLink = refererLink;
    }

    public void setCommonParamsCreator(CommonParamsCreator commonParamsCreator) {
        mCommonParamsCreator = commonParamsCreator;
    }

    /**
     * 1.添加业务线独有的参数
     *
     * @param key   key
     * @param value key对应的value值
     */
    public static void addSafeParams(String key, Object value) {
        // Created lazily; setSafeParams replaces the map as a whole, so entries added here before
        // a later setSafeParams call are no longer read.
        if (safeParams == null) {
            safeParams = new HashMap<String, Object>();
        }

        safeParams.put(key, value);
    }

    /**
     * 2.复用sdk, 避免重新创建对象
     *
     * @param context
     * @return
     */
    public static StatisticsSDK getInstance(Context context) {
        // Falling back to init(context, false) means an SDK first created here runs with debug
        // logging off and posts to the release endpoint unless customHost is set.
        if (instance != null) {
            return instance;
        } else {
            return StatisticsSDK.init(context, false);
        }
    }

    /**
     * 2.初始化sdk, 并创建对象
     *
     * @param context
     * @param isDebug
     * @return
     */
    public static StatisticsSDK init(Context context, boolean isDebug) {
        // Debug flags are overwritten on every call, even when the instance already exists.
        LogUtil.setDebug(isDebug);
        isDebugMode = isDebug;
        // The first call builds the instance and the HTTP client; later calls keep both and only
        // refresh the stored context.
        if (instance == null) {
            instance = new StatisticsSDK(context);
            client = new AsyncHttpClient();
        } else {
            instance.mContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * 2.初始化sdk, 并创建对象
     * 如果 customHost 不为空, 则使用自定义域名, 否则使用默认域名
     *
     * @param context
     * @param isDebug
     * @param customHost 自定义域名
     * @return
     */
    public static StatisticsSDK init(Context context, boolean isDebug, String customHost) {
        // Set before delegating, so passing null or empty here clears a host set by an earlier
        // call and requests fall back to the built-in endpoints.
        StatisticsSDK.customHost = customHost;
        return StatisticsSDK.init(context, isDebug);
    }

    /**
     * Builds the device section from the caller's CommonParams plus build constants and the
     * current network state; ip comes only from safe params.
     */
    private StatisticsDevice createDevice(CommonParams commonParams) {
        StatisticsDevice device = new StatisticsDevice();
        device.device_id = commonParams.device_id;
        device.manufacturer = android.os.Build.MANUFACTURER;
        device.lat = commonParams.lat;
        device.lng = commonParams.lng;
        device.is_WiFi = String.valueOf(commonParams.is_WiFi);

        if (safeParams != null && safeParams.get("ip") != null) {
            device.ip = (String) safeParams.get("ip");
        }else device.ip = "";//没有传入ip时, 使用空字符串

        device.model = android.os.Build.MODEL;
        device.sys_version = android.os.Build.VERSION.RELEASE;
        device.net_type = NetState.getNetworkState(mContext);
        device.android_device_id = commonParams.android_device_id;
        device.ua = commonParams.ua;

        return device;
    }

    /**
     * A channel in safe params wins over the one in CommonParams when present.
     */
    private StatisticsApp createApp(CommonParams commonParams) {
        StatisticsApp app = new StatisticsApp();
        app.name = commonParams.app_name;
        app.version = commonParams.app_version_name;

        if (safeParams != null && safeParams.get("channel") != null) {
            app.channel = (String) safeParams.get("channel");
        } else app.channel = commonParams.channel;

        app.current_city_id = commonParams.current_city_id;
        app.user_type = commonParams.user_type;

        // Post-increment: this event gets the current value, e.g. 4, and the next built event gets
        // 5.
        app.serial_id = serial_id++;//每次传给上报数据
        app.grey_type = grey_type;

        return app;
    }

    /**
     * 模拟事件触发
     *
     * @param eventType   事件名称
     */
    public static void onEvent(final String eventType) {
        onEvent(eventType, null);
    }

    /**
     * 模拟事件触发
     *
     * @param eventType   事件名称
     * @param eventParams 每一个事件独有参数的 Map, Json 格式
     */
    public static void onEvent(final String eventType, Map<String, Object> eventParams) {

        // Checks run in order: disabled, no instance or context, empty type; each returns with at
        // most a debug log, so the event is dropped, not queued.
        if (false == statisticsEnabled) return;
        if (instance == null || instance.mContext == null) {
            LogUtil.d(TAG, "no instance or no context!!");
            return;
        }

        if (TextUtils.isEmpty(eventType)) {
            LogUtil.d(TAG, "no type!!");
            return;
        }

        // With a referer callback registered and no params given, a new map is made so
        // referrer_link can be attached; a caller-supplied map is modified in place.
        if (instance.mRefererLink != null) {
            if (eventParams == null) {
                eventParams = new HashMap<>();
            }
            addRefererLink(eventParams);
        }

        // Throws NullPointerException when no CommonParamsCreator is set or it returns null;
        // nothing here catches it.
        StatisticsInfo statisticsInfo = instance.assembleEventBean(eventType, eventParams);

        if (isDebugMode)
            LogUtil.d(TAG, "add event: " + JsonUtils.toJson(statisticsInfo));

        if (sendInRealTime) {//实时上报数据
            instance.toSendSingleData(statisticsInfo);
        } else { //按照规定频率上报数据
            // In batch mode the event is not sent now; it waits in memory and in the database
            // until sendAllByBatch uploads it.
            if (instance.isSending) { //如果正在进行数据上报, 则添加到temp list中
                LogUtil.d(TAG, "add to temp list");
                if (instance.mTempStatisticsInfos == null) {
                    instance.mTempStatisticsInfos = new ArrayList<StatisticsInfo>();
                }
                instance.mTempStatisticsInfos.add(statisticsInfo);
            } else { //没有进行数据上报时, 可以正常添加到 normal list中
                LogUtil.d(TAG, "add to normal list");
                // A null list is reloaded from the stored rows without deleting them, so the
                // following saveToDB writes them together with the new event.
                if (instance.mStatisticsInfos == null) {
                    instance.mStatisticsInfos = instance.queryAllData(false);
                }
                instance.mStatisticsInfos.add(statisticsInfo);
                // The whole normal list is written each time, not only the new event.
                instance.saveToDB();
            }
        }
    }

    /**
     * 事件立即上报
     *
     * @param eventType   实时发送事件名称
     */
    public static void onEventNow(final String eventType) {
        onEventNow(eventType, null);
    }

    /**
     * 事件立即上报
     *
     * @param eventType   实时发送事件名称
     * @param eventParams 每一个事件独有参数的 Map, Json 格式
     */
    public static void onEventNow(final String eventType, Map<String, Object> eventParams) {

        // Sends immediately regardless of sendInRealTime and isSending; a failed send is put in
        // the temp list by the response handler and saved afterwards.
        if (false == statisticsEnabled) return;
        if (instance == null || instance.mContext == null) {
            LogUtil.d(TAG, "no instance or no context!!");
            return;
        }

        if (TextUtils.isEmpty(eventType)) {
            LogUtil.d(TAG, "no type!!");
            return;
        }

        if (instance.mRefererLink != null) {
            if (eventParams == null) {
                eventParams = new HashMap<>();
            }
            addRefererLink(eventParams);
        }

        StatisticsInfo statisticsInfo = instance.assembleEventBean(eventType, eventParams);

        if (isDebugMode)
            LogUtil.d(TAG, "add event: " + JsonUtils.toJson(statisticsInfo));

        instance.toSendSingleData(statisticsInfo);
    }

    /**
     * 3.模拟页面打开事件
     *
     * @param fullPathThis    当前页面路径
     * @param businessId      业务 id
     * @param fromPath        来源页面路径
     * @param fromPathId      来源页面的业务id
     * @param extraParam      业务扩展字段
     * @param fromPathTabName 来源页面 tab 名
     * @param isPush          页面打开是否由推送事件引发 0: 否， 1：是
     * @param messageId       配合 isPush 使用，标识具体推送事件 id
     */
    public static void onPageStart(String fullPathThis, String businessId, String fromPath,
                                   String fromPathId, String extraParam, String fromPathTabName, int isPush, String messageId, String isFirstOpen) {

        if (TextUtils.isEmpty(fullPathThis)) {
            LogUtil.d(TAG, "onPageStart page_name is empty!!");
            return;
        }

        // Kept until onPageEnd; "in" is whole seconds as a string and in_time_millis the
        // milliseconds as a long, taken from two clock reads, e.g. 1234567890 ms gives "1234567".
        HashMap<String, Object> params = new HashMap<>();
        params.put("business_id", businessId);
        params.put("extra_param", extraParam);
        // is_push is always stored here, while message_id and is_first are stored only when
        // non-empty.
        params.put("is_push", isPush);
        if (!TextUtils.isEmpty(messageId))
            params.put("message_id", messageId);
        params.put("referrer", fromPath);
        params.put("in", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("in_time_millis", System.currentTimeMillis());
        params.put("referrer_id", fromPathId);
        params.put("referrer_tab_name", fromPathTabName);
        if (!TextUtils.isEmpty(isFirstOpen) ) {
            params.put("is_first", isFirstOpen);
        }

        pages.put(fullPathThis, params);
    }

    /**
     * 3.模拟页面打开事件
     *
     * @param fullPathThis 当前页面路径
     * @param businessId   业务 id
     * @param fromPath     来源页面路径
     * @param fromPathId   来源页面的业务id
     * @param extraParam   业务扩展字段
     */
    public static void onPageStart(String fullPathThis, String businessId, String fromPath, String fromPathId, String extraParam, String isFirstOpen) {

        if (TextUtils.isEmpty(fullPathThis)) {
            LogUtil.d(TAG, "onPageStart page_name is empty!!");
            return;
        }
        // This overload stores no is_push, referrer_tab_name or message_id.
        HashMap<String, Object> params = new HashMap<>();
        params.put("business_id", businessId);
        params.put("extra_param", extraParam);
        params.put("referrer", fromPath);
        params.put("in", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("in_time_millis", System.currentTimeMillis());
        params.put("referrer_id", fromPathId);
        if (!TextUtils.isEmpty(isFirstOpen) ) {
            params.put("is_first", isFirstOpen);
        }

        pages.put(fullPathThis, params);
    }

    /**
     * 3.模拟页面打开事件 (without is_first)
     */
    public static void onPageStart(String fullPathThis, String businessId, String fromPath, String fromPathId,
                                   String extraParam, String fromPathTabName, int isPush, String messageId) {
        // Passing null for isFirstOpen leaves is_first out of the stored params.
        onPageStart(fullPathThis, businessId, fromPath, fromPathId, extraParam, fromPathTabName, isPush, messageId, null);
    }

    /**
     * 3.模拟页面打开事件 (without is_first)
     */
    public static void onPageStart(String fullPathThis, String businessId, String fromPath, String fromPathId, String extraParam) {
        onPageStart(fullPathThis, businessId, fromPath, fromPathId, extraParam, null);
    }

    /**
     * 3.模拟页面打开事件
     *
     * @param fullPathThis 当前页面路径
     * @param eventsParams 页面打开事件独有参数的 Map, Json 格式
     */
    public static void onPageStart(String fullPathThis, HashMap<String, Object> eventsParams) {

        // The caller's map is stored as is, not copied, so onPageEnd later writes page_name, out
        // and the other end keys into that same map.
        if (null == eventsParams) {
            LogUtil.d(TAG, "onPageStart params is empty!!");
            return;
        }
        if (TextUtils.isEmpty(fullPathThis)) {
            LogUtil.d(TAG, "onPageStart page_name is empty!!");
            return;
        }
        pages.put(fullPathThis, eventsParams);
    }

    /**
     * 4.模拟页面关闭时间
     *
     * @param currentPath 当前页面路径
     */
    public static void onPageEnd(final String currentPath) {

        onPageEnd(currentPath, "", "");

    }

    /**
     * 4.模拟页面关闭时间
     *
     * @param currentPath 当前页面路径
     * @param businessId  业务 id
     * @param extraParam  业务扩展字段
     */
    public static void onPageEnd(final String currentPath, String businessId, String extraParam) {

        // An end with no matching start is ignored; the entry is removed before the event is
        // built, so a repeated end for the same path does nothing.
        if (TextUtils.isEmpty(currentPath)) return;
        if (pages == null) return;
        HashMap<String, Object> eventsParams = pages.remove(currentPath);
        if (null == eventsParams) {
            return;
        }
        eventsParams.put("page_name", currentPath);
        // Non-empty end values overwrite those recorded at start; empty ones keep the start
        // values.
        if (!TextUtils.isEmpty(businessId)) {
            eventsParams.put("business_id", businessId);
        }
        if (!TextUtils.isEmpty(extraParam)) {
            eventsParams.put("extra_param", extraParam);
        }

        // Together with "in" from the start these give the time on the page, e.g. in "100" and out
        // "130" means 30 seconds; fake is always 0 on this path.
        eventsParams.put("out", String.valueOf(System.currentTimeMillis() / 1000));
        eventsParams.put("out_time_millis", System.currentTimeMillis());
        eventsParams.put("fake", 0);

        // The page_view takes the normal onEvent path, so it is queued or sent in real time like
        // any other event and is dropped when statistics are disabled.
        onEvent("page_view", eventsParams);
    }

    /**
     * 6.设置用户是否可以统计
     *
     * @param enabled true, 统计功能开启; false, 统计功能关闭
     */
    public static void setEnabled(boolean enabled) {

        // Stops new events and batch sends from now on; stored events stay in the database, and
        // onPageStart still records pages since it does not check this flag.
        statisticsEnabled = enabled;
    }

    /**
     * 7.设置灰度 编号
     * @param type
     */
    public static void setGreyType(String type) {
        grey_type = type;
    }

    /**
     * Called once per event, so the creator runs each time and can return current values such as
     * the signed-in user.
     */
    private StatisticsInfo assembleEventBean(final String eventType, Map<String, Object> eventParams) {

        if (null == mCommonParamsCreator) {
            throw new NullPointerException("the mCommonParamsCreator can not be null, please call setCommonParamsCreator");
        }

        CommonParams commonParams = mCommonParamsCreator.createCommonParams();
        if (commonParams == null) {
            throw new NullPointerException("the commonParams can not be null, please return CommonParams");
        }

        // Fills in the package name on the CommonParams object the creator returned, so that
        // object is changed.
        if (TextUtils.isEmpty(commonParams.app_name)) {
            commonParams.app_name = mContext.getPackageName();
        }

        //构建实体类
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.type = eventType;
        statisticsInfo.params = eventParams;
        statisticsInfo.user_id = commonParams.user_id;
        statisticsInfo.app_session_id = commonParams.app_session_id;
        // Several clocks are recorded: create_at in whole seconds, create_at_millis in
        // milliseconds, nano_time from System.nanoTime, and absolute_time from
        // elapsedRealtimeNanos, which counts time since boot including deep sleep.
        statisticsInfo.create_at = String.valueOf(System.currentTimeMillis() / 1000);
        // Fixed schema version sent with every event as the string "147".
        statisticsInfo.version = String.valueOf(147);
        statisticsInfo.device = createDevice(commonParams);
        statisticsInfo.app = createApp(commonParams);
        statisticsInfo.nano_time = String.valueOf(System.nanoTime());
        statisticsInfo.absolute_time = String.valueOf(SystemClock.elapsedRealtimeNanos());
        statisticsInfo.create_at_millis = String.valueOf(System.currentTimeMillis());//添加事件触发时的毫秒时间戳
        if (!TextUtils.isEmpty(commonParams.is_release)) {
            statisticsInfo.is_release = commonParams.is_release;
        }
        //会话结束事件之后, serial_id 重新置为 0
        if (eventType.equals("on_app_session_over")) {
            serial_id = 0;
        }

        return statisticsInfo;
    }

    /**
     * Does nothing before init; otherwise starts SendService through startSend.
     */
    public static void startSendService() {
        LogUtil.d(TAG, "startSendService: instance = " + instance);
        if (instance != null) {
            instance.startSend();
        }
    }

    /**
     * 使用指定域名的埋点事件上报
     *
     * @param eventType
     * @param eventParams
     * @param multifunctionHost 本次上报使用的域名
     */
    public static void onEvent(final String eventType, Map<String, Object> eventParams, String multifunctionHost) {
        // Without a host the event is dropped rather than sent to another endpoint.
        if (TextUtils.isEmpty(multifunctionHost)) return;

        if (false == statisticsEnabled) return;
        if (instance == null || instance.mContext == null) {
            LogUtil.d(TAG, "no instance or no context!!");
            return;
        }

        if (TextUtils.isEmpty(eventType)) {
            LogUtil.d(TAG, "no type!!");
            return;
        }

        if (instance.mRefererLink != null) {
            if (eventParams == null) {
                eventParams = new HashMap<>();
            }
            addRefererLink(eventParams);
        }

        StatisticsInfo statisticsInfo = instance.assembleEventBean(eventType, eventParams);

        if (isDebugMode)
            LogUtil.d(TAG, "add event: " + JsonUtils.toJson(statisticsInfo));

        // The given host applies only to a request made now, so this event is always sent at once.
        if (sendInRealTime || !TextUtils.isEmpty(multifunctionHost)) {//实时上报数据
            // Stored in a static field that the next toPost or toPostGzip reads.
            StatisticsSDK.multifunctionHost = multifunctionHost;
            instance.toSendSingleData(statisticsInfo);
        } else { //按照规定频率上报数据
            if (instance.isSending) { //如果正在进行数据上报, 则添加到temp list中
                LogUtil.d(TAG, "add to temp list");
                if (instance.mTempStatisticsInfos == null) {
                    instance.mTempStatisticsInfos = new ArrayList<StatisticsInfo>();
                }
                instance.mTempStatisticsInfos.add(statisticsInfo);
            } else { //没有进行数据上报时, 可以正常添加到 normal list中
                LogUtil.d(TAG, "add to normal list");
                if (instance.mStatisticsInfos == null) {
                    instance.mStatisticsInfos = instance.queryAllData(false);
                }
                instance.mStatisticsInfos.add(statisticsInfo);
                instance.saveToDB();
            }
        }
    }

    /**
     * The first argument is used as the event type; behaves like onEventNow with a one-shot host
     * and drops the event when the host is empty.
     */
    public static void onEventNow(String fullPathThis, Map<String, Object> params, String multifunctionHost) {
        if (TextUtils.isEmpty(multifunctionHost)) return;

        if (false == statisticsEnabled) return;
        if (instance == null || instance.mContext == null) {
            LogUtil.d(TAG, "no instance or no context!!");
            return;
        }

        if (TextUtils.isEmpty(fullPathThis)) {
            LogUtil.d(TAG, "no type!!");
            return;
        }

        if (instance.mRefererLink != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            addRefererLink(params);
        }

        StatisticsInfo statisticsInfo = instance.assembleEventBean(fullPathThis, params);

        if (isDebugMode)
            LogUtil.d(TAG, "add event: " + JsonUtils.toJson(statisticsInfo));

        StatisticsSDK.multifunctionHost = multifunctionHost;
        instance.toSendSingleData(statisticsInfo);
    }

    /**
     * Takes priority over customHost and the built-in endpoints for that one request.
     */
    private static String multifunctionHost; //下一次上报使用的域名, 使用后清空

    /**
     * 通过 WorkManager 延迟启动上报, 低于 Android 8.0 时直接启动上报服务
     */
    public static void startSendWork() {

        LogUtil.d(TAG, "startSendWork: instance = " + instance);
        // Below API 26 the service starts straight away; from 26 on, the start is deferred through
        // WorkManager with SendWorkManager as the worker.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            startSendService();
            return;
        }

        // The work waits at least 2 seconds and until the battery is not low; enqueue adds a new
        // request on every call, so repeated calls schedule repeated runs.
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .build();

        OneTimeWorkRequest sendWorkRequest = new OneTimeWorkRequest.Builder(SendWorkManager.class)
                .setInitialDelay(2, TimeUnit.SECONDS) // delay 2s
                .setConstraints(constraints)
                .build();
        // Reads instance.mContext, so init must have run before this is called on API 26 or later.
        WorkManager workManager = WorkManager.getInstance(instance.mContext);
        workManager.enqueue(sendWorkRequest);
    }

    /**
     * Returns every stored event and, when isDelete is true, deletes them all afterwards; any
     * exception is swallowed and whatever was added so far is returned, possibly an empty list.
     */
    private ArrayList<StatisticsInfo> queryAllData(boolean isDelete) {
        ArrayList<StatisticsInfo> statisticsInfos = new ArrayList<>();
        try {
            StatisticsDatabase statisticsDatabase = StatisticsDatabase.Companion.getInstance(instance.mContext);
            StatisticsInfo[] datas = statisticsDatabase.statisticsDao().getStatistics();
            if (datas.length != 0) {
                statisticsInfos.addAll(Arrays.asList(datas));
            }

            if (isDelete) {
                statisticsDatabase.statisticsDao().deleteStatistics();
            }
        } catch (Exception e) {

        }
        return statisticsInfos;
    }

    // 1.保存上报过程中, 存在temp临时表中任务
    // 2.将temp中的数据并入normal并保存到db, 同时清空temp
    private void saveDataIfExistNew() {
        LogUtil.d(TAG, "saveDataIfExistNew: mStatisticsInfos.size() = " + mStatisticsInfos.size());
        LogUtil.d(TAG, "saveDataIfExistNew: mTempStatisticsInfos.size() = " + mTempStatisticsInfos.size());
        //如果temp临时表不为空, 则将数据属于normal任务中, 保存到数据库中
        if (mTempStatisticsInfos.size() > 0) {
            mStatisticsInfos.addAll(mTempStatisticsInfos);
            saveToDB();
            mTempStatisticsInfos.clear();
            LogUtil.d(TAG, "saveDataIfExistNew: clear temp data");
        }
    }

    // mStatisticsInfos 数据 存入数据库
    private void saveToDB() {
        // Uses instance.mContext rather than this object's field; errors are printed and the
        // in-memory list is kept.
        try {
            StatisticsDatabase.Companion.getInstance(instance.mContext).statisticsDao().insertStatistics(mStatisticsInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 26 the service is started as a foreground service, which Android requires to call
     * startForeground shortly after it starts.
     */
    private void startSend() {
        LogUtil.d(TAG, "startSend: mContext = " + mContext);
        if (mContext != null) {
            Intent intent = new Intent(mContext, SendService.class);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                mContext.startForegroundService(intent);
            } else {
                mContext.startService(intent);
            }
        }
    }

    /**
     * Called when nothing is stored or after the last batch finishes.
     */
    private void stopSend() {
        LogUtil.d(TAG, "stopSend: mContext = " + mContext);
        if (mContext != null) {
            Intent intent = new Intent(mContext, SendService.class);
            mContext.stopService(intent);
        }
    }

    // 1.用于服务从后台唤醒时, 并执行不同http请求
    // 2.http请求结束后, 服务会被终止
    public static void sendAllByBatch() {
        LogUtil.d(TAG, "sendAllByBatch() called");
        if (!statisticsEnabled) return;
        if (instance == null || instance.mContext == null) {
            LogUtil.d(TAG, "no instance or no context!!");
            return;
        }

        // Reads and deletes all stored rows, then clears the in-memory normal list, so the fetched
        // list is the only copy until sent or put back through the temp list.
        List<StatisticsInfo> statisticsInfos = instance.queryAllData(true);
        instance.mStatisticsInfos.clear();
        LogUtil.d(TAG, "sendAllByBatch: clear normal data");
        int size = statisticsInfos.size();

        // Even with nothing stored, pending temp events are merged and saved before the service
        // stops.
        if (size == 0) {
            instance.saveDataIfExistNew();
            instance.stopSend();
            return;
        }

        //每次发送100条数据
        int batchLength = 100;

        // Set before any request, so events arriving during the upload go to the temp list.
        instance.isSending = true; //发送数据时, 修改标志量
        int startIndex = 0;
        int endIndex;
        while (startIndex < size) { //分批上传
            endIndex = startIndex + batchLength;
            if (endIndex < size) {
                // subList returns views over the fetched list, which the handlers keep until their
                // requests end.
                List<StatisticsInfo> batchData = statisticsInfos.subList(startIndex, endIndex);
                instance.toSendBatchData(batchData, false);
            } else {
                List<StatisticsInfo> batchData = statisticsInfos.subList(startIndex, size);
                instance.toSendBatchData(batchData, true);
            }
            startIndex = endIndex;
        }
    }

    /**
     * 读取cookies中内容
     *
     * @param context
     */
    private void setCookie(Context context) {
        // The user agent is set even when context is null.
        client.setUserAgent(USER_AGENT);
        if (context == null) {
            return;
        }
        // Reuses the cookie store already on the client's context and creates a
        // PersistentCookieStore only when none is there, so cookies carry across requests.
        CookieStore cookieStore = (CookieStore) client.getHttpContext().getAttribute(
                ClientContext.COOKIE_STORE);

        if (cookieStore == null) {
            cookieStore = new PersistentCookieStore(context);
        }

        client.setCookieStore(cookieStore);
    }

    // The system property zhensuo.base_url, when set, points every log endpoint at that host,
    // keeping the endpoint's path.
    private static String logUrl(String url) {
        String base = System.getProperty("zhensuo.base_url");
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        // Trailing slashes on the base are stripped and the url's path, such as /log/collect, is
        // appended; the url's host, query and fragment are dropped.
        String path = android.net.Uri.parse(url).getPath();
        return base.replaceAll("/+$", "") + (path == null ? "" : path);
    }

    private void toPost(RequestParams params, AsyncHttpResponseHandler responseHandler) {

        // Without a handler nothing is sent.
        if (responseHandler == null) {
            return;
        }

        // toPostGzip leaves a gzip Content-Encoding header on the shared client, which would
        // otherwise go out with this form body.
        client.removeHeader("Content-Encoding");
        setCookie(mContext);

        try {
            // Host priority: one-shot multifunctionHost, then customHost, then the test endpoint
            // in debug mode, else the release endpoint; each choice passes through logUrl.
            if (!TextUtils.isEmpty(multifunctionHost)) {
                client.post(mContext, logUrl(multifunctionHost), params, responseHandler);
                multifunctionHost = null;
            } else if (!TextUtils.isEmpty(customHost)) {
                client.post(mContext, logUrl(customHost), params, responseHandler);
            } else if (isDebugMode) {
                client.post(mContext, logUrl("http://log.test.collector.example/log/collect"), params, responseHandler);
            } else {
                client.post(mContext, logUrl("https://log.collector.example/log/collect"), params, responseHandler);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a raw pre-compressed body; a null entity, which getGzipHttpEntity returns on IO
     * failure, or a null handler makes it return without posting, so no handler callback runs.
     */
    private void toPostGzip(HttpEntity httpEntity, AsyncHttpResponseHandler responseHandler) {

        if (httpEntity == null) {
            LogUtil.e(TAG, "toPostGzip: httpEntity is null!");
            return;
        }

        if (responseHandler == null) {
            LogUtil.e(TAG, "toPostGzip: handler is null!");
            return;
        }

        // Removing first keeps one gzip header on the shared client, since addHeader appends.
        client.removeHeader("Content-Encoding");
        client.addHeader("Content-Encoding", "gzip");

        setCookie(mContext);

        try {

            if (!TextUtils.isEmpty(multifunctionHost)) {
                client.post(mContext, logUrl(multifunctionHost), httpEntity, null, responseHandler);
                multifunctionHost = null;
            } else if (!TextUtils.isEmpty(customHost)) {
                client.post(mContext, logUrl(customHost), httpEntity, null, responseHandler);
            } else if (isDebugMode) {
                client.post(mContext, logUrl("http://log.test.collector.example/log/collect"), httpEntity, null, responseHandler);
            } else {
                client.post(mContext, logUrl("https://log.collector.example/log/collect"), httpEntity, null, responseHandler);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The gzip stream must be closed before toByteArray so the compressed trailer is written; on
     * IOException null is returned.
     */
    private HttpEntity getGzipHttpEntity(byte[] dataBytes) {

        ByteArrayEntity httpEntity = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(dataBytes);
            gzipOutputStream.close();
            httpEntity = new ByteArrayEntity(byteArrayOutputStream.toByteArray());
            httpEntity.setContentEncoding("gzip");

        } catch (IOException e) {
            e.printStackTrace();
        }

        return httpEntity;
    }

    private void toSendBatchData(final List<StatisticsInfo> batchData, final boolean isLastBatch) {
        LogUtil.d(TAG, "toSendBatchData: batchData.size = " + batchData.size());

        // The batch is serialized as one JSON array, the same shape toSendSingleData sends.
        String jsonData = JsonUtils.toJson(batchData);

        LogUtil.d(TAG, "toSendBatchData: jsonData = " + jsonData);
        LogUtil.d(TAG, "toSendBatchData: useGzip = " + useGzip);

        // With gzip the UTF-8 bytes are compressed into the request body; otherwise the same JSON
        // is posted as form field "events".
        if (useGzip) {
            try {
                byte[] dataBytes = jsonData.getBytes("UTF-8");
                HttpEntity httpEntity = instance.getGzipHttpEntity(dataBytes);
                toPostGzip(httpEntity, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d(TAG, "toSendBatchData: onFailure and statusCode = " + statusCode);
                        // A failed batch is kept in the temp list, so the last batch's finish
                        // writes it back to the database.
                        mTempStatisticsInfos.addAll(batchData);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        LogUtil.d(TAG, "toSendBatchData: onSuccess");
                    }

                    @Override
                    public void onFinish() {
                        // Only the last batch's finish merges temp data, clears isSending and
                        // stops the service; earlier batches' handlers only record failures.
                        if (isLastBatch) { //只有最后一批数据被发送时, 执行下面操作
                            saveDataIfExistNew();
                            isSending = false;
                            stopSend();
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            RequestParams params = new RequestParams();
            params.put("events", jsonData);
            toPost(params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    LogUtil.d(TAG, "toSendBatchData: onFailure and statusCode = " + statusCode);
                    mTempStatisticsInfos.addAll(batchData);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.d(TAG, "toSendBatchData: onSuccess");
                }

                @Override
                public void onFinish() {
                    if (isLastBatch) { //只有最后一批数据被发送时, 执行下面操作
                        saveDataIfExistNew();
                        isSending = false;
                        stopSend();
                    }
                }
            });
        }

    }

    /**
     * Wraps the event in a one-element list so the server gets the same JSON array shape as a
     * batch.
     */
    private void toSendSingleData(final StatisticsInfo statisticsInfo) {
        List<StatisticsInfo> singleData = new ArrayList<>();
        singleData.add(statisticsInfo);
        //对referer_link做特殊处理
        ValueFilter valueFilter = new ValueFilter() {
            @Override
            public Object process(Object object, String name, Object value) {
                // A null referrer_link is serialized as the string "[]" instead of null.
                if ("referrer_link".equals(name) && value == null) {
                    return "[]";
                }
                return value;
            }
        };
        String jsonData = JsonUtils.toJsonWithFilter(singleData, valueFilter);

        LogUtil.d(TAG, "toSendSingleData: jsonData = " + jsonData);
        LogUtil.d(TAG, "toSendSingleData: useGzip = " + useGzip);

        if (useGzip) {
            try {
                byte[] dataBytes = jsonData.getBytes("UTF-8");
                HttpEntity httpEntity = instance.getGzipHttpEntity(dataBytes);
                toPostGzip(httpEntity, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtil.d(TAG, "toSendSingleData: onFailure and statusCode = " + statusCode);
                        mTempStatisticsInfos.add(statisticsInfo);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        LogUtil.d(TAG, "toSendSingleData: onSuccess");
                    }

                    @Override
                    public void onFinish() {
                        // Merges failed or temp events into the database but leaves isSending and
                        // the service unchanged.
                        saveDataIfExistNew();
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            RequestParams params = new RequestParams();
            params.put("events", jsonData);
            toPost(params, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    LogUtil.d(TAG, "toSendSingleData: onFailure and statusCode = " + statusCode);
                    mTempStatisticsInfos.add(statisticsInfo);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    LogUtil.d(TAG, "toSendSingleData: onSuccess");
                }

                @Override
                public void onFinish() {
                    saveDataIfExistNew();
                }
            });
        }

    }

    public static boolean isSendInRealtime() {
        return sendInRealTime;
    }

    /**
     * Affects only events created afterwards; events already queued still wait for a batch send.
     */
    public static void setSendInRealtime(boolean sendInRealtime) {
        sendInRealTime = sendInRealtime;
    }

    /**
     * Replaces the whole map, dropping keys added through addSafeParams; null removes the ip and
     * channel overrides.
     */
    public static void setSafeParams(Map<String, Object> safeParams) {
        StatisticsSDK.safeParams = safeParams;
    }

    /**
     * Applies to every later upload, batch or single.
     */
    public static void setUseGzip(boolean useGzip) {
        StatisticsSDK.useGzip = useGzip;
    }

    /**
     * Called once per event by assembleEventBean; returning null makes that call throw
     * NullPointerException.
     */
    public interface CommonParamsCreator {
        CommonParams createCommonParams();
    }
}
