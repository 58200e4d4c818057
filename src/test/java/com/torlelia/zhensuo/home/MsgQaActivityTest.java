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

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AI beauty assistant: its question and choices show; a picked choice is kept and the next question follows. */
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
