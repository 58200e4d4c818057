package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.utils.HomePopupUtil;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.CacheManager;
import unnamed.YoungModeUtil;

/**
 * Push coupon: with notifications off the home asks to turn them on; the user goes to the settings, and
 * back on the home with them on, the coupon is handed out once.
 */
@RunWith(RobolectricTestRunner.class)
public class PushCouponTest {

    private ActivityController<MainActivity> home;

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Before
    @After
    public void reset() {
        if (home != null) {
            home.pause().stop().destroy();
            home = null;
        }
        HomePopupUtil.getInstance().setCouponListener(null); // the closed home page
        notifications().setNotificationsEnabled(true);
        CacheManager.getCache(Constants.torleliaCache).put("open_to_setting", false);
        Taps.forgetEarlier();
    }

    @Test
    public void thePromptLeadsToTheSettingsAndTheCouponComesOnReturn() {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("13900139412");
        notifications().setNotificationsEnabled(false);
        CacheManager.getCache(Constants.appCache).put("first_visible_day", 0L); // a first visit: the prompt shows
        YoungModeUtil.onHomeShown(); // today's youth-mode pop-up came already (it goes before the others)
        HomePopupUtil.getInstance().homeIndexPopup = null; // the app's start asks for the home's pop-up anew
        HomePopupUtil.getInstance().popupRequested = false;
        HomePopupUtil.getInstance().fetchHomePopup();
        assertTrue(Idle.until(() -> HomePopupUtil.getInstance().homeIndexPopup != null));

        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        assertTrue(Idle.until(() -> main.permissionDialog != null && main.permissionDialog.isShowing()));
        main.permissionDialog.findViewById(R.id.iv_open_push).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        while (settings != null && !Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(settings.getAction())) {
            settings = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        home.pause().stop(); // the user is in the settings
        notifications().setNotificationsEnabled(true);
        int given = BackendStandIn.BACKEND.table("push_gifts").size();
        home.restart().resume();
        assertTrue(Idle.until(() -> main.couponDialog != null && main.couponDialog.isShowing()));
        assertEquals(given + 1, BackendStandIn.BACKEND.table("push_gifts").size());
        assertFalse(CacheManager.getCache(Constants.torleliaCache).get("open_to_setting", false));

        // the same user signs in again (a new session) and comes back from the settings: no second coupon
        main.couponDialog.dismiss();
        SignedIn.as("13900139412");
        home.pause().stop();
        CacheManager.getCache(Constants.torleliaCache).put("open_to_setting", true);
        home.restart().resume();
        assertTrue(Idle.until(() -> !CacheManager.getCache(Constants.torleliaCache).get("open_to_setting", true)));
        Idle.settle();
        assertEquals(given + 1, BackendStandIn.BACKEND.table("push_gifts").size());
    }

    @Test
    public void aWeeklyDayAfterTheFirstFourPromptsOnce() {
        SignedIn.as("13900139418");
        notifications().setNotificationsEnabled(false);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, -10);
        CacheManager.getCache(Constants.appCache).put("first_visible_day", day.getTimeInMillis()); // today is day 11
        day.add(Calendar.DAY_OF_MONTH, 3);
        CacheManager.getCache(Constants.appCache).put("visible_dat", day.getTimeInMillis()); // last seen on day 4
        YoungModeUtil.onHomeShown();
        HomePopupUtil.getInstance().homeIndexPopup = null; // the app's start asks for the home's pop-up anew
        HomePopupUtil.getInstance().popupRequested = false;
        HomePopupUtil.getInstance().fetchHomePopup();
        assertTrue(Idle.until(() -> HomePopupUtil.getInstance().homeIndexPopup != null));
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        assertTrue(Idle.until(() -> main.permissionDialog != null && main.permissionDialog.isShowing()));

        main.permissionDialog.dismiss();
        home.pause().stop();
        home.restart().resume(); // back on the home the same day: no second prompt
        Idle.settle();
        assertFalse(main.permissionDialog.isShowing());
    }

    @Test
    public void aNewlyGivenCouponShowsTheIssuingHeader() {
        SignedIn.as("13900139416");
        YoungModeUtil.onHomeShown();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        home.pause().stop(); // the user turns push on in the settings
        CacheManager.getCache(Constants.torleliaCache).put("open_to_setting", true);
        home.restart().resume();
        assertTrue(Idle.until(() -> main.couponDialog != null && main.couponDialog.isShowing()));
        assertEquals(R.drawable.icon_issue_coupons, shadowOf(main.couponDialog.ivHeader.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signedOutTheCouponAsksToLogInFirst() {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.out();
        assertFalse(BaseActivity.isLogin());
        YoungModeUtil.onHomeShown();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        home.pause().stop(); // the user turns push on in the settings
        CacheManager.getCache(Constants.torleliaCache).put("open_to_setting", true);
        int given = BackendStandIn.BACKEND.table("push_gifts").size();
        home.restart().resume();
        assertTrue(Idle.until(() -> main.loginDialog != null && main.loginDialog.isShowing()));
        assertEquals(given, BackendStandIn.BACKEND.table("push_gifts").size()); // no coupon without an account
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the home's own starts
        }
        main.loginDialog.findViewById(R.id.tv_login).performClick();
        assertFalse(main.loginDialog.isShowing());
        Intent[] login = {null};
        assertTrue(Idle.until(() -> (login[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(AccountActivity.class.getName(), login[0].getComponent().getClassName());
    }
}
