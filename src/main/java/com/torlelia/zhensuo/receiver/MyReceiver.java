/*
 * Handles JPush broadcasts. When a notification is opened, the JSON payload is parsed into a
 * PushReceiverBean, and its numeric type picks a target screen. Each start method reads a static
 * foreground flag on its target. If that screen is already showing, the payload goes out as a
 * broadcast; otherwise the same intent is made explicit and launched as a new task. A broadcast
 * with no intent or no extras opens MainActivity instead, and other actions with extras do
 * nothing.
 */
package com.torlelia.zhensuo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.torlelia.zhensuo.bean.PushReceiverBean;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalWebViewActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.ui.PersonalInboxActivity;

import unnamed.JsonUtil;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both the intent and its extras bundle must be present before any push handling; if
        // either is missing, the else branch falls back to the main screen.
        if (null != intent && null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                    .getAction())) {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // Parses the string stored under EXTRA_EXTRA; the result's type, jump_value and
                // topic_id fields choose the target screen and feed it.
                PushReceiverBean bean = JsonUtil.fromJson(extras,
                        PushReceiverBean.class);
                int type = bean.type;
                // Types 2, 3 and 6 share the inbox path and pass the type along. Type 8 carries a
                // url, 7 a topic id and 0 the raw extras string. Any other value is ignored.
                switch (type) {
                case 2:
                case 3:
                case 6:
                    startInboxActivity(context, type);
                    break;
                case 8:
                    startWebViewActivity(context, bean.jump_value);
                    break;
                case 7:
                    startTopicDetailActivity(context, bean.topic_id);
                    break;
                case 0:
                    startMainActivity(context, extras);
                    break;

                default:
                    break;
                }

            }
        } else {
            Intent i = new Intent(context, MainActivity.class);
            // A receiver's context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK
            // to start an activity from it.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    private void startInboxActivity(Context context, int type) {
        Intent destIntent = new Intent(
                "com.torlelia.zhensuo.InboxActivity.MESSAGE_RECEIVED_ACTION");
        // This static flag comes from the inbox screen. When it is true, the running screen gets
        // the type as the "info" int extra through a broadcast rather than through a second
        // launch.
        boolean isRunning = PersonalInboxActivity.inForeground;
        if (isRunning) { // 程序在在前台运行里
            destIntent.putExtra("info", type);
            context.sendBroadcast(destIntent);
        } else {
            destIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setClass makes the action intent explicit, so the inbox screen is started directly
            // while the action string still travels with the intent.
            destIntent.setClass(context, PersonalInboxActivity.class);
            destIntent.putExtra("info", type);
            context.startActivity(destIntent);
        }
    }

    private void startWebViewActivity(Context context, String url) {
        Intent destIntent = new Intent(
                "com.torlelia.zhensuo.InboxActivity.MESSAGE_RECEIVED_ACTION");
        // Uses the same broadcast action as the inbox path, but here the payload is the url string
        // stored under "info".
        boolean isRunning = PersonalWebViewActivity.isForeground;
        if (isRunning) { // 程序在在前台运行里
            destIntent.putExtra("info", url);
            context.sendBroadcast(destIntent);
        } else {
            destIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            destIntent.setClass(context, PersonalWebViewActivity.class);
            destIntent.putExtra("info", url);
            context.startActivity(destIntent);
        }
    }

    private void startTopicDetailActivity(Context context, int id) {
        Intent destIntent = new Intent(
                "com.torlelia.zhensuo.InboxActivity.MESSAGE_RECEIVED_ACTION");
        // No foreground topic screen listens for this broadcast, so the topic screen is always started.
        boolean isRunning = false;
        if (isRunning) { // 程序在在前台运行里
            destIntent.putExtra("info", String.valueOf(id));
            context.sendBroadcast(destIntent);
        } else {
            destIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            destIntent.setClass(context, TopicDetailActivity.class);
            // The id is sent as a decimal string under "topic_id"; for example, 42 becomes "42".
            destIntent.putExtra("topic_id", String.valueOf(id));
            context.startActivity(destIntent);
        }
    }

    private void startMainActivity(Context context, String extras) {
        Intent destIntent = new Intent(
                "com.torlelia.zhensuo.MainActivity.MESSAGE_RECEIVED_ACTION");
        boolean isRunning = MainActivity.isResumed;
        if (isRunning) { // 程序在在前台运行里
            // A running main screen gets the raw JSON under "extras", while a fresh launch below
            // puts it under "info", so the listener and the launched screen find it under
            // different keys.
            destIntent.putExtra("extras", extras);
            context.sendBroadcast(destIntent);
        } else {
            destIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            destIntent.setClass(context, MainActivity.class);
            destIntent.putExtra("info", extras);
            context.startActivity(destIntent);
        }
    }

}
