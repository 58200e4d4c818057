package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.topic.ui.DiarySelectActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTypeActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PrefKeys;
import unnamed.PreferenceHelper;

/** The "create" chooser: a diary needs a login; signed in, it goes on to picking the diary. */
@RunWith(RobolectricTestRunner.class)
public class CreateChooserTest {

    private static Intent tapDiary() {
        TopicCreateSelectTypeActivity screen = Robolectric.buildActivity(TopicCreateSelectTypeActivity.class).setup().get();
        ((View) Views.withText(screen.getWindow().getDecorView(), "Diary").getParent()).performClick();
        // a page opened by link goes through the router, whose interceptors run on its own thread before it starts
        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void guestIsSentToLogin() {
        PreferenceHelper.getInstance(PrefKeys.USER_INFO).put("islogon", false).commit();
        Intent next = tapDiary();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInUserPicksADiary() {
        PreferenceHelper.getInstance(PrefKeys.USER_INFO).put("islogon", true).commit();
        Intent next = tapDiary();
        assertTrue(next != null);
        assertEquals(DiarySelectActivity.class.getName(), next.getComponent().getClassName());
    }
}
