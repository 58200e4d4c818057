package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Map;

import android.content.Intent;

import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.hybrid.core.GMHybridFragment;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.topic.view.DiaryCommentListActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A diary entry's page by finger: its consult button opens the quick replies and one is posted as a comment; the bottom bar's comment count opens the comments. */
@RunWith(RobolectricTestRunner.class)
public class DiaryEntryPageTest {

    @Test
    public void consultPostsAQuickReplyAndTheCommentCountOpensTheComments() {
        Map<String, Object> me = SignedIn.as("13800139702");
        AppConfigFetchUtils.fetchAppConfigV4(); // as the start does
        assertTrue(Idle.until(AppConfig::isPostAndComment));
        Map<String, Object> entry = TopicTesting.BACKEND.insert("topic", BackendStandIn.row("content", "day 20: the swelling is down",
                "user", String.valueOf(me.get("id")), "images", new ArrayList<String>(), "reply_num", 0));
        TopicDetailActivity screen = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                        .putExtra("topic_id", String.valueOf(entry.get("id")))).setup().get();
        GMHybridFragment page = (GMHybridFragment) screen.getSupportFragmentManager().findFragmentByTag("topic_detail_hybrid_content");
        // what the entry's web page hands to the app once it has loaded
        ((BaseJsToNative) page.jsBridge).globalDataLoaded("{\"is_voted\":false,\"is_favored\":false,\"reply_num\":1,"
                + "\"quickly_replies\":\"[{\\\"id\\\":\\\"1\\\",\\\"content\\\":\\\"疼不疼？\\\"}]\"}");
        Idle.settle();
        Taps.forgetEarlier();

        Taps.tap(screen.findViewById(R.id.ll_consult));
        Idle.settle();
        Taps.tap(Views.withText(screen.rvQuickConsultation, "疼不疼？"));
        assertTrue(Idle.until(() -> TopicTesting.count(entry, "reply_num") == 1));

        Idle.settle();
        Taps.forgetEarlier();
        Taps.tap(screen.grayBottomBar.findViewById(R.id.ll_comment_num));
        Intent comments = shadowOf(screen).getNextStartedActivity();
        assertEquals(DiaryCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(String.valueOf(entry.get("id")), comments.getStringExtra("diary_id"));
    }
}
