package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.torlelia.backend.Backend;
import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HomeCommunityFragment;

/** Community tab: the choice feed shows the newest posts users wrote; the daily sign-in float counts down, then signs in. */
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
