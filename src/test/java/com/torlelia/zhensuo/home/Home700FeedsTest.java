package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment700;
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
import java.util.Map;

import unnamed.ApiClient;

/** The home page HomeFragment700: a tab per index tab, each page listing what its content_type names. */
@RunWith(RobolectricTestRunner.class)
public class Home700FeedsTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void theFeaturedTabVotesForADiaryAndOpensItAndTheVideoTabFollowsItsAuthor() throws Exception {
        Map<String, Object> author = SignedIn.as("13900007001");
        Map<String, Object> me = SignedIn.as("13900007002");
        ApiClient.getApi().getIndex(0, null).execute();
        Map<String, Object> diary = B.insert("diary", row("diary_title", "七百首页：鼻综合九十天", "user", String.valueOf(author.get("id")),
                "topic_ids", new ArrayList<String>()));
        B.insert("topic", row("content", "七百首页：隆鼻视频记录", "user", String.valueOf(author.get("id")), "video", "http://127.0.0.1/n.mp4"));
        B.insert("home_tabs", row("tab_name", "精选七百", "tab_type", "choice", "tags_id", "", "content_type", "1"));
        B.insert("home_tabs", row("tab_name", "视频七百", "tab_type", "video_700", "tags_id", "", "content_type", "4"));
        Taps.forgetEarlier();

        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment700 home = new HomeFragment700();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View tabs = home.getView().findViewById(R.id.home_stl_tabs_700);
        assertTrue("tabs shown", Idle.until(() -> Views.withText(tabs, "精选七百") != null));
        ((View) Views.withText(tabs, "精选七百").getParent()).performClick();
        View pager = home.getView().findViewById(R.id.home_vp_700);
        assertTrue("featured listed", Idle.until(() -> Views.withText(pager, "七百首页：鼻综合九十天") != null));

        View card = rowOf(Views.withText(pager, "七百首页：鼻综合九十天"));
        card.findViewById(R.id.diaryItem_rl_like).performClick();
        assertTrue("vote reached the backend", Idle.until(() -> Integer.valueOf(1).equals(B.find("diary", String.valueOf(diary.get("id"))).get("vote_num"))));

        ListView list = (ListView) card.getParent();
        list.performItemClick(card, list.getPositionForView(card), list.getItemIdAtPosition(list.getPositionForView(card)));
        Intent opened = shadowOf(page).getNextStartedActivity();
        while (opened != null && opened.getStringExtra("diary_id") == null) {
            opened = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(String.valueOf(diary.get("id")), opened.getStringExtra("diary_id"));

        ((View) Views.withText(tabs, "视频七百").getParent()).performClick();
        assertTrue("videos listed", Idle.until(() -> Views.withText(pager, "七百首页：隆鼻视频记录") != null));
        rowOf(Views.withText(pager, "七百首页：隆鼻视频记录")).findViewById(R.id.zoneItem_tv_follow).performClick();
        assertTrue("follow reached the backend", Idle.until(() -> B.table("follows").stream().anyMatch(f ->
                me.get("id").equals(f.get("follower")) && author.get("id").equals(f.get("followee")))));
    }

    /** The list row that holds a view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
