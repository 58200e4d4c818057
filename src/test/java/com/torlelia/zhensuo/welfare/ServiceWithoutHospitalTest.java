package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A service that names no hospital: its detail's hospital card gives the service's city for an address. */
@RunWith(RobolectricTestRunner.class)
public class ServiceWithoutHospitalTest {

    @Test
    public void theAddressIsTheCityAlone() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "无医院的服务", "皮肤", "3",
                "杭州", null, null, 900, 90);
        WelfareDetailActivityNative page = Robolectric.buildActivity(WelfareDetailActivityNative.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareDetailActivityNative.class)
                        .putExtra("service_id", String.valueOf(s.get("id")))).setup().visible().get();
        assertTrue("the hospital card shown", Idle.until(() -> {
            View card = page.findViewById(R.id.welfare_detail_new_hospital);
            return card != null && card.getVisibility() == View.VISIBLE
                    && ((TextView) card.findViewById(R.id.welfare_detail_new_hospital_tv_address_name)).length() > 0;
        }));
        TextView address = page.findViewById(R.id.welfare_detail_new_hospital).findViewById(R.id.welfare_detail_new_hospital_tv_address_name);
        assertEquals("杭州", address.getText().toString());
    }
}
