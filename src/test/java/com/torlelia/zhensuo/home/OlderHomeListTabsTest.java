package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.bean.FeaturedListBean;
import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.home.bean.HomeVideoBean;
import com.torlelia.zhensuo.module.home.ui.fragment.BaseHomeListFragment;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFeaturedFragment;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment580;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment735;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeMixFragment;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeVideoListFragment;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** The older home list tabs of mixed rows, videos and featured items, in the feed page that they report their scrolling to. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeListTabsTest {

    static final Backend B = BackendStandIn.BACKEND;

    private MainActivity main;
    private HomeFragment735 home;

    @Test
    public void theMixedVideoAndFeaturedTabsShowTheirRowsAVoteReachesTheBackendAndATapOpensTheRow() {
        SignedIn.as("13900007011");
        Map<String, Object> topic = B.insert("topic", row("content", "混合页签：下颌角第七天", "user", "poster7011"));
        Map<String, Object> diary = B.insert("diary", row("diary_title", "精选页签：隆鼻第三月", "user", "diarist7011",
                "topic_ids", new ArrayList<String>()));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = new HomeFragment735();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // the feed's answer puts its first page in; the tabs shown here come after it
        assertTrue("feed page loaded", Idle.until(() -> feedPage() != null
                && feedPage().getChildFragmentManager().findFragmentById(R.id.home_580_ll_content) != null));
        HomeFragment580 feed = feedPage();

        HomeMixBean post = new HomeMixBean();
        post.item_type = 0;
        post.feed_id = "mix7011";
        post.id = Integer.parseInt(String.valueOf(topic.get("id")));
        post.content = "混合页签：下颌角第七天";
        post.uname = "poster7011";
        HomeMixFragment mixed = show(feed, new HomeMixFragment());
        mixed.setData(new ArrayList<>(Collections.singletonList(post)), true);
        View row = shownRow(mixed, "混合页签：下颌角第七天");
        row.findViewById(R.id.zoneItem_ll_like).performClick();
        assertTrue("vote reached the backend", Idle.until(() -> Integer.valueOf(1).equals(B.find("topic", String.valueOf(topic.get("id"))).get("vote_num"))));
        mixed.listView.performItemClick(row, 0, 0);
        assertEquals(String.valueOf(post.id), nextStartedWith("topic_id").getStringExtra("topic_id"));

        HomeVideoBean video = new HomeVideoBean();
        video.id = post.id;
        video.content = "视频页签：下颌角视频";
        video.uname = "poster7011";
        HomeVideoListFragment videos = show(feed, new HomeVideoListFragment());
        videos.updateVideos(new ArrayList<>(Collections.singletonList(video)), true);
        videos.listView.performItemClick(shownRow(videos, "视频页签：下颌角视频"), 0, 0);
        assertEquals(String.valueOf(video.id), nextStartedWith("topic_id").getStringExtra("topic_id"));

        FeaturedListBean featured = new FeaturedListBean();
        featured.type = "0";
        featured.diary = new DiaryItem();
        featured.diary.diary_id = String.valueOf(diary.get("id"));
        featured.diary.content = "精选页签：隆鼻第三月";
        featured.diary.user_nickname = "diarist7011";
        HomeFeaturedFragment featuredTab = show(feed, new HomeFeaturedFragment());
        featuredTab.loadFeatured(new ArrayList<>(Collections.singletonList(featured)), true);
        featuredTab.listView.performItemClick(shownRow(featuredTab, "精选页签：隆鼻第三月"), 0, 0);
        assertEquals(featured.diary.diary_id, nextStartedWith("diary_id").getStringExtra("diary_id"));
    }

    @Test
    public void aDiaryRowOfTheMixedTabShowsAsADiaryAndATapOpensIt() {
        SignedIn.as("13900007012");
        Map<String, Object> diary = B.insert("diary", row("diary_title", "混合页签：眼综合第五天", "user", "diarist7012",
                "topic_ids", new ArrayList<String>()));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = new HomeFragment735();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // the feed's answer puts its first page in; the tabs shown here come after it
        assertTrue("feed page loaded", Idle.until(() -> feedPage() != null
                && feedPage().getChildFragmentManager().findFragmentById(R.id.home_580_ll_content) != null));

        HomeMixBean entry = new HomeMixBean();
        entry.item_type = 1;
        entry.feed_id = "mix7012";
        entry.diary_id = String.valueOf(diary.get("id"));
        entry.content = "混合页签：眼综合第五天";
        entry.user_nickname = "diarist7012";
        HomeMixFragment mixed = show(feedPage(), new HomeMixFragment());
        mixed.setData(new ArrayList<>(Collections.singletonList(entry)), true);
        assertTrue("diary row shown", Idle.until(() -> Views.withText(mixed.listView, "混合页签：眼综合第五天") != null));
        View row = Views.withText(mixed.listView, "混合页签：眼综合第五天");
        while (row.getParent() != mixed.listView) {
            row = (View) row.getParent();
        }
        Taps.tap(row);
        assertEquals(entry.diary_id, nextStartedWith("diary_id").getStringExtra("diary_id"));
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

    /** The first row of the tab's list, as the list draws it. */
    private static View shownRow(BaseHomeListFragment tab, String text) {
        ListView list = tab.listView;
        assertTrue("row shown", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        View row = list.getAdapter().getView(0, null, list);
        assertNotNull("row shows " + text, Views.withText(row, text));
        return row;
    }

    private Intent nextStartedWith(String extra) {
        Intent opened = shadowOf(main).getNextStartedActivity();
        while (opened != null && opened.getStringExtra(extra) == null) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        return opened;
    }
}
