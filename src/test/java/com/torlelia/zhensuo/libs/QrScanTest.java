package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.selledex.qrcode.CaptureActivity;
import com.torlelia.zhensuo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * QR scan with a whitelist: a decoded link on the list goes straight back to the caller; any other
 * link is only opened after the user confirms. (The camera's frames are a device's: the test hands
 * the scanner's decoded text on as its decoder does.)
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    private static CaptureActivity scanner() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "selledex://qrcode?white_list=" + Uri.encode("[\"https://m.example.com/\"]")))
                .setClass(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    @Test
    public void aWhitelistedLinkGoesBackToTheCaller() {
        CaptureActivity scanner = scanner();

        scanner.handleDecode("https://m.example.com/topic/12");

        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("https://m.example.com/topic/12", shadowOf(scanner).getResultIntent().getStringExtra("scan_result"));
    }

    @Test
    public void anOtherLinkAsksBeforeOpening() {
        CaptureActivity scanner = scanner();

        scanner.handleDecode("https://elsewhere.example.org/page");

        assertFalse(scanner.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());
        ListView items = confirm.findViewById(R.id.items);
        items.getAdapter().getView(0, null, items).performClick(); // open
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://elsewhere.example.org/page", opened.getDataString());
        assertTrue(scanner.isFinishing());
    }
}
