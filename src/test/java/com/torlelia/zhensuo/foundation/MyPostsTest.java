package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.module.personal.bean.PostCard;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyPostCardActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Swipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MyPostFragment;
import unnamed.MyTopicTab;

/** My posts: the "published" tab lists the signed-in user's own posts, newest first; pulling up through the recommendations under them ends each time. */
@RunWith(RobolectricTestRunner.class)
public class MyPostsTest {

    /** The post cards that the page's list tab of this class holds. */
    static List<String> shown(FragmentActivity page, Class<? extends MyPostFragment> tab) {
        List<String> contents = new ArrayList<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                for (CardBean card : ((MyPostFragment) f).cardList) {
                    if (card instanceof PostCard) {
                        contents.add(((PostCard) card).content);
                    }
                }
            }
        }
        return contents;
    }

    @Test
    public void thePublishedTabListsTheUsersOwnPostsNewestFirst() {
        Map<String, Object> me = SignedIn.as("13900139041");
        PostRows.post(me.get("id"), "第一次水光");
        PostRows.post("0", "别人的帖子");
        PostRows.post(me.get("id"), "术后第七天");

        PersonalMyPostCardActivity page = Robolectric.buildActivity(PersonalMyPostCardActivity.class).setup().get();

        assertTrue("my posts shown", Idle.until(() -> shown(page, MyTopicTab.class).size() >= 2));
        assertEquals(Arrays.asList("术后第七天", "第一次水光"), shown(page, MyTopicTab.class));
    }

    @Test
    public void aPullUpPastTheLastRecommendationEnds() {
        SignedIn.as("13900139043");
        PersonalMyPostCardActivity page = Robolectric.buildActivity(PersonalMyPostCardActivity.class).setup().get();
        // no posts of mine: the recommendations follow at once
        assertTrue(Idle.until(() -> tab(page) != null && tab(page).loading));
        Idle.settle();
        MyTopicTab tab = tab(page);
        // on till three pulls in a row at the list's end bring nothing more
        for (int pull = 1, idle = 0; idle < 3 && pull <= 100; pull++) {
            boolean atEnd = !tab.recyclerView.canScrollVertically(1);
            int before = tab.cardList.size();
            Swipe.up(tab.refreshLayout);
            assertTrue("pull " + pull + " still loading", Idle.until(() -> tab.refreshLayout.getState() == RefreshState.None));
            idle = atEnd && tab.cardList.size() == before ? idle + 1 : 0;
        }
    }

    private static MyTopicTab tab(FragmentActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyTopicTab) {
                return (MyTopicTab) f;
            }
        }
        return null;
    }
}
