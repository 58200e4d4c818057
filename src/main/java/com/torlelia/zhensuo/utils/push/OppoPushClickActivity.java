/*
 * A short-lived activity that handles a tapped push notification. onCreate runs
 * handleNotificationIntent and then finish. The handler reads the message payload as JSON, reports
 * the open and passes the extras to PushRouter. When no payload is found, or it is not valid JSON,
 * MainActivity is started in a new task instead.
 */
package com.torlelia.zhensuo.utils.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.MainActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PushRouter;
import unnamed.PushTracker;

public class OppoPushClickActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleNotificationIntent();
        finish();
    }

    public final void handleNotificationIntent() {
        String JMessageExtra = null;

        // The intent's data URI is tried first as the payload text, and the JMessageExtra extra is
        // read only when the URI is absent or empty.
        if (getIntent().getData() != null) {
            JMessageExtra = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(JMessageExtra) && getIntent().getExtras() != null)
            JMessageExtra = getIntent().getExtras().getString("JMessageExtra");

        if (TextUtils.isEmpty(JMessageExtra)) {
            // 没有 JMessageExtra，不是有效的用户推送，不做处理，正常启动应用
            launchMainActivity(this);
            return;
        }

        try {
            JSONObject JMessageExtraObj = new JSONObject(JMessageExtra);
            String msgId = JMessageExtraObj.optString("msg_id");
            // optInt gives 0 when rom_type is missing, and getPlatformName maps 0 to jpush; a
            // value of 4 gives oppo.
            byte rom_type = (byte) JMessageExtraObj.optInt("rom_type");
            String notificationTitle = JMessageExtraObj.optString("n_title");
            String notificationContent = JMessageExtraObj.optString("n_content");
            String notificationExtras = JMessageExtraObj.optString("n_extras");
            new StringBuilder().append("msgId:").append(String.valueOf(msgId)).append("\n").append("title:")
                    .append(String.valueOf(notificationTitle)).append("\n").append("content:")
                    .append(String.valueOf(notificationContent)).append("\n").append("extras:")
                    .append(String.valueOf(notificationExtras)).append("\n").append("platform:")
                    .append(getPlatformName(rom_type));

            // Reporting happens before routing, in this order: PushTracker, then the JPush open
            // report with msgId and rom_type, then the notification_open statistics event.
            PushTracker.update(true, "");
            PushTracker.record("oppo_notification_open");
            JPushInterface.reportNotificationOpened(this, msgId, rom_type);
            trackNotificationOpen(msgId);
            // Routing gets the raw n_extras string and msgId; when n_extras is missing, optString
            // passes an empty string.
            PushRouter.routePush(this,
                    JMessageExtraObj.optString("n_extras"), msgId);
        } catch (JSONException e) {
            // Only a JSON parse failure reaches this branch, because JSONException is the only
            // exception caught; exceptions from the tracking or routing calls are not caught here.
            launchMainActivity(this);
        }
    }

    public final void launchMainActivity(Context context) {
        context.startActivity(
                new Intent(context, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // finish is called here, and onCreate calls it again after handleNotificationIntent
        // returns.
        finish();
    }

    // 上报通知打开事件
    public final void trackNotificationOpen(String msgId) {
        HashMap<String, Object> eventInputs = new HashMap<>();
        eventInputs.put("message_id", msgId);
        // open_time is the wall-clock time in milliseconds when this method runs, not the time the
        // notification was shown.
        eventInputs.put("open_time", System.currentTimeMillis());
        StatisticsSDK.onEventNow("notification_open", eventInputs);
    }

    public final String getPlatformName(byte rm_type) {
        String platform;
        switch (rm_type) {
            case 4:
                platform = "oppo";
                break;
            case 3:
                platform = "meizu";
                break;
            case 2:
                platform = "huawei";
                break;
            case 1:
                platform = "xiaomi";
                break;
            case 8:
                platform = "fcm";
                break;
            default:
                platform = "jpush";
        }
        return platform;
    }
}
