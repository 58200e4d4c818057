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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Replying to an answer: the typed text is stored (trimmed) under the answer and the composer closes. */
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
}
