package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgCommentActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.TractateDetailActivity;
import com.torlelia.zhensuo.module.topic.view.CreateTopicCommentActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;
import com.torlelia.zhensuo.ui.PersonalInboxActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Reply notices: a comment on a post reaches its writer's received comments, naming who wrote it, and opens the post
 * at that comment; the older inbox names the replier, opens the post at the reply and opens a conversation's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyNoticesTest {

    static final Backend B = BackendStandIn.BACKEND;

    /** The child of parent that holds view. */
    private static View rowOf(View view, ViewGroup parent) {
        while (view.getParent() != parent) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void aCommentOnAPostReachesItsWriterAndOpensThePostAtIt() {
        Map<String, Object> writer = SignedIn.as("13700470001");
        writer.put("nick_name", "写帖的桃桃");
        Map<String, Object> post = PostRows.post(writer.get("id"), "桃桃的水光针第三天");
        SignedIn.as("13700470002").put("nick_name", "路过的青柠");
        Taps.forgetEarlier();

        // the composer as the post's comment list opens it for a comment on the post (that list's input box lies
        // below its full-height list in its made layout, out of a finger's reach)
        CreateTopicCommentActivity composer = Robolectric.buildActivity(CreateTopicCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateTopicCommentActivity.class)
                        .putExtra("tractate_id", String.valueOf(post.get("id"))).putExtra("TOPIC_TOP_ID", "")
                        .putExtra("data_type", "user_post").putExtra("position", "null")).setup().visible().get();
        ((EditText) composer.findViewById(R.id.et_comment)).setText("消肿得好快，在哪家做的呀");
        Taps.tap(composer.findViewById(R.id.titlebarNormal_tv_rightText));
        assertTrue("comment stored", Idle.until(() -> B.table("reply").stream().anyMatch(r -> "消肿得好快，在哪家做的呀".equals(r.get("content")))));
        Object replyId = B.table("reply").stream().filter(r -> "消肿得好快，在哪家做的呀".equals(r.get("content"))).findFirst().get().get("id");

        SignedIn.as("13700470001");
        MsgCommentActivity received = Robolectric.buildActivity(MsgCommentActivity.class).setup().visible().get();
        assertTrue("comment received", Idle.until(() -> Views.withText(received.recyclerView, "消肿得好快，在哪家做的呀") != null));
        View row = rowOf(Views.withText(received.recyclerView, "消肿得好快，在哪家做的呀"), received.recyclerView);
        assertEquals("路过的青柠", ((TextView) row.findViewById(R.id.messageItem_tv_nickname)).getText().toString());
        assertEquals("写帖的桃桃",
                ((TextView) row.findViewById(R.id.messageItem_tv_nickName_author)).getText().toString());
        assertEquals("桃桃的水光针第三天", ((TextView) row.findViewById(R.id.messageItem_tv_replyContent)).getText().toString());

        Taps.tap(row);
        Intent opened = MsgChatActivityTest.started(TractateDetailActivity.class);
        assertNotNull("post opened", opened);
        Uri link = Uri.parse(opened.getStringExtra("default_uri"));
        assertEquals(String.valueOf(post.get("id")), link.getQueryParameter("tractate_id"));
        assertEquals(String.valueOf(replyId), link.getQueryParameter("comment_id"));
        assertEquals(String.valueOf(replyId), opened.getStringExtra("comment_id"));
    }

    @Test
    public void theOlderInboxNamesTheReplierOpensThePostAtTheReplyAndAConversationsChat() {
        String uid = String.valueOf(SignedIn.as("13700470003").get("id"));
        B.insert("notifications", row("uid", uid, "kind", "reply", "from_uid", "peer_apricot", "from_name", "隔壁的阿杏",
                "content", "第五天还肿吗", "my_content", "我的鼻综合日记", "topic_id", "4781", "reply_id", "9921",
                "create_time", "2026-04-02 09:00:00"));
        MsgChatActivityTest.thread(uid, "peer_apricot", "阿杏问你好", "2026-04-02 09:05:00");
        Taps.forgetEarlier();

        ActivityController<PersonalInboxActivity> opened = Robolectric.buildActivity(PersonalInboxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInboxActivity.class).putExtra("info", 3)).setup().visible();
        PersonalInboxActivity inbox = opened.get();
        ListView replies = ((PullToRefreshListView) inbox.findViewById(R.id.inbox_list_view)).getRefreshableView();
        assertTrue("reply listed", Idle.until(() -> Views.withText(replies, "第五天还肿吗") != null));
        View reply = rowOf(Views.withText(replies, "第五天还肿吗"), replies);
        assertEquals("隔壁的阿杏", ((TextView) reply.findViewById(R.id.old_reply_name)).getText().toString());
        Taps.tap(reply);
        Intent post = shadowOf(inbox).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("4781", post.getStringExtra("topic_id"));
        assertEquals("9921", post.getStringExtra("reply_id"));

        Taps.tap(inbox.findViewById(R.id.rl_inbox_private_tab));
        ListView chats = ((PullToRefreshListView) inbox.findViewById(R.id.plv_myinbox_msg_list)).getRefreshableView();
        assertTrue("conversation listed", Idle.until(() -> Views.withText(chats, "阿杏问你好") != null));
        Taps.tap(rowOf(Views.withText(chats, "阿杏问你好"), chats));
        Intent chat = shadowOf(inbox).getNextStartedActivity();
        assertEquals(MsgChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("peer_apricot", chat.getStringExtra("user_key"));
        // the chat covers the inbox, which takes no more pushes
        opened.pause();
    }
}
