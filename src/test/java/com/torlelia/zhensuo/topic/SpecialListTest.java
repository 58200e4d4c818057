package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicSpecialListActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/** The older special list: a topic special shows its entries, a tap opens the entry; a pull up on a special of another kind ends. */
@RunWith(RobolectricTestRunner.class)
public class SpecialListTest {

    @Test
    public void aTopicSpecialListsItsEntriesAndOpensOne() {
        SignedIn.as("13700029417");
        Map<String, Object> first = BACKEND.insert("topic", row("content", "专题旧列表水光第一篇", "user", "someone",
                "vote_num", 0, "reply_num", 0));
        Map<String, Object> second = BACKEND.insert("topic", row("content", "专题旧列表水光第二篇", "user", "someone",
                "vote_num", 0, "reply_num", 0));
        Map<String, Object> special = BACKEND.insert("topic_special", row("type", "topic",
                "item_ids", Arrays.asList(first.get("id"), second.get("id"))));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicSpecialListActivity.class)
                .putExtra("special_type", "topic")
                .putExtra("special_id", Integer.parseInt(String.valueOf(special.get("id"))));
        TopicSpecialListActivity screen = Robolectric.buildActivity(TopicSpecialListActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.list)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2));
        int at = list.getHeaderViewsCount();
        assertNotNull(Views.withText(list.getAdapter().getView(at + 1, null, list), "专题旧列表水光第二篇"));

        View row = list.getAdapter().getView(at, null, list);
        assertNotNull(Views.withText(row, "专题旧列表水光第一篇"));
        list.performItemClick(row, at, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiaryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(first.get("id")), next.getStringExtra("topic_id"));
    }

    @Test
    public void aPullUpOnASpecialOfAnotherKindStopsItsSpinner() {
        SignedIn.as("13700029418");
        Map<String, Object> entry = BACKEND.insert("topic", row("content", "专题旧列表日记篇", "user", "someone",
                "vote_num", 0, "reply_num", 0));
        Map<String, Object> special = BACKEND.insert("topic_special", row("type", "diary",
                "item_ids", Arrays.asList(entry.get("id"))));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicSpecialListActivity.class)
                .putExtra("special_type", "diary")
                .putExtra("special_id", Integer.parseInt(String.valueOf(special.get("id"))));
        TopicSpecialListActivity screen = Robolectric.buildActivity(TopicSpecialListActivity.class, intent).setup().get();
        PullToRefreshListView pull = screen.findViewById(R.id.list);
        ListView list = pull.getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1));

        // a pull up at the list's end (the pull-to-refresh stand-in has no gesture of its own)
        pull.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull.setRefreshing();
        assertTrue(Idle.until(() -> !pull.isRefreshing()));
    }
}
