package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's + menu: it opens on a tap of the + button, and its "post" entry opens the create-post page for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class CreateMenuTest {

    @Test
    public void thePostEntryOpensTheCreatePostPage() {
        MsgChatActivityTest.signIn("13700137321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        View menuButton = null; // the + button: the menu's one button that is no entry of it
        for (int i = 0; i < main.mFMCreate.getChildCount(); i++) {
            View child = main.mFMCreate.getChildAt(i);
            if (child instanceof FloatingActionButton && child != main.fabPost && child != main.fabDiary
                    && child != main.fabQuestion && child != main.fabLive) {
                menuButton = child;
            }
        }
        Taps.forgetEarlier();
        Taps.tap(menuButton);
        assertTrue("menu open", Idle.until(main.mFMCreate::isOpened));
        Taps.tap(main.fabPost);
        assertNotNull("create-post page opened", MsgChatActivityTest.started(CreateTopicActivity.class));
        assertTrue("menu closed", Idle.until(() -> !main.mFMCreate.isOpened()));
    }
}
