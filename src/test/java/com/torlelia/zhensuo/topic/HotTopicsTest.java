package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicHotListActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The day's hot topics (older list, through TopicCommonAdapter): the most liked shows first, a like reaches the backend, a row opens the topic. */
@RunWith(RobolectricTestRunner.class)
public class HotTopicsTest {

    @Test
    public void hotTopicsLikeAndOpen() {
        SignedIn.as("13700029401");
        Map<String, Object> hot = topic("day 2: the hottest entry", 900);
        topic("day 1: a quieter entry", 800);

        TopicHotListActivity screen = Robolectric.buildActivity(TopicHotListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicHotListActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.commonList_lv_content)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2));
        int at = row(list, "day 2: the hottest entry");
        assertTrue(at >= 0 && row(list, "day 1: a quieter entry") == at + 1);
        View first = list.getAdapter().getView(at, null, list);

        first.findViewById(R.id.zoneItem_ll_like).performClick();
        assertTrue(Idle.until(() -> TopicTesting.count(hot, "vote_num") == 901));
        assertTrue(Idle.until(() -> Views.withText(first, "901") != null));

        list.performItemClick(first, at, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(hot.get("id")), next.getStringExtra("topic_id"));
    }

    /** The row showing the text (other classes' topics may rank among this test's own). */
    private static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Views.withText(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        return -1;
    }

    private static Map<String, Object> topic(String content, int votes) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", content);
        t.put("user", "someone");
        t.put("vote_num", votes);
        t.put("reply_num", 0);
        return TopicTesting.BACKEND.insert("topic", t);
    }
}
