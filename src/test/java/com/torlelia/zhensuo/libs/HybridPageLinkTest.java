package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selledex.common.base.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RouteNavigator2;

/**
 * An app link in an in-app web page (selledex://...) goes to the page's own link handling: "ask a
 * question" takes a signed-out user to the login page and a signed-in one to the question form.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridPageLinkTest {

    private static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void askLinkTakesASignedOutUserToLoginAndASignedInOneToTheQuestionForm() {
        Application app = RuntimeEnvironment.getApplication();
        String page = BackendStandIn.baseUrl() + "/hybrid/qa_home";
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://common_webview?url=" + Uri.encode(page)),
                "home", "", "", "", null, 0, 0, 0);
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, nextStarted()).setup().get();
        Idle.settle();
        WebView web = (WebView) activity.webViewFragment.getWebView().getOriginView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String ask = "selledex://create_question?tags=12&question_type=2";

        assertTrue(client.shouldOverrideUrlLoading(web, ask));
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());

        SignedIn.as("13800000462");
        assertTrue(client.shouldOverrideUrlLoading(web, ask));
        Intent form = nextStarted();
        assertEquals(CreateQuestionsActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("12", form.getStringExtra("selected_tags"));
        assertEquals("2", form.getStringExtra("question_type"));
    }
}
