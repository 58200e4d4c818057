package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgVoteAndCommentFragment;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older comments-and-votes inbox: comments received, the user's own comments, votes received (a vote opens its post). */
@RunWith(RobolectricTestRunner.class)
public class MsgVoteAndCommentTest {

    static final Backend B = BackendStandIn.BACKEND;

    /** The list of the tab shown. */
    private static ListView list(View page) {
        PullToRefreshListView list = page.findViewById(R.id.commonList_lv_content);
        return list == null ? null : list.getRefreshableView();
    }

    /** Whether a row of the tab shown shows this text. */
    private static boolean rowShows(View page, String text) {
        ListView list = list(page);
        if (list == null || list.getAdapter() == null) {
            return false;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (Views.withText(list.getAdapter().getView(i, null, list), text) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void receivedThenSentCommentsThenAVoteThatOpensItsPost() {
        String uid = MsgChatActivityTest.signIn("13700138951");
        B.insert("notifications", row("uid", uid, "kind", "reply", "from_uid", "9", "from_name", "青柠",
                "content", "霜降前后消肿了吗", "my_content", "鼻综合第十天", "create_time", "2026-03-07 08:10:00", "url", ""));
        B.insert("notifications", row("uid", "9", "kind", "reply", "from_uid", uid, "from_name", "我",
                "content", "霜降那天我也去复查", "my_content", "青柠的恢复帖", "create_time", "2026-03-07 08:12:00", "url", ""));
        B.insert("notifications", row("uid", uid, "kind", "vote", "from_name", "桔梗", "content", "鼻综合第十天",
                "url", "selledex://topic?topic_id=4471", "create_time", "2026-03-07 08:15", "target_type", "0"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        MsgVoteAndCommentFragment inbox = new MsgVoteAndCommentFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, inbox, "inbox").commitNow();
        View page = inbox.getView();
        assertTrue("received comment shown", Idle.until(() -> rowShows(page, "霜降前后消肿了吗")));

        page.findViewById(R.id.msg_comment_rb_sended).performClick();
        assertTrue("own comment shown", Idle.until(() -> rowShows(page, "霜降那天我也去复查")));

        page.findViewById(R.id.msg_vote_rb_received).performClick();
        assertTrue("vote shown", Idle.until(() -> rowShows(page, "2026-03-07 08:15")));
        ListView votes = list(page);
        int row = votes.getHeaderViewsCount();
        TextView name = votes.getAdapter().getView(row, null, votes).findViewById(R.id.voteItem_tv_name);
        assertTrue("who voted", name.getText().toString().startsWith("桔梗"));
        votes.performItemClick(votes.getAdapter().getView(row, null, votes), row, votes.getAdapter().getItemId(row));
        Intent opened = MsgChatActivityTest.started(TopicDetailActivity.class);
        assertNotNull("post opened", opened);
        assertTrue(String.valueOf(opened.getData()) + opened.getStringExtra("default_uri"),
                "4471".equals(Uri.parse(String.valueOf(opened.getStringExtra("default_uri"))).getQueryParameter("topic_id"))
                        || opened.getData() != null && "4471".equals(opened.getData().getQueryParameter("topic_id")));
    }
}
