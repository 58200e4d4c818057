package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.UnifiedDetailBottomBarView;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Answer detail (an answer card's page): the replies to the answer are counted; liking it counts the vote. */
@RunWith(RobolectricTestRunner.class)
public class AnswerDetailTest {

    @Test
    public void likeAnAnswer() {
        SignedIn.as("13800138247");
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("title", "How long does swelling last after a nose job?");
        q.put("content", "");
        TopicTesting.BACKEND.insert("question", q);
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("question_id", String.valueOf(q.get("id")));
        a.put("user", "someone");
        a.put("content", "About two weeks for most of it.");
        a.put("vote_num", 0);
        TopicTesting.BACKEND.insert("answer", a);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("type", "1");
        reply.put("target_id", String.valueOf(a.get("id")));
        reply.put("content", "Mine took three.");
        reply.put("user", "another");
        reply.put("comments", new java.util.ArrayList<Map<String, Object>>());
        TopicTesting.BACKEND.insert("reply", reply);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerDetailActivity.class)
                .putExtra("answer_id", String.valueOf(a.get("id")));
        AnswerDetailActivity screen = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("AnswerNewDetailFragment");
        UnifiedDetailBottomBarView bar = page.getView().findViewById(R.id.ll_answer_bottom);
        assertTrue("the answer's reply counted", Idle.until(() -> "1".equals(bar.tvCommentNum.getText().toString())));

        page.getView().findViewById(R.id.ll_like_num).performClick();
        assertTrue(Idle.until(() -> TopicTesting.count(a, "vote_num") == 1));
        assertTrue(Idle.until(() -> "1".equals(bar.tvLikeNum.getText().toString())));
    }
}
