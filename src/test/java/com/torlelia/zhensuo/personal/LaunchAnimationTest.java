package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.LoginDefaultAnimationActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launch video after sign-in: "skip" goes on to the main page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchAnimationTest {

    @Test
    public void skipGoesOnToTheMainPage() {
        LoginDefaultAnimationActivity page = Robolectric.buildActivity(LoginDefaultAnimationActivity.class).setup().get();
        Idle.settle();

        Taps.tap(page.findViewById(R.id.tv_skip)); // shown while the video plays

        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void comingBackFromTheBackgroundGoesOnAndClosesTheVideo() {
        ActivityController<LoginDefaultAnimationActivity> launch = Robolectric.buildActivity(LoginDefaultAnimationActivity.class).setup();
        LoginDefaultAnimationActivity page = launch.get();
        Idle.settle();

        launch.pause().stop().restart().start().resume(); // the user leaves the app and comes back

        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
