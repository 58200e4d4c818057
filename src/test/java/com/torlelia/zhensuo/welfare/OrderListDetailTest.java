package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.QRCodeDialog;
import com.torlelia.zhensuo.module.order.bean.OrderListItemBean;
import com.torlelia.zhensuo.module.order.ui.OrderBeautyCardDetailActivity;
import com.torlelia.zhensuo.module.order.ui.OrderDetailActivity;
import com.torlelia.zhensuo.module.order.ui.OrderRefundActivity;
import com.torlelia.zhensuo.module.order.ui.PaymentActivity;
import com.torlelia.zhensuo.module.order.ui.PersonalMyOrderActivity;
import com.torlelia.zhensuo.module.order.ui.ShareForCashBackActivity;
import com.torlelia.zhensuo.module.personal.ui.view.PersonalRecommendHeader;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** My orders: the list shows the backend's orders (beauty cards too, and no "no order" notice); a finger's pull reloads it, the header gone once read; a tapped tab is the only one picked and turns the pages; a group-buy order's row shows its team; an order opens its detail, which leads to its refund or its cash back; the rest of a price is paid at the hospital through the app; the hospital checks off the order's code; with no orders, recommended services are drawn under the recommendation title and open when tapped. */
@RunWith(RobolectricTestRunner.class)
public class OrderListDetailTest {

    private static String seedOrder(String name, String hospital, String phone) {
        return String.valueOf(OrderRows.paid(name, hospital, 3000, 300, phone).get("id"));
    }

    @Test
    public void orderListOpensTheOrderDetail() {
        SignedIn.as("13800138002"); // my orders are those placed with my phone
        String orderId = seedOrder("开眼角测试", "订单医院", "13800138002");
        PersonalMyOrderActivity list = Robolectric.buildActivity(PersonalMyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalMyOrderActivity.class)).setup().get();
        assertTrue(Idle.until(() -> list.allFragment.cardItems.stream().anyMatch(c -> c instanceof OrderListItemBean
                && ((OrderListItemBean) c).order != null && orderId.equals(((OrderListItemBean) c).order.order_id))));
        OrderListItemBean item = (OrderListItemBean) list.allFragment.cardItems.stream().filter(c -> c instanceof OrderListItemBean
                && orderId.equals(((OrderListItemBean) c).order.order_id)).findFirst().get();
        assertEquals("开眼角测试", item.order.title);
        RecyclerView rows = list.allFragment.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertFalse("no \"no order\" notice over my orders", rows.getChildAt(i) instanceof PersonalRecommendHeader);
        }

        list.allFragment.openOrderItem(item);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("info"));
    }

    @Test
    public void withNoOrdersRecommendedServicesAreDrawnAndOpen() {
        SignedIn.as("13800138371");
        // a service nobody bought yet, whatever the earlier tests bought
        WelfareEndpoints.addService(BackendStandIn.BACKEND, "推荐的热玛吉", "皮肤", "3", "北京", "推荐医院", "孙医生", 900, 90);
        PersonalMyOrderActivity list = Robolectric.buildActivity(PersonalMyOrderActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://order_list"))).setup().get();
        RecyclerView rows = list.allFragment.recyclerView;
        assertTrue("recommendations loaded", Idle.until(() -> list.allFragment.cardItems.stream().anyMatch(c -> c instanceof WelfareItem)));
        WelfareItem first = (WelfareItem) list.allFragment.cardItems.stream().filter(c -> c instanceof WelfareItem).findFirst().get();
        int at = list.allFragment.cardItems.indexOf(first);
        // the title reads "guess you like" once privacy is granted, else "hot products"; the service comes right under it
        String hot = list.getString(R.string.home_hot_product), guess = list.getString(R.string.home_guess_like);
        ((LinearLayoutManager) rows.getLayoutManager()).scrollToPositionWithOffset(at - 1, 0);
        assertTrue("the recommendation title", Idle.until(() -> Views.withText(rows, hot) != null || Views.withText(rows, guess) != null));
        assertEquals(at - 1, rows.getChildAdapterPosition(row(rows, Views.withText(rows, hot) != null ? hot : guess)));
        ((LinearLayoutManager) rows.getLayoutManager()).scrollToPositionWithOffset(at, 0);
        assertTrue("the service's name drawn", Idle.until(() -> Views.withText(rows, first.short_description) != null));
        Taps.forgetEarlier();
        Taps.tap(row(rows, first.short_description));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the service opens", next);
        assertEquals(WelfareDetailActivityNative.class.getName(), next.getComponent().getClassName());
        assertEquals(first.service_id, next.getStringExtra("service_id"));
    }

    @Test
    public void aFingerPullRefreshesMyOrdersAndTheHeaderGoesOnceTheyAreRead() {
        SignedIn.as("13800138097");
        seedOrder("下拉刷新测试", "订单医院", "13800138097");
        PersonalMyOrderActivity list = Robolectric.buildActivity(PersonalMyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalMyOrderActivity.class)).setup().visible().get();
        RecyclerView rows = list.allFragment.recyclerView;
        assertTrue("orders loaded", Idle.until(() -> list.allFragment.cardItems.stream().anyMatch(c -> c instanceof OrderListItemBean)));
        Idle.settle();
        int[] top = new int[2], now = new int[2];
        rows.getLocationInWindow(top);
        // a finger drags down through the list, slowly, and lifts
        View root = rows.getRootView();
        long t0 = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            MotionEvent e = MotionEvent.obtain(t0, t0 + 50L * step, step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 160, top[1] + 20 + 25 * Math.min(step, 10), 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        assertTrue("the pull reloads my orders", Idle.until(() -> list.allFragment.refreshPage == 1));
        assertTrue("the header goes once they are read", Idle.until(() -> {
            rows.getLocationInWindow(now);
            return now[1] == top[1] && !list.allFragment.refreshLayout.isRefreshing();
        }));
    }

    /** My orders' row of the order, scrolled to the top of the list as a user does. */
    private static View orderRow(PersonalMyOrderActivity list, String name) {
        RecyclerView rows = list.allFragment.recyclerView;
        int at = list.allFragment.cardItems.indexOf(list.allFragment.cardItems.stream().filter(c -> c instanceof OrderListItemBean
                && name.equals(((OrderListItemBean) c).order.title)).findFirst().get());
        ((LinearLayoutManager) rows.getLayoutManager()).scrollToPositionWithOffset(at, 0);
        View[] row = {null};
        assertTrue(name + " drawn", Idle.until(() -> (row[0] = rows.getLayoutManager().findViewByPosition(at)) != null && row[0].isShown()));
        return row[0];
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        View v = Views.withText(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void aTappedTabIsTheOnlyOnePickedAndTurnsToItsOrders() {
        SignedIn.as("13800138803");
        PersonalMyOrderActivity list = Robolectric.buildActivity(PersonalMyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalMyOrderActivity.class)).setup().get();
        assertTrue(list.allRadioButton.isChecked());

        list.notPaidRadioButton.performClick();
        assertTrue(list.notPaidRadioButton.isChecked());
        assertFalse("one tab picked at a time", list.allRadioButton.isChecked());
        assertEquals(1, ((ViewPager) list.findViewById(R.id.personalMyOrder_vp_content)).getCurrentItem());
    }

    @Test
    public void myOrdersListWhatIBoughtWithAnyContactPhoneAndMyBeautyCards() throws Exception {
        Map<String, Object> me = SignedIn.as("13800138094");
        Map<String, Object> order = OrderRows.paid("另一个号码的订单", "订单医院", 3000, 300, "13900000001");
        order.put("user_id", me.get("id"));
        Map<String, Object> card = BackendStandIn.BACKEND.table("beauty_cards").get(0);
        Map<String, Object> payment = BackendStandIn.BACKEND.insert("bc_payments", BackendStandIn.row("sku_id",
                String.valueOf(card.get("sku_id")), "number", 1, "total", card.get("price"), "phone", "13900000001",
                "user_id", me.get("id"), "status", 0, "created", System.currentTimeMillis()));
        Map<String, Object> cardOrder = WelfareEndpoints.markBeautyCardPaid(BackendStandIn.BACKEND, String.valueOf(payment.get("id")));

        PersonalMyOrderActivity list = Robolectric.buildActivity(PersonalMyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalMyOrderActivity.class)).setup().get();
        RecyclerView orders = list.allFragment.recyclerView;
        // The service order's card shows its price (the beauty card's row comes first: it is newer).
        assertTrue(Idle.until(() -> {
            if (orders.getAdapter() == null || orders.getAdapter().getItemCount() < 2) {
                return false;
            }
            orders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            orders.layout(0, 0, 1080, orders.getMeasuredHeight());
            for (int i = 0; i < orders.getChildCount(); i++) {
                TextView price = orders.getChildAt(i).findViewById(R.id.orderItem_tv_price);
                if (price != null && price.getText().toString().endsWith("Rmb symbol 3000.00")) {
                    return true;
                }
            }
            return false;
        }));
        OrderListItemBean cardItem = (OrderListItemBean) list.allFragment.cardItems.stream().filter(c -> c instanceof OrderListItemBean
                && ((OrderListItemBean) c).type == 4).findFirst().get();
        assertEquals(card.get("title"), cardItem.order.title);
        list.allFragment.openOrderItem(cardItem);
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(OrderBeautyCardDetailActivity.class.getName(), next[0].getComponent().getClassName());
        OrderBeautyCardDetailActivity page = Robolectric.buildActivity(OrderBeautyCardDetailActivity.class, next[0]).setup().get();
        assertTrue(Idle.until(() -> page.getOrderDetail() != null));
        assertEquals(String.valueOf(cardOrder.get("id")), page.getOrderDetail().order_id);
    }

    @Test
    public void aGroupBuyOrdersRowShowsItsTeamAndAPlainOrdersRowDoesNot() {
        SignedIn.as("13800138096");
        OrderRows.paid("普通订单测试", "订单医院", 3000, 300, "13800138096");
        Map<String, Object> team = BackendStandIn.BACKEND.insert("groupbuy_teams", BackendStandIn.row("size", 3,
                "ends_at", System.currentTimeMillis() + 3_600_000L));
        OrderRows.paid("拼团订单测试", "订单医院", 2000, 200, "13800138096").put("groupbuy_team", team.get("id"));

        PersonalMyOrderActivity list = Robolectric.buildActivity(PersonalMyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalMyOrderActivity.class)).setup().get();
        assertTrue("orders loaded", Idle.until(() -> list.allFragment.cardItems.stream().filter(c -> c instanceof OrderListItemBean).count() == 2));
        View group = orderRow(list, "拼团订单测试");
        // the team waits for two more members, for an hour at most
        TextView info = group.findViewById(R.id.orderItem_tv_group_buy_info);
        assertTrue(info.isShown());
        assertEquals(list.getString(R.string.order_item_group_buy_desc, "2"), info.getText().toString());
        assertTrue(group.findViewById(R.id.orderItem_tv_group_buy_time).isShown());
        View plain = orderRow(list, "普通订单测试");
        assertFalse(plain.findViewById(R.id.orderItem_tv_group_buy_info).isShown());
        assertFalse(plain.findViewById(R.id.orderItem_tv_group_buy_status).isShown());
        assertFalse(plain.findViewById(R.id.orderItem_tv_group_buy_time).isShown());
    }

    @Test
    public void theDetailOffersTheRefundOfAnOrderToUseAndTheCashBackOfAUsedOne() throws Exception {
        SignedIn.as("13800138095");
        String orderId = seedOrder("退款返现测试", "订单医院", "13800138095");
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailActivity.class).putExtra("info", orderId)).setup().get();
        View refund = d.findViewById(R.id.orderDetail_tv_orderStatusBtn);
        TextView phone = d.findViewById(R.id.order_detail_tv_phoneNo);
        assertTrue(Idle.until(() -> phone.length() > 0));
        assertEquals(View.VISIBLE, refund.getVisibility());
        assertEquals("13800138095", phone.getText().toString());
        assertSame("the bar the page hides holds its button", d.findViewById(R.id.orderDetail_rl_btnBottom),
                d.findViewById(R.id.orderDetail_btn_bottom).getParent());
        refund.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderRefundActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("refund_order_no"));

        WelfareEndpoints.markOrderUsed(BackendStandIn.BACKEND, orderId);
        OrderDetailActivity used = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailActivity.class).putExtra("info", orderId)).setup().get();
        TextView bottom = used.findViewById(R.id.orderDetail_btn_bottom);
        assertTrue(Idle.until(() -> "分享拿返现".contentEquals(bottom.getText())));
        bottom.performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareForCashBackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId, next.getStringExtra("info"));
    }

    @Test
    public void theHospitalChecksOffTheCodeTheOrderShows() throws Exception {
        SignedIn.as("13800138093");
        String orderId = seedOrder("玻尿酸核销测试", "核销医院", "13800138093");
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailActivity.class).putExtra("info", orderId)).setup().get();
        View verify = d.findViewById(R.id.orderDetail_tv_verify);
        // The layout shows the button before the order is in; binding the order sets the refund row's listener.
        assertTrue(Idle.until(() -> d.findViewById(R.id.orderDetail_rl_refundDetail).hasOnClickListeners()
                && verify.getVisibility() == View.VISIBLE));
        verify.performClick();
        QRCodeDialog code = (QRCodeDialog) ShadowDialog.getLatestDialog();
        String password = String.valueOf(BackendStandIn.BACKEND.find("orders", orderId).get("password"));
        assertEquals("验证码：" + password, ((TextView) code.findViewById(R.id.view_qrcode_dialog_tv_qrcode)).getText().toString());

        // The hospital checks the code off; the page, asking every few seconds, closes the code.
        WelfareEndpoints.markOrderUsed(BackendStandIn.BACKEND, orderId);
        assertTrue(Idle.until(() -> !code.isShowing()));
    }

    @Test
    public void theRestOfAnOrdersPriceIsPaidAtTheHospitalThroughTheApp() {
        SignedIn.as("13800138092");
        String orderId = seedOrder("隆鼻尾款测试", "尾款医院", "13800138092");
        PersonalMyOrderActivity list = Robolectric.buildActivity(PersonalMyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalMyOrderActivity.class)).setup().get();
        RecyclerView orders = list.allFragment.recyclerView;
        // The list may count a row before the orders are in: wait until the order's card shows its button.
        TextView[] pay = {null};
        assertTrue(Idle.until(() -> {
            if (orders.getAdapter() == null || orders.getAdapter().getItemCount() == 0) {
                return false;
            }
            orders.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            orders.layout(0, 0, 1080, orders.getMeasuredHeight());
            return (pay[0] = Views.withText(orders, "申请尾款分期")) != null;
        }));
        pay[0].performClick();
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(PaymentActivity.class.getName(), next[0].getComponent().getClassName());
        Map<String, Object> bill = BackendStandIn.BACKEND.find("hospital_pays", next[0].getStringExtra("hospital_pay_id"));
        assertEquals(orderId, bill.get("order_id"));
        assertEquals(3000 - 300, bill.get("amount"));
    }
}
