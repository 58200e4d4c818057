package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.selledex.live.R;
import com.selledex.live.player.PLVideoTextureActivity;
import com.selledex.live.player.fragment.RoomPanlFragment;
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

/** The older live room panel over a live room: it shows the broadcast's title and anchor, the viewer follows the anchor and sends a danmu. */
@RunWith(RobolectricTestRunner.class)
public class RoomPanelTest {

    @Test
    public void thePanelShowsTheRoomAndTheViewerFollowsAndSendsADanmu() {
        // animations off, as in PlaybackPanelTest: the panel floats a heart every ~300 ms
        ValueAnimator.setDurationScale(0f);
        String viewer = String.valueOf(SignedIn.as("13800000454").get("id"));
        Map<String, Object> room = LiveRooms.onAir("older-room-panel", "Older panel lip filler", "anchor-7303");
        Set<?> followers = (Set<?>) room.get("followers");
        PLVideoTextureActivity host = Robolectric.buildActivity(PLVideoTextureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class)
                        .putExtra("channel_id", "test-channel-older-room-panel").putExtra("entrance", "test")).setup().get();

        RoomPanlFragment panel = new RoomPanlFragment();
        Bundle args = new Bundle();
        args.putString("channel_id", "test-channel-older-room-panel");
        panel.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.rl_cover_view, panel).commitNow();

        TextView title = panel.getView().findViewById(R.id.tv_title);
        TextView anchor = panel.getView().findViewById(R.id.tv_anchor_name);
        assertTrue(Idle.until(() -> "Older panel lip filler".contentEquals(title.getText()) && "Dr Lin".contentEquals(anchor.getText())));

        TextView follow = panel.getView().findViewById(R.id.tv_focus);
        follow.performClick();
        assertTrue(Idle.until(() -> followers.contains(viewer) && follow.isSelected()));
        assertEquals(1, followers.size());

        ((EditText) panel.getView().findViewById(R.id.edit_msg_content)).setText("older panel hello");
        panel.getView().findViewById(R.id.tv_send_msg).performClick();
        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("live_danmu").stream()
                .anyMatch(d -> "older panel hello".equals(d.get("content")) && "test-channel-older-room-panel".equals(d.get("channel_id")))));
    }
}
