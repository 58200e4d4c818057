package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.selledex.live.R;
import com.selledex.live.streaming.StreamingPushActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** An anchor on air leaves with back: the page asks first, and on yes the broadcast is finished on the server. */
@RunWith(RobolectricTestRunner.class)
public class EndBroadcastTest {

    @Test
    public void backAsksAndYesFinishesTheBroadcast() {
        // Animations off, as UI tests on a device run (a room's hearts float up without end).
        ValueAnimator.setDurationScale(0f);
        String anchor = String.valueOf(SignedIn.as("13800000491").get("id"));
        Map<String, Object> room = LiveRooms.onAir("onair", "Skin day", anchor);
        room.put("beauty", new LinkedHashMap<String, Object>());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreamingPushActivity.class)
                .putExtra("pub_url", "rtmp://127.0.0.1/live/test-channel-onair")
                .putExtra("channel_id", "test-channel-onair");
        StreamingPushActivity push = Robolectric.buildActivity(StreamingPushActivity.class, intent).setup().get();
        Idle.settle();

        push.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(push.isFinishing());
        assertFalse(Boolean.TRUE.equals(room.get("finished")));

        ListView items = ask.findViewById(R.id.items);
        items.getAdapter().getView(0, null, items).performClick();

        assertTrue(Idle.until(() -> Boolean.TRUE.equals(room.get("finished")) && push.isFinishing()));
    }
}
