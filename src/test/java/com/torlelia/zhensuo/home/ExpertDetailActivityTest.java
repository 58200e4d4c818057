package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CacheManager;

/**
 * Doctor page: the doctor's web page opens; its message link starts a chat with the doctor; with the
 * robot switch on, opening it tells the doctor, in the user's chat, the services the user looks at.
 */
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

    @Test
    public void robotTellsTheDoctorTheServicesLookedAt() {
        String me = MsgChatActivityTest.signIn("13700137062");
        Map<String, Object> doctor = BackendStandIn.BACKEND.insert("doctors", new LinkedHashMap<>(Map.of("name", "温知远医生", "user_id", "wen_zhiyuan")));
        Map<String, Object> service = BackendStandIn.BACKEND.insert("services", new LinkedHashMap<>(Map.of("name", "月光水润疗程")));
        CacheManager.getCache(Constants.selledexCache).put("app_config_v4", "{\"is_746_send_private_message_gray\":true}");
        try {
            Robolectric.buildActivity(ExpertDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity.class)
                    .putExtra("expert_id", String.valueOf(doctor.get("id"))).putExtra("welfare_ids", String.valueOf(service.get("id")))).setup();
            assertTrue("robot message in the chat with the doctor", Idle.until(() -> BackendStandIn.BACKEND.table("chat_messages").stream().anyMatch(m ->
                    me.equals(String.valueOf(m.get("from_uid"))) && "wen_zhiyuan".equals(m.get("to_uid"))
                            && String.valueOf(m.get("text")).contains("月光水润疗程"))));
        } finally {
            CacheManager.getCache(Constants.selledexCache).remove("app_config_v4");
        }
    }
}
