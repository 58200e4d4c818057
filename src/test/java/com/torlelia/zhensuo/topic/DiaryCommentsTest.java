package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.topic.view.CreateDiaryCommentActivity;
import com.torlelia.zhensuo.module.topic.view.DiaryCommentListActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A diary entry's comments: with the start-up config's commenting on, tapping a comment opens the
 * reply page; the reply is kept under that comment and shows in its row. Its heart counts a like. A new comment
 * shows in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryCommentsTest {

    @Test
    public void replyToACommentShowsUnderIt() {
        Map<String, Object> me = SignedIn.as("13800138141");
        AppConfigFetchUtils.fetchAppConfigV4(); // as the start does
        assertTrue(Idle.until(AppConfig::isPostAndComment));
        Map<String, Object> entry = TopicTesting.BACKEND.insert("topic", BackendStandIn.row("content", "day 10: stitches out",
                "user", String.valueOf(me.get("id")), "images", new ArrayList<String>(), "reply_num", 1));
        Map<String, Object> comment = TopicTesting.BACKEND.insert("reply", BackendStandIn.row("type", "2",
                "target_id", String.valueOf(entry.get("id")), "content", "does it still hurt?", "user", String.valueOf(me.get("id")),
                "favor_amount", 0, "reply_timestamp", System.currentTimeMillis() / 1000, "comments", new ArrayList<Map<String, Object>>()));

        DiaryCommentListActivity list = Robolectric.buildActivity(DiaryCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiaryCommentListActivity.class)
                        .putExtra("diary_id", String.valueOf(entry.get("id")))).setup().get();
        assertTrue(Idle.until(() -> list.adapter.getData().size() == 1));
        list.mRecycle.measure(0, 0);
        list.mRecycle.layout(0, 0, 1080, 1920);
        list.mRecycle.getChildAt(0).findViewById(R.id.tv_content).performClick();
        Intent reply = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateDiaryCommentActivity.class.getName(), reply.getComponent().getClassName());

        CreateDiaryCommentActivity page = Robolectric.buildActivity(CreateDiaryCommentActivity.class, reply).setup().get();
        ((EditText) page.findViewById(R.id.et_comment)).setText("not anymore, all healed");
        page.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertTrue(Idle.until(page::isFinishing));

        List<?> kept = (List<?>) comment.get("comments");
        assertEquals(1, kept.size());
        assertEquals("not anymore, all healed", ((Map<?, ?>) kept.get(0)).get("content"));
        RecyclerView under = list.mRecycle.getChildAt(0).findViewById(R.id.recycle_second);
        assertTrue(Idle.until(() -> under.getAdapter() != null && under.getAdapter().getItemCount() == 1));
    }

    @Test
    public void aNewCommentShowsInTheList() {
        Map<String, Object> me = SignedIn.as("13800138805");
        AppConfigFetchUtils.fetchAppConfigV4(); // as the start does
        assertTrue(Idle.until(AppConfig::isPostAndComment));
        Map<String, Object> entry = TopicTesting.BACKEND.insert("topic", BackendStandIn.row("content", "day 20: swelling gone",
                "user", String.valueOf(me.get("id")), "images", new ArrayList<String>(), "reply_num", 0));
        DiaryCommentListActivity list = Robolectric.buildActivity(DiaryCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiaryCommentListActivity.class)
                        .putExtra("diary_id", String.valueOf(entry.get("id")))).setup().get();
        Idle.settle();

        list.findViewById(R.id.tv_edit_inputbox).performClick();
        CreateDiaryCommentActivity page = Robolectric.buildActivity(CreateDiaryCommentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.et_comment)).setText("how long did the swelling last?");
        page.findViewById(R.id.titlebarNormal_tv_rightText).performClick();

        assertTrue(Idle.until(() -> list.adapter.getData().size() == 1));
        assertEquals("how long did the swelling last?", list.adapter.getItem(0).content);
    }

    @Test
    public void theHeartOfACommentCountsTheLike() {
        Map<String, Object> me = SignedIn.as("13800138142");
        Map<String, Object> entry = TopicTesting.BACKEND.insert("topic", BackendStandIn.row("content", "day 3: first look",
                "user", String.valueOf(me.get("id")), "images", new ArrayList<String>(), "reply_num", 1));
        Map<String, Object> comment = TopicTesting.BACKEND.insert("reply", BackendStandIn.row("type", "2",
                "target_id", String.valueOf(entry.get("id")), "content", "looks great", "user", "0",
                "favor_amount", 0, "reply_timestamp", System.currentTimeMillis() / 1000, "comments", new ArrayList<Map<String, Object>>()));

        DiaryCommentListActivity list = Robolectric.buildActivity(DiaryCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiaryCommentListActivity.class)
                        .putExtra("diary_id", String.valueOf(entry.get("id")))).setup().get();
        assertTrue(Idle.until(() -> list.adapter.getData().size() == 1));
        list.mRecycle.measure(0, 0);
        list.mRecycle.layout(0, 0, 1080, 1920);
        list.mRecycle.getChildAt(0).findViewById(R.id.iv_question_heart).performClick();

        // the like's answer (an object, read into the call's String) fills the heart and its count
        TextView count = list.mRecycle.getChildAt(0).findViewById(R.id.tv_question_heart);
        assertTrue(Idle.until(() -> "1".contentEquals(count.getText())));
        assertEquals(1, comment.get("favor_amount"));
    }
}
