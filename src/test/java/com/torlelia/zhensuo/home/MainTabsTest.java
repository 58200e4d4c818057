package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.msg.ui.adapter.MessageListAdapter;
import com.torlelia.zhensuo.testing.Idle;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's bottom tabs: the message tab lists the user's chats; signed out, it asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Test
    public void messageTabListsChats() {
        String uid = MsgChatActivityTest.signIn("13700137031");
        MsgChatActivityTest.thread(uid, "tab_doc1", "复诊时间定在周五", "2026-01-01 08:00:00");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rl_menu_message).performClick();
        assertEquals("message", main.currentTab);
        assertNotNull(main.msgFragment);
        assertTrue("chat listed", Idle.until(() -> "tab_doc1".equals(firstChat(main.msgFragment.fragments.get(0)))));
    }

    @Test
    public void messageTabAsksSignedOutUserToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_rl_menu_message).performClick();
        assertNull(main.msgFragment);
        assertNotNull("login page opened", MsgChatActivityTest.started(AccountActivity.class));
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
