/*
 * Handles JPush broadcasts. A registration ID goes to the registration manager. Opened and
 * received notifications are logged to statistics and then routed or logged. Custom messages are
 * parsed from the EXTRA JSON and sent out as local broadcasts or an activity start. onReceive
 * picks the branch by intent action, and dispatchPushMessage then switches on the message type.
 * Custom messages are also reported to the server through reportNotificationReceived.
 */
package com.torlelia.zhensuo.common.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.common.bean.MessageItem;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.push.bean.PushConversationInfo;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.welfare.ui.AccreditActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClickFilter;
import unnamed.JsonUtils;
import unnamed.LocalBroadcastHelper;
import unnamed.PushRouter;
import unnamed.PushTracker;
import unnamed.RegistrationManager;
import unnamed.ApiClient2;
import unnamed.Logger2;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

public class PushReceiver extends BroadcastReceiver {

    public static final String LOG_TAG = PushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the intent or its extras are missing, the main activity opens instead. NEW_TASK is
        // needed because a receiver context has no activity task.
        if(intent == null || intent.getExtras() == null) {
            context.startActivity((new Intent(context, MainActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }

        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            return;
        }

        describeExtras(bundle);

        // Actions are compared with the literal first, so a null action falls through every branch
        // without throwing.
        if("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())){
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            // Null or empty registration IDs are ignored, so the manager is only told of a usable
            // ID.
            if(!(TextUtils.isEmpty(regId))) {
                RegistrationManager.getInstance(context).onRegistrationIdChanged(context, regId);
            }
        } else if("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            PushTracker.update(false, "");
            // Statistics failures are caught and printed so that routing the open below still
            // runs.
            try {
                HashMap<String, Object> mapData = new HashMap<>();
                mapData.put("message_id", bundle.getString("cn.jpush.android.MSG_ID"));
                mapData.put("open_time", System.currentTimeMillis());
                StatisticsSDK.onEventNow("notification_open", mapData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            onNotificationOpened(context, bundle);
            // This is recorded after routing, so an exception thrown from onNotificationOpened
            // skips it.
            PushTracker.record("jiguang_notification_open");
        } else if("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            PushTracker.update(false, "");
            try {
                HashMap<String, Object> mapData = new HashMap<>();
                mapData.put("message_id", bundle.getString("cn.jpush.android.MSG_ID"));
                mapData.put("receive_time", System.currentTimeMillis());
                StatisticsSDK.onEventNow("notification_received", mapData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Calls ScreenUtils.lightScreen with 15000 ms (15 s) before the arrival is logged.
            ScreenUtils.lightScreen(15000L);
            onPushArrived(context, bundle);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            //接收到自定义消息广播处理
            dispatchPushMessage(context, bundle);
            // Runs after dispatch; the empty-ID check lives inside reportNotificationReceived.
            reportNotificationReceived(bundle.getString("cn.jpush.android.MSG_ID"));
        }
    }

    /**
     * 推送消息分发
     * @param context context
     * @param bundle bundle
     */
    public final void dispatchPushMessage(Context context, Bundle bundle) {
        if(bundle == null || context == null){
            return;
        }
        // The message payload is the JSON in EXTRA, and an empty payload means there is nothing to
        // dispatch.
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        if(TextUtils.isEmpty(extra)){
            return;
        }
        // A parse failure, a null result or null data in type 2 or 4 throws inside this try and is
        // only printed, so one bad message cannot crash the receiver.
        try {
            PushConversationInfo pushMsg = JsonUtils.fromJson(extra, PushConversationInfo.class);
            // Types other than 2, 4 and 6 are ignored.
            switch (pushMsg.type) {
                case 2:
                    // "" + id turns the id into a string, and the receive time is sent as epoch
                    // milliseconds in text form.
                    reportPrivateMessageReceived("" + pushMsg.data.message_id, String.valueOf(System.currentTimeMillis()));
                    //新建会话推送
                    pushMsg.data.push_url = pushMsg.pushUrl;
                    // data now carries the outer pushUrl, so each of the three broadcasts below
                    // sends the same item with it.
                    broadcastMsg(context, pushMsg.data);
                    //消息列表推送
                    broadcastMsgList(context, pushMsg.data);
                    //私信横幅推送
                    broadcastBanner(context, pushMsg.data);
                    break;
                case 4:
                    //会话已读
                    Intent intent = new Intent("broadcast_push_type_msg");
                    // Uses the same action as a new conversation but a different extra key, so
                    // receivers tell the two apart by key; msg_ids is sent as its String.valueOf
                    // text.
                    intent.putExtra("broadcast_push_extra_msg_read", String.valueOf(pushMsg.data.msg_ids));
                    LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                    break;
                case 6:
                    //认证消息推送
                    if (pushMsg.data != null) if(pushMsg.data.noti_type == 1) {
                        startAccreditActivity(pushMsg.data, context);
                    }
                    break;
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null bundle or an empty EXTRA opens the main activity. Otherwise the EXTRA JSON and
     * message ID go to PushRouter, and msgId may be null if the bundle lacks it.
     */
    public final void onNotificationOpened(Context context, Bundle bundle) {
        if (bundle == null) {
            startMainActivity(context);
            return;
        }

        String extra = bundle.getString("cn.jpush.android.EXTRA");
        String msgId = bundle.getString("cn.jpush.android.MSG_ID");
        Logger2.debug(LOG_TAG, "notification open,extra is:" + extra);

        if(TextUtils.isEmpty(extra)) {
            startMainActivity(context);
            return;
        }

        PushRouter.routePush(context, extra, msgId);
    }

    /**
     * 推送消息到达回调
     * @param context context
     * @param bundle bundle
     */
    public final void onPushArrived(Context context, Bundle bundle) {
        if(bundle == null || context == null){
            return;
        }
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        // Arrival is only logged here; nothing is routed until the notification is opened.
        Logger2.debug(LOG_TAG, "push arrive,extra is:" + extra);
    }

    /**
     * 打开首页
     * @param context c
     */
    public final void startMainActivity(Context context) {
        // NEW_TASK lets a non-activity context, such as the receiver's, start an activity.
        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 新建会话广播
     * @param context c
     * @param msg m
     */
    public final void broadcastMsg(Context context, MessageItem msg) {
        if (context == null || msg == null) {
            return;
        }

        // The item travels as an intent extra, so MessageItem must be Parcelable or Serializable.
        Intent intent = new Intent("broadcast_push_type_msg");
        intent.putExtra("broadcast_push_extra_msg", msg);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 消息列表广播
     * @param context context
     * @param msg msg
     */
    public static void broadcastMsgList(Context context, MessageItem msg) {
        if (context == null || msg == null) {
            return;
        }

        // Sends the same item as broadcastMsg but under a separate action and key.
        Intent intent = new Intent();
        intent.setAction("broadcast_push_type_msg_list");
        intent.putExtra("broadcast_push_extra_msg_list", msg);
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 私信横幅
     * @param context context
     * @param msg msg
     */
    public final void broadcastBanner(Context context, MessageItem msg) {
        // msg is not null-checked here, so a null msg throws NullPointerException; from
        // dispatchPushMessage that exception is caught there.
        Bundle bundle = new Bundle();
        bundle.putString("message_title_key", msg.nickname);
        bundle.putString("message_content_key", msg.text);
        bundle.putString("message_avatar_key", msg.portrait);
        bundle.putString("message_user_msg_chat_key", msg.user_key);
        broadcastAction(context, "broadcast_notify_banner_type_msg", bundle);
    }

    /**
     * 广播 Action
     * @param context context
     * @param action action
     */
    public static void broadcastAction(Context context, String action, Bundle bundle) {
        // A null context or action sends nothing, while a null bundle still sends the bare action.
        if (context == null || action == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
    }


    /**
     * 始终返回空字符串
     * @param bundle b
     * @return 结果
     */
    public static String describeExtras(Bundle bundle) {
        return "";

    }

    /**
     * Posts a JSON tracking record as the single parameter tracking_info through pushReport. The
     * call is enqueued asynchronously and both callbacks ignore the outcome.
     */
    public final void reportNotificationReceived(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        JSONObject trackingInfo = new JSONObject();
        try {
            trackingInfo.put("event_type", "notification_received");
            trackingInfo.put("device_id", ScreenUtils.deviceId);
            // msgId is already known to be non-empty here, so this always picks msgId.
            trackingInfo.put("msg_id", TextUtils.isEmpty(msgId) ? "" : msgId);
            trackingInfo.put("receive_time", System.currentTimeMillis());
            trackingInfo.put("device_type", "android");
        } catch (JSONException e) {
            // A failed put is only printed, and whatever fields were set are still sent.
            e.printStackTrace();
        }

        String tracking = trackingInfo.toString();

        Map<String, String> params = new HashMap<>();
        params.put("tracking_info", tracking);

        ApiClient2.getService().pushReport(params).enqueue(new ResponseCallback(0) {

            @Override
            public void onError(int errorCode, int statusCode, String msg) {

            }

            @Override
            public void onSuccess(int statusCode, Object data, GMResponse response) {

            }
        });
    }

    /**
     * Logs a private-message arrival to statistics, with both ID and time passed as strings.
     */
    public final void reportPrivateMessageReceived(String msgId, String time) {
        Map<String, Object> map = new HashMap<>();
        map.put("msg_id", msgId);
        map.put("time", time);
        StatisticsSDK.onEventNow("private_message_app_receive", map);
    }

    public final void startAccreditActivity(MessageItem msg, Context context) {
        // A filtered click, a null context or a null message opens nothing.
        if (context == null || msg == null || ClickFilter.isFiltered(context.getApplicationContext()))
            return;
        context.startActivity(
                new Intent(context, AccreditActivity.class)
                        .putExtra("broadcast_push_extra_msg", msg)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }
}
