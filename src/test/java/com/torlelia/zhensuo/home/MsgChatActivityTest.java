package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Swipe;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;


/** Private-message chat: the thread comes from the server and is marked read there, a typed message is sent to it, a picture in it opens on the first tap, a phone card without its details keeps its button usable, a shared screenshot is sent once, a photo whose send failed is sent again, an empty desk chat whose phone offer was declined is pulled down, a message of a kind the list doesn't know leaves the thread shown, a new intent shows the thread once. */
@RunWith(RobolectricTestRunner.class)
public class MsgChatActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    /** Logs in through the app's own code login; the account's uid. */
    static String signIn(String phone) {
        return String.valueOf(SignedIn.as(phone).get("id"));
    }

    /** The next activity that the app starts of this class (ARouter hands routes on through the main looper). */
    static Intent started(Class<?> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = {null};
        Idle.until(() -> {
            for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** A conversation of the user with the peer, begun by the peer's text at that time. */
    static Map<String, Object> thread(String uid, String peer, String text, String time) {
        Map<String, Object> c = B.insert("conversations", row("pair", uid + ":" + peer, "created", time));
        B.insert("chat_messages", row("conversation_id", c.get("id"), "from_uid", peer, "to_uid", uid,
                "text", text, "image", "", "audio", "", "type", 0, "send_time", time, "is_read", false));
        return c;
    }

    static Map<String, Object> lastMessageFrom(String uid) {
        Map<String, Object> last = null;
        for (Map<String, Object> m : B.table("chat_messages")) {
            if (uid.equals(String.valueOf(m.get("from_uid")))) {
                last = m;
            }
        }
        return last;
    }

    /** The links of the pictures that the user sent, oldest first. */
    static List<String> imagesFrom(String uid) {
        List<String> images = new ArrayList<>();
        for (Map<String, Object> m : B.table("chat_messages")) {
            if (uid.equals(String.valueOf(m.get("from_uid"))) && !String.valueOf(m.get("image")).isEmpty()) {
                images.add(String.valueOf(m.get("image")));
            }
        }
        return images;
    }

    /** A picture of that name on the device, as a screenshot or a photo. */
    static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the chat's album button and hands the chat the album's answer: that one picture picked. */
    static void pick(Activity chat, File picture) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.findViewById(R.id.chat_iv_camera).performClick();
        assertTrue("the album opened", Idle.until(() -> shadowOf(chat).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult toAlbum = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(toAlbum.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pic_path", new ArrayList<>(Collections.singletonList(picture.getAbsolutePath()))));
    }

    @Test
    public void showsThreadAndSendsTypedText() {
        String uid = signIn("13700137001");
        thread(uid, "chat_doc1", "您好，请问想了解什么项目", "2026-01-01 10:00:00");

        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("user_key", "chat_doc1"))
                .setup().get();
        assertTrue("thread loaded", Idle.until(() -> hasText(chat, "您好，请问想了解什么项目")));
        Map<String, Object> received = lastMessageFrom("chat_doc1");
        assertTrue("marked read", Idle.until(() -> Boolean.TRUE.equals(received.get("is_read"))));

        chat.inputEt.setText("想问一下双眼皮的价格");
        chat.findViewById(R.id.chat_tv_send).performClick();
        assertTrue("message stored", Idle.until(() -> lastMessageFrom(uid) != null));
        Map<String, Object> sent = lastMessageFrom(uid);
        assertEquals("想问一下双眼皮的价格", sent.get("text"));
        assertEquals("chat_doc1", sent.get("to_uid"));
        assertEquals("", chat.inputEt.getText().toString());
    }

    @Test
    public void aPictureInAFreshThreadOpensOnTheFirstTap() {
        String uid = signIn("13700137009");
        Map<String, Object> c = B.insert("conversations", row("pair", uid + ":chat_doc3", "created", "2026-01-01 10:00:00"));
        B.insert("chat_messages", row("conversation_id", c.get("id"), "from_uid", "chat_doc3", "to_uid", uid, "text", "",
                "image", B.baseUrl + "/files/image/1/before.jpg", "audio", "", "type", 2, "send_time", "2026-01-01 10:00:00",
                "is_read", false));
        // a picture the user sent: 160x120 px, fitted whole in its row's 120 dp box
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        B.insert("files", row("key", "image/chat/sent.jpg", "bytes", jpeg.toByteArray(), "type", "image"));
        B.insert("chat_messages", row("conversation_id", c.get("id"), "from_uid", uid, "to_uid", "chat_doc3", "text", "",
                "image", B.baseUrl + "/files/image/chat/sent.jpg", "audio", "", "type", 2, "send_time", "2026-01-01 10:01:00",
                "is_read", true));

        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("user_key", "chat_doc3"))
                .setup().get();
        ListView list = chat.lvContent;
        assertTrue("thread loaded", Idle.until(() -> list.findViewById(R.id.chatItem_iv_me_image) != null));
        ImageView sent = list.findViewById(R.id.chatItem_iv_me_image);
        assertTrue("the sent picture loaded", Idle.until(() -> sent.getDrawable().getIntrinsicWidth() > 24));
        int box = Math.round(120 * chat.getResources().getDisplayMetrics().density);
        assertEquals(box + "x" + box + " showing " + box + "x" + box * 3 / 4, sent.getWidth() + "x" + sent.getHeight() + " showing "
                + sent.getDrawable().getIntrinsicWidth() + "x" + sent.getDrawable().getIntrinsicHeight());
        Taps.tap(sent);
        assertNotNull("the picture opened", started(ShowImageActivity.class));
    }

    @Test
    public void aPhoneCardWithoutItsDetailsKeepsItsButtonUsable() {
        String uid = signIn("13700137012");
        Map<String, Object> c = B.insert("conversations", row("pair", uid + ":chat_doc4", "created", "2026-01-01 10:00:00"));
        B.insert("chat_messages", row("conversation_id", c.get("id"), "from_uid", "chat_doc4", "to_uid", uid, "text", "",
                "image", "", "audio", "", "type", 16, "send_time", "2026-01-01 10:00:00", "is_read", false));

        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("user_key", "chat_doc4"))
                .setup().get();
        ListView list = chat.lvContent;
        assertTrue("the phone card shown", Idle.until(() -> list.findViewById(R.id.btn_authorize) != null));
        assertTrue(list.findViewById(R.id.btn_authorize).isEnabled());
    }

    @Test
    public void aSharedScreenshotIsSentOnceAndAPickedPhotoAfterIt() throws IOException {
        String uid = signIn("13700137013");
        thread(uid, "chat_doc5", "您好，请问想了解什么项目", "2026-01-01 10:00:00");
        File screenshot = picture("shared-screen.jpg");

        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("user_key", "chat_doc5")
                        .putExtra("screenshot_share_chat", screenshot.getAbsolutePath())).setup().get();
        assertTrue("the screenshot sent", Idle.until(() -> imagesFrom(uid).size() == 1));
        // the thread pulled down for older messages, then a photo picked in the album
        ListView list = chat.lvContent;
        int[] at = new int[2];
        list.getLocationInWindow(at);
        Swipe.drag(list.getRootView(), at[0] + list.getWidth() / 2f, at[1] + 10, -list.getHeight() * 1.2f);
        Idle.settle();
        assertEquals(1, imagesFrom(uid).size());
        pick(chat, picture("picked-photo.jpg"));
        assertTrue("the photo sent", Idle.until(() -> imagesFrom(uid).size() >= 2));
        Idle.settle();
        List<String> sent = imagesFrom(uid);
        assertEquals(2, sent.size());
        assertTrue(sent.toString(), sent.get(0).endsWith("/shared-screen.jpg") && sent.get(1).endsWith("/picked-photo.jpg"));
    }

    @Test
    public void aPhotoWhoseSendFailedIsSentAgain() throws Exception {
        String uid = signIn("13700137014");
        thread(uid, "chat_doc6", "您好，请问想了解什么项目", "2026-01-01 10:00:00");
        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("user_key", "chat_doc6"))
                .setup().get();
        assertTrue("thread loaded", Idle.until(() -> hasText(chat, "您好，请问想了解什么项目")));

        // the photo uploads; the user's session lapses before its message goes, so the server refuses it
        // (the upload's answer waits for the main looper, which this wait doesn't run)
        int files = B.table("files").size();
        pick(chat, picture("resent-photo.jpg"));
        for (int i = 0; i < 1000 && B.table("files").size() == files; i++) {
            Thread.sleep(20);
        }
        List<Map<String, Object>> sessions = new ArrayList<>();
        for (Map<String, Object> s : B.table("sessions")) {
            if (uid.equals(String.valueOf(s.get("uid")))) {
                sessions.add(s);
            }
        }
        B.table("sessions").removeAll(sessions);
        assertTrue("shown as failed", Idle.until(() -> {
            View failed = chat.lvContent.findViewById(R.id.chatItem_iv_image_me_loading_failed);
            return failed != null && failed.getVisibility() == View.VISIBLE;
        }));
        B.table("sessions").addAll(sessions);

        Taps.tap(chat.lvContent.findViewById(R.id.chatItem_iv_image_me_loading_failed));
        Dialog ask = ShadowDialog.getLatestDialog();
        Taps.tap(Views.withText(ask.getWindow().getDecorView(), chat.getString(R.string.message_item_send_yes)));
        assertTrue("sent again", Idle.until(() -> imagesFrom(uid).size() == 1));
        assertTrue(imagesFrom(uid).get(0).endsWith("/resent-photo.jpg"));
    }

    @Test
    public void anEmptyDeskChatWhosePhoneOfferWasDeclinedPullsDown() {
        String uid = signIn("13700137015");
        thread(uid, "chat_doc7", "您好，请问想了解什么项目", "2026-01-01 10:00:00");
        MsgChatActivity first = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("user_key", "chat_doc7"))
                .setup().get();
        assertTrue("thread loaded", Idle.until(() -> hasText(first, "您好，请问想了解什么项目")));
        first.inputEt.setText("在吗");
        first.findViewById(R.id.chat_tv_send).performClick();
        assertTrue("message stored", Idle.until(() -> lastMessageFrom(uid) != null));
        Idle.settle();

        // later the same day, the desk's chat (no messages yet) offers to pass on the phone, and the user declines
        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://message_chat?user_key=chat_desk1&is_bdtransfer=1"))
                        .setClass(RuntimeEnvironment.getApplication(), MsgChatActivity.class)).setup().get();
        assertTrue("the offer shown", Idle.until(() -> chat.authorizeDialog != null && chat.authorizeDialog.isShowing()));
        Taps.tap(chat.authorizeDialog.findViewById(R.id.btn_disagree));
        assertTrue(Idle.until(() -> chat.chatAdapter.items.size() == 1 && chat.chatAdapter.items.get(0).type == 100));

        ListView list = chat.lvContent;
        int[] at = new int[2];
        list.getLocationInWindow(at);
        Swipe.drag(list.getRootView(), at[0] + list.getWidth() / 2f, at[1] + 10, -list.getHeight() * 1.2f);
        Idle.settle();
        assertEquals(1, chat.chatAdapter.items.size());
        assertEquals(100, chat.chatAdapter.items.get(0).type);
    }

    @Test
    public void aMessageOfAKindTheListDoesntKnowLeavesTheThreadShown() {
        String uid = signIn("13700137016");
        Map<String, Object> c = thread(uid, "chat_doc8", "您好，请问想了解什么项目", "2026-01-01 10:00:00");
        B.insert("chat_messages", row("conversation_id", c.get("id"), "from_uid", "chat_doc8", "to_uid", uid, "text", "",
                "image", "", "audio", "", "type", 7, "send_time", "2026-01-01 10:01:00", "is_read", false));

        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("user_key", "chat_doc8"))
                .setup().get();
        assertTrue("thread loaded", Idle.until(() -> chat.chatAdapter.items.size() == 2));
        Idle.settle();
        assertNotNull(Views.withText(chat.lvContent, "您好，请问想了解什么项目"));
    }

    @Test
    public void aNewIntentShowsTheThreadOnce() {
        String uid = signIn("13700137017");
        thread(uid, "chat_doc9", "您好，请问想了解什么项目", "2026-01-01 10:00:00");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("user_key", "chat_doc9");
        ActivityController<MsgChatActivity> controller = Robolectric.buildActivity(MsgChatActivity.class, open).setup();
        MsgChatActivity chat = controller.get();
        assertTrue("thread loaded", Idle.until(() -> hasText(chat, "您好，请问想了解什么项目")));
        Idle.settle();

        // the chat is opened again while it shows (a notification of the same thread tapped)
        controller.newIntent(new Intent(open));
        Idle.settle();
        assertEquals(1, chat.chatAdapter.items.size());
        assertTrue(hasText(chat, "您好，请问想了解什么项目"));
    }

    @Test
    public void closesWithoutUserKey() {
        signIn("13700137002");
        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class)).setup().get();
        assertTrue(chat.isFinishing());
    }

    static boolean hasText(MsgChatActivity chat, String text) {
        for (ConversationDetailItem item : chat.chatAdapter.items) {
            if (text.equals(item.text)) {
                return true;
            }
        }
        return false;
    }
}
