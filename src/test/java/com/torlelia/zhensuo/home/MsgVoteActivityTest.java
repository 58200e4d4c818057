package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.module.msg.bean.VoteItem;
import com.torlelia.zhensuo.module.msg.ui.MsgVoteActivity;
import com.torlelia.zhensuo.module.msg.ui.fragment.FabulousFragment;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Likes received: the first tab lists who liked which post; a tapped like opens the post. */
@RunWith(RobolectricTestRunner.class)
public class MsgVoteActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void aReceivedLikeIsListedAndOpensThePost() {
        String uid = MsgChatActivityTest.signIn("13700137311");
        B.insert("notifications", BackendStandIn.row("uid", uid, "kind", "vote", "from_name", "小鹿",
                "from_portrait", "", "content", "我的水光针体验", "url", "selledex://topic?topic_id=77",
                "create_time", "2026-01-02 09:30", "target_type", "0"));

        MsgVoteActivity page = Robolectric.buildActivity(MsgVoteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgVoteActivity.class)).setup().get();
        FabulousFragment likes = (FabulousFragment) page.fragments.get(0);
        assertTrue("like listed", Idle.until(() -> likes.dataList != null && !likes.dataList.isEmpty()
                && likes.recyclerView.getChildCount() > 0));
        VoteItem like = (VoteItem) likes.dataList.get(0);
        assertEquals("小鹿", like.nickname);
        assertEquals("我的水光针体验", like.content);

        likes.recyclerView.getChildAt(0).performClick();
        Intent opened = MsgChatActivityTest.started(TopicDetailActivity.class);
        assertNotNull("post opened", opened);
        assertEquals("77", Uri.parse(opened.getStringExtra("default_uri")).getQueryParameter("topic_id"));
    }
}
