package com.torlelia.zhensuo.old;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.ui.ServiceDetailActivity;
import com.torlelia.zhensuo.ui.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older main screen's service tab and service page: a listed service opened, and kept among the user's favourites. */
@RunWith(RobolectricTestRunner.class)
public class OlderServiceTabTest {

    @Test
    public void aListedServiceOpensItsPageWhereItIsFavoured() {
        Map<String, Object> me = SignedIn.as("13700310501");
        Map<String, Object> service = WelfareEndpoints.addService(BACKEND, "Sapphire brow lift", "眉部", "9101", "北京",
                "Quartz Clinic", "Dr. Amberly", 4200, 420);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.findViewById(R.id.tab_service).performClick();
        PullToRefreshListView pull = host.findViewById(R.id.main_container).findViewById(R.id.service_listview);
        ListView list = pull.getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // the catalogue comes a page at a time: the user pulls up until the service shows
        for (int pulls = 0; row(list.getAdapter(), "Sapphire brow lift") < 0 && pulls < 40; pulls++) {
            int shown = list.getAdapter().getCount();
            pull.setCurrentMode(Mode.PULL_FROM_END);
            pull.setRefreshing();
            assertTrue(Idle.until(() -> list.getAdapter().getCount() > shown));
        }
        int row = row(list.getAdapter(), "Sapphire brow lift");
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        Intent toDetail;
        while ((toDetail = shadowOf(host).getNextStartedActivity()) != null
                && !ServiceDetailActivity.class.getName().equals(toDetail.getComponent().getClassName())) {
            // what the main screen opened first (the new user's nickname page)
        }
        assertEquals(ServiceDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        ServiceDetailActivity page = Robolectric.buildActivity(ServiceDetailActivity.class, toDetail).setup().get();
        TextView name = page.findViewById(R.id.tv_service_detail_title);
        assertTrue(Idle.until(() -> "Sapphire brow lift".contentEquals(name.getText())));
        assertEquals("Dr. Amberly", ((TextView) page.findViewById(R.id.tv_service_actual_doctor_name)).getText().toString());
        assertEquals("4200", ((TextView) page.findViewById(R.id.tv_service_price)).getText().toString());

        page.findViewById(R.id.iv_service_detail_favorite).performClick();
        assertTrue(Idle.until(() -> BACKEND.table("service_favors").stream().anyMatch(f ->
                String.valueOf(service.get("id")).equals(f.get("service_id")) && String.valueOf(me.get("id")).equals(f.get("user_id")))));
    }

    private static int row(ListAdapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((WelfareItem) adapter.getItem(i)).service_name)) {
                return i;
            }
        }
        return -1;
    }
}
