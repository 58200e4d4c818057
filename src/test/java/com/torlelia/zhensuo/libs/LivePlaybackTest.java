package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.widget.TextView;

import com.selledex.live.R;
import com.selledex.live.player.LivePlaybackActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A live replay: the panel shows the anchor of the replayed broadcast, and the viewer follows them. */
@RunWith(RobolectricTestRunner.class)
public class LivePlaybackTest {

    @Test
    public void replayShowsTheAnchorAndTheViewerFollowsThem() {
        // Animations off, as UI tests on a device run: the room sends a heart up every ~300 ms,
        // each a 2.5 s animation, and while any animation runs Robolectric's frames move the clock
        // on, so the looper would never go idle. (TestMainApplication puts it back for the next test.)
        ValueAnimator.setDurationScale(0f);
        String viewer = String.valueOf(SignedIn.as("13800000451").get("id"));
        Map<String, Object> room = LiveRooms.onAir("replay", "Eyelid Q&A", "anchor-7301");
        room.put("topic_id", "7301");
        room.put("audience", 12);
        Set<?> followers = (Set<?>) room.get("followers");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePlaybackActivity.class)
                .putExtra("topic_id", "7301").putExtra("play_from", "test");
        Activity activity = Robolectric.buildActivity(LivePlaybackActivity.class, intent).setup().get();

        TextView anchor = activity.findViewById(R.id.tv_anchor_name);
        assertTrue(Idle.until(() -> "Dr Lin".contentEquals(anchor.getText())));
        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("live_video_plays").stream()
                .anyMatch(play -> "7301".equals(play.get("topic_id")))));

        TextView follow = activity.findViewById(R.id.tv_focus);
        assertTrue(!follow.isSelected());
        follow.performClick();

        assertTrue(Idle.until(() -> followers.contains(viewer) && follow.isSelected()));
        assertEquals(1, followers.size());
    }
}
