package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.torlelia.backend.Backend;
import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchHomeActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.Taps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HomeCommunityFragment;

/**
 * Community tab: the choice feed shows the newest posts users wrote; the daily sign-in float counts down, then signs in;
 * the search box opens the search with the word its hint shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    static final Backend B = BackendStandIn.BACKEND;

    static MainActivity openCommunity() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target_menu", "community"))
                .setup().get();
    }

    static int signsOf(String uid) {
        int n = 0;
        for (Map<String, Object> row : B.table("user_signs")) {
            if (uid.equals(String.valueOf(row.get("uid")))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void choiceFeedShowsNewTopic() {
        // a post as the app writes it (table "tractate"), with a photo
        Map<String, Object> topic = PostRows.post(MsgChatActivityTest.signIn("13700137011"), "术后第七天消肿了", "img-cf1");
        String id = String.valueOf(topic.get("id"));
        MainActivity main = openCommunity();
        assertTrue("feed shows the topic", Idle.until(() -> main.communityHomeFragment != null
                && main.communityHomeFragment.choiceFragment != null
                && main.communityHomeFragment.choiceFragment.adapter != null
                && hasCard(main.communityHomeFragment.choiceFragment.adapter.getData(), id)));
    }

    static boolean hasCard(java.util.List<?> cards, String id) {
        for (Object card : cards) {
            if (card instanceof CardBean && id.equals(((CardBean) card).getUniqueId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signsInAfterCountdown() {
        String uid = MsgChatActivityTest.signIn("13700137005");
        // the sign-in activity, with a short wait before signing (the stand-in's own has ten seconds)
        if (B.table("sign_activity").isEmpty()) {
            B.insert("sign_activity", BackendStandIn.row("display_name", "每日签到", "subtitle", "", "wait_time", 10,
                    "gm_url", "selledex://daily_check", "awards", new int[][]{{3, 30}}));
        }
        Map<String, Object> activity = B.table("sign_activity").get(0);
        Object wait = activity.put("wait_time", 2);
        try {
            signIn(uid);
        } finally {
            activity.put("wait_time", wait);
        }
    }

    @Test
    public void theSearchBoxOpensTheSearchWithTheWordItShows() {
        // one searched word, so the turning hint shows it on every turn
        List<Map<String, Object>> words = B.table("search_words");
        List<Map<String, Object>> kept = new ArrayList<>(words);
        words.clear();
        B.insert("search_words", BackendStandIn.row("word", "社区搜索热词", "count", 1));
        try {
            MainActivity main = openCommunity();
            assertTrue("community shown", Idle.until(() -> main.communityHomeFragment != null
                    && main.communityHomeFragment.getView() != null));
            View page = main.communityHomeFragment.getView();
            TextSwitcher hint = page.findViewById(R.id.title_bar_tv_search);
            assertTrue("hint turned to the word", Idle.until(() -> "社区搜索热词".contentEquals(((TextView) hint.getCurrentView()).getText())));

            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            Taps.tap(page.findViewById(R.id.title_bar_rl_search));
            Intent[] search = new Intent[1];
            assertTrue("search opened", Idle.until(() -> {
                for (Intent next : new Intent[]{shadowOf(main).getNextStartedActivity(),
                        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()}) {
                    if (next != null && next.getComponent() != null
                            && SearchHomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                        search[0] = next;
                    }
                }
                return search[0] != null;
            }));
            assertEquals("社区搜索热词", search[0].getStringExtra("search_default_key_words"));
        } finally {
            words.clear();
            words.addAll(kept);
        }
    }

    private void signIn(String uid) {
        MainActivity main = openCommunity();
        assertTrue("config loaded", Idle.until(() -> main.communityHomeFragment != null
                && main.communityHomeFragment.signConfig != null));
        HomeCommunityFragment community = main.communityHomeFragment;
        assertTrue("countdown over", Idle.until(() -> community.canSign));

        community.signButton.performClick();
        assertTrue("sign stored", Idle.until(() -> signsOf(uid) == 1));
        Idle.until(() -> community.signLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, community.signLayout.getVisibility());
    }
}
