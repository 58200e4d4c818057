package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.fragment.CommunityHomeFragment;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/**
 * The older community home of tabs: its header (pinned line, activity zones) and the selected questions
 * load; the hot tab lists a topic that opens its page; an activity zone opens its zone page.
 */
@RunWith(RobolectricTestRunner.class)
public class OldCommunityTabsTest {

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

    @Test
    public void headerAndTabsLoadAndOpenWhatIsTapped() {
        Map<String, Object> zone = BACKEND.insert("tag", row("name", "旧社区分区线雕", "level", 3, "parent", null));
        BACKEND.insert("activity_zones", row("tag_id", String.valueOf(zone.get("id"))));
        BACKEND.insert("community_topup", row("title", "旧社区置顶线雕答疑周", "url", ""));
        Map<String, Object> question = BACKEND.insert("topic", row("content", "旧社区线雕能维持多久?", "user", "someone",
                "topic_type_id", "0", "vote_num", 0, "reply_num", 1, "tag_ids", Arrays.asList(String.valueOf(zone.get("id")))));
        BACKEND.insert("reply", row("type", "2", "target_id", String.valueOf(question.get("id")), "content", "旧社区线雕一般一年半",
                "user", "someone", "comments", new java.util.ArrayList<>()));
        Map<String, Object> hot = BACKEND.insert("topic", row("content", "旧社区线雕第三十天", "user", "someone",
                "vote_num", 900000, "reply_num", 0));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityHomeFragment page = new CommunityHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.commonList_lv_content)).getRefreshableView();

        // the first tab, the selected questions, with the header above them
        assertTrue(Idle.until(() -> list.getAdapter() != null && Views.withText(list.getAdapter().getView(
                list.getHeaderViewsCount(), null, list), "旧社区线雕能维持多久?") != null));
        View header = list.getAdapter().getView(list.getHeaderViewsCount() - 1, null, list);
        assertNotNull("the pinned line rolls in the header", Views.withText(header, "旧社区置顶线雕答疑周"));
        assertNotNull(Views.withText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "旧社区线雕一般一年半"));

        // the hot tab: its topic opens its page
        TextView hotTab = Views.withText(header.findViewById(R.id.topicHomeHeader_tg_tabs), host.getString(R.string.topic_home_tab_hot));
        hotTab.performClick();
        assertTrue(Idle.until(() -> tapRow(list, "旧社区线雕第三十天")));
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(hot.get("id")), opened.getStringExtra("topic_id"));

        // an activity zone of the header opens its zone page
        AdapterView<?> zones = header.findViewById(R.id.topicHomeHeader_hl_activity_zones);
        int at = -1;
        for (int i = 0; i < zones.getAdapter().getCount(); i++) {
            at = "旧社区分区线雕".equals(((CommonEntrance) zones.getAdapter().getItem(i)).name) ? i : at;
        }
        zones.performItemClick(null, at, at);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent zonePage = shadowOf(app).getNextStartedActivity();
        assertEquals(ZoneDetailNewActivity.class.getName(), zonePage.getComponent().getClassName());
        assertEquals(String.valueOf(zone.get("id")), Uri.parse(zonePage.getStringExtra("default_uri")).getQueryParameter("tag_id"));
    }
}
