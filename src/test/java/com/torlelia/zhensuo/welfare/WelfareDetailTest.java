package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.VerticalExtendFlowLayout;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Service detail: the page shows the service and its price from the backend, its hospital's card and its reviews' tags; buy opens the settlement, the cart button fills the cart; a tapped sku chip is picked, a second tap lets it go. */
@RunWith(RobolectricTestRunner.class)
public class WelfareDetailTest {

    private WelfareDetailActivityNative open(String serviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareDetailActivityNative.class)
                .putExtra("service_id", serviceId);
        return Robolectric.buildActivity(WelfareDetailActivityNative.class, intent).setup().get();
    }

    private static TextView title(WelfareDetailActivityNative a) {
        return a.findViewById(R.id.welfare_detail_new_tv_title);
    }

    @Test
    public void detailShowsServiceAndBuyOpensSettlement() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "隆鼻测试", "鼻部", "9",
                "北京", "测试医院", "赵医生", 5200, 800);
        String id = String.valueOf(s.get("id"));
        WelfareDetailActivityNative a = open(id);
        assertTrue(Idle.until(() -> title(a) != null && "隆鼻测试".contentEquals(title(a).getText())));
        TextView price = a.findViewById(R.id.welfare_detail_header_price_normal_selledex);
        assertEquals("5200", price.getText().toString());

        a.findViewById(R.id.welfare_detail_new_tv_buy).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettlementNewPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("service_id"));
    }

    @Test
    public void theHospitalCardShowsTheServicesHospital() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "热玛吉机构测试", "皮肤", "3",
                "上海", "机构卡医院", "孙医生", 6000, 600);
        WelfareDetailActivityNative a = open(String.valueOf(s.get("id")));
        // the card is in the detail tab, which comes with the loaded service
        assertTrue(Idle.until(() -> {
            View card = a.findViewById(R.id.welfare_detail_new_hospital);
            return card != null && card.getVisibility() == View.VISIBLE
                    && "机构卡医院".contentEquals(((TextView) card.findViewById(R.id.welfare_detail_new_hospital_tv_name)).getText());
        }));
    }

    @Test
    public void theReviewsTagsShowWithHowOftenEachWasPicked() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "评价标签测试", "皮肤", "3",
                "上海", "标签医院", "钱医生", 900, 90);
        // two reviews as the review form sends them: the tags picked (comment_option ids)
        for (List<Double> options : List.of(List.of(1.0, 4.0), List.of(1.0))) {
            BackendStandIn.BACKEND.insert("service_comments", new java.util.LinkedHashMap<>(Map.of("order_id", "0",
                    "service_id", String.valueOf(s.get("id")), "rating", 5, "content", "满意", "options", new java.util.ArrayList<>(options))));
        }
        WelfareDetailActivityNative a = open(String.valueOf(s.get("id")));
        assertTrue(Idle.until(() -> {
            View tags = a.findViewById(R.id.welfare_detail_new_comment_tags);
            return tags != null && tags.getVisibility() == View.VISIBLE && ((android.view.ViewGroup) tags).getChildCount() == 2;
        }));
        android.view.ViewGroup tags = a.findViewById(R.id.welfare_detail_new_comment_tags);
        assertNotNull(Views.withText(tags, "效果明显 2"));
        assertNotNull(Views.withText(tags, "服务贴心 1"));
    }

    @Test
    public void addToCartPutsTheServiceInTheCart() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "水光针测试", "注射", "2",
                "北京", "测试医院", "钱医生", 900, 100);
        WelfareDetailActivityNative a = open(String.valueOf(s.get("id")));
        assertTrue(Idle.until(() -> title(a) != null && "水光针测试".contentEquals(title(a).getText())));

        a.findViewById(R.id.welfare_detail_new_tv_add_cart).performClick();
        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("cart").stream()
                .anyMatch(item -> String.valueOf(s.get("item_id")).equals(String.valueOf(item.get("service_item_id"))))));
    }

    @Test
    public void aTappedSkuChipIsPicked() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "超声刀测试", "皮肤", "3",
                "北京", "测试医院", "李医生", 7000, 700);
        WelfareDetailActivityNative a = open(String.valueOf(s.get("id")));
        assertTrue(Idle.until(() -> a.findViewById(R.id.welfare_detail_project_fl) != null
                && ((VerticalExtendFlowLayout) a.findViewById(R.id.welfare_detail_project_fl)).getChildCount() == 1));
        VerticalExtendFlowLayout skus = a.findViewById(R.id.welfare_detail_project_fl);
        assertFalse(picked(chip(skus)));

        chip(skus).performClick();
        assertTrue(picked(chip(skus)));
        chip(skus).performClick();
        assertFalse(picked(chip(skus)));
    }

    /** The first sku chip, laid out as the page shows it (the flow sets its taps as it lays out). */
    private static View chip(VerticalExtendFlowLayout skus) {
        skus.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        skus.layout(0, 0, 1080, skus.getMeasuredHeight());
        return skus.getChildAt(0);
    }

    private static boolean picked(View chip) {
        return chip.findViewById(R.id.tv_multiattribute).isSelected();
    }

    @Test
    public void unknownServiceShowsNoDetailAndBuyDoesNothing() {
        WelfareDetailActivityNative a = open("999999");
        Idle.settle();
        assertEquals("", title(a).getText().toString());
        a.findViewById(R.id.welfare_detail_new_tv_buy).performClick();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
