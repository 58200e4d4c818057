package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.NoticeItem;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgNoticeActivity;
import com.torlelia.zhensuo.module.msg.ui.adapter.MsgNoticeFragmentAdapter;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgNoticeFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notification centre: the notices about me by kind, then the user's pushes; tapping a push opens the page it links to and marks it read. */
@RunWith(RobolectricTestRunner.class)
public class MsgNoticeActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void listsPushAndMarksTappedOneRead() {
        String uid = MsgChatActivityTest.signIn("13700137011");
        Map<String, Object> push = B.insert("notifications", BackendStandIn.row("uid", uid, "kind", "push",
                "title", "双十二活动开始了", "content", "点击查看优惠", "url", "selledex://message_chat?user_key=kefu_push",
                "create_time", "2026-12-01 10:00:00"));

        MsgNoticeActivity notices = Robolectric.buildActivity(MsgNoticeActivity.class).setup().get();
        MsgNoticeFragment list = (MsgNoticeFragment) notices.getSupportFragmentManager().findFragmentByTag("MsgNoticeActivity");
        assertTrue("push listed", Idle.until(() -> list.pushAdapter != null && titled(list.pushAdapter.mBeans, "双十二活动开始了")));

        // above them, the notices about me by kind, under the names the user reads
        MsgNoticeFragmentAdapter aboutMe = list.aboutMeAdapter;
        assertEquals("评论", ((TextView) bound(aboutMe, list, 0).itemView.findViewById(R.id.comment_vote_tv_title_all)).getText().toString());
        assertEquals("赞", ((TextView) bound(aboutMe, list, 1).itemView.findViewById(R.id.comment_vote_tv_title_all)).getText().toString());

        MsgNoticeFragmentAdapter rows = list.pushAdapter;
        bound(rows, list, 0).itemView.performClick();
        Intent chat = MsgChatActivityTest.started(MsgChatActivity.class);
        assertNotNull("linked page opened", chat);
        assertEquals("kefu_push", Uri.parse(chat.getStringExtra("default_uri")).getQueryParameter("user_key"));
        assertTrue("marked read", Idle.until(() -> push.get("read_by") instanceof List && ((List<?>) push.get("read_by")).contains(uid)));
    }

    static RecyclerView.ViewHolder bound(MsgNoticeFragmentAdapter rows, MsgNoticeFragment list, int position) {
        RecyclerView.ViewHolder row = rows.onCreateViewHolder(list.recyclerView, rows.getItemViewType(position));
        rows.onBindViewHolder(row, position);
        return row;
    }

    static boolean titled(List<NoticeItem> items, String title) {
        if (items != null) {
            for (NoticeItem item : items) {
                if (title.equals(item.first_title)) {
                    return true;
                }
            }
        }
        return false;
    }
}
