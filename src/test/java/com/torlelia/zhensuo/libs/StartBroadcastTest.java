package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selledex.live.R;
import com.selledex.live.streaming.StreamingPrepareActivity;
import com.selledex.live.streaming.StreamingPushActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** An anchor prepares a broadcast (title, tag, cover) and starts it: the room opens and the push page gets its URL. */
@RunWith(RobolectricTestRunner.class)
public class StartBroadcastTest {

    private static StreamingPrepareActivity prepare(String title, String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamingPrepareActivity.class)
                .putExtra("cover_url", "http://127.0.0.1/covers/anchor.jpg");
        StreamingPrepareActivity activity = Robolectric.buildActivity(StreamingPrepareActivity.class, intent).setup().get();
        Idle.settle();
        View home = activity.findViewById(R.id.prepare_home_et_title).getRootView();
        ((EditText) home.findViewById(R.id.prepare_home_et_title)).setText(title);
        ((EditText) home.findViewById(R.id.prepare_home_et_tag)).setText(tag);
        home.findViewById(R.id.prepare_home_btn_start).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void startingOpensTheRoomAndHandsItsPushUrlOn() {
        SignedIn.as("13800000471");
        Application app = RuntimeEnvironment.getApplication();
        StreamingPrepareActivity activity = prepare("Lip filler live", "lips");

        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("live_rooms").stream()
                .anyMatch(room -> "Lip filler live".equals(room.get("title")))));
        Map<String, Object> room = BackendStandIn.BACKEND.table("live_rooms").stream()
                .filter(r -> "Lip filler live".equals(r.get("title"))).findFirst().get();
        assertEquals("http://127.0.0.1/covers/anchor.jpg", room.get("cover_url"));
        assertEquals("lips", room.get("tag"));

        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent push = shadowOf(app).getNextStartedActivity();
        assertEquals(StreamingPushActivity.class.getName(), push.getComponent().getClassName());
        assertEquals(room.get("url"), push.getStringExtra("pub_url"));
        assertEquals(room.get("channel_id"), push.getStringExtra("channel_id"));
    }

    @Test
    public void aBroadcastWithoutATagIsNotStarted() {
        SignedIn.as("13800000472");
        long before = BackendStandIn.BACKEND.table("live_rooms").size();
        prepare("No tag live", "");
        Idle.settle();

        assertEquals(before, BackendStandIn.BACKEND.table("live_rooms").size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
