package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.torlelia.zhensuo.module.topic.ui.CommentNewActivity;
import com.torlelia.zhensuo.module.topic.ui.TractateDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Commenting through the post's web page: the page asks for the comment box, the typed comment goes to the page's
 * callback; the page's comment screen does the same through its own bridge, and the post page syncs its comments after.
 */
@RunWith(RobolectricTestRunner.class)
public class PostCommentInputTest {

    @Test
    public void thePostPageAsksForTheCommentAndGetsItBack() {
        SignedIn.as("13800138241");
        Map<String, Object> post = PostRows.post("0", "two weeks in, swelling is down");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TractateDetailActivity.class)
                .putExtra("tractate_id", String.valueOf(post.get("id"))).putExtra("data_type", "user_post");
        TractateDetailActivity screen = Robolectric.buildActivity(TractateDetailActivity.class, intent).setup().get();
        TractateDetailActivity.TopicDetailJsToNative page =
                (TractateDetailActivity.TopicDetailJsToNative) screen.hybridFragment.jsBridge;
        ShadowWebView postWeb = shadowOf((WebView) screen.hybridFragment.getWebView().getOriginView());

        page.showCommentInput("{\"placeholder\":\"Say something\",\"callback\":\"addReply\"}");
        assertTrue(Idle.until(() -> screen.inputLayout.getVisibility() == View.VISIBLE));
        assertEquals("Say something", String.valueOf(screen.commentEditText.getHint()));
        screen.commentEditText.setText("It's healing well");
        screen.publishTextView.performClick();
        assertEquals("javascript:window.gm.pack.run('addReply','It\\'s healing well')", postWeb.getLastLoadedUrl());
        assertEquals(View.GONE, screen.inputLayout.getVisibility());

        // the page's longer comment form opens the comment screen, whose own page asks for the input bar
        page.openCommentActivity("{\"title\":\"Comments\",\"fullUrl\":\"/post_comment/" + post.get("id") + "\"}");
        assertTrue(Idle.until(() -> shadowOf(screen).peekNextStartedActivityForResult() != null));
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CommentNewActivity.class.getName(), next.getComponent().getClassName());
        CommentNewActivity comment = Robolectric.buildActivity(CommentNewActivity.class, next).setup().get();
        CommentNewActivity.CommentJsToNative commentPage =
                (CommentNewActivity.CommentJsToNative) comment.hybridFragment.jsBridge;
        ShadowWebView commentWeb = shadowOf((WebView) comment.hybridFragment.getWebView().getOriginView());
        commentPage.setupInput("{\"placeholder\":\"Your comment\",\"callback\":\"sendComment\"}");
        assertTrue(Idle.until(() -> comment.ll_input.getVisibility() == View.VISIBLE));
        comment.mEtContentView.setText("Which clinic was it?");
        comment.mTvPublish.performClick();
        assertEquals("javascript:window.gm.pack.run('sendComment','Which clinic was it?')", commentWeb.getLastLoadedUrl());
        commentPage.runJsMethod("{\"method\":\"refreshList\"}");
        assertTrue(Idle.until(() -> commentWeb.getLastLoadedUrl().contains("refreshList")));
        assertEquals("javascript:window.gm.pack.run('refreshList','{\"method\":\"refreshList\"}')", commentWeb.getLastLoadedUrl());

        // once it is done the comment screen closes, and the post page fetches its comments again
        comment.finishWithResult();
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals("javascript:window.gm.pack.run('syncCommentData')", postWeb.getLastLoadedUrl());
    }
}
