package com.torlelia.zhensuo.foundation;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.HomeFeedFragment;
import unnamed.HomeFragment;

/** The home tab's feeds: the first lists the newest posts from the backend as cards; a finger picks a feed by its tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Before
    @After
    public void noOtherCards() {
        BackendStandIn.BACKEND.table("feed_cards").clear();
        Taps.forgetEarlier();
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

    /** A post card as the feed sends it for a tab (all tabs where tab is ""): the post, its picture, author and tags. */
    private static long card(String tab, String text) {
        long id = BackendStandIn.BACKEND.nextId();
        Map<String, Object> topic = row("id", id, "content", text, "vote_num", 12,
                "gm_url", "selledex://topic?topic_id=" + id,
                "images", row("image_url", "", "width", 300, "height", 400, "video_url", ""),
                "user", row("user_name", "小林", "portrait", "", "gm_url", "selledex://user_home?uid=7"),
                "tags", new ArrayList<>());
        BackendStandIn.BACKEND.insert("feed_cards", row("card_type", 19, "tab_type", tab, "topic", topic));
        return id;
    }

    private static HomeFeedFragment feedWith(HomeFragment home, long id) {
        HomeFeedFragment[] feed = {null};
        assertTrue(Idle.until(() -> home.getCurrentFragment() instanceof HomeFeedFragment
                && (feed[0] = (HomeFeedFragment) home.getCurrentFragment()).adapter != null
                && !feed[0].adapter.getData().isEmpty()
                && ((CardBean) feed[0].adapter.getData().get(0)).getCardId().equals(String.valueOf(id))));
        return feed[0];
    }

    @Test
    public void theFirstTabShowsTheNewestPostAsACard() {
        long id = card("", "水光针第七天");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFeedFragment feed = feedWith((HomeFragment) main.homeFragment, id);
        assertFalse("the refresh layout holds the list", shows(main.getWindow().getDecorView(), "The content view in SmartRefreshLayout is empty"));

        // the card shows the post and its author; a finger on the post opens it
        Idle.settle();
        TextView post = Views.withText(feed.recyclerView, "水光针第七天");
        assertNotNull(post);
        assertNotNull(Views.withText(feed.recyclerView, "小林"));
        // (scrolled up as a finger does, where the card's text lies below the fold)
        int[] text = new int[2];
        int[] list = new int[2];
        post.getLocationOnScreen(text);
        feed.recyclerView.getLocationOnScreen(list);
        int below = text[1] + post.getHeight() - list[1] - feed.recyclerView.getHeight();
        if (below > 0) {
            feed.recyclerView.scrollBy(0, below);
            Idle.settle();
        }
        shadowOf(main.getApplication()).clearNextStartedActivities();
        Taps.tap(post);
        Intent[] opened = {null};
        assertTrue("the post opens", Idle.until(() -> (opened[0] = shadowOf(main.getApplication()).getNextStartedActivity()) != null));
        assertEquals(TopicDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("selledex://topic?topic_id=" + id, opened[0].getStringExtra("default_uri"));
    }

    @Test
    public void aServiceCardWithoutAPriceShowsInTheFeed() {
        BackendStandIn.BACKEND.insert("feed_cards", row("card_type", 42, "tab_type", "", "customize_commodity", row(
                "service_id", "88", "title", "热玛吉全脸紧致", "image_url", "", "sell_num_desc", "12", "comment_num_desc", "3",
                "hospital_info", row("name", "东方医院"))));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.homeFragment;
        HomeFeedFragment[] feed = {null};
        assertTrue(Idle.until(() -> home.getCurrentFragment() instanceof HomeFeedFragment
                && (feed[0] = (HomeFeedFragment) home.getCurrentFragment()).adapter != null
                && !feed[0].adapter.getData().isEmpty()
                && feed[0].recyclerView.findViewHolderForAdapterPosition(0) != null));
        Idle.settle();
        assertNotNull(Views.withText(feed[0].recyclerView, "热玛吉全脸紧致"));
        assertNotNull(Views.withText(feed[0].recyclerView, "东方医院"));
    }

    /** The ids of the cards that the shown feed lists, once the card id is its first. */
    private static List<String> rowsWith(HomeFragment home, long id) {
        List<String> ids = new ArrayList<>();
        for (Object card : feedWith(home, id).adapter.getData()) {
            ids.add(((CardBean) card).getCardId());
        }
        return ids;
    }

    @Test
    public void aFingerOnAFeedTabShowsItsFeed() {
        // a diary entry and a post users wrote: the diary tab lists the entry, the live tab neither
        String entry = String.valueOf(BackendStandIn.BACKEND.insert("topic", row("content", "隆鼻第三天", "user", "63")).get("id"));
        String post = String.valueOf(PostRows.post("63", "求推荐医生").get("id"));
        long diary = card("star_diary", "隆鼻第三天的日记");
        long choice = card("choice", "推荐的一篇帖子");
        long live = BackendStandIn.BACKEND.nextId();
        BackendStandIn.BACKEND.insert("feed_cards", row("card_type", 1, "tab_type", "live", "live", row("id", live, "content", "今晚直播",
                "status", 0, "gm_url", "", "user", row("user_name", "小林", "portrait", ""), "images", row("image_url", "", "width", 0, "height", 0))));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.homeFragment;
        feedWith(home, choice);
        Idle.settle();
        View decor = main.getWindow().getDecorView();

        Taps.tap(Views.withText(decor, "日记"));
        assertEquals(1, home.viewPager.getCurrentItem());
        List<String> rows = rowsWith(home, diary);
        assertTrue(rows.contains(entry));
        assertFalse(rows.contains(post));
        Idle.settle();
        Taps.tap(Views.withText(decor, "直播"));
        assertEquals(2, home.viewPager.getCurrentItem());
        rows = rowsWith(home, live);
        assertFalse(rows.contains(entry) || rows.contains(post));
        Idle.settle();
        Taps.tap(Views.withText(decor, "推荐"));
        assertEquals(0, home.viewPager.getCurrentItem());
        feedWith(home, choice);
    }

    private static int cardsShowing(View v, String text) {
        int n = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += cardsShowing(((ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cardsLikeATappedOneShowUnderItWhenTheFeedComesBack() {
        card("", "第三篇");
        card("", "第二篇");
        long first = card("", "第一篇");
        // each card as the feed sends it, with its exposure
        for (Map<String, Object> row : BackendStandIn.BACKEND.table("feed_cards")) {
            ((Map<String, Object>) row.get("topic")).put("exposure", "{}");
        }
        Map<String, Object> tab = BackendStandIn.BACKEND.table("home_tabs").get(0);
        Object name = tab.get("tab_name");
        tab.put("tab_name", RuntimeEnvironment.getApplication().getString(R.string.home_choice));
        // the start-up configuration turns on cards like a tapped one, as the splash fetches it
        Map<String, Object> config = BackendStandIn.BACKEND.insert("app_config", row("user_interested_content", true));
        try {
            AppConfigFetchUtils.fetchAppConfigV4();
            assertTrue(Idle.until(() -> AppConfig.getConfigV4().user_interested_content));
            ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup();
            HomeFeedFragment feed = feedWith((HomeFragment) page.get().homeFragment, first);
            Idle.settle();
            int cards = feed.adapter.getData().size();
            // a finger on the first post opens it, and the feed asks for posts like it (the stand-in answers with the three newest posts, this one too)
            Taps.tap(Views.withText(feed.recyclerView, "第一篇"));
            page.pause().stop();
            assertTrue(Idle.until(() -> feed.adapter.getData().size() == cards + 3));
            // back on the feed: they come under the tapped card
            page.start().resume();
            Idle.settle();
            feed.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            feed.recyclerView.layout(0, 0, 1080, 4000);
            assertEquals(cards + 3 + feed.adapter.getHeaderLayoutCount() + feed.adapter.getLoadMoreViewCount(),
                    feed.recyclerView.getLayoutManager().getItemCount());
            assertEquals(2, cardsShowing(feed.recyclerView, "第二篇"));
            assertEquals(2, cardsShowing(feed.recyclerView, "第三篇"));
        } finally {
            tab.put("tab_name", name);
            BackendStandIn.BACKEND.table("app_config").remove(config);
            AppConfigFetchUtils.fetchAppConfigV4();
            Idle.until(() -> !AppConfig.getConfigV4().user_interested_content);
        }
    }
}
