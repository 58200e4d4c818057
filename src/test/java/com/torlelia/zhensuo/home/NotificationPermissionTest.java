package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.selledex.common.utils.DialogForMainActivityNotification;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.login.NotificationPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The notification prompt before login: with notifications off it asks to turn them on, then goes on to login. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionTest {

    ActivityController<NotificationPermissionActivity> page;

    @Before
    public void notificationsOff() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        page = Robolectric.buildActivity(NotificationPermissionActivity.class).setup();
        page.get().findViewById(R.id.tv_into_selledex).performClick();
    }

    @Test
    public void openingSettingsThenComingBackGoesToLogin() {
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof DialogForMainActivityNotification && prompt.isShowing());

        prompt.findViewById(R.id.notification_tv_sure_open).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertFalse(page.get().isFinishing());

        page.pause().resume();
        Intent login = MsgChatActivityTest.started(AccountActivity.class);
        assertNotNull("login opened", login);
        assertEquals(2, login.getIntExtra("from_login_page", 0));
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void refusingGoesToLogin() {
        ShadowDialog.getLatestDialog().findViewById(R.id.notification_tv_close).performClick();
        assertNotNull("login opened", MsgChatActivityTest.started(AccountActivity.class));
        assertTrue(page.get().isFinishing());
    }
}
