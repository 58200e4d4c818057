package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.personal.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The welcome slides: shown full screen; the last slide's tap goes on to the main page. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeSlidesTest {

    @Test
    public void theLastSlideLeadsToTheMainPage() {
        WelcomeActivity page = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        int last = page.autoSlideView.getAdapter().getCount() - 1;
        page.autoSlideView.setCurrentItem(last, false);
        ShadowLooper.idleMainLooper();

        for (int i = 0; i < page.autoSlideView.getChildCount(); i++) {
            if (page.autoSlideView.getChildAt(i).hasOnClickListeners()) page.autoSlideView.getChildAt(i).performClick();
        }

        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSlidesHideTheStatusBar() {
        WelcomeActivity page = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }
}
