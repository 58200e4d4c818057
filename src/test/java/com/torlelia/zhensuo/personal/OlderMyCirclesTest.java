package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyJoinZoneActivity;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeItemBean;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalFocusItemFragment;

import androidx.fragment.app.FragmentActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Map;

import unnamed.ApiClient;

/** The older "my circles" page and following tab list the circles the user follows, and a tapped one opens its page. */
@RunWith(RobolectricTestRunner.class)
public class OlderMyCirclesTest {

    @Test
    public void aFollowedCircleIsListedAndOpens() throws Exception {
        SignedIn.as("13800138405");
        Map<String, Object> tag = BackendStandIn.BACKEND.insert("tag", BackendStandIn.row("name", "Rhinoplasty circle"));
        String tagId = String.valueOf(tag.get("id"));
        ApiClient.getApi().toFollowZone(tagId).execute();
        PersonalMyJoinZoneActivity page = Robolectric.buildActivity(PersonalMyJoinZoneActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.commonList_lv_content)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
        int row = list.getHeaderViewsCount();
        assertEquals("Rhinoplasty circle", ((ZoneHomeItemBean) list.getAdapter().getItem(row)).name);

        assertTrue(Idle.until(() -> list.getChildCount() > row));
        Taps.tap(list.getChildAt(row).findViewById(R.id.zone_home_ll_item));

        Intent opened = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ZoneDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tagId, opened.getStringExtra("tag_id"));
    }

    @Test
    public void theFollowingTabListsAFollowedCircle() throws Exception {
        SignedIn.as("13800138408");
        Map<String, Object> tag = BackendStandIn.BACKEND.insert("tag", BackendStandIn.row("name", "Eyelid circle"));
        String tagId = String.valueOf(tag.get("id"));
        ApiClient.getApi().toFollowZone(tagId).execute();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PersonalFocusItemFragment tab = new PersonalFocusItemFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(R.id.lv_content);
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));

        assertTrue(Idle.until(() -> list.getChildCount() > 0));
        Taps.tap(list.getChildAt(0));

        Intent opened = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(ZoneDetailNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tagId, opened.getStringExtra("tag_id"));
    }
}
