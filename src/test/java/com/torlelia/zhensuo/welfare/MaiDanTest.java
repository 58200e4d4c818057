package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.MaiDanDiscountActivity;
import com.torlelia.zhensuo.module.order.ui.MaiDanNotPaidDetailActivity;
import com.torlelia.zhensuo.module.order.ui.MaiDanPaidDetailActivity;
import com.torlelia.zhensuo.module.order.ui.PersonalMyMaiDanOrderActivity;
import com.torlelia.zhensuo.module.order.ui.fragment.MaiDanOrderListFragment;
import com.torlelia.zhensuo.module.order.ui.MaiDanSelectTagsActivity;
import com.torlelia.zhensuo.module.order.ui.PaymentActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Paying a hospital bill at the shop (maidan): amount and items give a discounted bill, left unpaid for the pay page; an unpaid bill can be cancelled. */
@RunWith(RobolectricTestRunner.class)
public class MaiDanTest {

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anAmountAndItemsMakeAnUnpaidDiscountedBill() {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://maidan?expert_id=doc77"))
                .setClass(RuntimeEnvironment.getApplication(), MaiDanDiscountActivity.class);
        MaiDanDiscountActivity a = Robolectric.buildActivity(MaiDanDiscountActivity.class, open).setup().get();
        assertTrue(Idle.until(() -> a.discountRate > 0));

        a.findViewById(R.id.maidan_rl_select_tag).performClick();
        Intent pick = nextStarted();
        assertEquals(MaiDanSelectTagsActivity.class.getName(), pick.getComponent().getClassName());
        MaiDanSelectTagsActivity tags = Robolectric.buildActivity(MaiDanSelectTagsActivity.class, pick).setup().get();
        assertTrue(Idle.until(() -> tags.tags.size() == 4));
        tags.tagList.performItemClick(null, 1, 1);
        tags.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        assertEquals("注射", a.tagView.getText().toString());

        a.priceInput.setText("200");
        assertEquals(190, a.payableAmount);
        assertTrue(a.paymentButton.isEnabled());
        a.paymentButton.performClick();
        Intent[] pay = {null};
        assertTrue(Idle.until(() -> (pay[0] = nextStarted()) != null));
        assertEquals(PaymentActivity.class.getName(), pay[0].getComponent().getClassName());
        Map<String, Object> bill = BackendStandIn.BACKEND.find("maidan", pay[0].getStringExtra("maidan_id"));
        assertEquals("doc77", bill.get("doctor_id"));
        assertEquals(190, ((Number) bill.get("payment")).intValue());
        assertEquals(0, ((Number) bill.get("status")).intValue());
    }

    @Test
    public void anUnpaidBillShowsItsAmountsAndIsCancelled() {
        Map<String, Object> bill = new java.util.LinkedHashMap<>();
        bill.put("doctor_id", "doc78");
        bill.put("tag_ids", "[\"1\"]");
        bill.put("total_price", 300);
        bill.put("payment", 285);
        bill.put("status", 0);
        BackendStandIn.BACKEND.insert("maidan", bill);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MaiDanNotPaidDetailActivity.class)
                .putExtra("maidan_id", String.valueOf(bill.get("id")));
        MaiDanNotPaidDetailActivity a = Robolectric.buildActivity(MaiDanNotPaidDetailActivity.class, open).setup().get();
        TextView pay = a.payView;
        assertTrue(Idle.until(() -> pay.getText().toString().contains("285")));
        assertTrue(a.priceView.getText().toString().contains("300"));

        a.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertTrue(Idle.until(a::isFinishing));
        assertEquals(2, ((Number) bill.get("status")).intValue());
    }

    @Test
    public void aPaidBillIsListedUnderMyBillsAndOpensItsDetail() throws Exception {
        Map<String, Object> bill = new java.util.LinkedHashMap<>();
        bill.put("doctor_id", "doc79");
        bill.put("tag_ids", "[\"3\"]");
        bill.put("total_price", 400);
        bill.put("payment", 380);
        bill.put("status", 0);
        BackendStandIn.BACKEND.insert("maidan", bill);
        String id = String.valueOf(bill.get("id"));
        com.torlelia.backend.WelfareEndpoints.markMaidanPaid(BackendStandIn.BACKEND, id);

        PersonalMyMaiDanOrderActivity list = Robolectric.buildActivity(PersonalMyMaiDanOrderActivity.class).setup().get();
        MaiDanOrderListFragment all = list.allOrdersFragment;
        assertTrue(Idle.until(() -> all.adapter != null));
        int row = -1;
        for (int i = 0; i < all.listItems.size(); i++) {
            if (id.equals(all.listItems.get(i).id)) {
                row = i;
            }
        }
        assertTrue("the paid bill is listed", row >= 0);
        all.adapter.getView(row, null, all.listView).performClick();
        Intent detail = nextStarted();
        assertEquals(MaiDanPaidDetailActivity.class.getName(), detail.getComponent().getClassName());

        MaiDanPaidDetailActivity a = Robolectric.buildActivity(MaiDanPaidDetailActivity.class, detail).setup().get();
        assertTrue(Idle.until(() -> id.equals(a.orderIdView.getText().toString())));
        assertTrue(a.actualPriceView.getText().toString().contains("380"));
        assertEquals(bill.get("paid_at"), a.payTimeView.getText().toString());
    }
}
