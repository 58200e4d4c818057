package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlelia.zhensuo.module.topic.ui.ActivityDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateActivityActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The older activity page: the activity's web page loads, and its "post in this activity" link opens the composer. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPageTest {

    @Test
    public void theActivityPageLoadsAndItsPostLinkOpensTheComposer() {
        SignedIn.as("13700031303");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("id", "7731");
        ActivityDetailActivity screen = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        Idle.settle();
        WebView web = (WebView) screen.hybridFragment.getWebView().getOriginView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(BackendStandIn.baseUrl() + "/activity/7731"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web,
                "selledex://create_activity_topic?activity_id=7731&activity_name=旧活动页夏日打卡&points=20"));
        ShadowActivity.IntentForResult composer = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(501, composer.requestCode);
        assertEquals(TopicCreateActivityActivity.class.getName(), composer.intent.getComponent().getClassName());
        assertEquals("7731", composer.intent.getStringExtra("activity_id"));
        assertEquals("旧活动页夏日打卡", composer.intent.getStringExtra("activity_name"));
        assertEquals("20", composer.intent.getStringExtra("points"));
    }
}
