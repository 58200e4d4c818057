package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another user's homepage, web version: a link with the user's id opens their profile page of the app's own host. */
@RunWith(RobolectricTestRunner.class)
public class OtherHomePageTest {

    @Test
    public void aUsersLinkOpensTheirWebProfile() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://other_homepage?uid=4471"));
        OtherHomePageActivity a = Robolectric.buildActivity(OtherHomePageActivity.class, link).setup().get();
        Idle.settle();
        String url = shadowOf((WebView) a.webViewFragment.getWebView().getOriginView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BackendStandIn.baseUrl() + "/user/4471/profile?title_bar_height="));
        // the back arrow takes a finger (it hands back to the page's script first)
        Taps.tap(a.imgBack);
    }
}
