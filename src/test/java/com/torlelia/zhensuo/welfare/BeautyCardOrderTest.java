package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.OrderBeautyCardDetailActivity;
import com.torlelia.zhensuo.module.order.ui.OrderSnapshotActivity;
import com.torlelia.zhensuo.module.order.ui.RefundActivity;
import com.torlelia.zhensuo.module.order.ui.RefundDetailActivityNew;
import com.torlelia.zhensuo.module.order.ui.RefundSuccessActivity;
import com.torlelia.zhensuo.module.welfare.ui.BeautyCardBookActivity;
import com.torlelia.zhensuo.module.welfare.ui.BeautyCardBookDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.OrderDetailBinding;

/** A paid beauty card: the owner asks for a refund with a reason and follows its progress, books a visit with a doctor, a day and a slot, or looks at what was sold. */
@RunWith(RobolectricTestRunner.class)
public class BeautyCardOrderTest {

    /** A card bought and paid, waiting to be used. */
    private static Map<String, Object> paidCard() throws Exception {
        Map<String, Object> card = BackendStandIn.BACKEND.table("beauty_cards").get(0);
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("sku_id", String.valueOf(card.get("sku_id")));
        payment.put("number", 1);
        payment.put("total", card.get("price"));
        payment.put("phone", "13800002222");
        payment.put("status", 0);
        payment.put("created", System.currentTimeMillis());
        BackendStandIn.BACKEND.insert("bc_payments", payment);
        return WelfareEndpoints.markBeautyCardPaid(BackendStandIn.BACKEND, String.valueOf(payment.get("id")));
    }

    private static Intent forOrder(Class<?> screen, Map<String, Object> order) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order_id", String.valueOf(order.get("id")));
    }

    private static String nextScreen() {
        Intent[] next = {null};
        Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0] == null || next[0].getComponent() == null ? null : next[0].getComponent().getClassName();
    }

    @Before
    public void forgetEarlierTaps() {
        Taps.forgetEarlier(); // the booking button has a fast-click guard
    }

    @Test
    public void aRefundWithAPickedReasonIsSubmitted() throws Exception {
        Map<String, Object> order = paidCard();
        RefundActivity a = Robolectric.buildActivity(RefundActivity.class, forOrder(RefundActivity.class, order)).setup().get();
        TextView way = a.findViewById(R.id.tvRefundWay);
        assertTrue(Idle.until(() -> "原路退回".equals(way.getText().toString())));

        // No reason yet: nothing is sent.
        a.findViewById(R.id.btnSubmit).performClick();
        Idle.settle();
        assertEquals(1, ((Number) order.get("status")).intValue());

        ((RadioButton) a.findViewById(R.id.radioPersonReason)).setChecked(true);
        RecyclerView reasons = a.findViewById(R.id.recyclerView);
        assertEquals(2, reasons.getAdapter().getItemCount());
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        reasons.layout(0, 0, 1080, reasons.getMeasuredHeight());
        reasons.getChildAt(0).findViewById(R.id.radioReason).performClick();
        Idle.settle();
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals(RefundSuccessActivity.class.getName(), nextScreen());
        assertEquals(3, ((Number) order.get("status")).intValue());
        assertEquals(1, ((Number) order.get("refund_reason")).intValue());
    }

    @Test
    public void aVisitIsBookedWithADoctorADayAndASlot() throws Exception {
        Map<String, Object> order = paidCard();
        BeautyCardBookActivity a = Robolectric.buildActivity(BeautyCardBookActivity.class, forOrder(BeautyCardBookActivity.class, order)).setup().get();
        assertTrue(Idle.until(() -> a.increaseBean != null));
        assertEquals(BackendStandIn.BACKEND.table("beauty_cards").get(0).get("title"), a.projectDesText.getText().toString());

        a.findViewById(R.id.cos_lay_detail).performClick();
        RecyclerView doctors = a.doctorDialog.recyclerView;
        assertTrue(Idle.until(() -> doctors.getChildCount() > 0));
        doctors.getChildAt(0).performClick();
        assertNotNull(a.dateDialog);
        ListView slots = findList(a.dateDialog.getWindow().getDecorView());
        slots.performItemClick(null, 0, 0);
        assertTrue(Idle.until(() -> a.rangeStart != null));

        a.bookIcon.performClick();
        Intent[] records = {null};
        assertTrue(Idle.until(() -> (records[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(BeautyCardBookDetailActivity.class.getName(), records[0].getComponent().getClassName());
        List<Map<String, Object>> booked = BackendStandIn.BACKEND.table("bc_appointments");
        Map<String, Object> last = booked.get(booked.size() - 1);
        assertEquals(String.valueOf(order.get("id")), last.get("order_id"));
        assertEquals(a.doctorId, last.get("doctor_id"));
        assertEquals(a.rangeStart, last.get("start_time"));

        // The booking records page lists it.
        BeautyCardBookDetailActivity detail = Robolectric.buildActivity(BeautyCardBookDetailActivity.class, records[0]).setup().get();
        assertTrue(Idle.until(() -> detail.adapter.getItemCount() == 1));
        assertEquals(last.get("doctor_name"), detail.adapter.appointments.get(0).doctor_name);
    }

    @Test
    public void theOrderDetailShowsTheCodeToUseAndLeadsToTheRefund() throws Exception {
        Map<String, Object> order = paidCard();
        // type 4: a card order (3 is a payment still to pay)
        OrderBeautyCardDetailActivity a = Robolectric.buildActivity(OrderBeautyCardDetailActivity.class,
                forOrder(OrderBeautyCardDetailActivity.class, order).putExtra("type", 4)).setup().get();
        TextView code = a.findViewById(R.id.tv_order_verify_code);
        assertTrue(Idle.until(() -> code.getText().toString().contains(String.valueOf(order.get("code")))));

        a.findViewById(R.id.tv_order_refund).performClick();
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(RefundActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(String.valueOf(order.get("id")), next[0].getStringExtra("order_id"));
    }

    @Test
    public void bookingFromTheOrderDetailOpensTheCardsBookingForm() throws Exception {
        Map<String, Object> order = paidCard();
        OrderBeautyCardDetailActivity a = Robolectric.buildActivity(OrderBeautyCardDetailActivity.class,
                forOrder(OrderBeautyCardDetailActivity.class, order).putExtra("type", 4)).setup().get();
        TextView valid = a.findViewById(R.id.tv_order_expire_time);
        assertTrue(Idle.until(() -> valid.getText().toString().startsWith("有效期至:2")));

        a.findViewById(R.id.tv_order_title_center_btn).performClick();
        Intent[] link = {null};
        assertTrue(Idle.until(() -> (link[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(BeautyCardBookActivity.class.getName(), link[0].getComponent().getClassName());
        BeautyCardBookActivity form = Robolectric.buildActivity(BeautyCardBookActivity.class, link[0]).setup().get();
        assertEquals(String.valueOf(order.get("id")), form.orderId);
        assertTrue(Idle.until(() -> form.increaseBean != null));
        assertEquals("预约时间", form.timeTitleText.getText().toString());
        assertEquals("备注", form.remarksTitleText.getText().toString());
    }

    @Test
    public void theOrderDetailLeadsToTheSnapshotOfWhatWasSold() throws Exception {
        Map<String, Object> order = paidCard();
        OrderBeautyCardDetailActivity a = Robolectric.buildActivity(OrderBeautyCardDetailActivity.class,
                forOrder(OrderBeautyCardDetailActivity.class, order).putExtra("type", 4)).setup().get();
        assertTrue(Idle.until(() -> a.getOrderDetail() != null));

        a.findViewById(R.id.tv_order_snapshot).performClick();
        Intent[] link = {null};
        assertTrue(Idle.until(() -> (link[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        OrderSnapshotActivity snapshot = Robolectric.buildActivity(OrderSnapshotActivity.class, link[0]).setup().get();
        assertEquals(BackendStandIn.BASE_URL.replaceAll("/$", "") + "/compact/snapshot?id=" + order.get("id"),
                snapshot.hybridFragment.url);
        assertEquals("交易快照", snapshot.mTitle.getText().toString());
    }

    @Test
    public void theRefundDetailShowsTheCardAndItsRefundProgress() throws Exception {
        Map<String, Object> order = paidCard();
        order.put("status", 3);
        order.put("refund_time", "2026-12-01 10:00");
        RefundDetailActivityNew a = Robolectric.buildActivity(RefundDetailActivityNew.class,
                forOrder(RefundDetailActivityNew.class, order)).setup().get();
        OrderDetailBinding binding = a.getBinding();
        assertNotNull(binding);
        RecyclerView progress = binding.timeLine.findViewById(R.id.recyclerView);
        assertTrue(Idle.until(() -> progress.getAdapter().getItemCount() == 2));
        assertEquals(BackendStandIn.BACKEND.table("beauty_cards").get(0).get("title"), binding.titleText.getText().toString());
    }

    private static ListView findList(android.view.View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
