package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.content.Intent;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.RichTextEditor;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.CreateAnswersActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Answering a question: the typed answer is kept under the question and its page opens; an answer of spaces is refused. */
@RunWith(RobolectricTestRunner.class)
public class AnswerWriteTest {

    @Test
    public void typedAnswerIsPublished() {
        Map<String, Object> me = SignedIn.as("13800138151");
        Map<String, Object> question = TopicTesting.BACKEND.insert("question", BackendStandIn.row("title", "玻尿酸能维持多久？",
                "content", "", "user", "0", "answer_count", 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateAnswersActivity.class)
                .putExtra("question_id", String.valueOf(question.get("id"))).putExtra("question_title", "玻尿酸能维持多久？");
        CreateAnswersActivity page = Robolectric.buildActivity(CreateAnswersActivity.class, intent).setup().get();
        Idle.settle();

        RichTextEditor editor = page.findViewById(R.id.answers_create_et_content);
        editor.lastFocusEdit.setText("大约六到九个月，看部位");
        page.findViewById(com.selledex.gm_flutter.R.id.titlebarNormal_tv_rightText).performClick();

        Intent[] opened = {null};
        assertTrue(Idle.until(() -> (opened[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(AnswerDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        Map<String, Object> answer = TopicTesting.BACKEND.find("answer", opened[0].getStringExtra("answer_id"));
        assertEquals("大约六到九个月，看部位", answer.get("content"));
        assertEquals(String.valueOf(me.get("id")), answer.get("user"));
        assertEquals(1, TopicTesting.count(question, "answer_count"));
    }

    @Test
    public void anAnswerOfSpacesIsRefused() {
        SignedIn.as("13800138152");
        Map<String, Object> question = TopicTesting.BACKEND.insert("question", BackendStandIn.row("title", "热玛吉疼吗？",
                "content", "", "user", "0", "answer_count", 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateAnswersActivity.class)
                .putExtra("question_id", String.valueOf(question.get("id"))).putExtra("question_title", "热玛吉疼吗？");
        CreateAnswersActivity page = Robolectric.buildActivity(CreateAnswersActivity.class, intent).setup().get();
        Idle.settle();

        RichTextEditor editor = page.findViewById(R.id.answers_create_et_content);
        editor.lastFocusEdit.setText("    ");
        Taps.tap(page.findViewById(com.selledex.gm_flutter.R.id.titlebarNormal_tv_rightText));
        assertTrue(Idle.until(() -> "content is required".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, TopicTesting.count(question, "answer_count"));
        assertTrue(TopicTesting.BACKEND.table("answer").stream().noneMatch(a -> String.valueOf(question.get("id")).equals(a.get("question_id"))));
    }
}
