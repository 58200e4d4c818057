package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.ServiceCardBean;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneDetailNewActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailFragment7130;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailListFragment7130;
import com.torlelia.zhensuo.module.zone.ui.fragment.ZoneDetailTopicListFragment7130;
import com.torlelia.zhensuo.testing.BackendStandIn;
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

/**
 * Zone page (a post with a photo in it): the zone's name and follow state come from the backend; following it is kept
 * there; its sort labels (shown above its posts) list the newest or the most liked post first; recommendations follow its
 * posts, page after page as it scrolls; its services tab lists the
 * services of its tag; its post button writes a post that takes the zone's tag, or, where the zone offers the kinds of
 * post, opens the create menu, whose post item writes a post.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneDetailTest {

    @Test
    public void openZoneAndFollowIt() {
        Map<String, Object> me = SignedIn.as("13800138103");
        String tagId = TopicTesting.tag("隆鼻");
        Map<String, Object> post = PostRows.post(me.get("id"), "three months after my nose job", "img-nose1");
        post.put("tag_ids", Collections.singletonList(tagId));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneDetailNewActivity.class)
                .putExtra("zone_id", tagId);
        ZoneDetailNewActivity screen = Robolectric.buildActivity(ZoneDetailNewActivity.class, intent).setup().get();
        ZoneDetailFragment7130 zone = screen.normalFragment;
        assertTrue(Idle.until(() -> "隆鼻".contentEquals(zone.titleView.getText())));
        assertFalse(zone.followView.isSelected());

        View follow = zone.getView().findViewById(R.id.titlebarNormal_tv_rightLL);
        follow.performClick();
        assertTrue(Idle.until(zone.followView::isSelected));

        ZoneDetailFragment7130 again = Robolectric.buildActivity(ZoneDetailNewActivity.class, intent).setup().get()
                .normalFragment;
        assertTrue(Idle.until(() -> again.followed));
        assertEquals(tagId, again.zoneId);
    }

    @Test
    public void theSortLabelsListTheNewestOrTheMostLikedPostFirst() {
        Map<String, Object> me = SignedIn.as("13800138804");
        String tagId = TopicTesting.tag("补水保湿");
        Map<String, Object> liked = PostRows.post(me.get("id"), "hydrating mask, week one", "img-mask1");
        liked.put("tag_ids", Collections.singletonList(tagId));
        liked.put("vote_num", 99999);
        PostRows.post(me.get("id"), "hydrating mask, week six", "img-mask6").put("tag_ids", Collections.singletonList(tagId));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneDetailNewActivity.class).putExtra("zone_id", tagId);
        ZoneDetailFragment7130 zone = Robolectric.buildActivity(ZoneDetailNewActivity.class, intent).setup().get().normalFragment;
        assertTrue(Idle.until(() -> zone.fragments != null && !zone.fragments.isEmpty()));
        ZoneDetailTopicListFragment7130 posts = (ZoneDetailTopicListFragment7130) zone.fragments.get(0);
        // the first tab loads as the page opens, most liked first
        assertTrue(Idle.until(() -> "hydrating mask, week one".equals(firstPost(posts))));
        // the zone's posts end on this page: the recommendations follow under their header card, which the list draws
        assertTrue(Idle.until(() -> posts.feedAdapter.getData().stream().anyMatch(c -> ((MultiItemEntity) c).getItemType() == -1)));
        posts.zoneRecyclerView.scrollToPosition(posts.feedAdapter.getItemCount() - 1);
        Idle.settle();

        Views.withText(posts.headerView, "Sort new").performClick();
        assertTrue(Idle.until(() -> "hydrating mask, week six".equals(firstPost(posts))));
        // the zone asks for the sort labels above its posts (show_select_new)
        assertTrue(posts.headerView.getParent() != null);
        Views.withText(posts.headerView, "Sort hot").performClick();
        assertTrue(Idle.until(() -> "hydrating mask, week one".equals(firstPost(posts))));
    }

    @Test
    public void scrollingDownKeepsLoadingRecommendationsPageAfterPage() {
        Map<String, Object> me = SignedIn.as("13800138805");
        String tagId = TopicTesting.tag("祛眼袋");
        PostRows.post(me.get("id"), "eye bags, the first week", "img-eyebag1").put("tag_ids", Collections.singletonList(tagId));
        for (int i = 0; i < 35; i++) {
            PostRows.post(me.get("id"), "community post " + i, "img-community" + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneDetailNewActivity.class).putExtra("zone_id", tagId);
        ZoneDetailFragment7130 zone = Robolectric.buildActivity(ZoneDetailNewActivity.class, intent).setup().get().normalFragment;
        assertTrue(Idle.until(() -> zone.fragments != null && !zone.fragments.isEmpty()));
        ZoneDetailTopicListFragment7130 posts = (ZoneDetailTopicListFragment7130) zone.fragments.get(0);
        // the zone's one post ends its feed: the first page of recommendations follows
        assertTrue(Idle.until(() -> posts.feedAdapter.getData().stream().anyMatch(c -> ((MultiItemEntity) c).getItemType() == -1)));
        Idle.settle();
        // scrolling to the end again and again brings page after page, down to the fourth with the earliest of these posts
        assertTrue("recommend page 4", Idle.until(() -> {
            posts.zoneRecyclerView.scrollToPosition(posts.feedAdapter.getItemCount() - 1);
            return posts.feedAdapter.getData().stream()
                    .anyMatch(c -> c instanceof TopicItemBean780 && "community post 0".equals(((TopicItemBean780) c).getContent()));
        }));
        Idle.settle();
    }

    @Test
    public void theServicesTabListsTheZonesServices() {
        String tagId = TopicTesting.tag("美白嫩肤");
        WelfareEndpoints.addService(TopicTesting.BACKEND, "美白专区服务卡", "美白嫩肤", tagId, "北京", "专区医院", "卫医生", 1200, 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneDetailNewActivity.class).putExtra("zone_id", tagId);
        ZoneDetailFragment7130 zone = Robolectric.buildActivity(ZoneDetailNewActivity.class, intent).setup().get().normalFragment;
        assertTrue(Idle.until(() -> zone.fragments != null && zone.fragments.size() == 2));
        Idle.settle(); // the page is drawn, then the user picks the services tab
        zone.viewPager.setCurrentItem(1);
        ZoneDetailListFragment7130 services = (ZoneDetailListFragment7130) zone.fragments.get(1);
        assertTrue(Idle.until(() -> services.adapter != null && services.adapter.getData().stream()
                .anyMatch(c -> "美白专区服务卡".equals(((ServiceCardBean) c).service_name))));
    }

    @Test
    public void theZonesPostButtonWritesAPostWithTheZonesTag() {
        SignedIn.as("13800138106");
        String tagId = TopicTesting.tag("隆鼻");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneDetailNewActivity.class).putExtra("zone_id", tagId);
        ZoneDetailNewActivity screen = Robolectric.buildActivity(ZoneDetailNewActivity.class, intent).setup().get();
        ZoneDetailFragment7130 zone = screen.normalFragment;
        assertTrue(Idle.until(() -> "隆鼻".contentEquals(zone.titleView.getText())));
        Idle.settle();

        Taps.tap(zone.getView().findViewById(R.id.participate_topic_rl));
        Intent compose = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateTopicActivity.class.getName(), compose.getComponent().getClassName());
        assertTrue(compose.getStringExtra("selected_tags").contains("\"" + tagId + "\""));
    }

    @Test
    public void aZoneOfferingTheKindsOfPostOpensTheCreateMenuWhosePostItemWritesAPost() {
        SignedIn.as("13800138107");
        String tagId = String.valueOf(TopicTesting.BACKEND.insert("tag", BackendStandIn.row("name", "面部吸脂", "level", 3,
                "parent", null, "pub_type", "0")).get("id"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneDetailNewActivity.class).putExtra("zone_id", tagId);
        ZoneDetailNewActivity screen = Robolectric.buildActivity(ZoneDetailNewActivity.class, intent).setup().get();
        ZoneDetailFragment7130 zone = screen.normalFragment;
        assertTrue(Idle.until(() -> "面部吸脂".contentEquals(zone.titleView.getText())));
        Idle.settle();

        Taps.forgetEarlier();
        Taps.tap(zone.getView().findViewById(R.id.participate_topic_rl));
        // the create menu pops up over the zone, its items coming in one by one
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View post = menu.getContentView().findViewById(R.id.ll_topic);
        assertTrue(Idle.until(() -> post.getVisibility() == View.VISIBLE));
        Idle.settle();
        Taps.tap(post);
        Intent compose = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateTopicActivity.class.getName(), compose.getComponent().getClassName());
    }

    static String firstPost(ZoneDetailTopicListFragment7130 tab) {
        List<?> cards = tab.feedAdapter == null ? null : tab.feedAdapter.getData();
        return cards == null || cards.isEmpty() || !(cards.get(0) instanceof TopicItemBean780) ? null
                : ((TopicItemBean780) cards.get(0)).getContent();
    }
}
