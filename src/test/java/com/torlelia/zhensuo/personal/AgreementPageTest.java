package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.torlelia.zhensuo.module.personal.ui.dialog.SecretRcmdDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agreement page that the first-run consent dialog links to: pages of the app's own host only. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPageTest {

    private static SecretRcmdDetailActivity open(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://secret_rcmd_detail?url=" + Uri.encode(url)));
        return Robolectric.buildActivity(SecretRcmdDetailActivity.class, link).setup().get();
    }

    @Test
    public void ownAgreementOpensAndAForeignPageIsRefused() {
        SecretRcmdDetailActivity own = open(BackendStandIn.baseUrl() + "/about/privacy_agreement/");
        assertFalse(own.isFinishing());
        assertNotNull(own.getSupportFragmentManager().findFragmentByTag("secret_rcmd_detail_fragment"));

        assertTrue(open("https://elsewhere.example/phish").isFinishing());
    }
}
