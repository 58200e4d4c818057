package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;

import com.torlelia.zhensuo.module.zone.ui.GroupTopicDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group topic page: its name comes from the backend; joining it is kept there and shown on the next visit; its ranking lists the topic's posters, who can be followed from their row. */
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

    @Test
    @SuppressWarnings("unchecked")
    public void theRankingListsThePostersAndFollowsOne() {
        Taps.forgetEarlier();
        Map<String, Object> poster = SignedIn.as("13800138323");
        Map<String, Object> post = PostRows.post(poster.get("id"), "隆鼻第七天，消肿了");
        ((List<String>) post.get("tag_ids")).add(TopicTesting.tag("隆鼻"));
        SignedIn.as("13800138324");
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("name", "隆鼻恢复榜");
        topic.put("tag_id", TopicTesting.tag("隆鼻"));
        TopicTesting.BACKEND.insert("group_topic", topic);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupTopicDetailActivity.class)
                .putExtra("id", String.valueOf(topic.get("id")));
        GroupTopicDetailActivity screen = Robolectric.buildActivity(GroupTopicDetailActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> screen.rankFragment != null && screen.rankFragment.items != null
                && !screen.rankFragment.items.isEmpty()));
        RecyclerView rows = screen.rankFragment.recyclerView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rows.layout(0, 0, 1080, 3000);
        String name = screen.rankFragment.items.get(0).name;
        assertNotNull("the poster's row shows", Views.withText(rows, name));

        rows.getChildAt(0).findViewById(R.id.tv_attention).performClick();
        assertTrue("followed from the ranking", Idle.until(() -> screen.rankFragment.items.get(0).followed));
    }
}
