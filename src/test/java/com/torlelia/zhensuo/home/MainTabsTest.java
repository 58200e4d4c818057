package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.msg.ui.adapter.MessageListAdapter;
import com.torlelia.zhensuo.module.personal.ui.SplashActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's bottom tabs, tapped by a finger: from the start (the splash, the privacy terms agreed) home and
 * community; the message tab lists the user's chats (signed out, it asks to log in); the me tab shows the centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void forgetEarlierTaps() {
        Taps.forgetEarlier(); // the me and message tabs have fast-tap guards
    }

    @Test
    public void fromTheStartTheTabsAreTapped() {
        unnamed.ServiceConfigLoader.setShowPrivacyDialog(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog terms = ShadowDialog.getLatestDialog();
        Taps.tap(terms.findViewById(R.id.dialog_secret_rcmd_submit));
        Intent next = MsgChatActivityTest.started(MainActivity.class);
        assertNotNull("the main screen opens", next);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Idle.settle();

        Taps.tap(main.findViewById(R.id.main_rl_menu_community));
        assertEquals("community", main.currentTab);
        assertTrue(main.communityHomeFragment.isVisible());
        Taps.tap(main.findViewById(R.id.main_rl_menu_home));
        assertEquals("home", main.currentTab);
        assertTrue(main.homeFragment.isVisible());
    }

    @Test
    public void messageTabListsChats() {
        String uid = MsgChatActivityTest.signIn("13700137031");
        MsgChatActivityTest.thread(uid, "tab_doc1", "复诊时间定在周五", "2026-01-01 08:00:00");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        Taps.tap(main.findViewById(R.id.main_rl_menu_message));
        assertEquals("message", main.currentTab);
        assertNotNull(main.msgFragment);
        assertTrue("chat listed", Idle.until(() -> "tab_doc1".equals(firstChat(main.msgFragment.fragments.get(0)))));
    }

    @Test
    public void messageTabAsksSignedOutUserToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        Taps.tap(main.findViewById(R.id.main_rl_menu_message));
        assertNull(main.msgFragment);
        assertNotNull("login page opened", MsgChatActivityTest.started(AccountActivity.class));
    }

    @Test
    public void meTabShowsTheCentre() {
        SignedIn.as("13700137032");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        Taps.tap(main.findViewById(R.id.main_rl_menu_personal));
        Idle.settle();
        assertEquals("personal", shown(main).getTag());
        assertTrue(main.findViewById(R.id.main_rl_menu_personal).isSelected());
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_ll_content);
    }

    static String firstChat(Fragment chats) {
        View view = chats.getView();
        RecyclerView list = view == null ? null : view.findViewById(R.id.rv_content);
        if (list == null || !(list.getAdapter() instanceof MessageListAdapter)) {
            return null;
        }
        MessageListAdapter rows = (MessageListAdapter) list.getAdapter();
        return rows.mBeans == null || rows.mBeans.isEmpty() ? null : rows.mBeans.get(0).user_key;
    }
}
