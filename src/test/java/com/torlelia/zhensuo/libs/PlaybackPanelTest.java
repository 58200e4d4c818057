package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selledex.live.R;
import com.selledex.live.player.LivePlaybackActivity;
import com.selledex.live.player.fragment.PlaybackPanlFragment;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older replay panel over a replay: it shows the replayed broadcast's title and anchor, and the viewer follows them. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackPanelTest {

    @Test
    public void thePanelShowsTheReplayAndTheViewerFollowsTheAnchor() {
        // animations off, as in LivePlaybackTest: the panel floats a heart every ~300 ms
        ValueAnimator.setDurationScale(0f);
        String viewer = String.valueOf(SignedIn.as("13800000452").get("id"));
        Map<String, Object> room = LiveRooms.onAir("older-replay", "Nose contouring replay", "anchor-7302");
        room.put("topic_id", "7302");
        Set<?> followers = (Set<?>) room.get("followers");
        LivePlaybackActivity host = Robolectric.buildActivity(LivePlaybackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePlaybackActivity.class).putExtra("topic_id", "7302")).setup().get();

        PlaybackPanlFragment panel = new PlaybackPanlFragment();
        Bundle args = new Bundle();
        args.putString("topic_id", "7302");
        panel.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.room_info, panel).commitNow();

        TextView title = panel.getView().findViewById(R.id.tv_title);
        TextView anchor = panel.getView().findViewById(R.id.tv_anchor_name);
        assertTrue(Idle.until(() -> "Nose contouring replay".contentEquals(title.getText()) && "Dr Lin".contentEquals(anchor.getText())));

        TextView follow = panel.getView().findViewById(R.id.tv_focus);
        follow.performClick();
        assertTrue(Idle.until(() -> followers.contains(viewer) && follow.isSelected()));
        assertEquals(1, followers.size());
    }
}
