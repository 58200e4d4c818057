package com.torlelia.zhensuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.personal.ui.SplashActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The app's start: the splash asks for the privacy terms on the first start, then goes on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Dialog privacyDialog(SplashActivity splash) {
        Idle.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the first start asks for the privacy terms", dialog);
        return dialog;
    }

    @Test
    public void agreeingOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyDialog(splash).findViewById(R.id.dialog_secret_rcmd_submit).performClick();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        assertTrue("the main screen opens", Idle.until(() -> {
            Intent next = app.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        }));
        assertFalse("the next start asks no more", unnamed.ServiceConfigLoader.shouldShowPrivacyDialog());
    }

    @Test
    public void decliningOpensTheBrowseModeFeedAndClosesTheSplash() {
        unnamed.ServiceConfigLoader.setShowPrivacyDialog(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        privacyDialog(splash).findViewById(R.id.dialog_secret_rcmd_cancle).performClick();
        // ARouter runs its interceptors on its own thread before it starts the page.
        Intent[] started = new Intent[1];
        Idle.until(() -> (started[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        Intent next = started[0];
        assertNotNull("the web page opens", next);
        assertTrue(String.valueOf(next.getExtras()), next.getExtras().getBoolean("is_browse_mode"));
        assertEquals(com.torlelia.zhensuo.testing.BackendStandIn.baseUrl() + "/browse_home_feed", next.getExtras().getString("url"));
    }
}
