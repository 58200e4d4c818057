package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.webview.HybridFragment;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.bean.HomeLiveBean;
import com.torlelia.zhensuo.module.home.ui.fragment.BaseHomeListFragment;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeDiaryFragment;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment580;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment735;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeLiveListFragment;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeTopicFragment;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeWelfareSpecialFragment;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import unnamed.UrlConfig;

/**
 * The older home pager of module/home (HomeFragment735: its tabs, each a HomeFragment580 feed) in the main screen,
 * and the older list tabs (topic, diary, live) in the feed page that they report their scrolling to.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderHomePagerTest {

    static final Backend B = BackendStandIn.BACKEND;

    private MainActivity main;
    private HomeFragment735 home;

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = new HomeFragment735();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
    }

    private Intent nextStartedWith(String extra) {
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (opened != null && opened.getStringExtra(extra) == null) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        return opened;
    }

    @Test
    public void thePagerShowsItsTabsAndTheFeedATapOpensTheDiaryAndATabSetsThePostButton() {
        Map<String, Object> diary = B.insert("diary", row("diary_title", "七三五首页：热玛吉第十天", "user", "diarist735",
                "topic_ids", new ArrayList<String>()));
        B.insert("search_words", row("word", "七三五搜索热词", "count", 1));
        openHome();
        View tabs = home.getView().findViewById(R.id.home_735_stl_tabs);
        assertTrue("tabs shown", Idle.until(() -> Views.withText(tabs, "精选") != null));
        View pager = home.getView().findViewById(R.id.home_735_vp);
        assertTrue("feed listed", Idle.until(() -> Views.withText(pager, "七三五首页：热玛吉第十天") != null));
        assertEquals(View.VISIBLE, main.mFMCreate.getVisibility());

        View card = Views.withText(pager, "七三五首页：热玛吉第十天");
        ViewParent list = card.getParent();
        while (!(list instanceof RecyclerView)) {
            list = list.getParent();
        }
        ((RecyclerView) list).findContainingItemView(card).performClick();
        assertEquals(String.valueOf(diary.get("id")), nextStartedWith("diary_id").getStringExtra("diary_id"));

        // a category of the feed loads its own page into the feed
        HomeFragment580 feed = feedPage();
        Fragment firstPage = feed.getChildFragmentManager().findFragmentById(R.id.home_580_ll_content);
        RecyclerView categories = feed.getView().findViewById(R.id.home_htlv_tabs).findViewById(R.id.view_home_tablist_rv);
        categories.findContainingItemView(Views.withText(categories, "日记")).performClick();
        assertTrue("category page listed", Idle.until(() -> {
            Fragment page = feed.getChildFragmentManager().findFragmentById(R.id.home_580_ll_content);
            return page != firstPage && page.getView() != null && Views.withText(page.getView(), "七三五首页：热玛吉第十天") != null;
        }));

        // the search box shows the most searched word and opens the search with it
        TextView hint = home.getView().findViewById(R.id.title_bar_tv_search);
        assertTrue("hint shown", Idle.until(() -> hint.getText().length() > 0));
        home.getView().findViewById(R.id.home_735_title).performClick();
        Intent search = nextStartedWith("search_from");
        assertEquals("home", search.getStringExtra("search_from"));
        assertEquals(hint.getText().toString(), String.valueOf(search.getCharSequenceExtra("search_default_key_words")));

        // the second tab shows no post button
        ((View) Views.withText(tabs, "精选").getParent()).performClick();
        assertTrue("second tab selected", Idle.until(() -> main.mFMCreate.getVisibility() == View.GONE));
    }

    @Test
    public void theSpecialTabPickedShowsItsPageInTheWebPageItAddedBefore() {
        Map<String, Object> special = B.insert("home_735_tabs", row("name", "七三五专题", "type", "2", "special_id", "735",
                "show_post_icon", false));
        try {
            openHome();
            View tabs = home.getView().findViewById(R.id.home_735_stl_tabs);
            assertTrue("tabs shown", Idle.until(() -> Views.withText(tabs, "七三五专题") != null));
            Taps.tap((View) Views.withText(tabs, "七三五专题").getParent());
            Idle.settle();
            HomeWelfareSpecialFragment tab = null;
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                tab = f instanceof HomeWelfareSpecialFragment ? (HomeWelfareSpecialFragment) f : tab;
            }
            HybridFragment page = (HybridFragment) tab.getChildFragmentManager().findFragmentByTag("base_hybrid_webview");
            WebView web = (WebView) page.getWebView().getOriginView();
            assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), String.valueOf(shadowOf(web).getLastLoadedUrl())
                    .startsWith(UrlConfig.getBaseUrl() + "/special_promotion/735/"));
        } finally {
            B.table("home_735_tabs").remove(special);
        }
    }

    @Test
    public void theListTabsShowTheirRowsAndATapOpensTheRow() {
        Map<String, Object> diary = B.insert("diary", row("diary_title", "七三五日记页签：玻尿酸", "user", "diarist735",
                "topic_ids", new ArrayList<String>()));
        Map<String, Object> topic = B.insert("topic", row("content", "七三五帖子页签：双眼皮恢复", "user", "poster735"));
        openHome();
        // the feed's answer puts its first page in; the tabs shown here come after it
        assertTrue("feed page loaded", Idle.until(() -> feedPage() != null
                && feedPage().getChildFragmentManager().findFragmentById(R.id.home_580_ll_content) != null));
        HomeFragment580 feed = feedPage();

        DiaryItem diaryRow = new DiaryItem();
        diaryRow.diary_id = String.valueOf(diary.get("id"));
        diaryRow.content = "七三五日记页签：玻尿酸";
        diaryRow.user_nickname = "diarist735";
        diaryRow.user_id = "diarist735";
        HomeDiaryFragment diaries = show(feed, new HomeDiaryFragment());
        diaries.loadDiaries(Collections.singletonList(diaryRow), true);
        tapRow(diaries, "七三五日记页签：玻尿酸");
        assertEquals(diaryRow.diary_id, nextStartedWith("diary_id").getStringExtra("diary_id"));

        TopicItem topicRow = new TopicItem();
        topicRow.id = Integer.parseInt(String.valueOf(topic.get("id")));
        topicRow.content = "七三五帖子页签：双眼皮恢复";
        topicRow.uname = "poster735";
        HomeTopicFragment topics = show(feed, new HomeTopicFragment());
        topics.updateTopics(Collections.singletonList(topicRow), true);
        tapRow(topics, "七三五帖子页签：双眼皮恢复");
        assertEquals(String.valueOf(topicRow.id), nextStartedWith("topic_id").getStringExtra("topic_id"));

        HomeLiveBean replay = new HomeLiveBean();
        replay.id = 735;
        replay.status = "0";
        replay.topic_id = String.valueOf(topic.get("id"));
        replay.title = "七三五直播页签：回放";
        HomeLiveListFragment lives = show(feed, new HomeLiveListFragment());
        lives.setData(Collections.singletonList(replay), true);
        tapRow(lives, "七三五直播页签：回放");
        assertEquals(replay.topic_id, nextStartedWith("topic_id").getStringExtra("topic_id"));
    }

    @Test
    public void aBannerRowWithoutALinkIsTappedAndNothingOpens() {
        openHome();
        assertTrue("feed page loaded", Idle.until(() -> feedPage() != null
                && feedPage().getChildFragmentManager().findFragmentById(R.id.home_580_ll_content) != null));
        DiaryItem banner = new DiaryItem();
        banner.type = 1;
        banner.diary_id = "735";
        banner.banner_id = "735";
        banner.content = "七三五日记页签：没有链接的横幅";
        HomeDiaryFragment diaries = show(feedPage(), new HomeDiaryFragment());
        diaries.loadDiaries(Collections.singletonList(banner), true);
        shadowOf(main).clearNextStartedActivities();
        tapRow(diaries, "七三五日记页签：没有链接的横幅");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private HomeFragment580 feedPage() {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HomeFragment580 && f.getView() != null) {
                return (HomeFragment580) f;
            }
        }
        return null;
    }

    private static <T extends BaseHomeListFragment> T show(HomeFragment580 feed, T tab) {
        feed.getChildFragmentManager().beginTransaction().replace(R.id.home_580_ll_content, tab).commitNow();
        return tab;
    }

    private void tapRow(BaseHomeListFragment tab, String text) {
        ListView list = tab.listView;
        assertTrue("row shown", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull("row shows " + text, Views.withText(row, text));
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
    }
}
