package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.CustomerServiceActivity;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgChatHistoryFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The messages tab's conversation list: a row of the service desk opens the service desk's own chat; a doctor's row bears the doctor's name. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    @Test
    public void theServiceDeskRowOpensTheServiceDesk() {
        String uid = MsgChatActivityTest.signIn("13700137911");
        MsgChatActivityTest.thread(uid, "customer_service", "您好，有什么可以帮您", "2026-01-05 09:00:00");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MsgChatHistoryFragment list = new MsgChatHistoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.rv_content);
        assertTrue("conversation listed", Idle.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);

        rows.getChildAt(0).performClick();
        Intent desk = MsgChatActivityTest.started(CustomerServiceActivity.class);
        assertNotNull("service desk opened", desk);
        assertEquals("customer_service", desk.getStringExtra("user_key"));
    }

    @Test
    public void aDoctorsRowIsNamedAsTheDoctor() {
        String uid = MsgChatActivityTest.signIn("13800138644");
        BackendStandIn.BACKEND.insert("doctors", BackendStandIn.row("name", "钱思远医生", "user_id", "doc_user_qsy", "portrait", ""));
        MsgChatActivityTest.thread(uid, "doc_user_qsy", "术后第三天可以冷敷", "2026-01-06 09:00:00");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MsgChatHistoryFragment list = new MsgChatHistoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.rv_content);
        assertTrue("conversation listed", Idle.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("钱思远医生", ((TextView) rows.getChildAt(0).findViewById(R.id.messageItemConv_tv_docName)).getText().toString());
    }
}
