package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareAdapter;
import com.selledex.uikit.view.filter.OneColumnView;
import com.torlelia.zhensuo.common.view.FilterWelfare;
import com.torlelia.zhensuo.common.view.SpringbackListView;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareListActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** List filters: the order menu lists the server's orders; a picked order brings the list back in that order; the older filter bar opens the panel of the tab tapped. */
@RunWith(RobolectricTestRunner.class)
public class ListFilterTest {

    @Before
    @After
    public void forgetEarlierTaps() {
        Taps.forgetEarlier();
    }

    private static OneColumnView oneColumn(View v) {
        if (v instanceof OneColumnView) {
            return (OneColumnView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                OneColumnView found = oneColumn(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<WelfareItem> shown(RecyclerView services) {
        return ((WelfareAdapter) services.getAdapter()).mBeans;
    }

    private static boolean cheapestFirst(List<WelfareItem> items) {
        for (int i = 1; i < items.size(); i++) {
            if (Double.parseDouble(items.get(i - 1).selledex_price) > Double.parseDouble(items.get(i).selledex_price)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void pickedOrderReordersTheList() {
        WelfareListActivity list = Robolectric.buildActivity(WelfareListActivity.class).setup().get();
        RecyclerView services = list.findViewById(R.id.rv_content);
        assertTrue(Idle.until(() -> services.getAdapter() != null && shown(services).size() > 2));
        assertFalse(cheapestFirst(shown(services)));

        OneColumnView orders = oneColumn(list.getWindow().getDecorView());
        assertNotNull(orders);
        assertTrue(Idle.until(() -> orders.adapter.getItemCount() == 4));
        orders.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        orders.recyclerView.layout(0, 0, 1080, orders.recyclerView.getMeasuredHeight());
        orders.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(Idle.until(() -> shown(services).size() > 2 && cheapestFirst(shown(services))));
    }

    @Test
    public void theOlderFilterBarOpensTheTappedTabsPanel() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FilterWelfare filter = new FilterWelfare(host);
        host.setContentView(filter);
        // its lists, which it finds by numbers of an older numbering (pinned in values/public.xml)
        assertTrue(filter.findViewById(2131231208) instanceof SpringbackListView);

        filter.findViewById(R.id.rl_province).performClick();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.ll_province).getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.ll_order).getVisibility());
        filter.findViewById(R.id.rl_order).performClick();
        assertEquals(View.VISIBLE, filter.findViewById(R.id.ll_order).getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.ll_province).getVisibility());
    }
}
