/*
 * Manages the push-service registration ID: starting the push library, caching the ID locally and
 * reporting it to the server. initPush configures and starts the library, creates a notification
 * channel, then syncs the current ID into the cache through onRegistrationIdChanged. The ID is
 * kept both in the registrationId field and in the primary cache under "registration_id". A
 * boolean in the app cache records whether it was sent; it is reset to false when the ID changes
 * and set true by reportRegistrationId on success. One shared instance is obtained through
 * getInstance.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.selledex.cache.core.ICache;
import com.selledex.networking.response.GMResponse;
import com.heytap.msp.push.HeytapPushManager;
import com.torlelia.zhensuo.constant.Constants;

public class RegistrationManager {

    /**
     * Filled lazily from the cache by getRegistrationId and updated by saveRegistrationId.
     */
    public String registrationId = null;

    public static RegistrationManager instance;

    public Context context;

    public RegistrationManager(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create only one instance; the context from the first
     * call is the one kept.
     */
    public static synchronized RegistrationManager getInstance(Context context) {
        if (instance == null) {
            instance = new RegistrationManager(context);
        }
        return instance;
    }

    /**
     * Reads the cache only when the field is empty, and returns "" rather than null when neither
     * holds an ID.
     */
    public String getRegistrationId() {
        if (TextUtils.isEmpty(registrationId)) {
            ICache cache = CacheManager.getCache(Constants.primaryCacheOld);
            registrationId = cache.get("registration_id", null);
        }
        return TextUtils.isEmpty(registrationId) ? "" : registrationId;
    }

    public final void createNotificationChannel() {
        //创建 oppo 的 notificationChannel
        if (HeytapPushManager.isSupportPush(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                NotificationChannel notificationChannelIm
                        = new NotificationChannel("push-oppo-im", "私信"
                        , NotificationManager.IMPORTANCE_HIGH);
                notificationChannelIm.enableLights(true);
                notificationChannelIm.enableVibration(true);
                notificationManager.createNotificationChannel(notificationChannelIm);
            }
        }
    }

    public void initPush() {

        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(false);
        //禁止自启
        JCoreInterface.setWakeEnable(context, false);
        // 初始化极光推送
        JPushInterface.init(context);
        // 授权数据采集
        JCollectionAuth.setAuth(context, true);
        createNotificationChannel();
        //设置通知数量
        JPushInterface.setLatestNotificationNumber(context, 1);

        // The ID may already be available right after init; an empty one is ignored.
        syncRegistrationId();
        // Suppresses notifications from 22:00 until 10:00.
        setSilenceTime(22, 0, 10, 0);
    }

    public void syncRegistrationId() {
        String rId = JPushInterface.getRegistrationID(context);
        if (!TextUtils.isEmpty(rId)) {
            onRegistrationIdChanged(context, rId);
        }
    }

    public void resumePush() {
        // Resumes only when the library reports push as stopped.
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
        }
    }

    public void reportRegistrationId() {
        try {
            // Nothing is sent when no ID is known; any exception while building or queuing the
            // request is caught and printed.
            if (TextUtils.isEmpty(getRegistrationId())) {
                return;
            }
            ApiClient2.getService().sendJPushRegistrationId(getRegistrationId()).enqueue(new ResponseCallback(0) {
                @Override
                public void onSuccess(int what, Object data, GMResponse response) {
                    // On success marks the ID as sent and stores the app version it was sent
                    // under; errors leave the flag unchanged.
                    CacheManager.getCache(Constants.appCacheOld).put("sended_registration_id", true).apply();
                    CacheManager.getCache(Constants.primaryCacheOld).put("last_sended_registration_id_version", AppDirUtil.getVersionName()).apply();
                }

                @Override
                public void onError(int what, int errorCode, String errorMessage) {
                    //nothing to do
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void saveRegistrationId(String rId) {
        if (TextUtils.isEmpty(rId)) {
            return;
        }
        // Empty IDs are ignored above, so an existing ID is never cleared.
        registrationId = rId;
        CacheManager.getCache(Constants.primaryCacheOld).put("registration_id", rId).apply();
    }

    public void onRegistrationIdChanged(Context context, String rId) {
        ICache cache = CacheManager.getCache(Constants.primaryCacheOld);
        String oldRId = cache.get("registration_id", "");
        // Saves when no ID is cached or the cached one differs; e.g. cached "a" with new "a" does
        // nothing, while new "b" is saved and marked unsent.
        if (TextUtils.isEmpty(oldRId) || (!TextUtils.isEmpty(oldRId) && !oldRId.equals(rId))) {
            // Saving goes through the shared instance, so its field is updated even when this
            // method runs on another instance.
            getInstance(context).saveRegistrationId(rId);
            CacheManager.getCache(Constants.appCacheOld).put("sended_registration_id", false).apply();
        }
    }

    public final void setSilenceTime(int start_hour, int start_minute, int end_hour, int end_minute) {
        JPushInterface.setSilenceTime(context, start_hour, start_minute, end_hour, end_minute);
    }
}
