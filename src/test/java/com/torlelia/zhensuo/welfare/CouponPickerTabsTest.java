package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.Coupon;
import com.torlelia.zhensuo.module.personal.coupon.DisableCouponsFragment;
import com.torlelia.zhensuo.module.personal.ui.MyAvailableCouponsActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Picking a coupon for a service: the not-usable tab lists the held coupons whose threshold the price misses, not the
 * usable ones; each such row says why and opens its terms.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponPickerTabsTest {

    @Test
    public void theNotUsableTabListsOnlyCouponsThePriceMisses() {
        SignedIn.as("13800138061");
        Map<String, Object> service = WelfareEndpoints.addService(BackendStandIn.BACKEND, "选券用的热玛吉", "皮肤", "3", "北京", "选券医院", "孙医生", 500, 50);
        long now = System.currentTimeMillis(), month = 30L * 24 * 3600 * 1000;
        BackendStandIn.BACKEND.insert("coupons", row("code", "PICKER-LOW", "title", "满百减五十", "value", 50, "threshold", 100,
                "gained", now, "ends", now + month, "status", 0));
        BackendStandIn.BACKEND.insert("coupons", row("code", "PICKER-HIGH", "title", "满十万减千", "value", 1000, "threshold", 100000,
                "gained", now, "ends", now + month, "status", 0));

        MyAvailableCouponsActivity page = Robolectric.buildActivity(MyAvailableCouponsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAvailableCouponsActivity.class)
                        .putExtra("service_item_id", ((Number) service.get("item_id")).intValue()).putExtra("welfare_count", 1)).setup().get();
        DisableCouponsFragment notUsable = (DisableCouponsFragment) page.getDisabledFragment();
        assertTrue(Idle.until(() -> notUsable.adapter != null && titles(notUsable).contains("满十万减千")));
        assertFalse(titles(notUsable).contains("满百减五十"));
    }

    @Test
    public void aNotUsableCouponsRowSaysWhyAndOpensItsTerms() {
        SignedIn.as("13800138801");
        Map<String, Object> service = WelfareEndpoints.addService(BackendStandIn.BACKEND, "选券用的水光针", "皮肤", "3", "北京", "选券医院", "孙医生", 600, 60);
        long now = System.currentTimeMillis(), month = 30L * 24 * 3600 * 1000;
        BackendStandIn.BACKEND.insert("coupons", row("code", "PICKER-FAR", "title", "满二十万减两千", "value", 2000, "threshold", 200000,
                "gained", now, "ends", now + month, "status", 0));

        MyAvailableCouponsActivity page = Robolectric.buildActivity(MyAvailableCouponsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAvailableCouponsActivity.class)
                        .putExtra("service_item_id", ((Number) service.get("item_id")).intValue()).putExtra("welfare_count", 1)).setup().get();
        DisableCouponsFragment notUsable = (DisableCouponsFragment) page.getDisabledFragment();
        assertTrue(Idle.until(() -> notUsable.adapter != null && titles(notUsable).contains("满二十万减两千")));
        int position = titles(notUsable).indexOf("满二十万减两千") + notUsable.adapter.getHeaderLayoutCount();
        RecyclerView list = notUsable.mRecyclerView;
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getLayoutManager().findViewByPosition(position);

        assertTrue("a row is as high as its coupon", row.getHeight() < list.getHeight());
        assertEquals("满二十万减两千", ((TextView) row.findViewById(R.id.coupon_item_tv_describe_text)).getText().toString());
        assertEquals("未满200000元", ((TextView) row.findViewById(R.id.coupon_item_tv_type_reason)).getText().toString());
        View details = row.findViewById(R.id.coupon_item_tv_detailed_description);
        assertTrue("the details link shows", details.getHeight() > 0);
        details.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.coupon_item_cl_use_new_term).getVisibility());
    }

    private static List<String> titles(DisableCouponsFragment tab) {
        return tab.adapter.getData().stream().map((Coupon c) -> c.coupon_title).collect(Collectors.toList());
    }
}
