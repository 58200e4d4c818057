package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivity;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareFragment;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older mall tab (WelfareFragment): the services on sale listed, one opened; the points tab lists the services
 * sold for points that are on sale, priced in points.
 */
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

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof WelfareItem) {
                names.add(((WelfareItem) list.getAdapter().getItem(i)).service_name);
            }
        }
        return names;
    }

    @Test
    public void theServicesOnSaleOpenAndThePointsTabListsThePointsServicesOnSale() {
        Map<String, Object> points = WelfareEndpoints.addService(BACKEND, "积分兑换面膜", "皮肤", "3", "北京", "积分医院",
                "钱医生", 90, 0);
        points.put("service_channel", "2");
        points.put("exchange_points_ceiling", 300);
        Map<String, Object> gone = WelfareEndpoints.addService(BACKEND, "下架的积分面膜", "皮肤", "3", "北京", "积分医院",
                "钱医生", 80, 0);
        gone.put("service_channel", "2");
        gone.put("is_online", false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WelfareFragment tab = new WelfareFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        assertTrue(Idle.until(() -> rows(host).getAdapter() != null && firstService(rows(host)) >= 0));

        ListView list = rows(host);
        int at = firstService(list);
        WelfareItem first = (WelfareItem) list.getAdapter().getItem(at);
        assertFalse(names(list).contains("积分兑换面膜"));
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelfareDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.service_id, opened.getStringExtra("service_id"));

        Taps.tap(host.findViewById(R.id.btn_gift));
        assertTrue(Idle.until(() -> tab.getChildFragmentManager().findFragmentByTag("tab_gift") != null
                && rows(host).getAdapter() != null && names(rows(host)).contains("积分兑换面膜")));
        ListView gifts = rows(host);
        assertFalse(names(gifts).contains("下架的积分面膜"));
        assertFalse(names(gifts).contains(first.service_name));
        int g = names(gifts).indexOf("积分兑换面膜") + firstService(gifts);
        TextView price = gifts.getAdapter().getView(g, null, gifts).findViewById(R.id.expert_service_tv_price);
        assertEquals(host.getString(R.string.welfare_points_price, "300"), price.getText().toString());
    }
}
