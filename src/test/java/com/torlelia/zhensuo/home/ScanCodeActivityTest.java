package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selledex.common.base.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.module.scancode.ui.ScanCodeActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** QR scan: a link on the server's list opens in the app's web page; any other link only asks first. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {

    @Test
    public void listedLinkOpensInWebPage() {
        // the scanner's beep: a device plays its sound file; here the media player is told its length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        BackendStandIn.BACKEND.insert("qr_legal_urls", MsgChatActivityTest.row("prefix", "https://m.clinic.test/"));
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        assertTrue("list loaded", Idle.until(() -> scan.whiteList != null && scan.whiteList.contains("https://m.clinic.test/")));

        scan.handleDecode("https://other.test/phish");
        assertNull(shadowOf(scan).getNextStartedActivity());

        scan.handleDecode("https://m.clinic.test/event/12");
        Intent opened = shadowOf(scan).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(CommonWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://m.clinic.test/event/12", opened.getStringExtra("url"));
        assertTrue(scan.isFinishing());
    }
}
