/*
 * Routes a tapped push notification to a screen. The JSON payload is parsed into PushInfo, and
 * MainActivity is opened first when its activityState is 0 or 2. The payload type then picks a
 * deep link (1), a chat or customer-service screen (2), or customer service (3). Launches use
 * FLAG_ACTIVITY_NEW_TASK because the context may not be an Activity, and finishActivity closes the
 * caller when it is one. Exceptions while routing fall back to the main screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.common.push.PushInfo;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.msg.ui.CustomerServiceActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;

import java.util.ArrayList;
import java.util.List;

public class PushRouter {
	public static void routePush(Context context, String pushInfoJson, String pushMessageId) {
		try {
			PushInfo pushInfo = JsonUtils.fromJson(pushInfoJson, PushInfo.class);
			if (MainActivity.activityState == 0 || MainActivity.activityState == 2) {
				openMainActivity(context);
			}

			switch (pushInfo.type) {
				case 1:
					// A non-positive task id skips the read report, which does not wait for a
					// reply.
					if (pushInfo.push_task_id > 0) {
						markPushRead(pushInfo.push_task_id);
					}
					if (pushInfo.pushUrl.contains("selledex://")) {
						String pUrl;
						if (pushInfo.pushUrl.contains("?")) {
							pUrl = pushInfo.pushUrl + "&from_push=1";
						} else {
							pUrl = pushInfo.pushUrl + "?from_push=1";
						}
						// String.replace rewrites every match, including any in the query part.
						if (pUrl.contains("search_home"))
							pUrl = pUrl.replace("search_home", "new_search_home");
						if (pUrl.contains("search_result"))
							pUrl = pUrl.replace("search_result", "new_search_result");

						// Effectively final copy so the anonymous Runnable can capture it.
						String finalUrl = pUrl;
						// No-arg Handler binds to the calling thread's Looper, so the launch runs
						// after the current work; a thread without a Looper throws, and the outer
						// catch handles it.
						new Handler().post(new Runnable() {
							@Override
							public void run() {
								try {
									context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
											.putExtra(
													"referer_link_page_name",
													getPushReferer())
											.putExtra("push_message_id", pushMessageId)
											.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
									finishActivity(context);
								} catch (Exception e) {
									// A failed launch, such as no app handling the URI, falls back
									// to the main screen.
									openMainActivity(context);
								}

							}
						});
					}

					break;
				case 2:
					// Conversation types 1 and 6 open a chat, 2 opens customer service, and other
					// types open nothing.
					switch (pushInfo.msg.conversation_type) {
						case 1:
						case 6:
							// Without a user key nothing is launched here.
							if (TextUtils.isEmpty(pushInfo.msg.user_key)) {
								return;
							}
							String key = CacheManager.getCache(Constants.CACHE_OLD).get("msg_chat_detail_user_key", "");
							// When the key matches the cached msg_chat_detail_user_key, CLEAR_TOP
							// brings an existing MsgChatActivity in the task forward instead of
							// stacking another.
							if (pushInfo.msg.user_key.equals(key)) {
								context.startActivity(new Intent(context, MsgChatActivity.class)
										.putExtra("referer_link_page_name", getPushReferer())
										.putExtra("from_push", 1)
										.putExtra("push_message_id", pushMessageId)
										.putExtra("user_key", pushInfo.msg.user_key)
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
								finishActivity(context);
							} else {
								context.startActivity(new Intent(context, MsgChatActivity.class)
										.putExtra("referer_link_page_name", getPushReferer())
										.putExtra("from_push", 1)
										.putExtra("push_message_id", pushMessageId)
										.putExtra("user_key", pushInfo.msg.user_key)
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								finishActivity(context);
							}
							break;
						case 2:
							context.startActivity(new Intent(context, CustomerServiceActivity.class)
									.putExtra("referer_link_page_name", getPushReferer())
									.putExtra("from_push", 1)
									.putExtra("push_message_id", pushMessageId)
									.putExtra("user_key", pushInfo.msg.user_key)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							finishActivity(context);
							break;
					}
					break;
				case 3:
					// Type 3 opens customer service only when the ctrl block has a user key, and
					// sends no referer or push id extras.
					if (!TextUtils.isEmpty(pushInfo.ctrl.user_key)) {
						context.startActivity(new Intent(context, CustomerServiceActivity.class)
								.putExtra("user_key", pushInfo.ctrl.user_key)
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						finishActivity(context);
					}
					break;
			}
		} catch (Exception e) {
			// Parse failures, missing msg or ctrl blocks and launch errors all end here.
			e.printStackTrace();
			openMainActivity(context);

		}
	}
	/**
	 * Serializes a one-element list holding "push" with JsonUtils for the referer extra.
	 */
	public static String getPushReferer() {
		List<String> referer = new ArrayList<>();
		referer.add("push");
		return JsonUtils.toJson(referer);
	}

	/**
	 * Non-Activity contexts are left as they are.
	 */
	public static void finishActivity(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	public static void markPushRead(int push_task_id) {
		// Both callbacks are empty, so the outcome of the report is ignored.
		ApiClient.getApi().postNotificationRead(push_task_id).enqueue(new ResponseCallback<String>(1) {
			@Override
			public void onSuccess(int requestCode, String serData, GMResponse<String> response) {
			}

			@Override
			public void onError(int requestCode, int errCode, String errMsg) {
			}
		});
	}
	/**
	 * Starts MainActivity in a new task and finishes the caller; an exception is only printed, so
	 * this fallback never throws.
	 */
	public static void openMainActivity(Context context) {
		try {
			context.startActivity(
					new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			);
			finishActivity(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
