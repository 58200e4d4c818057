package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.topic.view.CreateTopicCommentActivity;
import com.torlelia.zhensuo.module.topic.view.TopicCommentListActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A reply to a post's comment, shown under it: a finger on the replier's name opens the replier's page. */
@RunWith(RobolectricTestRunner.class)
public class SubReplyNamesTest {

    @Test
    public void theReplierNameOpensTheReplierPage() {
        Map<String, Object> commenter = SignedIn.as("13900557001");
        commenter.put("nick_name", "Marguerite");
        Map<String, Object> me = SignedIn.as("13900557002");
        me.put("nick_name", "Theodora");
        AppConfigFetchUtils.fetchAppConfigV4(); // as the start does
        assertTrue(Idle.until(AppConfig::isPostAndComment));
        Map<String, Object> post = PostRows.post(me.get("id"), "three weeks after the filler");
        PostRows.reply(post, "which clinic was it?", commenter.get("id"));

        TopicCommentListActivity list = Robolectric.buildActivity(TopicCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicCommentListActivity.class)
                        .putExtra("tractate_id", String.valueOf(post.get("id"))).putExtra("data_type", "user_post")).setup().get();
        assertTrue(Idle.until(() -> list.adapter.getData().size() == 1 && row(list) != null));
        Idle.settle();
        Taps.forgetEarlier();
        Taps.tap(row(list).findViewById(R.id.tv_content));
        CreateTopicCommentActivity page = Robolectric.buildActivity(CreateTopicCommentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.et_comment)).setText("the one on the high street");
        Taps.tap(page.findViewById(R.id.titlebarNormal_tv_rightText));
        assertTrue(Idle.until(page::isFinishing));
        assertTrue(Idle.until(() -> {
            RecyclerView under = row(list).findViewById(R.id.recycle_second);
            return under.isShown() && under.getChildCount() == 1;
        }));
        Idle.settle();

        shadowOf(list).clearNextStartedActivities();
        RecyclerView under = row(list).findViewById(R.id.recycle_second);
        TextView shown = under.getChildAt(0).findViewById(R.id.tv_second_content);
        assertTrue(String.valueOf(shown.getText()), shown.getText().toString().startsWith("Theodora"));
        Taps.tapText(shown, "Theodora");
        // the router hands the link on after its interceptors, which run off the main thread
        assertTrue(Idle.until(() -> shadowOf(list).peekNextStartedActivity() != null));
        Intent user = shadowOf(list).getNextStartedActivity();
        assertEquals(String.valueOf(me.get("id")), Uri.parse(user.getStringExtra("default_uri")).getQueryParameter("uid"));
    }

    private static View row(TopicCommentListActivity list) {
        return list.mRecycle.getLayoutManager().findViewByPosition(0);
    }
}
