package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.selledex.share.DialogForShare;
import com.torlelia.zhensuo.R;

import com.torlelia.zhensuo.module.gallery.video.VideoGalleryActivity;
import com.torlelia.zhensuo.module.gallery.video.bean.VideoGalleryBean;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Swipe video feed: the opened video comes first, the other videos follow; a comment typed under a video is posted to it; its share opens the share panel. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {

    @Test
    public void openAVideoCommentOnItAndShareIt() {
        SignedIn.as("13800138235");
        Map<String, Object> opened = PostRows.post("0", "week two, swelling almost gone");
        opened.put("video_url", "https://example.invalid/v/1.mp4");
        Map<String, Object> newer = PostRows.post("0", "the day of the surgery");
        newer.put("video_url", "https://example.invalid/v/2.mp4");

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://video_play_gallery?id=" + opened.get("id")
                + "&data_type=user_post"), RuntimeEnvironment.getApplication(), VideoGalleryActivity.class);
        ActivityController<VideoGalleryActivity> controller = Robolectric.buildActivity(VideoGalleryActivity.class, intent).setup();
        VideoGalleryActivity screen = controller.get();
        assertTrue(Idle.until(() -> screen.adapter.getData().size() >= 2));
        VideoGalleryBean first = (VideoGalleryBean) screen.adapter.getData().get(0);
        assertEquals(String.valueOf(opened.get("id")), first.id);
        assertTrue(screen.adapter.getData().stream().anyMatch(v -> String.valueOf(newer.get("id")).equals(((VideoGalleryBean) v).id)));

        screen.onInputClick(first);
        screen.commentEdit.setText("looks great");
        screen.publishView.performClick();
        assertTrue(Idle.until(() -> TopicTesting.count(opened, "reply_num") == 1));

        // share opens the share panel of the video's post
        screen.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.recyclerView.layout(0, 0, 1080, 1920);
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_share).performClick();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof DialogForShare && ShadowDialog.getLatestDialog().isShowing()));
        controller.pause().stop().destroy();
    }

    @Test
    public void theEnterKeyPostsATypedCommentOnce() {
        SignedIn.as("13800138236");
        Map<String, Object> opened = PostRows.post("0", "day five, the bruising fades");
        opened.put("video_url", "https://example.invalid/v/5.mp4");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://video_play_gallery?id=" + opened.get("id")
                + "&data_type=user_post"), RuntimeEnvironment.getApplication(), VideoGalleryActivity.class);
        ActivityController<VideoGalleryActivity> controller = Robolectric.buildActivity(VideoGalleryActivity.class, intent).setup();
        VideoGalleryActivity screen = controller.get();
        assertTrue(Idle.until(() -> screen.adapter.getData().size() >= 1));
        screen.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.recyclerView.layout(0, 0, 1080, 1920);
        Taps.forgetEarlier();
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_input).performClick();

        // a hardware Enter goes down and comes up: one comment
        screen.commentEdit.setText("the swelling is down");
        screen.commentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        screen.commentEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(Idle.until(() -> TopicTesting.count(opened, "reply_num") >= 1));
        Idle.settle();
        assertEquals(1, TopicTesting.count(opened, "reply_num"));
        controller.pause().stop().destroy();
    }
}
