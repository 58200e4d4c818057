package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.DiscoveryHomeV2Fragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailFragment7130;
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

/**
 * The older community home (DiscoveryHomeV2Fragment, in the main screen's content): the newest questions show as cards
 * under the zone header; a zone the user follows shows among the user's zones.
 */
@RunWith(RobolectricTestRunner.class)
public class OldDiscoveryHomeTest {

    @Test
    public void newestQuestionsShow() {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("title", "Does a nose tip job change my smile?");
        q.put("content", "asking before I book");
        TopicTesting.BACKEND.insert("question", q);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoveryHomeV2Fragment page = new DiscoveryHomeV2Fragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_ll_content, page, "discovery_v2").commitNow();

        assertTrue(Idle.until(() -> Views.withText(page.getView(), "Does a nose tip job change my smile?") != null));
        assertNotNull("the header lists the zones", Views.withText(page.getView(), "眼部"));
    }

    @Test
    public void aZoneTheUserFollowsShowsAmongMyZones() {
        SignedIn.as("13700029314");
        TopicTesting.BACKEND.insert("question", BackendStandIn.row("title", "Which zone answers nose tip questions?", "content", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoveryHomeV2Fragment page = new DiscoveryHomeV2Fragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_ll_content, page, "discovery_v2").commitNow();
        assertTrue(Idle.until(() -> Views.withText(page.getView(), "Which zone answers nose tip questions?") != null));
        assertEquals(View.GONE, page.getView().findViewById(R.id.discovery_home_tv_my_zones_title).getVisibility());

        // followed on its page (the follow button of the recommended zones' cards gets no width in their made layout)
        ZoneDetailFragment7130 zone = Robolectric.buildActivity(ZoneDetailNewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ZoneDetailNewActivity.class).putExtra("zone_id", TopicTesting.tag("鼻尖整形"))).setup().get().normalFragment;
        assertTrue(Idle.until(() -> "鼻尖整形".contentEquals(zone.titleView.getText())));
        Taps.tap(zone.getView().findViewById(R.id.titlebarNormal_tv_rightLL));
        assertTrue(Idle.until(zone.followView::isSelected));

        DiscoveryHomeV2Fragment again = new DiscoveryHomeV2Fragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_ll_content, again, "discovery_v2").commitNow();
        assertTrue(Idle.until(() -> again.getView().findViewById(R.id.discovery_home_rv_my_zones) != null
                && Views.withText(again.getView().findViewById(R.id.discovery_home_rv_my_zones), "鼻尖整形") != null));
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.discovery_home_tv_my_zones_title).getVisibility());
    }
}
