package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.selledex.component.utils.MP3Recorder;
import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.ImageCachePaths;

/**
 * Recording a voice message: holding the chat's talk button records the microphone to an MP3 file
 * (MP3Recorder); letting go after a second or more uploads it and sends it to the thread, sooner
 * drops it, and so does sliding up off the button (the next, held still, is sent). A tapped voice message is fetched and plays, its icon animating.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {

    /** The microphone: a tone, delivered as fast as a 16 kHz device gives it. */
    public static final ShadowAudioRecord.AudioRecordSource MIC = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            try {
                Thread.sleep(Math.max(1, size / 16));
            } catch (InterruptedException e) {
                return 0;
            }
            for (int i = 0; i < size; i++) {
                data[offset + i] = (short) (i % 32 < 16 ? 3000 : -3000);
            }
            return size;
        }
    };

    @After
    public void unplugMic() {
        ShadowAudioRecord.clearSource();
    }

    private static void touch(View view, int action) {
        touch(view, action, 10);
    }

    /** A touch of the given kind at x 10 and the given y within the view. */
    public static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The signed-in user's chat with a doctor, its talk button shown; the user's uid in uid[0]. */
    private static MsgChatActivity openTalk(String phone, String[] uid) {
        uid[0] = String.valueOf(SignedIn.as(phone).get("id"));
        Map<String, Object> conversation = new LinkedHashMap<>();
        conversation.put("pair", uid[0] + ":voice_doc1");
        conversation.put("created", "2026-01-01 10:00:00");
        BackendStandIn.BACKEND.insert("conversations", conversation);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(MIC);
        // a device with its shared storage mounted, as the app finds it at start
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageCachePaths.init();

        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("user_key", "voice_doc1"))
                .setup().get();
        Idle.settle();
        chat.findViewById(R.id.chat_iv_voice).performClick();
        assertTrue(Idle.until(() -> chat.ll_say.getVisibility() == View.VISIBLE));
        return chat;
    }

    @Test
    public void aHeldTalkButtonRecordsAndSendsAnMp3() {
        String[] me = new String[1];
        MsgChatActivity chat = openTalk("13800000732", me);
        String uid = me[0];

        touch(chat.ll_say, MotionEvent.ACTION_DOWN);
        assertTrue(Idle.until(() -> chat.lastRecordTime > 0 && System.currentTimeMillis() - chat.lastRecordTime > 1300));
        touch(chat.ll_say, MotionEvent.ACTION_UP);

        assertTrue(Idle.until(() -> lastAudioFrom(uid) != null));
        String audio = String.valueOf(lastAudioFrom(uid).get("audio"));
        assertTrue(audio, audio.startsWith(BackendStandIn.BACKEND.baseUrl + "/files/audio/"));
        Map<String, Object> file = BackendStandIn.BACKEND.table("files").stream()
                .filter(f -> audio.endsWith(String.valueOf(f.get("key")))).findFirst().orElse(null);
        assertEquals("audio", file.get("type"));
        // the frames of the one to two seconds held
        int size = ((Number) file.get("size")).intValue();
        assertTrue(String.valueOf(size), size >= 16000 / 576 * 144 && size < 5 * 16000 / 576 * 144);
    }

    @Test
    public void aRecordingUnderASecondIsNotSent() {
        String[] me = new String[1];
        MsgChatActivity chat = openTalk("13800000733", me);

        touch(chat.ll_say, MotionEvent.ACTION_DOWN);
        assertTrue(Idle.until(() -> chat.lastRecordTime > 0));
        touch(chat.ll_say, MotionEvent.ACTION_UP);

        // the recording is written and closed, then reported stopped
        assertTrue(Idle.until(() -> !MP3Recorder.isRecording(chat.recorder) && chat.audioFile.length() > 0));
        Idle.settle();
        assertNull(lastAudioFrom(me[0]));
    }

    @Test
    public void aTalkHeldStillAfterOneSlidOffIsSent() {
        String[] me = new String[1];
        MsgChatActivity chat = openTalk("13800000736", me);
        // the first is slid up off the button before it is let go, so it is dropped
        touch(chat.ll_say, MotionEvent.ACTION_DOWN);
        assertTrue(Idle.until(() -> chat.lastRecordTime > 0 && System.currentTimeMillis() - chat.lastRecordTime > 1300));
        touch(chat.ll_say, MotionEvent.ACTION_MOVE, 10 - chat.ll_say.getHeight() - 50);
        touch(chat.ll_say, MotionEvent.ACTION_UP);
        assertTrue(Idle.until(() -> !MP3Recorder.isRecording(chat.recorder)));
        Idle.settle();

        long first = chat.lastRecordTime;
        touch(chat.ll_say, MotionEvent.ACTION_DOWN);
        assertTrue(Idle.until(() -> chat.lastRecordTime > first && System.currentTimeMillis() - chat.lastRecordTime > 1300));
        touch(chat.ll_say, MotionEvent.ACTION_UP);
        assertTrue(Idle.until(() -> lastAudioFrom(me[0]) != null));
        Idle.settle();
        assertEquals(1, BackendStandIn.BACKEND.table("chat_messages").stream()
                .filter(m -> me[0].equals(String.valueOf(m.get("from_uid"))) && !String.valueOf(m.get("audio")).isEmpty()).count());
    }

    @Test
    public void aTappedVoiceMessagePlays() {
        String[] me = new String[1];
        MsgChatActivity chat = openTalk("13800000734", me);
        touch(chat.ll_say, MotionEvent.ACTION_DOWN);
        assertTrue(Idle.until(() -> chat.lastRecordTime > 0 && System.currentTimeMillis() - chat.lastRecordTime > 1300));
        touch(chat.ll_say, MotionEvent.ACTION_UP);
        int[] at = {-1};
        assertTrue("the thread shows the voice message", Idle.until(() -> (at[0] = voiceRow(chat)) >= 0));
        // the device plays what it is handed: a second and a half of sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));

        ListView list = chat.lvContent;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        int position = at[0] + list.getHeaderViewsCount();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));

        View icon = row.findViewById(R.id.chatItem_iv_me_audio);
        assertTrue("it plays", Idle.until(() -> icon.getBackground() instanceof AnimationDrawable
                && ((AnimationDrawable) icon.getBackground()).isRunning()));
    }

    @Test
    public void aVoiceMessageThatCantBeFetchedLeavesTheNextPlayable() {
        String uid = String.valueOf(SignedIn.as("13800000735").get("id"));
        Backend B = BackendStandIn.BACKEND;
        Map<String, Object> c = B.insert("conversations", BackendStandIn.row("pair", uid + ":voice_doc2", "created", "2026-01-01 10:00:00"));
        B.insert("files", BackendStandIn.row("key", "audio/voice_doc2/hello.mp3", "bytes", new byte[576], "type", "audio"));
        // the first message's audio link answers 404 (the server has no such path), the second's is there
        for (String path : new String[]{"/voice/gone.mp3", "/files/audio/voice_doc2/hello.mp3"}) {
            B.insert("chat_messages", BackendStandIn.row("conversation_id", c.get("id"), "from_uid", "voice_doc2", "to_uid", uid,
                    "text", "", "image", "", "audio", B.baseUrl + path, "type", 1, "send_time", "2026-01-01 10:00:00", "is_read", true));
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageCachePaths.init();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgChatActivity.class).putExtra("user_key", "voice_doc2"))
                .setup().get();
        assertTrue("both voice messages shown", Idle.until(() -> rowOf(chat, "gone.mp3") != null && rowOf(chat, "hello.mp3") != null));

        View gone = rowOf(chat, "gone.mp3");
        Taps.tap(gone);
        assertTrue("its fetch fails and the spinner stops", Idle.until(() -> !gone.findViewById(R.id.chatItem_pb_he_progressBar).isShown()));
        View played = rowOf(chat, "hello.mp3");
        Taps.tap(played);

        View icon = played.findViewById(R.id.chatItem_iv_he_audio);
        assertTrue("the second plays", Idle.until(() -> icon.getBackground() instanceof AnimationDrawable
                && ((AnimationDrawable) icon.getBackground()).isRunning()));
    }

    /** The list row that shows the voice message whose audio ends with the name. */
    private static View rowOf(MsgChatActivity chat, String name) {
        if (chat.conversationDetail == null || chat.conversationDetail.results == null) {
            return null;
        }
        ListView list = chat.lvContent;
        for (int i = 0; i < chat.conversationDetail.results.size(); i++) {
            String audio = chat.conversationDetail.results.get(i).audio;
            int at = i + list.getHeaderViewsCount() - list.getFirstVisiblePosition();
            if (audio != null && audio.endsWith(name) && at >= 0 && at < list.getChildCount()) {
                return list.getChildAt(at);
            }
        }
        return null;
    }

    private static int voiceRow(MsgChatActivity chat) {
        if (chat.conversationDetail == null || chat.conversationDetail.results == null) {
            return -1;
        }
        for (int i = 0; i < chat.conversationDetail.results.size(); i++) {
            String audio = chat.conversationDetail.results.get(i).audio;
            if (audio != null && !audio.isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    private static Map<String, Object> lastAudioFrom(String uid) {
        Map<String, Object> last = null;
        for (Map<String, Object> m : BackendStandIn.BACKEND.table("chat_messages")) {
            if (uid.equals(String.valueOf(m.get("from_uid"))) && !String.valueOf(m.get("audio")).isEmpty()) {
                last = m;
            }
        }
        return last;
    }
}
