package com.torlelia.zhensuo.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;
import com.torlelia.zhensuo.ui.ExpertSharedTopicActivity;
import com.torlelia.zhensuo.ui.TopicKeyWordsSearchActivity;
import com.torlelia.zhensuo.ui.TopicSearchActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older topic searches: by typed words, by tag, and the topics shared under a service. */
@RunWith(RobolectricTestRunner.class)
public class OlderTopicSearchTest {

    static final Backend B = BackendStandIn.BACKEND;

    static Map<String, Object> topic(Object user, String content, String... tags) {
        return B.insert("topic", BackendStandIn.row("content", content, "user", String.valueOf(user), "reply_num", 2,
                "tag_ids", new ArrayList<>(Arrays.asList(tags))));
    }

    @Test
    public void typedWordsListTheTopicsThatHoldThemAndATapOpensOne() {
        Map<String, Object> me = SignedIn.as("13700310301");
        Map<String, Object> filler = topic(me.get("id"), "Hyaluronic filler, week two");
        topic(me.get("id"), "Laser toning, day one");
        TopicSearchActivity page = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        EditText input = page.findViewById(R.id.et_search_input);
        input.setText("filler");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView results = ((PullToRefreshListView) page.findViewById(R.id.lv_ask_search_result)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(results, "Hyaluronic filler, week two") != null));
        assertNull(Views.withText(results, "Laser toning, day one"));

        results.performItemClick(Views.withText(results, "Hyaluronic filler, week two"), 0, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(filler.get("id")), next.getStringExtra("topic_id"));
    }

    @Test
    public void aSearchThatFindsNothingLeavesNoEarlierResults() {
        Map<String, Object> me = SignedIn.as("13700310304");
        topic(me.get("id"), "Chin filler, week one");
        TopicSearchActivity page = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        EditText input = page.findViewById(R.id.et_search_input);
        input.setText("filler");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView results = ((PullToRefreshListView) page.findViewById(R.id.lv_ask_search_result)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(results, "Chin filler, week one") != null));

        input.setText("rhinoplasty");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(Idle.until(() -> page.findViewById(R.id.lv_ask_empty_result).getVisibility() == View.VISIBLE));
        assertTrue(Idle.until(() -> Views.withText(results, "Chin filler, week one") == null));
    }

    @Test
    public void aTagListsItsTopics() {
        Map<String, Object> me = SignedIn.as("13700310302");
        topic(me.get("id"), "Nose thread lift, month one", "41");
        topic(me.get("id"), "Eyelid surgery notes", "42");
        Activity page = Robolectric.buildActivity(TopicKeyWordsSearchActivity.class, new Intent()
                .putExtra("topic_search_type", 2).putExtra("topic_search_sub_tag_id", "41")).setup().get();
        ListView results = ((PullToRefreshListView) page.findViewById(R.id.lv_ask_search_result)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(results, "Nose thread lift, month one") != null));
        assertNull(Views.withText(results, "Eyelid surgery notes"));
    }

    @Test
    public void theTopicsSharedUnderAServiceList() {
        Map<String, Object> me = SignedIn.as("13700310303");
        Map<String, Object> diary = B.insert("diary", BackendStandIn.row("service_id", "9001", "user", String.valueOf(me.get("id")),
                "topic_ids", new ArrayList<String>()));
        B.insert("topic", BackendStandIn.row("diary_id", String.valueOf(diary.get("id")), "content", "Filler diary, day three",
                "user", String.valueOf(me.get("id")), "reply_num", 0));
        topic(me.get("id"), "A post of no service");
        Activity page = Robolectric.buildActivity(ExpertSharedTopicActivity.class, new Intent()
                .putExtra("shareTopicSearchId", "9001").putExtra("shareTopicUrl", "/api/topic/search")).setup().get();
        ListView results = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(results, "Filler diary, day three") != null));
        assertNull(Views.withText(results, "A post of no service"));
    }
}
