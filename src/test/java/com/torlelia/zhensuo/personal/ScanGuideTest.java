package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torlelia.zhensuo.module.kyc.ui.FaceSelectActivity;
import com.torlelia.zhensuo.module.kyc.ui.ScanGuideActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The face-scan guide: its web page of scan tips opens in the page's hybrid view, and its start button leads to the scan. */
@RunWith(RobolectricTestRunner.class)
public class ScanGuideTest {

    @Test
    public void theScanTipsPageOpens() {
        ScanGuideActivity page = Robolectric.buildActivity(ScanGuideActivity.class).setup().get();
        Idle.settle();
        WebView web = (WebView) page.fragment.getWebView().getOriginView();
        String loaded = String.valueOf(shadowOf(web).getLastLoadedUrl());
        assertTrue(loaded, loaded.contains("/alpha/scan_tips/?phone_id="));
    }

    @Test
    public void theGuidesStartButtonOpensTheFaceScan() {
        ScanGuideActivity page = Robolectric.buildActivity(ScanGuideActivity.class).setup().get();
        Idle.settle();
        // the page's start button, as its script calls the bridge
        ((ScanGuideActivity.InnerJsBride) page.jsBridge).toScanFace("");
        Idle.settle();
        Intent scan = shadowOf(page).getNextStartedActivity();
        assertEquals(FaceSelectActivity.class.getName(), scan == null ? null : scan.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
