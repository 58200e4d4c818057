package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.torlelia.backend.Backend;
import com.selledex.common.bean.HomeTab;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.webview.HybridFragment;
import com.torlelia.zhensuo.module.diary.DiaryActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertSharedDiaryActivity;
import com.torlelia.zhensuo.module.home.ui.HomeStaggeredListFragment;
import com.torlelia.zhensuo.module.home.ui.MultiActivity;
import com.torlelia.zhensuo.module.home.ui.StoryListActivity;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeTabFragment780;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeWelfareSpecialFragment;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.UrlConfig;

/** The older pages of module/home (the headline stories, the home special tab) and a doctor's shared diaries, each opened as its callers open it. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomePagesTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void theHeadlineStoriesAreListedAndATapOpensOne() {
        B.insert("stories", row("title", "夏季护肤指南", "slide_img", "a.jpg", "slide_url", "https://m.example.org/story/7"));
        B.insert("stories", row("title", "往期：冬季补水", "slide_img", "b.jpg", "slide_url", "https://m.example.org/story/8", "expire", true));

        StoryListActivity page = Robolectric.buildActivity(StoryListActivity.class).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerView) page.findViewById(R.id.history_prv_content)).getRefreshableView();
        assertTrue("stories listed", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2
                && Views.withText(list, "夏季护肤指南") != null));

        list.findContainingItemView(Views.withText(list, "夏季护肤指南")).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("https://m.example.org/story/7", opened.getDataString());
    }

    @Test
    public void theHomeSpecialTabShowsTheSpecialsWebPage() {
        HomeWelfareSpecialFragment tab = new HomeWelfareSpecialFragment();
        tab.setSpecialId("12");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Idle.settle();
        HybridFragment page = (HybridFragment) tab.getChildFragmentManager().findFragmentByTag("base_hybrid_webview");
        WebView web = (WebView) page.getWebView().getOriginView();
        String special = UrlConfig.getBaseUrl() + "/special_promotion/12/";
        assertTrue(String.valueOf(shadowOf(web).getLastLoadedUrl()), String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(special));
    }

    @Test
    public void aDoctorsSharedDiariesAreListedAndATapOpensOne() {
        String did = String.valueOf(B.insert("doctors", row("name", "石医生")).get("id"));
        Map<String, Object> diary = new LinkedHashMap<>();
        diary.put("diary_title", "鼻综合三个月");
        diary.put("user", "diarist");
        diary.put("doctor_id", did);
        diary.put("topic_ids", new ArrayList<String>());
        B.insert("diary", diary);
        Map<String, Object> other = new LinkedHashMap<>(diary);
        other.remove("id");
        other.put("diary_title", "别的医生的日记");
        other.put("doctor_id", "other");
        B.insert("diary", other);

        ExpertSharedDiaryActivity page = Robolectric.buildActivity(ExpertSharedDiaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertSharedDiaryActivity.class)
                        .putExtra("shareTopicDoctorId", did)).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.list_topic)).getRefreshableView();
        assertTrue("diaries listed", Idle.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1));

        int first = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(first, null, list), first, list.getAdapter().getItemId(first));
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(DiaryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(diary.get("id")), opened.getStringExtra("diary_id"));
    }

    @Test
    public void aPullDownThatFindsTheSharedDiariesGoneStopsItsSpinner() {
        String did = String.valueOf(B.insert("doctors", row("name", "林医生")).get("id"));
        Map<String, Object> diary = B.insert("diary", row("diary_title", "隆鼻一个月", "user", "diarist", "doctor_id", did,
                "topic_ids", new ArrayList<String>()));
        ExpertSharedDiaryActivity page = Robolectric.buildActivity(ExpertSharedDiaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExpertSharedDiaryActivity.class)
                        .putExtra("shareTopicDoctorId", did)).setup().get();
        PullToRefreshListView pull = page.findViewById(R.id.list_topic);
        ListView list = pull.getRefreshableView();
        assertTrue("diaries listed", Idle.until(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1));

        // the diary is no longer shared under the doctor; pulled down (the pull-to-refresh stand-in has no gesture of its own)
        diary.put("doctor_id", "elsewhere");
        pull.setRefreshing();
        assertTrue("the spinner stops", Idle.until(() -> !pull.isRefreshing()));
    }

    @Test
    public void theTopicSquareListsItsPinnedAndHotTopicsAndATapOpensOne() {
        B.insert("multi_top", row("title", "广场置顶：发帖须知", "url", "https://m.example.org/square/rules"));
        Map<String, Object> topic = B.insert("topic", row("content", "广场热议：鼻综合恢复期", "vote_num", 90000, "reply_num", 900));

        MultiActivity page = Robolectric.buildActivity(MultiActivity.class, new Intent(RuntimeEnvironment.getApplication(), MultiActivity.class)
                .setData(Uri.parse("selledex://multi_topic?title=话题广场"))).setup().get();
        assertEquals("话题广场", ((TextView) page.findViewById(R.id.titlebarNormal_tv_title)).getText().toString());
        RecyclerView list = ((PullToRefreshRecyclerView) page.findViewById(R.id.lv_content)).getRefreshableView();
        assertTrue("hot topics listed", Idle.until(() -> Views.withText(list, "广场热议：鼻综合恢复期") != null
                && Views.withText(list, "广场置顶：发帖须知") != null));

        list.findContainingItemView(Views.withText(list, "广场热议：鼻综合恢复期")).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(topic.get("id")), opened.getStringExtra("topic_id"));
    }

    @Test
    public void theSquaresNewestPageLandsInItsOwnListWhenHotIsPickedAgainFirst() {
        B.insert("topic", row("content", "广场热议：玻尿酸两周", "vote_num", 80000, "reply_num", 800));
        MultiActivity page = Robolectric.buildActivity(MultiActivity.class, new Intent(RuntimeEnvironment.getApplication(), MultiActivity.class)
                .setData(Uri.parse("selledex://multi_topic?title=话题广场"))).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerView) page.findViewById(R.id.lv_content)).getRefreshableView();
        assertTrue("hot topics listed", Idle.until(() -> Views.withText(list, "广场热议：玻尿酸两周") != null));
        Idle.settle();
        RecyclerView.Adapter<?> hot = list.getAdapter();
        int hotRows = hot.getItemCount();

        // newest is picked, then hot again before the newest page has come
        page.findViewById(R.id.multi_rl_newest).performClick();
        page.findViewById(R.id.multi_rl_hot).performClick();
        Idle.settle();
        assertSame(hot, list.getAdapter());
        assertEquals(hotRows, hot.getItemCount());
        page.findViewById(R.id.multi_rl_newest).performClick();
        assertTrue("the newest list shows", Idle.until(() -> list.getAdapter() != hot && list.getAdapter().getItemCount() > 1));
        Idle.settle();
    }

    @Test
    public void theTopicSquareListsEachHotTopicOnce() {
        Map<String, Object> topic = B.insert("topic", row("content", "广场热议：双眼皮第七天", "vote_num", 990000, "reply_num", 900));
        try {
            MultiActivity page = Robolectric.buildActivity(MultiActivity.class, new Intent(RuntimeEnvironment.getApplication(), MultiActivity.class)
                    .setData(Uri.parse("selledex://multi_topic?title=话题广场"))).setup().get();
            RecyclerView list = ((PullToRefreshRecyclerView) page.findViewById(R.id.lv_content)).getRefreshableView();
            assertTrue("hot topics listed", Idle.until(() -> Views.withText(list, "广场热议：双眼皮第七天") != null));
            // a screen tall enough for the whole first page
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 100000);
            int rows = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                rows += Views.withText(list.getChildAt(i), "广场热议：双眼皮第七天") != null ? 1 : 0;
            }
            assertEquals(1, rows);
        } finally {
            // the other square cases read the first screen of the same hot list
            B.table("topic").remove(topic);
        }
    }

    @Test
    public void theOlderHomeTabListsTheFeedsCardsAndATapOpensOne() {
        Map<String, Object> topic = B.insert("topic", row("content", "双列首页：热玛吉三个月记", "vote_num", 3));
        HomeTab choice = new HomeTab();
        choice.id = 1;
        choice.tab_name = "精选";
        choice.tab_type = "choice";
        choice.tags_id = "";
        Bundle args = new Bundle();
        args.putSerializable("extra_home_tab", choice);
        HomeTabFragment780 tab = new HomeTabFragment780();
        tab.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // the home page has the tab it shows load its feed
        tab.forceRefresh();
        RecyclerView list = tab.getView().findViewById(R.id.rv_content);
        assertTrue("feed listed", Idle.until(() -> Views.withText(list, "双列首页：热玛吉三个月记") != null));

        list.findContainingItemView(Views.withText(list, "双列首页：热玛吉三个月记")).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("selledex://topic?topic_id=" + topic.get("id"), opened.getDataString());
    }

    @Test
    public void aReloadOfTheOlderHomeTabsEmptyFeedLetsTheLoadingDialogGo() {
        // the live tab lists no posts, and no cards are kept for it
        List<Map<String, Object>> cards = new ArrayList<>(B.table("feed_cards"));
        B.table("feed_cards").clear();
        try {
            HomeTab live = new HomeTab();
            live.id = 2;
            live.tab_name = "直播";
            live.tab_type = "live";
            live.tags_id = "";
            Bundle args = new Bundle();
            args.putSerializable("extra_home_tab", live);
            HomeTabFragment780 tab = new HomeTabFragment780();
            tab.setArguments(args);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            tab.forceRefresh();
            RecyclerView list = tab.getView().findViewById(R.id.rv_content);
            assertTrue("the empty feed shown", Idle.until(() -> list.findViewById(R.id.loading_tv_emptydata) != null
                    && list.findViewById(R.id.loading_tv_emptydata).isShown()));

            Taps.tap(list.findViewById(R.id.loading_tv_emptydata));
            assertTrue("the loading dialog goes once the feed is read again", Idle.until(() -> !tab.isDialogLoading()));
        } finally {
            B.table("feed_cards").addAll(cards);
        }
    }

    @Test
    public void theStaggeredHomeListShowsPostsAndDiariesAndItsCardsFollowAndOpen() {
        Map<String, Object> author = SignedIn.as("13700138801");
        Map<String, Object> me = SignedIn.as("13700138802");
        String uid = String.valueOf(author.get("id"));
        Map<String, Object> topic = B.insert("topic", row("user", uid, "content", "瀑布流：水光针第二次", "vote_num", 4));
        B.insert("diary", row("user", uid, "diary_title", "瀑布流日记：热玛吉", "topic_ids", new ArrayList<String>()));

        HomeStaggeredListFragment tab = new HomeStaggeredListFragment();
        tab.setTab("home_staggered");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // the home page has its staggered tab load the next page
        tab.loadData();
        RecyclerView list = tab.recyclerView;
        assertTrue("posts and diaries listed", Idle.until(() -> Views.withText(list, "瀑布流：水光针第二次") != null
                && Views.withText(list, "瀑布流日记：热玛吉") != null));

        list.findContainingItemView(Views.withText(list, "瀑布流：水光针第二次")).findViewById(R.id.staggered_tv_follow).performClick();
        assertTrue("author followed", Idle.until(() -> B.table("follows").stream().anyMatch(f -> me.get("id").equals(f.get("follower"))
                && author.get("id").equals(f.get("followee")))));
        assertTrue("card shows the follow", Idle.until(() -> host.getString(R.string.fans_follow_btn).equals(((TextView) list.findContainingItemView(
                Views.withText(list, "瀑布流：水光针第二次")).findViewById(R.id.staggered_tv_follow)).getText().toString())));

        list.findContainingItemView(Views.withText(list, "瀑布流：水光针第二次")).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(topic.get("id")), opened.getStringExtra("topic_id"));
    }
}
