package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.OrderDetailActivity;
import com.torlelia.zhensuo.module.order.ui.OrderRefundActivity;
import com.torlelia.zhensuo.module.order.ui.RefundConfirmWebViewActivity;
import com.torlelia.zhensuo.module.order.ui.RefundDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** Refund of a paid service order: a reason and the confirmation send the request, whose detail the order leads to; without a reason nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundTest {

    private static OrderRefundActivity open(Map<String, Object> order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRefundActivity.class)
                .putExtra("refund_order_no", String.valueOf(order.get("id")));
        OrderRefundActivity a = Robolectric.buildActivity(OrderRefundActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.popup != null));
        return a;
    }

    private static void confirm(OrderRefundActivity a) {
        a.findViewById(R.id.order_refund_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void aReasonAndTheConfirmationRequestTheRefundWhoseDetailTheOrderLeadsTo() {
        Map<String, Object> o = OrderRows.paid("玻尿酸退款测试", "退款医院", 2000, 200, "13800138004");
        OrderRefundActivity a = open(o);
        assertEquals(String.valueOf(o.get("id")), a.orderNoText.getText().toString());
        a.reasonListView.performItemClick(null, 0, 0);
        confirm(a);
        assertTrue(Idle.until(() -> Integer.valueOf(3).equals(o.get("status")) && o.get("refund_id") != null));
        assertTrue(BackendStandIn.BACKEND.table("refunds").stream().anyMatch(r ->
                String.valueOf(o.get("id")).equals(r.get("order_id")) && String.valueOf(r.get("comment")).contains(a.reasons.get(0).reason)));
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(RefundConfirmWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailActivity.class).putExtra("info", String.valueOf(o.get("id")))).setup().get();
        View row = d.findViewById(R.id.orderDetail_rl_refundDetail);
        // The layout shows the row before the order is in; the order sets its click listener.
        assertTrue(Idle.until(() -> row.getVisibility() == View.VISIBLE && row.hasOnClickListeners()));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.performClick();
        Intent detailIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(String.valueOf(o.get("refund_id")), detailIntent.getStringExtra("refund_order_id"));
        RefundDetailActivity detail = Robolectric.buildActivity(RefundDetailActivity.class, detailIntent).setup().get();
        assertTrue(Idle.until(() -> "￥200".equals(detail.refundValueView.getText().toString())));
        assertEquals("原路退回", detail.refundToView.getText().toString());
    }

    @Test
    public void withoutAReasonNothingIsSent() {
        Map<String, Object> o = OrderRows.paid("肉毒素退款测试", "退款医院", 2000, 200, "13800138004");
        OrderRefundActivity a = open(o);
        confirm(a);
        Idle.settle();
        assertEquals(1, o.get("status"));
        assertTrue(BackendStandIn.BACKEND.table("refunds").stream().noneMatch(r -> String.valueOf(o.get("id")).equals(r.get("order_id"))));
    }
}
