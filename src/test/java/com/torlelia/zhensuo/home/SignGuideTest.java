package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's sign guide (on the start after the youth-mode question): its cover and words show, and a finger beside them closes it. */
@RunWith(RobolectricTestRunner.class)
public class SignGuideTest {

    @Test
    public void theSignGuideShowsItsContentAndClosesAtATouchBesideIt() {
        Taps.forgetEarlier();
        Robolectric.buildActivity(MainActivity.class).setup(); // the day's first start asks about youth mode instead
        Idle.settle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        View guide = main.findViewById(R.id.rl_sign_guide);
        assertEquals("shown on the next start", View.VISIBLE, guide.getVisibility());
        TextView words = main.findViewById(R.id.tv_serial_sign_guide);
        Rect seen = new Rect();
        assertTrue("the guide's words are seen", words.getGlobalVisibleRect(seen) && !seen.isEmpty());
        assertFalse(words.getText().toString().isEmpty());
        Taps.tap(guide);
        assertEquals(View.GONE, guide.getVisibility());
    }
}
