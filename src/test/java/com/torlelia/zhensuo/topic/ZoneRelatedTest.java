package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicListFragment;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneRelatedActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older zone-related page: its wiki tab lists the zone's wikis and opens one; its other tab lists the zone's topics with their writers. */
@RunWith(RobolectricTestRunner.class)
public class ZoneRelatedTest {

    @Test
    public void zoneWikisAndTopics() {
        String tag = TopicTesting.tag("祛眼袋");
        Map<String, Object> w = new LinkedHashMap<>();
        w.put("name", "Eye bag removal");
        w.put("description", "lower lid surgery");
        w.put("tag_id", tag);
        Map<String, Object> wiki = TopicTesting.BACKEND.insert("wikis", w);
        Map<String, Object> writer = SignedIn.as("13700029312");
        writer.put("nick_name", "眼袋日记作者");
        Map<String, Object> diary = TopicTesting.BACKEND.insert("diary", BackendStandIn.row("tag_ids", List.of(tag),
                "user", String.valueOf(writer.get("id")), "topic_ids", new ArrayList<>()));
        TopicTesting.BACKEND.insert("topic", BackendStandIn.row("diary_id", String.valueOf(diary.get("id")),
                "content", "Second week after the eye bag surgery", "user", String.valueOf(writer.get("id")), "vote_num", 0, "reply_num", 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneRelatedActivity.class)
                .putExtra("tag_id", tag).putExtra("name", "祛眼袋");
        ZoneRelatedActivity screen = Robolectric.buildActivity(ZoneRelatedActivity.class, intent).setup().get();
        assertEquals("祛眼袋", ((TextView) screen.findViewById(R.id.titlebarNormal_tv_title)).getText().toString());
        assertTrue(Idle.until(() -> {
            ListView list = screen.findViewById(R.id.zoneRelatedWiki_lv_content);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        }));
        ListView list = screen.findViewById(R.id.zoneRelatedWiki_lv_content);
        assertEquals("Eye bag removal", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        // the wiki's page opens, through the app's router
        assertTrue(Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WikiDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(wiki.get("id")), Uri.parse(next.getStringExtra("default_uri")).getQueryParameter("wiki_id"));

        Taps.tap(screen.findViewById(R.id.zone_related_rb_consult));
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("tag_related_consult") instanceof TopicListFragment);
        // the zone's topics: the entries of diaries of its tag, each with its writer and its tags
        View topics = screen.getSupportFragmentManager().findFragmentByTag("tag_related_consult").getView();
        assertTrue(Idle.until(() -> Views.withText(topics, "Second week after the eye bag surgery") != null));
        assertNotNull(Views.withText(topics, "眼袋日记作者"));
    }
}
