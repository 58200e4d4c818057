package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selledex.common.bean.MessageItem;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.AccreditActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** A hospital asks for the user's phone number (pushed): the page shows the number, and agreeing records it. */
@RunWith(RobolectricTestRunner.class)
public class AccreditTest {

    @Test
    public void agreeingToAPushedPhoneRequestIsRecorded() {
        Map<String, Object> account = SignedIn.as("13800138031");
        Map<String, Object> lead = new LinkedHashMap<>();
        lead.put("uid", String.valueOf(account.get("id")));
        lead.put("phone", "13800138031");
        lead.put("agreed", false);
        BackendStandIn.BACKEND.insert("phone_leads", lead);

        MessageItem push = new MessageItem();
        push.lead_phone_request_id = Integer.parseInt(String.valueOf(lead.get("id")));
        push.authorize_phone = "138****8031";
        push.title = "医院想联系您";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccreditActivity.class)
                .putExtra("broadcast_push_extra_msg", push);
        AccreditActivity a = Robolectric.buildActivity(AccreditActivity.class, intent).setup().get();
        assertEquals("138****8031", a.authorizePhoneView.getText().toString());

        a.findViewById(R.id.tv_accredit).performClick();
        assertTrue(Idle.until(a::isFinishing));
        assertEquals(true, lead.get("agreed"));
    }
}
