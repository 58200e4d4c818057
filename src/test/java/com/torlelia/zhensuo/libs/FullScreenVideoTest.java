package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selledex.live.R;
import com.selledex.live.player.VideoPlayerActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A card's video played full screen: it plays, the server hears of the play, and back hands the place on. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoTest {

    @Test
    public void playsTheVideoTellsTheServerAndHandsThePlaceBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoPath", "http://127.0.0.1/video/8812.mp4")
                .putExtra("topic_id", "8812")
                .putExtra("play_from", "topic_card")
                .putExtra("position", 3);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        assertTrue(player.videoView.isPlaying());
        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("live_video_plays").stream()
                .anyMatch(play -> "8812".equals(play.get("topic_id")))));

        player.findViewById(R.id.controller_img_back).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertEquals(3, shadowOf(player).getResultIntent().getIntExtra("position", -1));
        assertEquals(1, shadowOf(player).getResultIntent().getIntExtra("state", -1));
    }

    @Test
    public void leavingThePlayerPausesTheVideoAndComingBackPlaysItOn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoPath", "http://127.0.0.1/video/8813.mp4");
        ActivityController<VideoPlayerActivity> page = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        assertTrue(page.get().videoView.isPlaying());

        page.pause().stop(); // the home button
        assertFalse(page.get().videoView.isPlaying());

        page.restart().start().resume();
        assertTrue(page.get().videoView.isPlaying());
    }
}
