package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.MyCouponListActivity;
import com.torlelia.zhensuo.module.welfare.ui.GetCouponGiftActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A doctor's gift coupons (H5): the doctor's gift page opens, and "all my coupons" goes to the coupon list. */
@RunWith(RobolectricTestRunner.class)
public class CouponGiftPageTest {

    @Test
    public void aDoctorsGiftPageOpensAndLeadsToMyCoupons() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetCouponGiftActivity.class)
                .putExtra("doctor_id", "d61").putExtra("service_id", "s9").putExtra("gift_type", "2");
        GetCouponGiftActivity a = Robolectric.buildActivity(GetCouponGiftActivity.class, intent).setup().get();
        assertEquals(BackendStandIn.BASE_URL.replaceAll("/$", "") + "/gift_list?doctor_id=d61&gift_type=2", a.fragment.url);

        a.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyCouponListActivity.class.getName(), next.getComponent().getClassName());
    }
}
