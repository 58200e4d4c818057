package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Map;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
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
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A comment's row on the window, by finger: its heart counts the like, a reply written to it shows under it, and the
 * commenter's name opens the commenter's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentRowsTest {

    @Test
    public void theRowShowsTheLikeAndTheReplyAndItsNameOpensTheCommenter() {
        Map<String, Object> me = SignedIn.as("13800138371");
        AppConfigFetchUtils.fetchAppConfigV4(); // as the start does
        assertTrue(Idle.until(AppConfig::isPostAndComment));
        Map<String, Object> entry = TopicTesting.BACKEND.insert("topic", BackendStandIn.row("content", "day 12: the bruises fade",
                "user", String.valueOf(me.get("id")), "images", new ArrayList<String>(), "reply_num", 1));
        TopicTesting.BACKEND.insert("reply", BackendStandIn.row("type", "2", "target_id", String.valueOf(entry.get("id")),
                "content", "which clinic was it?", "user", String.valueOf(me.get("id")), "favor_amount", 0,
                "reply_timestamp", System.currentTimeMillis() / 1000, "comments", new ArrayList<Map<String, Object>>()));

        DiaryCommentListActivity list = Robolectric.buildActivity(DiaryCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiaryCommentListActivity.class)
                        .putExtra("diary_id", String.valueOf(entry.get("id")))).setup().get();
        assertTrue(Idle.until(() -> list.adapter.getData().size() == 1 && list.mRecycle.getChildCount() == 1));
        Idle.settle();
        Taps.forgetEarlier();

        Taps.tap(row(list).findViewById(R.id.iv_question_heart));
        assertTrue(Idle.until(() -> "1".contentEquals(((TextView) row(list).findViewById(R.id.tv_question_heart)).getText())));

        Taps.tap(row(list).findViewById(R.id.tv_content));
        Intent reply = shadowOf(list).getNextStartedActivity();
        assertEquals(CreateDiaryCommentActivity.class.getName(), reply.getComponent().getClassName());
        CreateDiaryCommentActivity page = Robolectric.buildActivity(CreateDiaryCommentActivity.class, reply).setup().get();
        ((EditText) page.findViewById(R.id.et_comment)).setText("Elmstead, on the high street");
        page.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertTrue(Idle.until(page::isFinishing));
        assertTrue(Idle.until(() -> {
            RecyclerView under = row(list).findViewById(R.id.recycle_second);
            return under.isShown() && under.getChildCount() == 1 && ((TextView) under.getChildAt(0).findViewById(R.id.tv_second_content))
                    .getText().toString().endsWith("Elmstead, on the high street");
        }));
        assertEquals("1", ((TextView) row(list).findViewById(R.id.tv_question_heart)).getText().toString());

        Idle.settle();
        Taps.forgetEarlier();
        Taps.tap(row(list).findViewById(R.id.tv_user_name));
        // the router hands the link on after its interceptors, which run off the main thread
        assertTrue(Idle.until(() -> shadowOf(list).peekNextStartedActivity() != null));
        Intent user = shadowOf(list).getNextStartedActivity();
        assertEquals(String.valueOf(me.get("id")), Uri.parse(user.getStringExtra("default_uri")).getQueryParameter("uid"));
    }

    @Test
    public void aReplyStaysUnderItsCommentWhenTheRowIsDrawnAgain() {
        Map<String, Object> me = SignedIn.as("13800138378");
        AppConfigFetchUtils.fetchAppConfigV4(); // as the start does
        assertTrue(Idle.until(AppConfig::isPostAndComment));
        Map<String, Object> entry = TopicTesting.BACKEND.insert("topic", BackendStandIn.row("content", "day 30: all healed",
                "user", String.valueOf(me.get("id")), "images", new ArrayList<String>(), "reply_num", 10));
        ArrayList<Map<String, Object>> earlier = new ArrayList<>(); // the newest comment, the first row, has three replies
        for (int c = 0; c < 3; c++) {
            long id = TopicTesting.BACKEND.nextId();
            earlier.add(BackendStandIn.row("id", id, "comment_id", id, "nickname", "Ann", "content", "earlier reply " + c));
        }
        for (int i = 0; i < 10; i++) {
            TopicTesting.BACKEND.insert("reply", BackendStandIn.row("type", "2", "target_id", String.valueOf(entry.get("id")),
                    "content", "comment " + i, "user", String.valueOf(me.get("id")), "favor_amount", 0,
                    "reply_timestamp", System.currentTimeMillis() / 1000, "comments", i == 9 ? earlier : new ArrayList<>()));
        }

        DiaryCommentListActivity list = Robolectric.buildActivity(DiaryCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiaryCommentListActivity.class)
                        .putExtra("diary_id", String.valueOf(entry.get("id")))).setup().get();
        assertTrue(Idle.until(() -> list.adapter.getData().size() == 10 && row(list) != null));
        Idle.settle();
        Taps.forgetEarlier();
        Taps.tap(row(list).findViewById(R.id.tv_content));
        CreateDiaryCommentActivity page = Robolectric.buildActivity(CreateDiaryCommentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.et_comment)).setText("mine healed in a month");
        page.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertTrue(Idle.until(page::isFinishing));

        // the list scrolled to its end and back, half its height at a time (in the whole suite a finger's drag on it
        // moved nothing: libs/ tests left animator durations at 0, and the list's refresh layouts took the drag then):
        // the first row leaves the list's cache and is laid out anew from the comment
        for (int i = 0; i < 60 && list.mRecycle.canScrollVertically(1); i++) {
            list.mRecycle.scrollBy(0, list.mRecycle.getHeight() / 2);
        }
        assertEquals(null, row(list));
        for (int i = 0; i < 60 && list.mRecycle.canScrollVertically(-1); i++) {
            list.mRecycle.scrollBy(0, -list.mRecycle.getHeight() / 2);
        }
        Idle.settle();
        RecyclerView under = row(list).findViewById(R.id.recycle_second);
        assertTrue(under.isShown());
        assertTrue(((TextView) under.getChildAt(0).findViewById(R.id.tv_second_content)).getText().toString()
                .endsWith("mine healed in a month"));
    }

    private static View row(DiaryCommentListActivity list) {
        return list.mRecycle.getLayoutManager().findViewByPosition(0);
    }
}
