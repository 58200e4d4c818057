package com.torlelia.zhensuo.common;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.TopicCardProvider7230;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import unnamed.HomeFeedFragment;
import unnamed.HomeFragment;

/** A post card on the home feed: like, unlike, then "not interested" drops it from the list. */
@RunWith(RobolectricTestRunner.class)
public class FeedCardActionsTest {

    private String firstTabName;

    @Before
    public void onlyThisCard() {
        BackendStandIn.BACKEND.table("feed_cards").clear();
        Taps.forgetEarlier();
    }

    @After
    public void restoreTab() {
        if (firstTabName != null) {
            BackendStandIn.BACKEND.table("home_tabs").get(0).put("tab_name", firstTabName);
        }
        BackendStandIn.BACKEND.table("feed_cards").clear();
        Taps.forgetEarlier();
    }

    @Test
    public void aPostCardIsLikedUnlikedAndDismissed() {
        Map<String, Object> me = SignedIn.as("13900006006");
        // the post, and the card the feed sends for it on the choice tab
        Map<String, Object> post = PostRows.post(me.get("id"), "热玛吉一个月");
        post.put("vote_num", 5); // liked by five others before
        Object id = post.get("id");
        BackendStandIn.BACKEND.insert("feed_cards", row("card_type", 19, "tab_type", "", "topic", row("id", id,
                "content", "热玛吉一个月", "vote_num", 5, "data_type", "user_post",
                "gm_url", "selledex://tractate?tractate_id=" + id,
                "images", row("image_url", "", "width", 300, "height", 400, "video_url", ""),
                "user", row("user_name", "阿青", "portrait", "", "gm_url", "selledex://user_home?uid=8"),
                "tags", new ArrayList<>())));
        Map<String, Object> tab = BackendStandIn.BACKEND.table("home_tabs").get(0);
        firstTabName = String.valueOf(tab.get("tab_name"));
        tab.put("tab_name", RuntimeEnvironment.getApplication().getString(R.string.home_choice));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.homeFragment;
        HomeFeedFragment[] feed = {null};
        assertTrue(Idle.until(() -> home.getCurrentFragment() instanceof HomeFeedFragment
                && (feed[0] = (HomeFeedFragment) home.getCurrentFragment()).adapter != null
                && !feed[0].adapter.getData().isEmpty()));
        RecyclerView list = feed[0].recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TopicCardProvider7230.TopicCardViewHolder card = (TopicCardProvider7230.TopicCardViewHolder)
                list.getChildViewHolder(list.getLayoutManager().findViewByPosition(0));
        int cards = feed[0].adapter.getData().size();

        card.ivToLike.performClick();
        assertTrue(Idle.until(() -> Integer.valueOf(6).equals(post.get("vote_num"))));
        assertEquals("6", card.tvLikeNumber.getText().toString());
        card.ivToLike.performClick();
        assertTrue(Idle.until(() -> Integer.valueOf(5).equals(post.get("vote_num"))));

        card.ivLoseFeedback.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View why = pop.getContentView();
        why.findViewById(R.id.tv_hate).performClick();
        why.findViewById(R.id.tv_submit).performClick();
        assertTrue(Idle.until(() -> feed[0].adapter.getData().size() == cards - 1));
        Map<String, Object> feedback = BackendStandIn.BACKEND.table("card_feedback").stream()
                .filter(f -> String.valueOf(id).equals(f.get("card_id"))).findFirst().orElse(null);
        assertEquals("[0]", feedback.get("feedback"));
        assertFalse(pop.isShowing());
    }
}
