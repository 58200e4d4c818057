package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.RouteNavigator2;

/** A wiki entry (H5): the app link opens the entry's page, and the share data the page hands over is what sharing offers. */
@RunWith(RobolectricTestRunner.class)
public class WikiDetailPageTest {

    @Test
    public void theEntryOpensAndSharesWhatThePageHandsOver() {
        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://wiki?wiki_id=12&wiki_name=" + Uri.encode("玻尿酸")),
                "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WikiDetailActivity.class.getName(), intent.getComponent().getClassName());

        WikiDetailActivity a = Robolectric.buildActivity(WikiDetailActivity.class, intent).setup().get();
        String page = BackendStandIn.BASE_URL.replaceAll("/$", "") + "/wiki/12/";
        assertTrue(a.hybridFragment.url, a.hybridFragment.url.startsWith(page));

        a.hybridFragment.jsBridge.handleMessage("{\"page_name\":\"wiki_detail\",\"share_data\":{\"url\":\"" + page
                + "\",\"title\":\"玻尿酸\"}}");
        assertTrue(Idle.until(() -> a.shareData != null));
        assertEquals(page, a.shareData.url);
        a.share();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
    }

    @Test
    public void theEntryPageIsAskedForWithItsParametersAsAQuery() {
        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://wiki?wiki_id=12"), "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        WikiDetailActivity a = Robolectric.buildActivity(WikiDetailActivity.class, intent).setup().get();
        Uri page = Uri.parse(a.hybridFragment.url);
        assertEquals("/wiki/12/", page.getPath());
        assertEquals("1", page.getQueryParameter("ai_consult_gray"));
    }
}
