package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.CommonSelectTagActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Writing a post by finger on the window: the text field, "add tag" and the photo grid are there from the page's first
 * moment; with a text, a tag picked and a photo from the album, Publish comes on and stores the post.
 */
@RunWith(RobolectricTestRunner.class)
public class PostComposerWalkTest {

    @Test
    public void aPostWithTextTagAndPhotoIsPublished() throws Exception {
        Map<String, Object> me = SignedIn.as("13800138372");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = File.createTempFile("walk", ".png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", photo);
        CreateTopicActivity screen = Robolectric.buildActivity(CreateTopicActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(Idle.until(() -> screen.imageToken != null));
        Idle.settle();
        Taps.forgetEarlier();

        // the text field shows on the window from the start (a first touch only gives it the focus)
        assertTrue(screen.editText.isShown() && screen.editText.getGlobalVisibleRect(new Rect()));
        String text = "two weeks after my chin filler, here is how it looks";
        screen.editText.setText(text);

        Taps.tap(screen.findViewById(R.id.tv_create_tag));
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CommonSelectTagActivity.class.getName(), picker.getComponent().getClassName());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selected_tags",
                "[{\"tag_id\":\"" + TopicTesting.tag("隆鼻") + "\",\"name\":\"隆鼻\"}]"));
        Idle.settle();

        // the grid's add tile opens the album
        Taps.tap(screen.dragRecyclerView.getChildAt(0).findViewById(R.id.rl_item));
        assertTrue(Idle.until(() -> shadow.peekNextStartedActivityForResult() != null));
        Intent album = shadow.getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pic_path", new ArrayList<>(picked)).putStringArrayListExtra("raw_path", picked));
        Idle.settle();

        assertTrue("Publish comes on", screen.rightTextView.isEnabled());
        Taps.tap(screen.rightTextView);
        assertTrue(Idle.until(() -> TopicTesting.BACKEND.table("tractate").stream().anyMatch(t -> text.equals(t.get("content")))));
        Map<String, Object> post = TopicTesting.BACKEND.table("tractate").stream()
                .filter(t -> text.equals(t.get("content"))).findFirst().get();
        assertEquals(String.valueOf(me.get("id")), post.get("user"));
        assertEquals(1, ((List<?>) post.get("images")).size());
        assertTrue(String.valueOf(post.get("tag_ids")).contains(TopicTesting.tag("隆鼻")));
    }
}
