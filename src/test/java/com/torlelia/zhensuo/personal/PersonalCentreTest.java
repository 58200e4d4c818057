package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.idlefish.flutterboost.containers.FlutterFragment;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "Me" tab of the home screen: the personal centre page (a Flutter page) when signed in, else the login page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Before
    public void forgetEarlierTaps() {
        // the tab has a fast-click guard
        Taps.forgetEarlier();
    }

    @Test
    public void meTabShowsPersonalCentreOfSignedInUser() {
        SignedIn.as("13800138081");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.main_rl_menu_personal).performClick();
        Idle.settle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_ll_content);
        assertNotNull(shown);
        assertEquals("personal", shown.getTag());
        assertEquals("personal_home", ((FlutterFragment) shown).getContainerUrl());
        assertTrue(activity.findViewById(R.id.main_rl_menu_personal).isSelected());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void meTabWithoutLoginOpensLoginPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        activity.findViewById(R.id.main_rl_menu_personal).performClick();
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null));
        assertEquals(AccountActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
