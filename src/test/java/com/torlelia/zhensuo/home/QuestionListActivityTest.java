package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.InputQuestionActivity;
import com.torlelia.zhensuo.module.msg.ui.QuestionListActivity;
import com.torlelia.zhensuo.module.msg.ui.ServiceOrganizationActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Ask hospitals about a plan: the offered questions come ticked; sending puts them in the chat of the plan's hospital, or, with one's own question, of those picked in the chooser. */
@RunWith(RobolectricTestRunner.class)
public class QuestionListActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void theTickedQuestionsGoToThePlansHospital() {
        String uid = MsgChatActivityTest.signIn("13700137121");
        Map<String, Object> hospital = B.insert("hospitals", BackendStandIn.row("name", "云溪医院"));
        Map<String, Object> plan = B.insert("services", BackendStandIn.row("name", "鼻综合", "price", 26000,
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

    @Test
    public void theHospitalsPickedInTheChooserGetTheQuestionsWithOnesOwn() {
        String uid = MsgChatActivityTest.signIn("13700137122");
        Map<String, Object> own = B.insert("hospitals", BackendStandIn.row("name", "云溪医院", "star", "4.5"));
        Map<String, Object> second = B.insert("hospitals", BackendStandIn.row("name", "青禾医院", "star", "4"));
        Map<String, Object> third = B.insert("hospitals", BackendStandIn.row("name", "白鹭医院", "star", "5"));
        Map<String, Object> plan = B.insert("services", BackendStandIn.row("name", "眼综合·三院", "price", 26000,
                "hospital_id", String.valueOf(own.get("id"))));
        for (Map<String, Object> h : new Map[]{second, third}) {
            B.insert("services", BackendStandIn.row("name", "眼综合·三院", "price", 18000, "hospital_id", String.valueOf(h.get("id"))));
        }
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://recommend_consult?scheme_id=" + plan.get("id")))
                .setClass(RuntimeEnvironment.getApplication(), QuestionListActivity.class);
        QuestionListActivity page = Robolectric.buildActivity(QuestionListActivity.class, open).setup().get();
        assertTrue("questions listed", Idle.until(() -> page.adapter != null && page.adapter.getItemCount() == 4));

        // the last row asks for one's own question
        RecyclerView questions = page.rvQuestionList;
        questions.scrollToPosition(page.adapter.getItemCount() - 1);
        questions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        questions.layout(0, 0, 1080, 1920);
        questions.getLayoutManager().findViewByPosition(page.adapter.getItemCount() - 1).performClick();
        ShadowActivity.IntentForResult write = shadowOf(page).getNextStartedActivityForResult();
        InputQuestionActivity input = Robolectric.buildActivity(InputQuestionActivity.class, write.intent).setup().get();
        input.etCommit.setText("术后多久能化妆？");
        input.findViewById(R.id.tv_iq_commit).performClick();
        shadowOf(page).receiveResult(write.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertTrue(page.selectedQuestions.contains("术后多久能化妆？"));

        page.findViewById(R.id.tv_ql_so).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(page).getNextStartedActivityForResult();
        ServiceOrganizationActivity chooser = Robolectric.buildActivity(ServiceOrganizationActivity.class, choose.intent).setup().get();
        assertTrue("hospitals listed", Idle.until(() -> chooser.adapter != null && chooser.adapter.getItemCount() == 3));
        assertEquals(3, chooser.selectedOrganizations.size());
        RecyclerView list = chooser.rvSoList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getLayoutManager().findViewByPosition(0).performClick();
        chooser.findViewById(R.id.tv_so_commit).performClick();
        assertTrue(chooser.isFinishing());

        shadowOf(page).receiveResult(choose.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        page.findViewById(R.id.tv_ql_send).performClick();
        assertTrue("sent to the two picked", Idle.until(() -> sentTo(uid, second) == 1 && sentTo(uid, third) == 1));
        assertEquals(0, sentTo(uid, own));
        assertTrue(String.valueOf(MsgChatActivityTest.lastMessageFrom(uid).get("text")).contains("术后多久能化妆？"));
    }

    static int sentTo(String uid, Map<String, Object> hospital) {
        int n = 0;
        for (Map<String, Object> m : B.table("chat_messages")) {
            if (uid.equals(String.valueOf(m.get("from_uid"))) && ("hospital_" + hospital.get("id")).equals(m.get("to_uid"))) {
                n++;
            }
        }
        return n;
    }
}
