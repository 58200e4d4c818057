package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.bean.Wiki;
import com.torlelia.zhensuo.module.consult.ui.LevelTwoWikiActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneHomeActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.WikiFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneTopicFragment;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The older community's tabs: a zone's topics (its query), named by their writers, opened; the wiki groups, a wiki opened to its groups; the zone square, a zone opened. */
@RunWith(RobolectricTestRunner.class)
public class OldZoneTabsTest {

    private static FragmentActivity host(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return host;
    }

    @Test
    public void theZoneTabListsItsQueryTopicsByTheirWritersAndOpensOne() {
        Map<String, Object> writer = SignedIn.as("13700029311");
        writer.put("nick_name", "旧专区写手");
        Map<String, Object> topic = BACKEND.insert("topic", row("content", "旧专区热玛吉第七天", "user", String.valueOf(writer.get("id")),
                "vote_num", 0, "reply_num", 0));
        ZoneTopicFragment tab = new ZoneTopicFragment();
        tab.setFilterQuery("旧专区热玛吉");
        FragmentActivity host = host(tab);
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.topic_listview)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(list, "旧专区热玛吉第七天") != null));
        View first = (View) Views.withText(list, "旧专区热玛吉第七天").getParent();
        while (first.getParent() != list) {
            first = (View) first.getParent();
        }
        assertNotNull(Views.withText(first, "旧专区写手"));

        Taps.tap(first);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(topic.get("id")), next.getStringExtra("topic_id"));
    }

    @Test
    public void theWikiTabListsTheGroupsAndOpensAWiki() {
        Map<String, Object> wiki = BACKEND.insert("wikis", row("name", "旧百科颧骨", "parent_id", null,
                "group_name", "旧百科轮廓组", "description", "", "new_wiki_type", 1));
        FragmentActivity host = host(new WikiFragment());
        View root = host.getWindow().getDecorView();
        assertTrue(Idle.until(() -> Views.withText(root, "旧百科轮廓组") != null));

        assertTrue(tapWiki(root, "旧百科颧骨"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LevelTwoWikiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(wiki.get("id")), next.getStringExtra("wiki_id"));
    }

    /** Taps the grid cell that shows this wiki; false when no grid under root shows it. */
    private static boolean tapWiki(View root, String name) {
        if (root instanceof GridView) {
            GridView grid = (GridView) root;
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                Object item = grid.getAdapter().getItem(i);
                if (item instanceof Wiki && name.equals(((Wiki) item).wiki_name)) {
                    Taps.tap(grid.getChildAt(i - grid.getFirstVisiblePosition()));
                    return true;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapWiki(((ViewGroup) root).getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theZoneSquareListsTheZonesAndOpensOne() {
        BACKEND.insert("tag", row("name", "旧广场下颌角", "level", 1, "parent", null));
        ZoneHomeActivity square = Robolectric.buildActivity(ZoneHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZoneHomeActivity.class)).setup().get();
        TextView title = square.findViewById(R.id.titlebarNormal_tv_title);
        assertTrue(Idle.until(() -> "圈子广场".contentEquals(title.getText())));
        ListView list = ((PullToRefreshListView) square.findViewById(R.id.zone_home_lv)).getRefreshableView();
        // the header holds every zone's type: scroll down to the first zone row
        assertTrue(Idle.until(() -> list.getCount() > list.getHeaderViewsCount()));
        list.setSelection(list.getHeaderViewsCount());
        assertTrue(Idle.until(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.zone_home_ll_item) != null));
        View row = list.getChildAt(0);
        String name = ((TextView) row.findViewById(R.id.zone_home_item_tv_title)).getText().toString();

        Taps.tap(row.findViewById(R.id.zone_home_ll_item));
        Intent next = shadowOf(square).getNextStartedActivity();
        assertEquals(ZoneDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, next.getStringExtra("name"));
        assertTrue(BACKEND.table("tag").stream().anyMatch(t -> String.valueOf(t.get("id")).equals(next.getStringExtra("tag_id"))
                && name.equals(t.get("name"))));
    }
}
