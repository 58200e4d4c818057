package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Map;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.zone.ui.view.QuestionShowReplyActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An answer's comments by finger: they fill the page, the third one's heart counts a like, the input box opens the comment page. */
@RunWith(RobolectricTestRunner.class)
public class AnswerCommentsPageTest {

    @Test
    public void theCommentsFillThePageAndTheInputBoxOpensTheCommentPage() {
        Map<String, Object> me = SignedIn.as("13800139701");
        AppConfigFetchUtils.fetchAppConfigV4(); // as the start does
        assertTrue(Idle.until(AppConfig::isPostAndComment));
        Map<String, Object> q = TopicTesting.BACKEND.insert("question", BackendStandIn.row("title", "Does a brow lift scar?", "content", ""));
        Map<String, Object> a = TopicTesting.BACKEND.insert("answer", BackendStandIn.row("question_id", String.valueOf(q.get("id")),
                "user", "someone", "content", "Hardly, it sits in the hairline.", "vote_num", 0));
        for (String text : new String[]{"good to know", "mine healed in a month", "which clinic?"}) {
            TopicTesting.BACKEND.insert("reply", BackendStandIn.row("type", "1", "target_id", String.valueOf(a.get("id")),
                    "content", text, "user", String.valueOf(me.get("id")), "favor_amount", 0,
                    "reply_timestamp", System.currentTimeMillis() / 1000, "comments", new ArrayList<Map<String, Object>>()));
        }

        // as the answer's page opens them (AnswerNewDetailFragment.openReplyActivity)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionShowReplyActivity.class)
                .putExtra("question_id", String.valueOf(q.get("id"))).putExtra("answer_id", String.valueOf(a.get("id")))
                .putExtra("from", "answer_detail");
        QuestionShowReplyActivity list = Robolectric.buildActivity(QuestionShowReplyActivity.class, open).setup().get();
        assertTrue(Idle.until(() -> list.adapter.getData().size() == 3 && list.mRecycle.getChildCount() == 3));
        Idle.settle();
        Taps.forgetEarlier();
        View third = list.mRecycle.getLayoutManager().findViewByPosition(2);
        Taps.tap(third.findViewById(R.id.iv_question_heart));
        assertTrue(Idle.until(() -> "1".contentEquals(((TextView) list.mRecycle.getLayoutManager().findViewByPosition(2)
                .findViewById(R.id.tv_question_heart)).getText())));

        Taps.tap(list.findViewById(R.id.tv_edit_inputbox));
        assertTrue(Idle.until(() -> shadowOf(list).peekNextStartedActivity() != null));
        assertEquals(String.valueOf(a.get("id")), shadowOf(list).getNextStartedActivity().getStringExtra("answer_id"));
    }
}
