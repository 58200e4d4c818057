package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetail;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat opened from a doctor's or a hospital's page is with that doctor or hospital (their name): it offers a report of them. */
@RunWith(RobolectricTestRunner.class)
public class ChatReportTest {

    static final Backend B = BackendStandIn.BACKEND;

    /**
     * Opens the chat that the page started; once it has loaded, its title bar offers a report (the right text), whose
     * tap by a finger shows the report item; the chat's detail, with whom it is.
     */
    private static ConversationDetail reportOffered(Intent started) {
        assertNotNull("chat opened", started);
        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class, started).setup().visible().get();
        String title = chat.getString(R.string.msg_chat_report_title);
        assertTrue("report offered", Idle.until(() -> title.contentEquals(chat.mRightText.getText())));
        Taps.forgetEarlier();
        Taps.tap(chat.mRightText);
        assertTrue("report item shown", Views.withText(chat.getWindow().getDecorView(), "Report").isShown());
        return chat.conversationDetail;
    }

    @Test
    public void aChatFromTheDoctorsPageReportsTheDoctor() {
        MsgChatActivityTest.signIn("13700470011");
        String hospital = String.valueOf(B.insert("hospitals", row("name", "青枫整形医院")).get("id"));
        String doctor = String.valueOf(B.insert("doctors", row("name", "岳青枫医生", "hospital_id", hospital)).get("id"));
        ExpertDetailActivity page = Robolectric.buildActivity(ExpertDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertDetailActivity.class).putExtra("expert_id", doctor)).setup().get();
        // the page's consult link, as its web page has it
        assertTrue(page.hybridFragment.shouldOverrideUrlLoading(
                "selledex://message_chat?user_id=" + doctor + "&quick_consultation_type=2&expert_id=" + doctor));

        assertEquals("岳青枫医生", reportOffered(MsgChatActivityTest.started(MsgChatActivity.class)).nickname);
    }

    @Test
    public void aChatFromTheHospitalsPageReportsTheHospital() {
        MsgChatActivityTest.signIn("13700470012");
        String hospital = String.valueOf(B.insert("hospitals", row("name", "白桦整形医院")).get("id"));
        OrganizationDetailActivity page = Robolectric.buildActivity(OrganizationDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrganizationDetailActivity.class).putExtra("organization_id", hospital))
                .setup().get();
        assertTrue(page.hybridFragment.shouldOverrideUrlLoading(
                "selledex://message_chat?user_id=hospital_" + hospital + "&quick_consultation_type=3&expert_id=" + hospital));

        assertEquals("白桦整形医院", reportOffered(MsgChatActivityTest.started(MsgChatActivity.class)).nickname);
    }
}
