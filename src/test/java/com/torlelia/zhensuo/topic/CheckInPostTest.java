package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import android.content.Intent;

import com.selledex.hybrid.core.GMHybridFragment;
import com.torlelia.zhensuo.module.topic.view.CreateTopicCommentActivity;
import com.torlelia.zhensuo.module.topic.view.TopicCommentListActivity;
import com.torlelia.zhensuo.module.zone.ui.MarkTopicDetailActivity;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Check-in post page: its web page's comment links open the post's comment list, or the reply box under a comment. */
@RunWith(RobolectricTestRunner.class)
public class CheckInPostTest {

    @Test
    public void commentLinksOpenTheListOrTheReplyBox() throws Exception {
        SignedIn.as("13800138238");
        String id = String.valueOf(PostRows.post("0", "day 30 of my skin check-ins").get("id"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkTopicDetailActivity.class)
                .putExtra("top_content_id", id).putExtra("top_content_type", "4");
        MarkTopicDetailActivity screen = Robolectric.buildActivity(MarkTopicDetailActivity.class, intent).setup().get();
        GMHybridFragment page = (GMHybridFragment) screen.getSupportFragmentManager().findFragmentByTag("mark_topic_detail");
        // the page calls its bridge's showCommentList, as the web view does
        Method showCommentList = page.jsBridge.getClass().getMethod("showCommentList", String.class);
        showCommentList.setAccessible(true);

        showCommentList.invoke(page.jsBridge, "{\"id\":\"" + id + "\",\"type\":\"4\"}");
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertNotNull(list);
        assertEquals(TopicCommentListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(id, list.getStringExtra("tractate_id"));

        showCommentList.invoke(page.jsBridge, "{\"id\":\"" + id + "\",\"type\":\"4\",\"replied_id\":\"77\","
                + "\"commentName\":\"Lin\",\"data_type\":\"user_post\"}");
        Intent reply = shadowOf(screen).getNextStartedActivity();
        assertNotNull(reply);
        assertEquals(CreateTopicCommentActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("77", reply.getStringExtra("TOPIC_TOP_ID"));
        assertEquals(id, reply.getStringExtra("tractate_id"));
    }
}
