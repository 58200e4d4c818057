package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selledex.common.bean.MessageItem;
import com.selledex.common.view.view.NotificationInApp;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;

/**
 * Shows a private message that PushReceiver broadcast (broadcast_notify_banner_type_msg) as a
 * banner at the top of the current page; a tap on it opens the chat with the sender.
 */
public class BannerNotifyHelper {

    public static void show(Activity activity, Bundle bundle) {
        if (activity == null || activity.isFinishing() || bundle == null) {
            return;
        }
        MessageItem item = new MessageItem();
        item.nickname = bundle.getString("message_title_key");
        item.text = bundle.getString("message_content_key");
        item.portrait = bundle.getString("message_avatar_key");
        item.user_key = bundle.getString("message_user_msg_chat_key");

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        NotificationInApp banner = new NotificationInApp(activity);
        decor.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.setOnClickListener(v -> {
            banner.hide();
            if (!TextUtils.isEmpty(item.user_key)) {
                activity.startActivity(new Intent(activity, MsgChatActivity.class).putExtra("user_key", item.user_key));
            }
        });
        banner.show(item);
    }
}
