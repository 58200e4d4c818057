package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.SearchActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.zone.bean.ZoneType;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneHomeFragment;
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

/** The older zone home (its topics with their writers, a zone opened, the search entry) and the search page it opens (a hot word searched, a diary opened). */
@RunWith(RobolectricTestRunner.class)
public class OldZoneHomeSearchTest {

    /** The row of the list that shows this text, tapped; false when none shows it. */
    private static boolean tapRow(ListView list, String text) {
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Views.withText(row, text) != null) {
                return list.performItemClick(row, i, list.getAdapter().getItemId(i));
            }
        }
        return false;
    }

    /** The first zone cell of a grid under root, tapped; null when no grid shows one. */
    private static ZoneType tapFirstZone(View root) {
        if (root instanceof GridView && ((GridView) root).getAdapter() != null && ((GridView) root).getAdapter().getCount() > 0) {
            GridView grid = (GridView) root;
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            return (ZoneType) grid.getAdapter().getItem(0);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ZoneType zone = tapFirstZone(((ViewGroup) root).getChildAt(i));
            if (zone != null) {
                return zone;
            }
        }
        return null;
    }

    @Test
    public void theZoneHomeListsTopicsOpensAZoneAndTheSearch() {
        BACKEND.insert("tag", row("name", "旧圈子首页颧骨", "level", 1, "parent", null));
        Map<String, Object> writer = SignedIn.as("13700029313");
        writer.put("nick_name", "旧圈子首页写手");
        BACKEND.insert("topic", row("content", "旧圈子首页颧骨第九天", "user", String.valueOf(writer.get("id")), "vote_num", 0, "reply_num", 0));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ZoneHomeFragment()).commitNow();
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.zoneHomeListView)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));
        // the newest topic, named by its writer
        View newest = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertNotNull(Views.withText(newest, "旧圈子首页颧骨第九天"));
        assertNotNull(Views.withText(newest, "旧圈子首页写手"));

        ZoneType zone = tapFirstZone(list);
        assertNotNull(zone);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(ZoneDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(zone.name, opened.getStringExtra("name"));

        Taps.tap(host.findViewById(R.id.zoneHomeSearchEntry));
        assertEquals(SearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSearchPageSearchesAHotWordAndOpensADiary() {
        BACKEND.insert("search_words", row("word", "旧日记搜索鼻综合", "count", 100000));
        Map<String, Object> topic = BACKEND.insert("topic", row("content", "旧日记搜索鼻综合第三天", "user", "someone",
                "vote_num", 0, "reply_num", 0));
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue(Idle.until(() -> Views.withText(root, "旧日记搜索鼻综合") != null));

        Taps.tap(Views.withText(root, "旧日记搜索鼻综合"));
        assertEquals("旧日记搜索鼻综合", page.searchLayout.getContent());
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_data)).getRefreshableView();
        assertTrue(Idle.until(() -> tapRow(list, "旧日记搜索鼻综合第三天")));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(DiaryDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(topic.get("id")), opened.getStringExtra("topic_id"));
    }

    @Test
    public void aPullUpBeforeAnyResultEnds() {
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        assertTrue(Idle.until(() -> page.findViewById(R.id.lv_data) != null));
        PullToRefreshListView results = page.findViewById(R.id.lv_data);
        // the list pulled up from its end, with no diary listed yet
        results.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        results.setRefreshing();
        assertFalse(results.isRefreshing());
        Idle.settle();
    }
}
