package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.ui.view.QuestionReplyFootView;
import com.torlelia.zhensuo.module.topic.view.CreateTopicCommentActivity;
import com.torlelia.zhensuo.module.topic.view.TopicCommentListActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Swipe;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A post's comments: listed newest first from the backend; a heart on one is counted there; a new comment shows in the list; each one's "more replies" opens its own replies from the first. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentsTest {

    @Test
    public void listCommentsAndHeartOne() {
        Map<String, Object> me = SignedIn.as("13800138105");
        Map<String, Object> post = PostRows.post(me.get("id"), "which clinic did you go to?");
        PostRows.reply(post, "the one downtown", me.get("id"));
        Map<String, Object> newest = PostRows.reply(post, "same question here", me.get("id"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicCommentListActivity.class)
                .putExtra("tractate_id", String.valueOf(post.get("id")))
                .putExtra("data_type", "user_post");
        TopicCommentListActivity screen = Robolectric.buildActivity(TopicCommentListActivity.class, intent)
                .setup().get();
        assertTrue(Idle.until(() -> screen.adapter.getData().size() == 2));
        assertEquals("same question here", screen.adapter.getItem(0).content);

        screen.mRecycle.measure(0, 0);
        screen.mRecycle.layout(0, 0, 1080, 1920);
        screen.mRecycle.getChildAt(0).findViewById(R.id.iv_question_heart).performClick();
        assertTrue(Idle.until(() -> screen.adapter.getItem(0).is_voted));
        assertEquals(1, TopicTesting.count(newest, "favor_amount"));
        TextView hearts = screen.mRecycle.getChildAt(0).findViewById(R.id.tv_question_heart);
        assertEquals("1", hearts.getText().toString());
    }

    @Test
    public void aNewCommentShowsInTheList() {
        Map<String, Object> me = SignedIn.as("13800138106");
        Map<String, Object> post = PostRows.post(me.get("id"), "how long is the recovery?");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicCommentListActivity.class)
                .putExtra("tractate_id", String.valueOf(post.get("id")))
                .putExtra("data_type", "user_post");
        TopicCommentListActivity screen = Robolectric.buildActivity(TopicCommentListActivity.class, intent)
                .setup().get();
        Idle.settle();

        screen.findViewById(R.id.tv_edit_inputbox).performClick();
        Intent create = shadowOf(screen).getNextStartedActivity();
        CreateTopicCommentActivity page = Robolectric.buildActivity(CreateTopicCommentActivity.class, create).setup().get();
        ((EditText) page.findViewById(R.id.et_comment)).setText("about two weeks");
        page.findViewById(R.id.titlebarNormal_tv_rightText).performClick();

        assertTrue(Idle.until(() -> screen.adapter.getData().size() == 1));
        assertEquals("about two weeks", screen.adapter.getItem(0).content);
    }

    @Test
    public void anotherCommentsRepliesOpenFromTheirFirst() {
        Map<String, Object> me = SignedIn.as("13800558107");
        Map<String, Object> post = PostRows.post(me.get("id"), "did the swelling go down?");
        Map<String, Object> older = PostRows.reply(post, "after a week", me.get("id"));
        Map<String, Object> newer = PostRows.reply(post, "mine took a month", me.get("id"));
        for (int i = 1; i <= 3; i++) {
            answer(older, "older " + i);
            answer(newer, "newer " + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicCommentListActivity.class)
                .putExtra("tractate_id", String.valueOf(post.get("id")))
                .putExtra("data_type", "user_post");
        TopicCommentListActivity screen = Robolectric.buildActivity(TopicCommentListActivity.class, intent)
                .setup().get();
        assertTrue(Idle.until(() -> screen.adapter.getData().size() == 2 && nested(screen, 0) != null));
        Idle.settle();

        // the newer comment's "more replies" opens its three, then the older one's opens its own three
        for (int position = 0; position < 2; position++) {
            final int at = position;
            for (int i = 0; i < 12 && nested(screen, at) == null; i++) {
                dragUp(screen.mRecycle);
            }
            RecyclerView under = nested(screen, at);
            View foot = ((ViewGroup) under.getChildAt(under.getChildCount() - 1)).getChildAt(0); // the footer row holds it
            assertTrue(foot instanceof QuestionReplyFootView);
            Views.bringOnWindow(foot);
            Taps.forgetEarlier();
            Taps.tap(foot);
            assertTrue("row " + at, Idle.until(() -> ((BaseQuickAdapter<?, ?>) nested(screen, at).getAdapter()).getData().size() == 3));
        }
    }

    /** A finger drags up from near the list's top (a row's name, not its replies' list) by half its height, slowly, and lets it settle. */
    private static void dragUp(View list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        Swipe.drag(list.getRootView(), at[0] + list.getWidth() / 2f, at[1] + list.getHeight() * 0.1f, list.getHeight() * 0.5f);
    }

    private static RecyclerView nested(TopicCommentListActivity screen, int position) {
        View row = screen.mRecycle.getLayoutManager().findViewByPosition(position);
        return row == null ? null : row.findViewById(R.id.recycle_second);
    }

    @SuppressWarnings("unchecked")
    private static void answer(Map<String, Object> reply, String content) {
        Map<String, Object> c = new LinkedHashMap<>();
        long id = BackendStandIn.BACKEND.nextId();
        c.put("id", id);
        c.put("comment_id", id);
        c.put("nickname", "Rosalind");
        c.put("content", content);
        ((List<Map<String, Object>>) reply.get("comments")).add(c);
    }
}
