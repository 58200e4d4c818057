package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.torlelia.zhensuo.module.welfare.ui.AnniversaryCouponActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RouteNavigator2;

/** The anniversary coupons (H5): the app link opens the coupon page of the configured host (with the app's common query), under the title bar. */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryCouponPageTest {

    @Test
    public void theAppLinkOpensTheAnniversaryCouponPage() {
        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://anniversary_coupon"), "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AnniversaryCouponActivity.class.getName(), intent.getComponent().getClassName());

        AnniversaryCouponActivity a = Robolectric.buildActivity(AnniversaryCouponActivity.class, intent).setup().get();
        String page = BackendStandIn.BASE_URL.replaceAll("/$", "") + "/event/anniversary_coupon";
        assertEquals(page, a.hybridFragment.url);
        Idle.settle();
        WebView web = (WebView) a.hybridFragment.getWebView().getOriginView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(page + "?"));
        assertEquals(View.VISIBLE, a.titleBarRootView.getVisibility());
    }
}
