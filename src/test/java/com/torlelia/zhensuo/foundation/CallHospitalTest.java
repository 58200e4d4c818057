package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.order.ui.OrderDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/** Call the hospital from an order: a doctor who takes calls is dialled; one who takes none gets a private message instead, and the chat opens. */
@RunWith(RobolectricTestRunner.class)
public class CallHospitalTest {

    private static OrderDetailActivity orderPage(String phone, boolean acceptsCalls, String doctorUser) {
        SignedIn.as(phone);
        Map<String, Object> doctor = new LinkedHashMap<>();
        doctor.put("name", "孙医生");
        doctor.put("accept_call", acceptsCalls);
        BackendStandIn.BACKEND.insert("doctors", doctor);
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "电话测试", "眼部", "1",
                "北京", "来电医院", "孙医生", 3000, 300);
        s.put("doctor_id", String.valueOf(doctor.get("id")));
        s.put("doctor_user_id", doctorUser);
        s.put("call_url", "tel:01088886666");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("settlement_id", "0");
        o.put("service_id", String.valueOf(s.get("id")));
        o.put("name", "电话测试");
        o.put("number", 1);
        o.put("payment", "300");
        o.put("total_price", "3000");
        o.put("phone", phone);
        o.put("status", 1);
        BackendStandIn.BACKEND.insert("orders", o);

        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                        .putExtra("info", String.valueOf(o.get("id")))).setup().get();
        TextView hospital = a.findViewById(R.id.welfare_detail_new_hospital_tv_name);
        assertTrue(Idle.until(() -> "来电医院".contentEquals(hospital.getText())));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return a;
    }

    @Test
    public void doctorWithoutCallsGetsAMessage() {
        String doctorUser = "doc_user_650";
        OrderDetailActivity a = orderPage("13800138650", false, doctorUser);

        a.findViewById(R.id.welfare_detail_new_hospital_iv_callPhone).performClick();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.items) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.items);
        items.getAdapter().getView(0, null, items).performClick(); // send a message

        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("chat_messages").stream()
                .anyMatch(m -> doctorUser.equals(m.get("to_uid")))));
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(MsgChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void doctorTakingCallsIsDialled() {
        OrderDetailActivity a = orderPage("13800138651", true, "doc_user_651");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        a.findViewById(R.id.welfare_detail_new_hospital_iv_callPhone).performClick();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "01088886666") != null));
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "01088886666").performClick();

        Intent[] dial = {null};
        assertTrue(Idle.until(() -> (dial[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        assertEquals("tel:01088886666", dial[0].getDataString());
    }
}
