package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.TopicCardProvider7230;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HomeFeedFragment;
import unnamed.HomeFragment;

/** A feed card marked "not interested" stays out of the home feed after a refresh; the others come back. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedNotInterestedTest {

    static final Backend B = BackendStandIn.BACKEND;

    private final List<Map<String, Object>> cards = new ArrayList<>();
    private String firstTabName;

    @After
    public void restore() {
        B.table("feed_cards").removeAll(cards);
        if (firstTabName != null) {
            B.table("home_tabs").get(0).put("tab_name", firstTabName);
        }
    }

    @Test
    public void aDismissedCardDoesNotComeBackOnRefresh() {
        MsgChatActivityTest.signIn("13700137071");
        Taps.forgetEarlier();
        long kept = card("祛斑一个月");
        long dismissed = card("热玛吉第三天");
        Map<String, Object> tab = B.table("home_tabs").get(0);
        firstTabName = String.valueOf(tab.get("tab_name"));
        tab.put("tab_name", RuntimeEnvironment.getApplication().getString(R.string.home_choice));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.homeFragment;
        HomeFeedFragment[] feed = {null};
        assertTrue(Idle.until(() -> home.getCurrentFragment() instanceof HomeFeedFragment
                && (feed[0] = (HomeFeedFragment) home.getCurrentFragment()).adapter != null
                && shown(feed[0], dismissed) && shown(feed[0], kept)));
        RecyclerView list = feed[0].recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the newest card comes first
        TopicCardProvider7230.TopicCardViewHolder card = (TopicCardProvider7230.TopicCardViewHolder)
                list.getChildViewHolder(list.getLayoutManager().findViewByPosition(0));
        card.ivLoseFeedback.performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_hate).performClick();
        pop.getContentView().findViewById(R.id.tv_submit).performClick();
        assertTrue(Idle.until(() -> !shown(feed[0], dismissed)));

        feed[0].refreshData();
        assertTrue("feed reloaded", Idle.until(() -> !feed[0].refreshing && shown(feed[0], kept)));
        assertFalse(shown(feed[0], dismissed));
    }

    private long card(String text) {
        long id = B.nextId();
        Map<String, Object> topic = MsgChatActivityTest.row("id", id, "content", text, "vote_num", 0, "data_type", "user_post",
                "gm_url", "selledex://tractate?tractate_id=" + id,
                "images", MsgChatActivityTest.row("image_url", "", "width", 300, "height", 400, "video_url", ""),
                "user", MsgChatActivityTest.row("user_name", "阿青", "portrait", "", "gm_url", "selledex://user_home?uid=8"),
                "tags", new ArrayList<>());
        cards.add(B.insert("feed_cards", MsgChatActivityTest.row("card_type", 19, "tab_type", "", "topic", topic)));
        return id;
    }

    static boolean shown(HomeFeedFragment feed, long id) {
        for (Object card : feed.adapter.getData()) {
            if (card instanceof TopicItemBean780 && ((TopicItemBean780) card).getId() == id) {
                return true;
            }
        }
        return false;
    }
}
