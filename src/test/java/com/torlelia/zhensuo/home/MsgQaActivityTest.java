package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.module.msg.bean.MsgQa;
import com.torlelia.zhensuo.module.msg.ui.MsgQaActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AI beauty assistant: its question and choices show; a picked choice, or the cards liked, are kept and the talk goes on. */
@RunWith(RobolectricTestRunner.class)
public class MsgQaActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void aPickedChoiceIsKeptAndTheNextQuestionShows() {
        String uid = MsgChatActivityTest.signIn("13700137091");
        MsgQaActivity qa = Robolectric.buildActivity(MsgQaActivity.class).setup().get();
        assertTrue("first question shown", Idle.until(() -> shows(qa, "您最想改善哪里？")
                && qa.rlAnswerPop.getVisibility() == View.VISIBLE));

        RecyclerView choices = qa.rvMsgAnswers;
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 1080, 1920);
        assertEquals(3, choices.getAdapter().getItemCount());
        choices.getLayoutManager().findViewByPosition(0).performClick();

        assertTrue("answer kept", Idle.until(() -> answerOf(uid) != null));
        assertEquals("眼部", answerOf(uid).get("content"));
        assertTrue("next question shown", Idle.until(() -> shows(qa, "您的预算是多少？")));
        assertTrue(shows(qa, "眼部"));

        // the next question's choices come in on the same list: a tap answers that question
        choices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        choices.layout(0, 0, 1080, 1920);
        choices.getLayoutManager().findViewByPosition(1).performClick();
        assertTrue("second answer kept", Idle.until(() -> answersOf(uid).size() == 2));
        assertEquals("5000-20000", answersOf(uid).get(1).get("content"));
    }

    @Test
    public void likedCardsAreKeptAndTheTalkGoesOn() {
        String uid = MsgChatActivityTest.signIn("13700137092");
        // the talk has come to the card question (what comes after the budget)
        Map<String, Object> items = null;
        for (Map<String, Object> q : B.table("ai_qa_questions")) {
            if ("items".equals(q.get("step"))) {
                items = q;
            }
        }
        B.insert("ai_qa_messages", BackendStandIn.row("uid", uid, "is_mine", 0, "type", 3, "content", items.get("content"),
                "answers", items.get("answers"), "step", "items", "answered", false));
        MsgQaActivity qa = Robolectric.buildActivity(MsgQaActivity.class).setup().get();
        assertTrue("cards shown", Idle.until(() -> qa.cardLayoutManager != null && qa.rlAnswerPop.getVisibility() == View.VISIBLE));

        RecyclerView cards = qa.rvMsgAnswers;
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(735, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 735);
        assertEquals(3, cards.getChildCount());
        qa.ivSelect.performClick();
        assertEquals("2 of 3", qa.tvCardProcess.getText().toString());
        qa.ivUnSelect.performClick();
        qa.ivSelect.performClick();
        assertEquals(3, qa.cardLayoutManager.getTopPosition());

        assertTrue("liked cards kept", Idle.until(() -> answersOf(uid).size() == 2));
        assertEquals("玻尿酸填充", answersOf(uid).get(0).get("content"));
        assertEquals("双眼皮", answersOf(uid).get(1).get("content"));
        assertTrue("the assistant answers", Idle.until(() -> shows(qa, "根据您的选择，为您推荐以下项目")
                || shows(qa, "暂时没有找到适合您的项目，可以点击右上角重新开始")));
    }

    static List<Map<String, Object>> answersOf(String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : B.table("ai_qa_answers")) {
            if (uid.equals(String.valueOf(a.get("uid")))) {
                list.add(a);
            }
        }
        return list;
    }

    static boolean shows(MsgQaActivity qa, String text) {
        if (qa.adapter == null) {
            return false;
        }
        for (MsgQa m : qa.adapter.mBeans) {
            if (text.equals(m.content)) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> answerOf(String uid) {
        for (Map<String, Object> a : B.table("ai_qa_answers")) {
            if (uid.equals(String.valueOf(a.get("uid")))) {
                return a;
            }
        }
        return null;
    }
}
