/*
 * Receiver held by one MainActivity; when an intent carries the message-received action, it brings
 * that activity to the dial tab and ignores any other action.
 */
package com.torlelia.zhensuo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到消息广播后切换到 dial 标签
 */
public class MainActivity$MessageReceiver extends BroadcastReceiver {
	final MainActivity mainActivity;

	public MainActivity$MessageReceiver(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.torlelia.zhensuo.MainActivity.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
			mainActivity.showDialTab();
		}
	}
}
