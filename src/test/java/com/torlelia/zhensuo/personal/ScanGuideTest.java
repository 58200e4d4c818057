package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.torlelia.zhensuo.module.kyc.ui.ScanGuideActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The face-scan guide: its web page of scan tips opens in the page's hybrid view. */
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
}
