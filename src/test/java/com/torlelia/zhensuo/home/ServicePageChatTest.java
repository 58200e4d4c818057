package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgChatHistoryFragment;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A chat opened from a service page is the doctor's conversation: the doctor's earlier message shows, a message sent goes to the doctor, the messages tab lists the doctor once; the quick-consultation icon's chat sends the service's card, which the messages tab's row labels as 美购. */
@RunWith(RobolectricTestRunner.class)
public class ServicePageChatTest {

    private String doc;

    /** The service page of a service of the doctor (account doc), who wrote first to the user uid. */
    private WelfareDetailActivityNative servicePage(String uid) {
        doc = String.valueOf(BackendStandIn.BACKEND.insert("accounts", row("nick_name", "韩医生")).get("id"));
        BackendStandIn.BACKEND.insert("doctors", row("name", "韩医生", "user_id", doc, "portrait", ""));
        MsgChatActivityTest.thread(uid, doc, "面诊后再定方案", "2026-01-07 09:00:00");
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "咨询医生测试", "眼部", "1",
                "北京", "咨询医院", "韩医生", 5000, 500);
        s.put("doctor_user_id", doc);
        WelfareDetailActivityNative page = Robolectric.buildActivity(WelfareDetailActivityNative.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareDetailActivityNative.class)
                        .putExtra("service_id", String.valueOf(s.get("id")))).setup().get();
        assertTrue(Idle.until(() -> page.findViewById(R.id.welfare_detail_new_hospital_tv_name) != null
                && "咨询医院".contentEquals(((TextView) page.findViewById(R.id.welfare_detail_new_hospital_tv_name)).getText())));
        return page;
    }

    /** Taps the view by finger and opens the chat it starts, asserting the doctor's earlier message shows there. */
    private static MsgChatActivity tapToDoctorsChat(View view) {
        Views.bringOnWindow(view);
        Taps.forgetEarlier();
        Taps.tap(view);
        Intent opened = MsgChatActivityTest.started(MsgChatActivity.class);
        assertNotNull("chat opened", opened);
        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class, opened).setup().get();
        assertTrue("the doctor's message shows", Idle.until(() -> MsgChatActivityTest.hasText(chat, "面诊后再定方案")));
        return chat;
    }

    @Test
    public void theServicePagesChatIsTheDoctorsConversation() {
        String uid = MsgChatActivityTest.signIn("13700137795");
        WelfareDetailActivityNative page = servicePage(uid);
        MsgChatActivity chat = tapToDoctorsChat(page.findViewById(R.id.welfare_detail_new_hospital_iv_callChat));
        chat.inputEt.setText("想约周六面诊");
        Idle.settle();
        Taps.tap(chat.findViewById(R.id.chat_tv_send));
        assertTrue("message stored", Idle.until(() -> MsgChatActivityTest.lastMessageFrom(uid) != null));
        assertEquals(doc, MsgChatActivityTest.lastMessageFrom(uid).get("to_uid"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MsgChatHistoryFragment list = new MsgChatHistoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView rows = list.getView().findViewById(R.id.rv_content);
        assertTrue("conversation listed", Idle.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        Idle.settle();
        assertEquals("the doctor listed once", 1, rows.getAdapter().getItemCount());
    }

    @Test
    public void theQuickConsultationIconAndTagsOpenTheDoctorsChat() {
        String uid = MsgChatActivityTest.signIn("13700137796");
        WelfareDetailActivityNative page = servicePage(uid);
        TextView ask = Views.withText(page.findViewById(R.id.welfare_detail_consultation_tags), "咨询医生测试多少钱");
        assertNotNull("the consultation tag shows", ask);
        MsgChatActivity chat = tapToDoctorsChat(ask);
        assertTrue("the question shows sent", Idle.until(() -> MsgChatActivityTest.hasText(chat, "咨询医生测试多少钱")));
        assertTrue("the question reaches the doctor", Idle.until(() -> MsgChatActivityTest.lastMessageFrom(uid) != null
                && "咨询医生测试多少钱".equals(MsgChatActivityTest.lastMessageFrom(uid).get("text"))));
        assertEquals(doc, MsgChatActivityTest.lastMessageFrom(uid).get("to_uid"));
        tapToDoctorsChat(page.findViewById(R.id.welfare_detail_quick_consultation));
    }

    @Test
    public void theQuickConsultationIconsChatSendsTheServicesCard() {
        String uid = MsgChatActivityTest.signIn("13700137797");
        WelfareDetailActivityNative page = servicePage(uid);
        int toasts = ShadowToast.shownToastCount();
        MsgChatActivity chat = tapToDoctorsChat(page.findViewById(R.id.welfare_detail_quick_consultation));
        assertTrue("the card stored", Idle.until(() -> MsgChatActivityTest.lastMessageFrom(uid) != null));
        Map<String, Object> card = MsgChatActivityTest.lastMessageFrom(uid);
        assertEquals(doc, card.get("to_uid"));
        assertEquals(3, card.get("type"));
        Idle.settle();
        TextView name = Views.withText(chat.getWindow().getDecorView(), "咨询医生测试");
        assertTrue("the card's name shows", name != null && name.isShown());
        TextView price = Views.withText((View) name.getParent(), "5000");
        assertTrue("the card's price shows", price != null && price.isShown());
        assertEquals("no toast", toasts, ShadowToast.shownToastCount());
        assertEquals("the doctor's message and the card, each once", 2, chat.chatAdapter.items.size());
    }

    @Test
    public void theMessagesTabLabelsTheCardAsTheLastMessage() {
        String uid = MsgChatActivityTest.signIn("13700137798");
        tapToDoctorsChat(servicePage(uid).findViewById(R.id.welfare_detail_quick_consultation));
        assertTrue("the card stored", Idle.until(() -> MsgChatActivityTest.lastMessageFrom(uid) != null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        Taps.forgetEarlier();
        Taps.tap(main.findViewById(R.id.main_rl_menu_message));
        assertTrue("the row's last text is the card's label", Idle.until(() -> {
            TextView last = Views.withText(main.getWindow().getDecorView(), "[美购]");
            return last != null && last.isShown() && Views.wholeOnWindow(last);
        }));
    }
}
