package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelia.backend.Backend;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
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

/** A diary's pictures full screen: the picked one shows, with the card of the diary's service, which opens the service and whose one-to-one consult opens the chat with its doctor. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void theDiarysServiceCardOpensTheService() {
        Map<String, Object> service = B.insert("services", BackendStandIn.row("name", "皮秒祛斑", "price", 1280,
                "image_header", ""));
        Map<String, Object> diary = B.insert("diary", BackendStandIn.row("diary_title", "祛斑日记",
                "service_id", String.valueOf(service.get("id")), "topic_ids", new java.util.ArrayList<String>()));

        ShowImageActivity page = Robolectric.buildActivity(ShowImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                        .putExtra("images", "/files/image/a.jpg,/files/image/b.jpg").putExtra("position", 1)
                        .putExtra("diary_id", String.valueOf(diary.get("id")))).setup().get();
        assertEquals("2/2", page.indexText.getText().toString());
        assertTrue("service card bound", Idle.until(() -> String.valueOf(service.get("id")).equals(page.cardId)));

        // the made layouts give each picture page copies of the card's views too: the card is the one the answer filled
        TextView name = shown(page.getWindow().getDecorView(), "皮秒祛斑");
        assertNotNull("service name shown", name);
        ViewGroup card = (ViewGroup) name.getParent();
        assertEquals("1280", ((TextView) child(card, R.id.tv_money)).getText().toString());
        assertEquals(View.VISIBLE, child(card, R.id.gp_all).getVisibility());

        child(card, R.id.v_beauty_back).performClick();
        Intent opened = MsgChatActivityTest.started(WelfareDetailActivityNative.class);
        assertNotNull("service opened", opened);
        assertEquals(String.valueOf(service.get("id")), Uri.parse(opened.getStringExtra("default_uri")).getQueryParameter("service_id"));
    }

    @Test
    public void theServiceCardsOneToOneConsultOpensTheDoctorsChat() {
        String uid = MsgChatActivityTest.signIn("13700137797");
        String doc = String.valueOf(B.insert("accounts", row("nick_name", "祁医生")).get("id"));
        B.insert("doctors", row("name", "祁医生", "user_id", doc, "portrait", ""));
        MsgChatActivityTest.thread(uid, doc, "祛斑要看斑的类型", "2026-01-08 09:00:00");
        Map<String, Object> service = WelfareEndpoints.addService(B, "光子嫩肤", "皮肤", "3", "北京", "嫩肤医院", "祁医生", 980, 98);
        service.put("doctor_user_id", doc);
        Map<String, Object> diary = B.insert("diary", row("diary_title", "嫩肤日记",
                "service_id", String.valueOf(service.get("id")), "topic_ids", new java.util.ArrayList<String>()));

        ShowImageActivity page = Robolectric.buildActivity(ShowImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                        .putExtra("images", "/files/image/a.jpg").putExtra("diary_id", String.valueOf(diary.get("id")))).setup().get();
        assertTrue("service card bound", Idle.until(() -> String.valueOf(service.get("id")).equals(page.cardId)));
        View consult = child((ViewGroup) shown(page.getWindow().getDecorView(), "光子嫩肤").getParent(), R.id.fr_oneToOne);
        Views.bringOnWindow(consult);
        Taps.forgetEarlier();
        Taps.tap(consult);
        Intent opened = MsgChatActivityTest.started(MsgChatActivity.class);
        assertNotNull("chat opened", opened);
        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class, opened).setup().get();
        assertFalse("the chat stays open", chat.isFinishing());
        assertTrue("the doctor's message shows", Idle.until(() -> MsgChatActivityTest.hasText(chat, "祛斑要看斑的类型")));
    }

    /** The card's own view (not the copy inside a picture page, which the pager above it holds). */
    static View child(ViewGroup card, int id) {
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i).getId() == id) {
                return card.getChildAt(i);
            }
        }
        return null;
    }

    static TextView shown(View v, String text) {
        if (v instanceof TextView && v.getId() == R.id.tv_title && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
