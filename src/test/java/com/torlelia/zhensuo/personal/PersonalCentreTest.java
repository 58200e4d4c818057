package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "Me" tab of the home screen asks for a login first. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Test
    public void meTabWithoutLoginOpensLoginPage() throws Exception {
        // the tab's fast-click guard keeps the last tap time in a static; Robolectric starts each
        // test's clock anew, so a tap of an earlier test would look like one a moment ago
        java.lang.reflect.Field last = unnamed.ClickGuard.class.getDeclaredField("lastClick");
        last.setAccessible(true);
        last.setLong(null, 0L);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.main_rl_menu_personal).performClick();
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
        assertNotNull(next[0]);
        assertEquals(AccountActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
