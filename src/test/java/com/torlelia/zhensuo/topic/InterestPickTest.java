package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.content.Intent;

import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.zone.ui.ZoneRecommendActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sign-up interest page: the categories come from the backend; three picks are needed, then they are kept and the main page opens. */
@RunWith(RobolectricTestRunner.class)
public class InterestPickTest {

    @Test
    public void pickThreeCategoriesAndGoOn() {
        Map<String, Object> me = SignedIn.as("13800138231");
        ZoneRecommendActivity screen = Robolectric.buildActivity(ZoneRecommendActivity.class).setup().get();
        assertTrue(Idle.until(() -> screen.adapter != null));
        assertEquals(TopicTesting.BACKEND.table("category_polymer").size(), screen.adapter.getCount());

        List<String> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            assertFalse("fewer than three picks can't go on", screen.nextButton.isEnabled());
            screen.contentGrid.performItemClick(null, i, i);
            picked.add(String.valueOf(screen.categories.get(i).id));
        }
        assertTrue(screen.nextButton.isEnabled());
        screen.nextButton.performClick();

        assertTrue(Idle.until(screen::isFinishing));
        Map<String, Object> kept = TopicTesting.BACKEND.table("selected_categories").stream()
                .filter(c -> String.valueOf(me.get("id")).equals(c.get("uid"))).findFirst().get();
        assertEquals(picked, kept.get("category_ids"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
