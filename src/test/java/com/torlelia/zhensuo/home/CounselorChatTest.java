package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.CounselorChatActivity;
import com.torlelia.zhensuo.module.msg.ui.TransitionActivity;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Counselor chat: the hand-off page opens the counselor's thread, where a typed question goes to the call centre. */
@RunWith(RobolectricTestRunner.class)
public class CounselorChatTest {

    @Test
    public void theHandOffOpensTheCounselorThreadAndAQuestionIsSent() {
        String uid = MsgChatActivityTest.signIn("13700137101");
        TransitionActivity hop = Robolectric.buildActivity(TransitionActivity.class).setup().get();
        Intent thread = MsgChatActivityTest.started(CounselorChatActivity.class);
        assertNotNull("counselor thread opened", thread);
        assertTrue(hop.isFinishing());

        CounselorChatActivity chat = Robolectric.buildActivity(CounselorChatActivity.class, thread).setup().get();
        chat.inputEt.setText("眼综合恢复期多久");
        chat.findViewById(R.id.chat_tv_send).performClick();
        assertTrue("question sent", Idle.until(() -> MsgChatActivityTest.lastMessageFrom(uid) != null));
        Map<String, Object> sent = MsgChatActivityTest.lastMessageFrom(uid);
        assertEquals("眼综合恢复期多久", sent.get("text"));
        assertEquals("call_center", sent.get("to_uid"));
    }
}
