package com.torlelia.zhensuo.common;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.DiaryCardProviderSingle;
import com.torlelia.zhensuo.common.cards.bean.DataConverter;
import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV8;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.GroupTopicCommunityFragment;

/**
 * A group page whose feed is one column (is_single_feed): the diary card's follow button follows its
 * author, and a second tap unfollows. The group content of the stand-in sends post cards only, so the
 * diary card is put in the list in the shape that content sends (features, card_type 0).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedCardFollowTest {

    @Test
    public void theDiaryCardsButtonFollowsAndUnfollowsItsAuthor() {
        Map<String, Object> author = SignedIn.as("13900006011");
        Map<String, Object> me = SignedIn.as("13900006012");
        Map<String, Object> group = BackendStandIn.BACKEND.insert("group", row("name", "鼻综合交流圈",
                "intro", "", "tag_id", "no-tag-" + System.nanoTime(), "tag_name", "鼻综合"));
        ZoneDetailTabsBean choice = new ZoneDetailTabsBean();
        choice.tab_name = "精选";
        choice.tab_type = "choice";
        GroupTopicCommunityFragment feed = GroupTopicCommunityFragment.newInstance(String.valueOf(group.get("id")),
                new ArrayList<>(), true, true, choice, "", "");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        Idle.settle();

        String card = "[{\"card_type\":0,\"id\":71,\"diary\":{\"id\":71,\"content\":\"鼻综合三个月\",\"gm_url\":\"selledex://diary?diary_id=71\","
                + "\"user\":{\"user_id\":" + author.get("id") + ",\"user_name\":\"小周\",\"portrait\":\"\",\"is_following\":false}}}]";
        List<FeaturesItemV8> features = new Gson().fromJson(card, new TypeToken<List<FeaturesItemV8>>() { }.getType());
        feed.adapter.addData(DataConverter.convertGroupFeedCard(features));
        RecyclerView list = feed.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // position 0 is the group header
        DiaryCardProviderSingle.DiaryCardViewHolder holder =
                (DiaryCardProviderSingle.DiaryCardViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("小周", holder.tvName.getText().toString());
        assertEquals(page.getString(R.string.user_home_following), holder.tvFollow.getText().toString());

        holder.tvFollow.performClick();
        assertTrue(Idle.until(() -> follows(me, author) && holder.tvFollow.isSelected()));
        assertEquals(page.getString(R.string.fans_follow_btn), holder.tvFollow.getText().toString());

        holder.tvFollow.performClick();
        assertTrue(Idle.until(() -> !holder.tvFollow.isSelected()));
        assertFalse(follows(me, author));
        assertEquals(page.getString(R.string.user_home_following), holder.tvFollow.getText().toString());
    }

    private static boolean follows(Map<String, Object> follower, Map<String, Object> followee) {
        return BackendStandIn.BACKEND.table("follows").stream().anyMatch(f -> follower.get("id").equals(f.get("follower"))
                && followee.get("id").equals(f.get("followee")));
    }
}
