package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.zhensuo.module.personal.bean.PostCard;
import com.torlelia.zhensuo.module.personal.ui.adapter.PostCardAdapter;
import com.torlelia.zhensuo.module.personal.ui.fragment.PostBaseFragment;
import com.torlelia.zhensuo.module.personal.ui.fragment.PostMyPublishFragment;
import com.torlelia.zhensuo.module.personal.ui.fragment.PostMyReplyFragment;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older "my posts" tabs (no page hosts them): published posts and posts I replied to. */
@RunWith(RobolectricTestRunner.class)
public class OlderMyPostsTest {

    private static List<String> shown(PostBaseFragment tab) {
        List<String> contents = new ArrayList<>();
        PostCardAdapter adapter = (PostCardAdapter) tab.rvMyPost.getAdapter();
        if (adapter != null) {
            for (Object card : adapter.mBeans) {
                if (card instanceof PostCard && !((PostCard) card).isBottomLine) contents.add(((PostCard) card).content);
            }
        }
        return contents;
    }

    private static PostBaseFragment open(PostBaseFragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void thePublishedTabListsMyOwnPosts() {
        Map<String, Object> me = SignedIn.as("13900139281");
        PostRows.post(me.get("id"), "第一次水光");
        PostRows.post("0", "别人的帖子");

        PostBaseFragment tab = open(new PostMyPublishFragment());

        assertTrue(Idle.until(() -> shown(tab).contains("第一次水光")));
        assertEquals(1, shown(tab).size());
    }

    @Test
    public void theRepliedTabListsPostsIReplyTo() {
        Map<String, Object> me = SignedIn.as("13900139282");
        PostRows.reply(PostRows.post("0", "求推荐医院"), "我去过这家", me.get("id"));

        PostBaseFragment tab = open(new PostMyReplyFragment());

        assertTrue(Idle.until(() -> shown(tab).contains("求推荐医院")));
    }
}
