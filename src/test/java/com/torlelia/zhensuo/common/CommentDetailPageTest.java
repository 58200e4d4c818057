package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.CommentDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.CommentActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Comment detail as a web page: a topic's comment opens the replies page; the comment box opens the
 * comment screen for that topic, and the reply written there is handed back to the page to show.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailPageTest {

    @Before
    @After
    public void forgetEarlierTaps() {
        Taps.forgetEarlier();
    }

    @Test
    public void repliesPageOpensTheCommentScreenAndShowsTheNewReply() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, CommentDetailActivity.class)
                .putExtra("topic_id", "731").putExtra("comment_id", "9402");
        CommentDetailActivity page = Robolectric.buildActivity(CommentDetailActivity.class, open).setup().get();
        Idle.settle();
        ShadowWebView web = shadowOf((WebView) page.hybridFragment.getWebView().getOriginView());
        assertTrue(web.getLastLoadedUrl(),
                web.getLastLoadedUrl().startsWith(BackendStandIn.baseUrl() + "/comment/731?comment_id=9402"));

        page.mTvComment.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("731", next.getStringExtra("topic_id"));
        assertEquals(View.GONE, page.findViewById(R.id.diary_view_reply).getVisibility());

        Intent written = new Intent().putExtra("reply_data", "{\"content\":\"It's healed well\"}");
        shadowOf(page).receiveResult(next, Activity.RESULT_OK, written);
        assertEquals("javascript:window.gm.handleComments.renderComment('{\"content\":\"It\\'s healed well\"}')",
                web.getLastLoadedUrl());
    }
}
