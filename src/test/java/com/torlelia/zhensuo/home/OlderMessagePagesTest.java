package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.MessageHomeActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgChatHistoryActivity;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgHomeFragment;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgHomeFragment715;
import com.torlelia.zhensuo.testing.Views;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The older message pages of module/msg: the message centre on its own and the conversation list. */
@RunWith(RobolectricTestRunner.class)
public class OlderMessagePagesTest {

    @Test
    public void theMessageCentreMarksANewChatWhenTheUserComesBack() {
        String uid = MsgChatActivityTest.signIn("13700137901");
        ActivityController<MessageHomeActivity> controller = Robolectric.buildActivity(MessageHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageHomeActivity.class)).setup();
        MsgHomeFragment home = MessageHomeActivity.getMsgHomeFragment(controller.get());
        assertTrue("message page shown", Idle.until(() -> home.tabDots[MsgHomeFragment.TAB_CHAT] != null));
        Idle.settle();

        controller.pause().stop();
        MsgChatActivityTest.thread(uid, "old_msg_doc", "您的复诊时间到了", "2026-01-03 09:00:00");
        controller.restart().start().resume();
        assertTrue("new chat marked", Idle.until(() -> home.tabDots[MsgHomeFragment.TAB_CHAT].getVisibility() == View.VISIBLE));
        assertNotNull("the dot shows", ((ImageView) home.tabDots[MsgHomeFragment.TAB_CHAT]).getDrawable());

        Views.withText(home.getView(), "Notice").performClick();
        assertEquals(MsgHomeFragment.TAB_NOTICE, ((ViewPager) home.getView().findViewById(R.id.msg_home_vp)).getCurrentItem());
    }

    @Test
    public void theOlderMessageTabShowsTheUsersChatsThenItsNotices() {
        String uid = MsgChatActivityTest.signIn("13700137903");
        MsgChatActivityTest.thread(uid, "old_tab_doc", "明天上午可以面诊", "2026-01-05 11:00:00");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        boolean[] bottomShown = {true};
        MsgHomeFragment715 tab = new MsgHomeFragment715();
        tab.setListener(visible -> bottomShown[0] = visible);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View root = host.getWindow().getDecorView();
        assertTrue("chat listed", Idle.until(() -> Views.withText(root, "明天上午可以面诊") != null));
        assertTrue("no sign-in prompt", root.findViewById(R.id.msg_rl_noLogin).getVisibility() != View.VISIBLE);
        assertTrue("bottom bar hidden", !bottomShown[0]);

        ((View) Views.withText(tab.tabLayout, host.getString(R.string.message_notice)).getParent()).performClick();
        assertTrue("notices shown", Idle.until(() -> tab.viewPager.getCurrentItem() == 1));
    }

    @Test
    public void theConversationListOpensAChat() {
        String uid = MsgChatActivityTest.signIn("13700137902");
        MsgChatActivityTest.thread(uid, "old_list_doc", "术后第三天可以洗脸吗", "2026-01-04 10:00:00");
        MsgChatHistoryActivity page = Robolectric.buildActivity(MsgChatHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgChatHistoryActivity.class)).setup().get();
        ListView list = MsgChatHistoryActivity.getListView(page).getRefreshableView();
        assertTrue("conversation listed", Idle.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()));

        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        Intent chat = MsgChatActivityTest.started(MsgChatActivity.class);
        assertNotNull("chat opened", chat);
        assertEquals("old_list_doc", chat.getStringExtra("user_key"));
    }
}
