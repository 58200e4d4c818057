package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.module.msg.bean.CommentItem;
import com.torlelia.zhensuo.module.msg.ui.CommentDetailActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgAnswerListActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgCommentActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notification centre lists: replies and answers that others left on the user's content. */
@RunWith(RobolectricTestRunner.class)
public class MsgReceivedListsTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void receivedReplyListedAndTapOpensItsThread() {
        String uid = MsgChatActivityTest.signIn("13700137021");
        B.insert("notifications", BackendStandIn.row("uid", uid, "kind", "reply", "from_name", "小鹿",
                "content", "恢复得真快", "my_content", "第七天消肿了", "topic_id", "88", "create_time", "2026-12-02 09:00:00",
                "url", "selledex://comment_detail?topic_id=88"));

        MsgCommentActivity page = Robolectric.buildActivity(MsgCommentActivity.class).setup().get();
        assertTrue("reply listed", Idle.until(() -> page.commentAdapter != null && !page.commentAdapter.mBeans.isEmpty()));
        CommentItem reply = page.commentAdapter.mBeans.get(0);
        assertEquals("恢复得真快", reply.reply_content);

        RecyclerView.ViewHolder row = page.commentAdapter.onCreateViewHolder(page.recyclerView, page.commentAdapter.getItemViewType(0));
        page.commentAdapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
        Intent thread = MsgChatActivityTest.started(CommentDetailActivity.class);
        assertNotNull("thread opened", thread);
        assertEquals("88", thread.getStringExtra("topic_id"));
    }

    @Test
    public void receivedAnswerListed() {
        String uid = MsgChatActivityTest.signIn("13700137022");
        B.insert("notifications", BackendStandIn.row("uid", uid, "kind", "answer", "from_name", "林医生",
                "content", "术后一周可以化妆", "my_content", "多久能化妆", "create_time", "2026-12-02 10:00:00", "url", ""));

        MsgAnswerListActivity page = Robolectric.buildActivity(MsgAnswerListActivity.class).setup().get();
        assertTrue("answer listed", Idle.until(() -> page.adapter != null && page.adapter.mBeans.size() == 1));
        assertEquals("术后一周可以化妆", page.adapter.mBeans.get(0).reply_content);
    }
}
