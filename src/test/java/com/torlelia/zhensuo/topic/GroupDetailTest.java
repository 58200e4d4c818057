package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.common.cards.TopicCardProvider7230;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;
import com.torlelia.zhensuo.module.zone.ui.GroupDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.GroupDetailFragment;
import com.torlelia.zhensuo.module.zone.ui.fragment.GroupDetailTopicListFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A group page: its title bar names it; its featured tab shows the posts under the group's tag as cards with their pictures, its hot/new sort, and a tab tapped shows its page. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {

    @Test
    public void theFeaturedTabShowsTheGroupsPostsWithTheirPictures() {
        Map<String, Object> me = SignedIn.as("13800138646");
        String tagId = "group-tag-" + System.nanoTime();
        Map<String, Object> group = BackendStandIn.BACKEND.insert("group", BackendStandIn.row("name", "热玛吉交流圈",
                "intro", "", "tag_id", tagId, "tag_name", "热玛吉圈"));
        PostRows.post(me.get("id"), "热玛吉圈里的第一篇", "img-group1").put("tag_ids", Collections.singletonList(tagId));

        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupDetailActivity.class).putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        GroupDetailFragment detail = page.fragment;
        assertTrue(Idle.until(() -> detail.fragments != null && detail.fragments.size() == 2));
        // the featured tab loads as the page opens
        GroupDetailTopicListFragment featured = (GroupDetailTopicListFragment) detail.fragments.get(0);
        assertTrue(Idle.until(() -> featured.adapter != null && featured.adapter.getData().stream()
                .anyMatch(c -> c instanceof TopicItemBean780 && "热玛吉圈里的第一篇".equals(((TopicItemBean780) c).getContent()))));
        RecyclerView list = featured.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        TopicCardProvider7230.TopicCardViewHolder card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            card = holder instanceof TopicCardProvider7230.TopicCardViewHolder ? (TopicCardProvider7230.TopicCardViewHolder) holder : card;
        }
        assertEquals(View.VISIBLE, card.roundIvPostPicture.getVisibility());
    }

    @Test
    public void theTitleBarNamesTheGroup() {
        SignedIn.as("13800138649");
        Map<String, Object> group = BackendStandIn.BACKEND.insert("group", BackendStandIn.row("name", "玻尿酸交流圈",
                "intro", "", "tag_id", "group-tag-" + System.nanoTime(), "tag_name", "玻尿酸圈"));

        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupDetailActivity.class).putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        assertTrue(Idle.until(() -> "玻尿酸交流圈".equals(page.mTitleTv.getText().toString())));
        Idle.settle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theFeaturedTabSortsByNewest() {
        Taps.forgetEarlier();
        Map<String, Object> me = SignedIn.as("13800138647");
        String tagId = "group-tag-" + System.nanoTime();
        Map<String, Object> group = BackendStandIn.BACKEND.insert("group", BackendStandIn.row("name", "水光针交流圈",
                "intro", "", "tag_id", tagId, "tag_name", "水光针圈"));
        PostRows.post(me.get("id"), "水光针圈里的第一篇", "img-group2").put("tag_ids", Collections.singletonList(tagId));

        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupDetailActivity.class).putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        GroupDetailFragment detail = page.fragment;
        assertTrue(Idle.until(() -> detail.fragments != null && detail.fragments.size() == 2));
        GroupDetailTopicListFragment featured = (GroupDetailTopicListFragment) detail.fragments.get(0);
        assertTrue(Idle.until(() -> featured.adapter != null && featured.adapter.getData().stream()
                .anyMatch(c -> c instanceof TopicItemBean780 && "水光针圈里的第一篇".equals(((TopicItemBean780) c).getContent()))));

        // the sort bar heads the list: "new" picked, the list loads again under it
        Idle.settle();
        Taps.tap(featured.sortNewView);
        assertTrue(Idle.until(() -> featured.sortNewView.isSelected() && !featured.sortHotView.isSelected()
                && featured.sortNewView.isShown() && featured.adapter.getData().stream()
                .anyMatch(c -> c instanceof TopicItemBean780 && "水光针圈里的第一篇".equals(((TopicItemBean780) c).getContent()))));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTappedTabShowsItsPage() {
        Taps.forgetEarlier();
        SignedIn.as("13800138648");
        Map<String, Object> group = BackendStandIn.BACKEND.insert("group", BackendStandIn.row("name", "超声刀交流圈",
                "intro", "", "tag_id", "group-tag-" + System.nanoTime(), "tag_name", "超声刀圈"));

        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupDetailActivity.class).putExtra("group_id", String.valueOf(group.get("id")))).setup().get();
        GroupDetailFragment detail = page.fragment;
        assertTrue(Idle.until(() -> detail.fragments != null && detail.fragments.size() == 2));
        Idle.settle();

        // the services tab, tapped, is the one shown and picked
        Taps.tap(Views.withText(detail.tabLayout, "服务"));
        assertTrue(Idle.until(() -> detail.viewPager.getCurrentItem() == 1 && "service".equals(detail.selectedTab.tab_type)));
    }
}
