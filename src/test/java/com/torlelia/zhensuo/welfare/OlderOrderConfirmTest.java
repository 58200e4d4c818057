package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.backend.PersonalEndpoints;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.PaymentActivity;
import com.torlelia.zhensuo.module.welfare.ui.OrderBindAddressActivity;
import com.torlelia.zhensuo.module.welfare.ui.OrderBindPhoneActivity;
import com.torlelia.zhensuo.module.welfare.ui.OrderConfirmActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/**
 * The older order confirmation (welfare/ui), opened as the older service detail opens it: a new phone
 * bound with its code, the address given on its own address page (kept at the backend), and the order made, on to paying it.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderOrderConfirmTest {

    @Test
    public void aPhoneBoundAndAnAddressGivenMakeTheOrder() throws Exception {
        SignedIn.as("13900303041");
        Map<String, Object> service = WelfareEndpoints.addService(BACKEND, "光子嫩肤", "皮肤", "3", "北京", "北京美丽医院",
                "钱医生", 800, 80);
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                        .putExtra("service_id", String.valueOf(service.get("id"))).putExtra("serviceName", "光子嫩肤")
                        .putExtra("InfactPrice", "800").putExtra("need_address", true).putExtra("payment_type", 1))
                .setup().get();
        TextView phone = confirm.findViewById(R.id.tv_phone);
        assertTrue(Idle.until(() -> "139*****041".contentEquals(phone.getText())));
        assertEquals("光子嫩肤", ((TextView) confirm.findViewById(R.id.order_product_text)).getText().toString());

        // Another phone, bound with the code sent to it.
        confirm.findViewById(R.id.fill_in_tel_btn).performClick();
        ShadowActivity.IntentForResult forPhone = shadowOf(confirm).getNextStartedActivityForResult();
        OrderBindPhoneActivity bind = Robolectric.buildActivity(OrderBindPhoneActivity.class, forPhone.intent).setup().get();
        ((EditText) bind.findViewById(R.id.bind_phone_number_input)).setText("13900303042");
        Button send = bind.findViewById(R.id.send_code_btn);
        send.performClick();
        assertTrue(Idle.until(() -> !send.isClickable()));
        String code = PersonalEndpoints.issuedCode(BACKEND, "13900303042");
        ((EditText) bind.findViewById(R.id.bind_phone_code_input)).setText(code);
        bind.findViewById(R.id.bind_phone_confirm).performClick();
        assertTrue(Idle.until(bind::isFinishing));
        shadowOf(confirm).receiveResult(forPhone.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertEquals("139*****042", phone.getText().toString());

        // The address, on its page.
        Taps.tap(confirm.findViewById(R.id.fill_in_address_layout));
        ShadowActivity.IntentForResult forAddress = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(OrderBindAddressActivity.class.getName(), forAddress.intent.getComponent().getClassName());
        OrderBindAddressActivity address = Robolectric.buildActivity(OrderBindAddressActivity.class, forAddress.intent).setup().get();
        ((EditText) address.findViewById(R.id.bind_address_name_input)).setText("孙女士");
        ((EditText) address.findViewById(R.id.bind_address_input)).setText("上海市静安区南京西路2号");
        address.findViewById(R.id.status_text_tv).performClick();
        assertTrue(Idle.until(address::isFinishing));
        assertTrue(BACKEND.table("addresses").stream().anyMatch(a -> "上海市静安区南京西路2号".equals(a.get("address"))));
        shadowOf(confirm).receiveResult(forAddress.intent, Activity.RESULT_OK, shadowOf(address).getResultIntent());

        confirm.findViewById(R.id.submit_order_btn).performClick();
        Intent[] pay = {null};
        // the pages started for a result above stay in the started list: the next after them is payment
        assertTrue(Idle.until(() -> (pay[0] = shadowOf(confirm).getNextStartedActivity()) != null
                && PaymentActivity.class.getName().equals(pay[0].getComponent().getClassName())));
        Map<String, Object> order = BACKEND.table("orders").stream()
                .filter(o -> pay[0].getStringExtra("settlement_id").equals(o.get("settlement_id"))).findFirst().orElseThrow();
        assertEquals("13900303042", order.get("phone"));
        assertEquals("孙女士", order.get("user_name"));
        assertEquals("上海市静安区南京西路2号", order.get("address"));
    }

    @Test
    public void aServiceThatNeedsNoAddressShowsNoAddressRow() {
        SignedIn.as("13900303043");
        Map<String, Object> service = WelfareEndpoints.addService(BACKEND, "水光针", "皮肤", "3", "北京", "北京美丽医院",
                "钱医生", 600, 60);
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                        .putExtra("service_id", String.valueOf(service.get("id"))).putExtra("serviceName", "水光针")
                        .putExtra("InfactPrice", "600").putExtra("need_address", false).putExtra("payment_type", 1))
                .setup().get();
        TextView phone = confirm.findViewById(R.id.tv_phone);
        assertTrue(Idle.until(() -> "139*****043".contentEquals(phone.getText())));
        assertFalse(confirm.findViewById(R.id.fill_in_address_layout).isShown());
    }
}
