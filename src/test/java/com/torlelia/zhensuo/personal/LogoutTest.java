package com.torlelia.zhensuo.personal;

import com.torlelia.zhensuo.testing.SignedIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.InitializeManager;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMoreActivity;
import com.torlelia.zhensuo.testing.Idle;

import unnamed.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings page: logout asks first, then sends the server logout and, without waiting for its answer, forgets the
 * session locally and relaunches the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void confirmedLogoutEndsSessionAndRelaunchesHome() {
        // the splash hands the open-platform keys to the share/login helpers at start
        InitializeManager.getInstance().initSocialLogin(RuntimeEnvironment.getApplication());
        Map<String, Object> account = SignedIn.as("13800138011");
        assertEquals(1, SignedIn.sessions(account));
        PersonalMoreActivity activity = Robolectric.buildActivity(PersonalMoreActivity.class).setup().get();
        Idle.settle();
        activity.findViewById(R.id.personalProfile_tv_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.items);
        items.getAdapter().getView(0, null, items).performClick();
        // the local logout (a background task) ends with the relaunch; a busy machine may take seconds
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("relaunch", false));
        assertTrue(RetrofitManager.getInstance().getCookies2().stream().noneMatch(c -> "sessionid".equals(c.getName()) && !c.getValue().isEmpty()));
        // the server's answer to the logout (it clears the cookie too) is in before the next test signs in
        assertTrue(Idle.until(() -> RetrofitManager.getInstance().mOkHttpClient.dispatcher().runningCallsCount() == 0));
    }

    @Test
    public void cancelKeepsSession() {
        Map<String, Object> account = SignedIn.as("13800138012");
        PersonalMoreActivity activity = Robolectric.buildActivity(PersonalMoreActivity.class).setup().get();
        Idle.settle();
        activity.findViewById(R.id.personalProfile_tv_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.items);
        items.getAdapter().getView(1, null, items).performClick();
        Idle.settle();
        assertEquals(1, SignedIn.sessions(account));
    }
}
