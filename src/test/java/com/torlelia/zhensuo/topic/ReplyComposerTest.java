package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.CommentDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.CommentActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replying to a diary entry or an answer: blank text is refused, a reply is stored trimmed and handed back; a diary's reply opens the new comment. */
@RunWith(RobolectricTestRunner.class)
public class ReplyComposerTest {

    private static CommentActivity open(Map<String, Object> entry) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("topic_id", String.valueOf(entry.get("id")));
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static Map<String, Object> entry() {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", "day 7: swelling is going down");
        t.put("reply_num", 0);
        return TopicTesting.BACKEND.insert("topic", t);
    }

    @Test
    public void replyToADiaryEntryIsStoredAndReturned() {
        SignedIn.as("13800138121");
        Map<String, Object> entry = entry();
        CommentActivity screen = open(entry);

        screen.etContent.setText("   ");
        screen.findViewById(R.id.diaryComment_ll_publish).performClick();
        Idle.settle();
        assertEquals(0, TopicTesting.count(entry, "reply_num"));
        assertFalse(screen.isFinishing());

        screen.etContent.setText("  you look wonderful  ");
        screen.findViewById(R.id.diaryComment_ll_publish).performClick();
        assertTrue(Idle.until(() -> TopicTesting.count(entry, "reply_num") == 1));
        assertEquals("you look wonderful", TopicTesting.BACKEND.table("reply").stream()
                .filter(r -> String.valueOf(entry.get("id")).equals(r.get("target_id")))
                .findFirst().get().get("content"));
        assertTrue(Idle.until(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK));
    }

    @Test
    public void replyToADiaryOpensTheNewComment() {
        Map<String, Object> me = SignedIn.as("13800138122");
        Map<String, Object> entry = entry();
        Map<String, Object> diary = TopicTesting.BACKEND.insert("diary", BackendStandIn.row("diary_title", "my nose diary",
                "user", String.valueOf(me.get("id")), "topic_ids", new ArrayList<>(Collections.singletonList(String.valueOf(entry.get("id")))),
                "reply_num", 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("diary_id", String.valueOf(diary.get("id"))).putExtra("isFromDiary", true);
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        screen.etContent.setText("so natural");
        screen.findViewById(R.id.diaryComment_ll_publish).performClick();

        assertTrue(Idle.until(() -> TopicTesting.count(entry, "reply_num") == 1));
        Intent[] opened = {null};
        assertTrue(Idle.until(() -> (opened[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals(CommentDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        Object replyId = TopicTesting.BACKEND.table("reply").stream()
                .filter(r -> String.valueOf(entry.get("id")).equals(r.get("target_id"))).findFirst().get().get("id");
        assertEquals(String.valueOf(replyId), opened[0].getStringExtra("comment_id"));
    }

    @Test
    public void replyToAnAnswerIsStoredAndHandedBack() {
        SignedIn.as("13800138123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("answer_id", "8802");
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        screen.etContent.setText("which hospital was it?");
        screen.findViewById(R.id.diaryComment_ll_publish).performClick();

        assertTrue(Idle.until(() -> shadowOf(screen).getResultCode() == Activity.RESULT_OK));
        String replyData = shadowOf(screen).getResultIntent().getStringExtra("reply_data");
        assertTrue(replyData, replyData.contains("which hospital was it?"));
        assertEquals(1, TopicTesting.BACKEND.table("reply").stream().filter(r -> "8802".equals(r.get("target_id"))).count());
    }

    @Test
    public void guestReplyIsRefusedAndTheScreenStays() {
        SignedIn.out();
        Map<String, Object> entry = entry();
        CommentActivity screen = open(entry);
        screen.etContent.setText("nice result");
        screen.findViewById(R.id.diaryComment_ll_publish).performClick();
        Idle.settle();
        assertEquals(0, TopicTesting.count(entry, "reply_num"));
        assertFalse(screen.isFinishing());
    }
}
