package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.QuestionListActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Ask hospitals about a plan: the offered questions come ticked, and sending puts them in the plan's hospital's chat. */
@RunWith(RobolectricTestRunner.class)
public class QuestionListActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void theTickedQuestionsGoToThePlansHospital() {
        String uid = MsgChatActivityTest.signIn("13700137121");
        Map<String, Object> hospital = B.insert("hospitals", MsgChatActivityTest.row("name", "云溪医院"));
        Map<String, Object> plan = B.insert("services", MsgChatActivityTest.row("name", "鼻综合", "price", 26000,
                "hospital_id", String.valueOf(hospital.get("id"))));
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://recommend_consult?scheme_id=" + plan.get("id")
                + "&plan_name=" + Uri.encode("鼻综合")))
                .setClass(RuntimeEnvironment.getApplication(), QuestionListActivity.class);

        QuestionListActivity page = Robolectric.buildActivity(QuestionListActivity.class, open).setup().get();
        assertTrue("questions listed", Idle.until(() -> page.adapter != null && page.adapter.mBeans.size() == 4));
        assertEquals(3, page.selectedQuestions.size());

        page.findViewById(R.id.tv_ql_send).performClick();
        String desk = "hospital_" + hospital.get("id");
        assertTrue("sent to the hospital", Idle.until(() -> MsgChatActivityTest.lastMessageFrom(uid) != null));
        Map<String, Object> sent = MsgChatActivityTest.lastMessageFrom(uid);
        assertEquals(desk, sent.get("to_uid"));
        assertTrue(String.valueOf(sent.get("text")), String.valueOf(sent.get("text")).contains("恢复期需要多久？"));
        assertTrue(Idle.until(page::isFinishing));
    }
}
