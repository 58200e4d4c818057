package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;

import com.torlelia.zhensuo.module.zone.ui.GroupTopicDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group topic page: its name comes from the backend; joining it is kept there and shown on the next visit. */
@RunWith(RobolectricTestRunner.class)
public class GroupTopicDetailTest {

    @Test
    public void openGroupTopicAndJoinIt() {
        Taps.forgetEarlier();
        SignedIn.as("13800138321");
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("name", "双眼皮打卡团");
        topic.put("intro", "每天一张恢复照");
        topic.put("tag_id", TopicTesting.tag("双眼皮"));
        TopicTesting.BACKEND.insert("group_topic", topic);
        String id = String.valueOf(topic.get("id"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupTopicDetailActivity.class).putExtra("id", id);
        GroupTopicDetailActivity screen = Robolectric.buildActivity(GroupTopicDetailActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> "双眼皮打卡团".contentEquals(screen.tvTitle.getText())));
        assertFalse(screen.joined);

        screen.titleTvRightText.performClick();
        assertTrue(Idle.until(() -> screen.joined && screen.titleTvRightText.isSelected()));

        GroupTopicDetailActivity again = Robolectric.buildActivity(GroupTopicDetailActivity.class, intent).setup().get();
        assertTrue("joined is kept", Idle.until(() -> again.groupInfo != null && again.joined));
    }
}
