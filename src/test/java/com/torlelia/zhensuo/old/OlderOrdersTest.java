package com.torlelia.zhensuo.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.OrderDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;
import com.torlelia.zhensuo.ui.OrderActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older order list: every order on the first tab, the paid ones on the second, a tapped one opens its detail; a
 * finger pulling the list up brings the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderOrdersTest {

    @Test
    public void theTabsListTheOrdersAndATappedOneOpensItsDetail() {
        Map<String, Object> me = SignedIn.as("13700310101");
        BackendStandIn.BACKEND.insert("orders", BackendStandIn.row("user_id", me.get("id"), "name", "Laser toning",
                "total_price", "800", "status", 0));
        Map<String, Object> paid = BackendStandIn.BACKEND.insert("orders", BackendStandIn.row("user_id", me.get("id"),
                "name", "Filler", "total_price", "2600", "status", 1));
        OrderActivity page = Robolectric.buildActivity(OrderActivity.class).setup().get();
        View all = page.findViewById(R.id.order_first);
        View purchased = page.findViewById(R.id.order_second);
        assertTrue(Idle.until(() -> Views.withText(all, "Laser toning") != null && Views.withText(purchased, "Filler") != null));
        assertTrue(Views.withText(all, "Filler") != null);
        assertNull(Views.withText(purchased, "Laser toning"));

        page.findViewById(R.id.rb_order_second).performClick();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager_order)).getCurrentItem());
        ListView list = ((PullToRefreshListView) purchased.findViewById(R.id.order_list_view)).getRefreshableView();
        list.performItemClick(Views.withText(list, "Filler"), 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(paid.get("id")), next.getStringExtra("info"));
    }

    @Test
    public void aPullUpBringsTheNextPage() {
        Map<String, Object> me = SignedIn.as("13700310102");
        for (int i = 0; i < 13; i++) {
            BackendStandIn.BACKEND.insert("orders", BackendStandIn.row("user_id", me.get("id"), "name", "Peel " + i,
                    "total_price", "100", "status", 0));
        }
        OrderActivity page = Robolectric.buildActivity(OrderActivity.class).setup().get();
        View all = page.findViewById(R.id.order_first);
        PullToRefreshListView orders = all.findViewById(R.id.order_list_view);
        ListView list = orders.getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        Idle.settle();
        // a finger takes the list to its last row and pulls it up (the pull-to-refresh stand-in has no gesture of its own)
        for (int i = 0; i < 12 && list.getLastVisiblePosition() < list.getAdapter().getCount() - 1; i++) {
            swipeUp(orders);
            Idle.settle();
        }
        orders.setCurrentMode(Mode.PULL_FROM_END);
        orders.setRefreshing();
        assertTrue(Idle.until(() -> rows(list) == 13));
        Idle.settle();
        assertEquals("the first page stays where it was", 13, rows(list));
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A finger down near the view's bottom, moved up by its height in steps, and lifted. */
    private static void swipeUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() * 0.9f;
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y - view.getHeight() * 0.08f * step, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 260, MotionEvent.ACTION_UP, x, y - view.getHeight() * 0.8f, 0));
    }
}
