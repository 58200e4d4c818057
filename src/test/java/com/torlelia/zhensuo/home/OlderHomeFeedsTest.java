package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment7770;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

/** The older home feeds of module/home (HomeFragment7770 with its feed tabs), each in the main screen that hosts it. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeFeedsTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void theTabbedHomeListsItsTabsAndTheFeedAndATapOpensTheDiary() {
        B.insert("older_home_tabs", row("tab_name", "水光专栏", "tab_type", "hydra_7770", "tags_id", "", "content_type", "1"));
        Map<String, Object> diary = B.insert("diary", row("diary_title", "七七七零首页：水光针二十天", "user", "diarist7770",
                "topic_ids", new ArrayList<String>()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment7770 home = new HomeFragment7770();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View tabs = home.getView().findViewById(R.id.tablayout_types_bar);
        assertTrue("tabs shown", Idle.until(() -> Views.withText(tabs, "水光专栏") != null));
        View pager = home.getView().findViewById(R.id.viewpager_fragment_home_7770);
        assertTrue("feed listed", Idle.until(() -> Views.withText(pager, "七七七零首页：水光针二十天") != null));

        RecyclerView list = pager.findViewById(R.id.rv_content);
        list.findContainingItemView(Views.withText(list, "七七七零首页：水光针二十天")).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (opened != null && opened.getStringExtra("diary_id") == null) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(String.valueOf(diary.get("id")), opened.getStringExtra("diary_id"));
    }
}
