package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.torlelia.zhensuo.module.personal.ui.PersonalMyPostCardActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MyRepliedTopicTab;

/** My posts, "replied" tab: the posts the signed-in user replied to, latest reply first, each once. */
@RunWith(RobolectricTestRunner.class)
public class MyRepliedPostsTest {

    @Test
    public void theRepliedTabListsThePostsTheUserRepliedTo() {
        Map<String, Object> other = SignedIn.as("13900139051");
        Map<String, Object> first = PostRows.post(other.get("id"), "鼻综合三个月");
        Map<String, Object> second = PostRows.post(other.get("id"), "热玛吉体验");
        PostRows.post(other.get("id"), "没人回复的帖子");
        Map<String, Object> me = SignedIn.as("13900139052");
        PostRows.reply(first, "me too", me.get("id"));
        PostRows.reply(second, "me too", me.get("id"));
        PostRows.reply(second, "me too", other.get("id"));
        PostRows.reply(first, "me too", me.get("id"));

        PersonalMyPostCardActivity page = Robolectric.buildActivity(PersonalMyPostCardActivity.class).setup().get();

        assertTrue("replied posts shown", Idle.until(() -> MyPostsTest.shown(page, MyRepliedTopicTab.class).size() >= 2));
        assertEquals(Arrays.asList("鼻综合三个月", "热玛吉体验"), MyPostsTest.shown(page, MyRepliedTopicTab.class));
    }
}
