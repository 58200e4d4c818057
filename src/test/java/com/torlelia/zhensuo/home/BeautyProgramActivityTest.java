package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.Program;
import com.torlelia.zhensuo.module.msg.ui.BeautyProgramActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.msg.ui.adapter.BeautyProgramAdapter;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LeadPhoneDialog;

/** The assistant's recommended plans: listed from the talk's group; "lowest price" asks for the phone lead, agreed in its dialog; "consult" opens the chat with the plan's doctor. */
@RunWith(RobolectricTestRunner.class)
public class BeautyProgramActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void aPlanIsListedAndItsLowestPriceLeadIsAgreed() {
        String uid = MsgChatActivityTest.signIn("13700137111");
        Map<String, Object> service = B.insert("services", BackendStandIn.row("name", "眼综合定制", "price", 9800,
                "sell_num", 12, "image_header", ""));
        Map<String, Object> group = B.insert("ai_qa_groups", BackendStandIn.row("uid", uid,
                "service_ids", new ArrayList<>(Arrays.asList(service.get("id")))));

        BeautyProgramActivity page = Robolectric.buildActivity(BeautyProgramActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BeautyProgramActivity.class)
                        .putExtra("msg_group_id", String.valueOf(group.get("id")))).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_bp_list);
        assertTrue("plan listed", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        BeautyProgramAdapter plans = (BeautyProgramAdapter) list.getAdapter();
        Program plan = plans.mBeans.get(0);
        assertEquals("眼综合定制", plan.name);

        RecyclerView.ViewHolder row = plans.onCreateViewHolder(list, plans.getItemViewType(0));
        plans.onBindViewHolder(row, 0);
        RecyclerView buttons = ((BeautyProgramAdapter.BeautyProgramViewHolder) row).rvBpActions;
        RecyclerView.Adapter<RecyclerView.ViewHolder> actions = buttons.getAdapter();
        RecyclerView.ViewHolder lowest = actions.onCreateViewHolder(buttons, actions.getItemViewType(0));
        actions.onBindViewHolder(lowest, 0);
        ((BeautyProgramAdapter.BeautyProgramActionViewHolder) lowest).tvAction.performClick();

        assertTrue("lead dialog", Idle.until(() -> ShadowDialog.getLatestDialog() instanceof LeadPhoneDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("137****7111", ((TextView) dialog.findViewById(R.id.lead_phone_tv_phone)).getText().toString());
        dialog.findViewById(R.id.lead_phone_tv_agree).performClick();
        assertTrue("lead agreed", Idle.until(() -> leadOf(uid) != null && Boolean.TRUE.equals(leadOf(uid).get("agreed"))));
        assertEquals(String.valueOf(service.get("id")), leadOf(uid).get("plan_id"));
    }

    @Test
    public void aPlansConsultOpensItsDoctorsChat() {
        String uid = MsgChatActivityTest.signIn("13700137112");
        String doc = String.valueOf(B.insert("accounts", BackendStandIn.row("nick_name", "方医生")).get("id"));
        MsgChatActivityTest.thread(uid, doc, "方案可以面诊时细聊", "2026-01-08 09:00:00");
        Map<String, Object> service = WelfareEndpoints.addService(B, "眼综合方案", "眼部", "1", "北京", "方案医院", "方医生", 9800, 980);
        service.put("doctor_user_id", doc);
        Map<String, Object> group = B.insert("ai_qa_groups", BackendStandIn.row("uid", uid,
                "service_ids", new ArrayList<>(Arrays.asList(service.get("id"))), "created", "2026-01-08 09:10:00"));

        // the talk's last answer opens its plans by this link
        BeautyProgramActivity page = Robolectric.buildActivity(BeautyProgramActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://recommend_case_pop?msg_group_id=" + group.get("id")))
                        .setClass(RuntimeEnvironment.getApplication(), BeautyProgramActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_bp_list);
        assertTrue("plan listed", Idle.until(() -> Views.withText(list, "咨询") != null));
        Taps.tap(Views.withText(list, "咨询"));

        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class, MsgChatActivityTest.started(MsgChatActivity.class)).setup().get();
        assertFalse("the chat stays open", chat.isFinishing());
        assertTrue("the doctor's message shows", Idle.until(() -> MsgChatActivityTest.hasText(chat, "方案可以面诊时细聊")));
    }

    static Map<String, Object> leadOf(String uid) {
        for (Map<String, Object> lead : B.table("phone_leads")) {
            if (uid.equals(String.valueOf(lead.get("uid")))) {
                return lead;
            }
        }
        return null;
    }
}
