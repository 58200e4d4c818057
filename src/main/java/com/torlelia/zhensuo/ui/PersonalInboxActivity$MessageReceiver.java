/*
 * Lets the inbox activity react to a message-received broadcast by showing a page; any other
 * action is ignored.
 */
package com.torlelia.zhensuo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PersonalInboxActivity$MessageReceiver extends BroadcastReceiver
{
    final PersonalInboxActivity activity;

    public PersonalInboxActivity$MessageReceiver(PersonalInboxActivity personalinboxactivity)
    {
        activity = personalinboxactivity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if ("com.torlelia.zhensuo.InboxActivity.MESSAGE_RECEIVED_ACTION".equals(intent.getAction()))
        {
            // The page comes from the intent that launched the activity, not from the broadcast,
            // so a missing "info" extra gives page 0.
            int i = activity.getIntent().getIntExtra("info", 0);
            PersonalInboxActivity.showPage(activity, i);
        }
    }
}
