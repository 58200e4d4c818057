package com.torlelia.zhensuo.foundation;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import com.torlelia.zhensuo.common.cards.TopicCardProvider7230;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HomeFeedFragment;
import unnamed.HomeFragment;

/** The home tab's first feed lists the newest posts from the backend as cards. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    @After
    public void noOtherCards() {
        BackendStandIn.BACKEND.table("feed_cards").clear();
    }

    private static boolean shows(View v, String start) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(start)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), start)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFirstTabShowsTheNewestPostAsACard() {
        // a post card as the feed sends it: the post, its first picture, its author and tags
        long id = BackendStandIn.BACKEND.nextId();
        Map<String, Object> topic = row("id", id, "content", "水光针第七天", "vote_num", 12,
                "gm_url", "selledex://topic_detail?topic_id=" + id,
                "images", row("image_url", "", "width", 300, "height", 400, "video_url", ""),
                "user", row("user_name", "小林", "portrait", "", "gm_url", "selledex://user_home?uid=7"),
                "tags", new ArrayList<>());
        BackendStandIn.BACKEND.insert("feed_cards", row("card_type", 19, "tab_type", "", "topic", topic));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.homeFragment;
        HomeFeedFragment[] feed = {null};
        assertTrue(Idle.until(() -> home.getCurrentFragment() instanceof HomeFeedFragment
                && (feed[0] = (HomeFeedFragment) home.getCurrentFragment()).adapter != null
                && !feed[0].adapter.getData().isEmpty()));
        TopicItemBean780 first = (TopicItemBean780) feed[0].adapter.getData().get(0);
        assertEquals(id, first.getId());
        assertFalse("the refresh layout holds the list", shows(main.getWindow().getDecorView(), "The content view in SmartRefreshLayout is empty"));

        RecyclerView list = feed[0].recyclerView;
        // the pager gives its pages no height here: lay the list out as a phone screen would
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TopicCardProvider7230.TopicCardViewHolder card = (TopicCardProvider7230.TopicCardViewHolder)
                list.getChildViewHolder(list.getLayoutManager().findViewByPosition(0));
        assertEquals("水光针第七天", card.tvContentLabel.getText().toString());
        assertEquals("小林", card.tvUserName.getText().toString());
    }
}
