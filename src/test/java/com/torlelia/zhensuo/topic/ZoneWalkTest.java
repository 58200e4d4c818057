package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.Map;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailFragment7130;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailTopicListFragment7130;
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

/**
 * A zone's page by finger on the window: its posts show under the header and the tabs, "new" and "hot" above them
 * sort them, and the header's follow button follows the zone.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneWalkTest {

    @Test
    public void theZonesPostsShowAndSortAndTheHeaderFollowsTheZone() {
        Map<String, Object> me = SignedIn.as("13800138373");
        String tagId = TopicTesting.tag("隆鼻");
        Map<String, Object> liked = PostRows.post(me.get("id"), "nose tip, a month on", "img-tip1");
        liked.put("tag_ids", Collections.singletonList(tagId));
        liked.put("vote_num", 99998);
        PostRows.post(me.get("id"), "nose tip, the sixth month", "img-tip6").put("tag_ids", Collections.singletonList(tagId));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneDetailNewActivity.class).putExtra("zone_id", tagId);
        ZoneDetailFragment7130 zone = Robolectric.buildActivity(ZoneDetailNewActivity.class, intent).setup().get().normalFragment;
        assertTrue(Idle.until(() -> zone.fragments != null && !zone.fragments.isEmpty()));
        ZoneDetailTopicListFragment7130 posts = (ZoneDetailTopicListFragment7130) zone.fragments.get(0);
        assertTrue(Idle.until(() -> "nose tip, a month on".equals(ZoneDetailTest.firstPost(posts))));
        Idle.settle();
        Taps.forgetEarlier();

        // the header's follow button follows the zone
        Taps.tap(zone.header.findViewById(R.id.zone_detail_header_zone_focus));
        assertTrue(Idle.until(() -> zone.followed));
        assertTrue(zone.header.focusButton.isSelected());

        // the posts come into view under the tabs, the newest first after "new", the most liked after "hot"
        View sortNew = Views.withText(posts.headerView, "Sort new");
        Swipe.toSee(sortNew);
        Taps.tap(sortNew);
        assertTrue(Idle.until(() -> "nose tip, the sixth month".equals(ZoneDetailTest.firstPost(posts))));
        Idle.settle();
        Taps.tap(Views.withText(posts.headerView, "Sort hot"));
        assertTrue(Idle.until(() -> "nose tip, a month on".equals(ZoneDetailTest.firstPost(posts))));
        assertTrue(Idle.until(() -> Views.withText(posts.zoneRecyclerView, "nose tip, a month on") != null));
        View card = Views.withText(posts.zoneRecyclerView, "nose tip, a month on");
        Swipe.toSee(card);
        // a late answer (other classes' posts) may bind the cards anew after the swipe: the card is looked for again
        Idle.settle();
        card = Views.withText(posts.zoneRecyclerView, "nose tip, a month on");
        Swipe.toSee(card);
        Taps.tap(card);
        assertTrue("the post opens", Idle.until(() -> shadowOf(zone.getActivity()).peekNextStartedActivity() != null));
    }
}
