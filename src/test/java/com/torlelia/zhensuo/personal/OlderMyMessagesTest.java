package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMessageActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older "my messages" page lists the user's conversations; a tapped one opens the chat. */
@RunWith(RobolectricTestRunner.class)
public class OlderMyMessagesTest {

    @Test
    public void myMessagesListsMyConversationsAndATapOpensTheChat() {
        String uid = String.valueOf(SignedIn.as("13700281001").get("id"));
        String peer = String.valueOf(BackendStandIn.BACKEND.insert("doctors", BackendStandIn.row("name", "Dr Su281")).get("id"));
        Map<String, Object> c = BackendStandIn.BACKEND.insert("conversations", BackendStandIn.row("pair", uid + ":" + peer,
                "created", "2026-12-01 08:00:00"));
        BackendStandIn.BACKEND.insert("chat_messages", BackendStandIn.row("conversation_id", c.get("id"), "from_uid", peer,
                "to_uid", uid, "text", "术后第三天可以洗脸吗", "image", "", "audio", "", "type", 0,
                "send_time", "2026-12-01 08:00:00", "is_read", false));

        PersonalMessageActivity page = Robolectric.buildActivity(PersonalMessageActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(list, "术后第三天可以洗脸吗") != null));
        assertNotNull(Views.withText(list, "Dr Su281"));

        list.performItemClick(Views.withText(list, "术后第三天可以洗脸吗"), 1, 0);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(MsgChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(peer, ((ConversationDetailItem) chat.getSerializableExtra("info")).user_key);
    }
}
