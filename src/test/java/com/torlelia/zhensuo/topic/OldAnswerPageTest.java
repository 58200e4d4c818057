package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.CommentActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.AnswerDetailFragment;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older answer page (AnswerDetailFragment): its web page hands the answer's counts to the bar below; liking it counts the vote. */
@RunWith(RobolectricTestRunner.class)
public class OldAnswerPageTest {

    @Test
    public void likeAnAnswerFromTheOlderPage() {
        SignedIn.as("13700029102");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("question_id", "0");
        a.put("user", "someone");
        a.put("content", "Ice it for the first two days.");
        a.put("vote_num", 0);
        TopicTesting.BACKEND.insert("answer", a);
        String id = String.valueOf(a.get("id"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnswerDetailFragment page = new AnswerDetailFragment();
        Bundle args = new Bundle();
        args.putString("answer_id", id);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(Idle.until(() -> page.webFragment.getWebView() != null));
        WebView web = (WebView) page.webFragment.getWebView().getOriginView();
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/answer/" + id + "?"));

        // what the answer's web page hands over once it has loaded
        JsToNative bridge = (JsToNative) shadowOf(web).getJavascriptInterface("gmclient");
        bridge.globalDataLoaded("{\"answer_id\":" + id + ",\"vote_num\":0,\"comment_num\":2,\"is_voted\":false}");
        assertTrue(Idle.until(() -> "2".equals(page.bottomBarView.tvCommentNum.getText().toString())));

        page.getView().findViewById(R.id.ll_like_num).performClick();
        assertTrue(Idle.until(() -> TopicTesting.count(a, "vote_num") == 1));
        assertTrue(Idle.until(() -> "1".equals(page.bottomBarView.tvLikeNum.getText().toString())));
    }

    @Test
    public void aCommentWrittenFromTheOlderPageIsHandedToThePage() {
        SignedIn.as("13700029112");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("question_id", "0");
        a.put("user", "someone");
        a.put("content", "Keep the head raised at night.");
        a.put("vote_num", 0);
        TopicTesting.BACKEND.insert("answer", a);
        String id = String.valueOf(a.get("id"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AnswerDetailFragment page = new AnswerDetailFragment();
        Bundle args = new Bundle();
        args.putString("answer_id", id);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(Idle.until(() -> page.webFragment.getWebView() != null));
        WebView web = (WebView) page.webFragment.getWebView().getOriginView();

        // the page's comment link opens the comment screen; what was written there is handed back to the page
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "selledex://add_comment?answer_id=" + id));
        assertTrue(Idle.until(() -> shadowOf(host).peekNextStartedActivity() != null));
        assertEquals(CommentActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Intent written = new Intent().putExtra("reply_id", "88").putExtra("reply_data", "{\"content\":\"It's fine\"}");
        page.onActivityResult(0x400, Activity.RESULT_OK, written);
        assertEquals("javascript:window.gm.pack.run(88,\"{\\\"content\\\":\\\"It's fine\\\"}\")",
                shadowOf(web).getLastLoadedUrl());
    }
}
