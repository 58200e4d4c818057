package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.selledex.component.utils.MP3Recorder;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.libs.VoiceMessageTest;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;
import com.torlelia.zhensuo.module.msg.ui.ChatActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.ImageCachePaths;

/** IM transfer-consult chat: the route opens the conversation of its type, a typed message is stored and shows as sent, a shared screenshot is sent once, a photo whose send failed is sent again, a talk held still after one slid off is sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    static final Backend B = MsgChatActivityTest.B;

    @Test
    public void showsTheConsultantsThreadAndSendsTypedText() {
        String uid = MsgChatActivityTest.signIn("13700137301");
        Map<String, Object> c = MsgChatActivityTest.thread(uid, "im_3", "您好，我是您的专属顾问", "2026-01-01 10:00:00");

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://transfer_consult?conversation_type=3"))
                        .setClass(RuntimeEnvironment.getApplication(), ChatActivity.class)).setup().get();
        assertTrue("thread loaded", Idle.until(() -> row(chat, "您好，我是您的专属顾问") != null));

        chat.inputEt.setText("想了解一下热玛吉");
        chat.findViewById(R.id.chat_tv_send).performClick();
        assertTrue("message stored", Idle.until(() -> MsgChatActivityTest.lastMessageFrom(uid) != null));
        Map<String, Object> sent = MsgChatActivityTest.lastMessageFrom(uid);
        assertEquals("想了解一下热玛吉", sent.get("text"));
        assertEquals("im_3", sent.get("to_uid"));
        assertEquals(String.valueOf(c.get("id")), String.valueOf(sent.get("conversation_id")));
        assertTrue("shown as sent", Idle.until(() -> {
            ConversationDetailItem shown = row(chat, "想了解一下热玛吉");
            return shown != null && !shown.show_loading && String.valueOf(shown.id).equals(String.valueOf(sent.get("id")));
        }));
        assertEquals("", chat.inputEt.getText().toString());
    }

    @Test
    public void aSharedScreenshotIsSentOnceAndAPickedPhotoAfterIt() throws IOException {
        String uid = MsgChatActivityTest.signIn("13700137302");
        MsgChatActivityTest.thread(uid, "im_3", "您好，我是您的专属顾问", "2026-01-01 10:00:00");
        File screenshot = MsgChatActivityTest.picture("shared-screen.jpg");

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("conversation_type", "3")
                        .putExtra("screenshot_share_chat", screenshot.getAbsolutePath())).setup().get();
        assertTrue("the screenshot sent", Idle.until(() -> MsgChatActivityTest.imagesFrom(uid).size() == 1));
        MsgChatActivityTest.pick(chat, MsgChatActivityTest.picture("picked-photo.jpg"));
        assertTrue("the photo sent", Idle.until(() -> MsgChatActivityTest.imagesFrom(uid).size() >= 2));
        Idle.settle();
        List<String> sent = MsgChatActivityTest.imagesFrom(uid);
        assertEquals(2, sent.size());
        assertTrue(sent.toString(), sent.get(0).endsWith("/shared-screen.jpg") && sent.get(1).endsWith("/picked-photo.jpg"));
    }

    @Test
    public void aPhotoWhoseSendFailedIsSentAgain() throws IOException {
        String uid = MsgChatActivityTest.signIn("13700137303");
        Map<String, Object> c = MsgChatActivityTest.thread(uid, "im_3", "您好，我是您的专属顾问", "2026-01-01 10:00:00");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("conversation_type", "3")).setup().get();
        assertTrue("thread loaded", Idle.until(() -> row(chat, "您好，我是您的专属顾问") != null));

        // the photo uploads, but the server has the conversation away for a moment and refuses its message
        MsgChatActivityTest.B.table("conversations").remove(c);
        MsgChatActivityTest.pick(chat, MsgChatActivityTest.picture("resent-photo.jpg"));
        assertTrue("shown as failed", Idle.until(() -> {
            View failed = chat.lvContent.findViewById(R.id.chatItem_iv_image_me_loading_failed);
            return failed != null && failed.getVisibility() == View.VISIBLE;
        }));
        MsgChatActivityTest.B.table("conversations").add(c);

        Taps.tap(chat.lvContent.findViewById(R.id.chatItem_iv_image_me_loading_failed));
        Dialog ask = ShadowDialog.getLatestDialog();
        Taps.tap(Views.withText(ask.getWindow().getDecorView(), chat.getString(R.string.message_item_send_yes)));
        assertTrue("sent again", Idle.until(() -> MsgChatActivityTest.imagesFrom(uid).size() == 1));
        assertTrue(MsgChatActivityTest.imagesFrom(uid).get(0).endsWith("/resent-photo.jpg"));
    }

    @Test
    public void aHeldTalkAfterOneSlidOffIsSent() {
        String uid = MsgChatActivityTest.signIn("13700137304");
        MsgChatActivityTest.thread(uid, "im_3", "您好，我是您的专属顾问", "2026-01-01 10:00:00");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a microphone that gives a tone as fast as a 16 kHz device does, on a device with its shared storage mounted
        ShadowAudioRecord.setSource(VoiceMessageTest.MIC);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageCachePaths.init();
        try {
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("conversation_type", "3")).setup().get();
            assertTrue("thread loaded", Idle.until(() -> row(chat, "您好，我是您的专属顾问") != null));
            chat.findViewById(R.id.chat_iv_voice).performClick();
            assertTrue(Idle.until(() -> chat.ll_say.getVisibility() == View.VISIBLE));

            // the first talk is slid off the button, so it is dropped
            VoiceMessageTest.touch(chat.ll_say, MotionEvent.ACTION_DOWN, 10);
            assertTrue(Idle.until(() -> chat.lastRecordTime > 0 && System.currentTimeMillis() - chat.lastRecordTime > 1300));
            VoiceMessageTest.touch(chat.ll_say, MotionEvent.ACTION_MOVE, 10 - chat.ll_say.getHeight() - 50);
            VoiceMessageTest.touch(chat.ll_say, MotionEvent.ACTION_UP, 10 - chat.ll_say.getHeight() - 50);
            assertTrue(Idle.until(() -> !MP3Recorder.isRecording(chat.recorder)));
            Idle.settle();
            // the next is held still and let go
            long first = chat.lastRecordTime;
            VoiceMessageTest.touch(chat.ll_say, MotionEvent.ACTION_DOWN, 10);
            assertTrue(Idle.until(() -> chat.lastRecordTime > first && System.currentTimeMillis() - chat.lastRecordTime > 1300));
            VoiceMessageTest.touch(chat.ll_say, MotionEvent.ACTION_UP, 10);
            assertTrue("sent", Idle.until(() -> voicesFrom(uid) > 0));
            Idle.settle();
            assertEquals(1, voicesFrom(uid));
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }

    private static long voicesFrom(String uid) {
        return B.table("chat_messages").stream()
                .filter(m -> uid.equals(String.valueOf(m.get("from_uid"))) && !String.valueOf(m.get("audio")).isEmpty()).count();
    }

    static ConversationDetailItem row(ChatActivity chat, String text) {
        for (ConversationDetailItem item : chat.detail.msg_list) {
            if (text.equals(item.text)) {
                return item;
            }
        }
        return null;
    }
}
