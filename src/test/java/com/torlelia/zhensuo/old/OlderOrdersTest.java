package com.torlelia.zhensuo.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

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

/** The older order list: every order on the first tab, the paid ones on the second, a tapped one opens its detail. */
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
}
