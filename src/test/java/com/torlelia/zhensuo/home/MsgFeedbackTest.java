package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.CommonListFragment;
import com.torlelia.zhensuo.module.msg.ui.MsgFeedbackActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgFeedbackHistoryActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback: the user's past feedbacks are listed; a picked one opens its thread, where a reply is sent and shown. */
@RunWith(RobolectricTestRunner.class)
public class MsgFeedbackTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void pickedFeedbackOpensItsThreadAndTakesAReply() {
        String uid = MsgChatActivityTest.signIn("13700137081");
        Map<String, Object> feedback = B.insert("feedbacks", BackendStandIn.row("uid", uid, "title", "上传图片失败",
                "content", "日记图片一直转圈", "unread", true));
        String id = String.valueOf(feedback.get("id"));

        MsgFeedbackHistoryActivity history = Robolectric.buildActivity(MsgFeedbackHistoryActivity.class).setup().get();
        assertTrue("feedback listed", Idle.until(() -> history.historyList != null && history.historyList.size() == 1));
        CommonListFragment<?> list = history.historyFragment;
        int row = list.listView.getHeaderViewsCount();
        list.listView.performItemClick(null, row, list.listView.getAdapter().getItemId(row));
        Intent thread = MsgChatActivityTest.started(MsgFeedbackActivity.class);
        assertNotNull("thread opened", thread);
        assertEquals(id, thread.getStringExtra("id"));

        MsgFeedbackActivity chat = Robolectric.buildActivity(MsgFeedbackActivity.class, thread).setup().get();
        assertTrue("read once opened", Idle.until(() -> Boolean.FALSE.equals(feedback.get("unread"))));
        chat.inputEt.setText("换了网络也不行");
        chat.findViewById(R.id.chat_tv_send).performClick();
        assertTrue("reply stored", Idle.until(() -> MsgChatActivityTest.lastMessageFrom(uid) != null
                && "换了网络也不行".equals(MsgChatActivityTest.lastMessageFrom(uid).get("text"))));
        assertEquals("feedback_" + id, MsgChatActivityTest.lastMessageFrom(uid).get("to_uid"));
        assertTrue(Idle.until(() -> chat.inputEt.getText().length() == 0));
        assertTrue("the thread shows the reply", Idle.until(() -> MsgChatActivityTest.hasText(chat, "换了网络也不行")));
        assertFalse(chat.isFinishing());
    }
}
