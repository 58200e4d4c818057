package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import android.content.Intent;
import android.widget.EditText;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.ui.CreateCommentActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Replying to an answer, or answering a quality question and replying to that answer: the typed text is stored
 * (trimmed) under its target, which counts it, and the composer closes; a reply of spaces is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerReplyTest {

    @Test
    public void replyIsStoredUnderTheAnswer() {
        Map<String, Object> me = SignedIn.as("13800138121");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCommentActivity.class)
                .putExtra("answer_id", "8801");
        CreateCommentActivity screen = Robolectric.buildActivity(CreateCommentActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_comment)).setText("  how long was the swelling?  ");
        screen.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertTrue(Idle.until(screen::isFinishing));

        List<Map<String, Object>> replies = TopicTesting.BACKEND.table("reply").stream()
                .filter(r -> "8801".equals(r.get("target_id"))).collect(Collectors.toList());
        assertEquals(1, replies.size());
        assertEquals("how long was the swelling?", replies.get(0).get("content"));
        assertEquals(String.valueOf(me.get("id")), String.valueOf(replies.get(0).get("user")));
    }
    @Test
    public void aQualityQuestionTakesAnAnswerAndAReplyToIt() {
        SignedIn.as("13800138124");
        CreateCommentActivity answer = open("1", "7701", "I had it done in spring");
        assertTrue(Idle.until(answer::isFinishing));
        Map<String, Object> kept = TopicTesting.BACKEND.table("reply").stream()
                .filter(r -> "7701".equals(r.get("target_id")) && "5".equals(r.get("type"))).findFirst().get();
        assertEquals("I had it done in spring", kept.get("content"));

        // a reply of spaces is refused and leaves the answer's count of replies alone
        CreateCommentActivity blank = open("2", String.valueOf(kept.get("id")), "   ");
        assertTrue(Idle.until(() -> "content is required".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!blank.isFinishing());
        assertEquals(0, TopicTesting.count(kept, "reply_num"));

        CreateCommentActivity reply = open("2", String.valueOf(kept.get("id")), "how was the healing?");
        assertTrue(Idle.until(reply::isFinishing));
        assertTrue(TopicTesting.BACKEND.table("reply").stream().anyMatch(r -> "6".equals(r.get("type"))
                && String.valueOf(kept.get("id")).equals(r.get("target_id")) && "how was the healing?".equals(r.get("content"))));
        assertEquals(1, TopicTesting.count(kept, "reply_num"));
    }

    /** The composer of a quality question's answer (type 1: the question's id) or of a reply to one (type 2: the answer's id). */
    private static CreateCommentActivity open(String type, String id, String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateCommentActivity.class)
                .putExtra("create_comment_type", type).putExtra("creat_answer_reply_id", id);
        CreateCommentActivity screen = Robolectric.buildActivity(CreateCommentActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_comment)).setText(text);
        Taps.tap(screen.findViewById(R.id.titlebarNormal_tv_rightText));
        return screen;
    }
}
