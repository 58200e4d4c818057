package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.Program;
import com.torlelia.zhensuo.module.msg.ui.BeautyProgramActivity;
import com.torlelia.zhensuo.module.msg.ui.adapter.BeautyProgramAdapter;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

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

/** The assistant's recommended plans: listed from the talk's group; "lowest price" asks for the phone lead, agreed in its dialog. */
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
        RecyclerView.ViewHolder lowest = actions.onCreateViewHolder(buttons, actions.getItemViewType(1));
        actions.onBindViewHolder(lowest, 1);
        ((BeautyProgramAdapter.BeautyProgramActionViewHolder) lowest).tvAction.performClick();

        assertTrue("lead dialog", Idle.until(() -> ShadowDialog.getLatestDialog() instanceof LeadPhoneDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("137****7111", ((TextView) dialog.findViewById(R.id.lead_phone_tv_phone)).getText().toString());
        dialog.findViewById(R.id.lead_phone_tv_agree).performClick();
        assertTrue("lead agreed", Idle.until(() -> leadOf(uid) != null && Boolean.TRUE.equals(leadOf(uid).get("agreed"))));
        assertEquals(String.valueOf(service.get("id")), leadOf(uid).get("plan_id"));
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
