/*
 * Handles a tap on a push notification. It reads the click payload from the intent's data URI or,
 * failing that, from the "JMessageExtra" extra, and parses it as JSON. It then reports the open to
 * the push tracker, JPush and the statistics SDK, and passes the extras and message id to the push
 * router. With no payload, or a payload that is not valid JSON, it opens MainActivity in a new
 * task instead. onCreate finishes the activity as soon as handling returns.
 */
package com.torlelia.utils.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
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

    public final void handlePushIntent(){
        String clickData = null;


        if(getIntent().getData()!=null)
            clickData=getIntent().getData().toString();

        // The data URI takes priority; the extra is read only when the URI is absent or empty.
        if (TextUtils.isEmpty(clickData) && getIntent().getExtras() != null) {
            clickData=getIntent().getExtras().getString("JMessageExtra");
        }
        if(!TextUtils.isEmpty(clickData)){
            try {
                JSONObject clickDataJo=new JSONObject(clickData);
                String msgId=clickDataJo.optString("msg_id");
                // rom_type is narrowed to a byte for getRomName and JPush; a missing key gives 0,
                // which getRomName treats as the default case.
                byte romType=(byte)clickDataJo.optInt("rom_type");
                clickDataJo.optString("n_title");
                clickDataJo.optString("n_content");
                clickDataJo.optString("n_extras");
                getRomName(romType);

                PushTracker.update(true, "");
                PushTracker.record("oppo_notification_open");

                // JPush gets the same message id and rom code; the app's own statistics event
                // follows right after.
                JPushInterface.reportNotificationOpened(this, msgId, romType);
                //点击通知栏上报
                reportNotificationOpen(msgId);
                // optString returns the empty string for a missing n_extras key, so the router
                // always gets a non-null string.
                PushRouter.routePush(this,clickDataJo.optString("n_extras"),msgId);

            } catch (JSONException e) {
                // Malformed JSON falls back to the main screen, so the tap still opens the app.
                startMainActivity(this);
            }
        }else{
            startMainActivity(this);
        }
        return;

    }

    /**
     * Sends a notification_open event at once, carrying the message id and the current time in
     * epoch milliseconds.
     */
    public final void reportNotificationOpen(String msgId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("message_id", msgId);
        params.put("open_time", System.currentTimeMillis());
        StatisticsSDK.onEventNow("notification_open", params);
    }

    public final void startMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handlePushIntent();
        this.finish();

    }

    /**
     * Codes 1 to 4 and 8 have their own names; 0, 5 to 7 and any other value fall through to the
     * default name.
     */
    public final String getRomName(byte romType) {
        switch (romType){
            case (byte) 1:
                return "xiaomi";
            case (byte) 2:
                return "huawei";
            case (byte) 3:
                return "meizu";
            case (byte) 4:
                return "oppo";
            case (byte) 8:
                return "fcm";
            case (byte) 0:
            default:
                return "jpush";
        }
    }
}
