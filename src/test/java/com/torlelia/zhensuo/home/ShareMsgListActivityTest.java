package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.msg.ui.ShareMsgListActivity;
import com.torlelia.zhensuo.testing.Idle;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Share a screenshot to a chat: the user's conversations are listed; tapping one opens that chat with the picture. */
@RunWith(RobolectricTestRunner.class)
public class ShareMsgListActivityTest {

    @Test
    public void listsConversationsAndOpensPickedChat() throws Exception {
        String uid = MsgChatActivityTest.signIn("13700137003");
        MsgChatActivityTest.thread(uid, "share_doc1", "术后注意冰敷", "2026-01-01 09:00:00");
        File shot = File.createTempFile("shot", ".png");

        ShareMsgListActivity list = Robolectric.buildActivity(ShareMsgListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareMsgListActivity.class)
                        .putExtra("screenshot_share_chat", shot.getAbsolutePath())).setup().get();
        assertTrue("conversation listed", Idle.until(() -> list.messages != null && list.messages.size() == 1));
        assertEquals("share_doc1", list.messages.get(0).user_key);

        ListAdapter rows = list.listView.getAdapter();
        int position = list.listView.getHeaderViewsCount();
        list.listView.performItemClick(rows.getView(position, null, list.listView), position, rows.getItemId(position));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MsgChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("share_doc1", next.getStringExtra("user_key"));
        assertEquals(shot.getAbsolutePath(), next.getStringExtra("screenshot_share_chat"));
        assertTrue(list.isFinishing());
    }
}
