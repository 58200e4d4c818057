package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareFragment;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older mall tab (WelfareFragment): the services on sale listed, one opened; the points tab prices in points. */
@RunWith(RobolectricTestRunner.class)
public class OlderMallTabTest {

    private static ListView rows(FragmentActivity host) {
        return ((PullToRefreshListView) host.findViewById(R.id.listview)).getRefreshableView();
    }

    private static int firstService(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof WelfareItem) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theServicesOnSaleOpenAndThePointsTabPricesInPoints() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WelfareFragment tab = new WelfareFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertTrue(Idle.until(() -> rows(host).getAdapter() != null && firstService(rows(host)) >= 0));

        ListView list = rows(host);
        int at = firstService(list);
        WelfareItem first = (WelfareItem) list.getAdapter().getItem(at);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelfareDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.service_id, opened.getStringExtra("service_id"));

        host.findViewById(R.id.btn_gift).performClick();
        assertTrue(Idle.until(() -> rows(host).getAdapter() != null && firstService(rows(host)) >= 0
                && tab.getChildFragmentManager().findFragmentByTag("tab_gift") != null));
        ListView gifts = rows(host);
        int g = firstService(gifts);
        TextView price = gifts.getAdapter().getView(g, null, gifts).findViewById(R.id.expert_service_tv_price);
        String points = ((WelfareItem) gifts.getAdapter().getItem(g)).selledex_price;
        assertEquals(host.getString(R.string.welfare_points_price, points), price.getText().toString());
    }
}
