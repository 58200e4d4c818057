package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.view.CreateTopicCommentActivity;
import com.torlelia.zhensuo.module.topic.view.TopicCommentListActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A post's comments: listed newest first from the backend; a heart on one is counted there; a new comment shows in the list. */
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
}
