package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selledex.live.player.LivePlaybackActivity;
import com.selledex.live.player.PLVideoTextureActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.module.home.ui.HomeLiveListActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A stream of the live list, tapped, opens its room: the viewer enters it (the room counts the viewer) and plays it; a
 * replay of the list opens with its anchor.
 */
@RunWith(RobolectricTestRunner.class)
public class ListedLiveRoomTest {

    private Map<String, Object> live;

    /** The stream leaves the list after the test (the home page floats a stream on air). */
    @After
    public void endTheStream() {
        BackendStandIn.BACKEND.table("lives").remove(live);
    }

    @Test
    public void aListedStreamOpensItsRoom() {
        ValueAnimator.setDurationScale(0f); // a room's hearts float up without end
        SignedIn.as("13800138646");
        live = BackendStandIn.BACKEND.insert("lives", BackendStandIn.row("channel_id", "ch_listed1", "stream_id", "st_listed1",
                "stream_url", "rtmp://127.0.0.1/live/st_listed1", "title", "列表里的直播答疑", "status", "1", "cover", ""));
        HomeLiveListActivity list = Robolectric.buildActivity(HomeLiveListActivity.class).setup().get();
        RecyclerView rows = ((SimpleRecyclerFragment<?>) list.getSupportFragmentManager()
                .findFragmentById(R.id.commonFragmentActivity_rl_content)).recyclerView;
        assertTrue(Idle.until(() -> Views.withText(rows, "列表里的直播答疑") != null));
        View card = Views.withText(rows, "列表里的直播答疑");
        while (card.findViewById(R.id.zoneItem_rl_live_cover) == null) {
            card = (View) card.getParent();
        }
        // a click, not a finger: the made layout activity_common_fragment lets the list grow past the window's
        // bottom without scrolling, and the card lies there
        card.findViewById(R.id.zoneItem_rl_live_cover).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals("ch_listed1", opened.getData().getQueryParameter("channel_id"));

        PLVideoTextureActivity room = Robolectric.buildActivity(PLVideoTextureActivity.class,
                new Intent(opened).setClass(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class)).setup().get();
        assertTrue(Idle.until(() -> "st_listed1".equals(room.liveFragment.streamId)));
        Map<String, Object> kept = BackendStandIn.BACKEND.table("live_rooms").stream()
                .filter(r -> "ch_listed1".equals(r.get("channel_id"))).findFirst().get();
        assertEquals(1, kept.get("audience"));
    }

    @Test
    public void aListedReplayShowsItsAnchor() {
        ValueAnimator.setDurationScale(0f);
        Map<String, Object> anchor = SignedIn.as("13800138647");
        anchor.put("nick_name", "回放的林医生");
        live = BackendStandIn.BACKEND.insert("lives", BackendStandIn.row("channel_id", "ch_listed2", "stream_id", "st_listed2",
                "stream_url", "", "title", "列表里的直播回放", "status", "0", "cover", "", "topic_id", "listed-replay-2",
                "uid", String.valueOf(anchor.get("id"))));
        // the replay's link, as its card in the list opens it (live_playback?topic_id=)
        LivePlaybackActivity replay = Robolectric.buildActivity(LivePlaybackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePlaybackActivity.class)
                        .putExtra("topic_id", "listed-replay-2").putExtra("play_from", "live_list")).setup().get();
        TextView name = replay.findViewById(com.selledex.live.R.id.tv_anchor_name);
        assertTrue(Idle.until(() -> "回放的林医生".contentEquals(name.getText())));
    }
}
