package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's bottom tabs: signed out, the message tab asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void messageTabAsksSignedOutUserToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rl_menu_message).performClick();
        assertNull(main.msgFragment);
        assertNotNull("login page opened", MsgChatActivityTest.started(AccountActivity.class));
    }
}
