package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.CustomerServiceActivity;
import com.torlelia.zhensuo.module.msg.ui.CustomerServiceWebViewActivity;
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
import org.robolectric.shadows.ShadowDialog;

/** Customer-service chat: the agent's thread and its "more" pop-up show; a typed question goes to the service desk; the pop-up's hotline is dialled; the help page's icon opens that chat. */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceActivityTest {

    @Test
    public void showsTheDeskThreadAndSendsTheTypedQuestion() {
        String uid = MsgChatActivityTest.signIn("13700137051");
        MsgChatActivityTest.thread(uid, "customer_service", "您好，客服小美为您服务", "2026-01-01 11:00:00");

        CustomerServiceActivity chat = Robolectric.buildActivity(CustomerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class)
                        .putExtra("user_key", "customer_service")).setup().get();
        assertTrue("thread loaded", Idle.until(() -> MsgChatActivityTest.hasText(chat, "您好，客服小美为您服务")));
        // the desk's "more" button opens its pop-up (with the hotline)
        assertEquals(View.VISIBLE, chat.ivRight.getVisibility());
        chat.ivRight.performClick();
        assertTrue(chat.popupWindow.isShowing());
        chat.popupWindow.dismiss();

        chat.inputEt.setText("订单怎么退款");
        chat.findViewById(R.id.chat_tv_send).performClick();
        assertTrue("question sent", Idle.until(() -> MsgChatActivityTest.lastMessageFrom(uid) != null));
        Map<String, Object> sent = MsgChatActivityTest.lastMessageFrom(uid);
        assertEquals("订单怎么退款", sent.get("text"));
        assertEquals("customer_service", sent.get("to_uid"));
    }

    @Test
    public void theHelpPageIconOpensTheDeskChat() {
        MsgChatActivityTest.signIn("13700137052");
        CustomerServiceWebViewActivity help = Robolectric.buildActivity(CustomerServiceWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerServiceWebViewActivity.class)
                        .putExtra("url", BackendStandIn.baseUrl() + "help")).setup().get();
        assertEquals(View.VISIBLE, help.imgShare.getVisibility());

        help.imgShare.performClick();
        Intent chat = MsgChatActivityTest.started(CustomerServiceActivity.class);
        assertNotNull("desk chat opened", chat);
        assertEquals("customer_service", chat.getStringExtra("user_key"));
    }

    @Test
    public void theHotlineOfTheMorePopUpIsDialled() {
        String uid = MsgChatActivityTest.signIn("13700137053");
        MsgChatActivityTest.thread(uid, "customer_service", "您好，客服小美为您服务", "2026-01-01 11:00:00");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        CustomerServiceActivity chat = Robolectric.buildActivity(CustomerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class)
                        .putExtra("user_key", "customer_service")).setup().get();
        assertTrue("thread loaded", Idle.until(() -> MsgChatActivityTest.hasText(chat, "您好，客服小美为您服务")));
        Taps.tap(chat.ivRight);
        Taps.tap(chat.popupWindow.phoneLayout);
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "400-800-1234") != null));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Taps.tap(Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "400-800-1234"));

        Intent[] dial = {null};
        assertTrue(Idle.until(() -> (dial[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_DIAL, dial[0].getAction());
        assertEquals("tel:400-800-1234", dial[0].getDataString());
    }
}
