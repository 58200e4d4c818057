package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Doctor page: the doctor's web page opens; its message link starts a chat with the doctor. */
@RunWith(RobolectricTestRunner.class)
public class ExpertDetailActivityTest {

    @Test
    public void opensDoctorPageAndChatsFromIt() {
        String me = MsgChatActivityTest.signIn("13700137061");
        ExpertDetailActivity page = Robolectric.buildActivity(ExpertDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity.class).putExtra("expert_id", "doc_zhou"))
                .setup().get();
        assertTrue(page.hybridFragment.url, page.hybridFragment.url.startsWith(BackendStandIn.baseUrl() + "/expert/doc_zhou?"));

        assertTrue(page.hybridFragment.shouldOverrideUrlLoading(
                "selledex://message_chat?user_id=doc_zhou&quick_consultation_type=2&expert_id=doc_zhou"));
        Intent chat = MsgChatActivityTest.started(MsgChatActivity.class);
        assertNotNull("chat opened", chat);
        assertEquals("doc_zhou", chat.getStringExtra("expert_id"));
        assertEquals("doc_zhou_" + me, chat.getStringExtra("user_key"));
    }
}
