package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.CommonSelectTagActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.module.topic.ui.TractateDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.WelfareSelectActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Writing a post: the picked photo goes to the file store with the composer's token, the post carries its key, and the post's page opens. */
@RunWith(RobolectricTestRunner.class)
public class CreatePostTest {

    @Test
    public void publishAPostWithAPhoto() throws Exception {
        Map<String, Object> me = SignedIn.as("13800138232");
        File photo = File.createTempFile("post", ".png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));

        CreateTopicActivity screen = Robolectric.buildActivity(CreateTopicActivity.class).setup().get();
        assertTrue("upload tokens come with the page", Idle.until(() -> screen.imageToken != null));
        String text = "ninety days after my nose job, photos inside";
        screen.editText.setText(text);
        // what the album hands back
        screen.onActivityResult(996, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pic_path", new ArrayList<>(picked)).putStringArrayListExtra("raw_path", picked));
        screen.rightTextView.performClick();

        assertTrue(Idle.until(() -> TopicTesting.BACKEND.table("tractate").stream().anyMatch(t -> text.equals(t.get("content")))));
        Map<String, Object> post = TopicTesting.BACKEND.table("tractate").stream()
                .filter(t -> text.equals(t.get("content"))).findFirst().get();
        assertEquals(String.valueOf(me.get("id")), post.get("user"));
        List<?> images = (List<?>) post.get("images");
        assertEquals(1, images.size());
        assertTrue("the photo is in the file store", TopicTesting.BACKEND.table("uploads").stream()
                .anyMatch(u -> images.get(0).equals(u.get("key"))));
        assertTrue("the composer closes", Idle.until(screen::isFinishing));
        // the router hands the link on after its interceptors, which run off the main thread
        assertTrue(Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // the post's link, opened through the app's router
        assertEquals(TractateDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(post.get("id")),
                Uri.parse(next.getStringExtra("default_uri")).getQueryParameter("tractate_id"));
    }

    @Test
    public void servicesOfAnOrderAndOfTheCatalogueAreBothLinked() throws Exception {
        SignedIn.as("13800138239");
        Map<String, Object> bought = TopicTesting.BACKEND.insert("services", new java.util.HashMap<>(Map.of("name", "nose tip lift", "hospital", "Elmstead")));
        Map<String, Object> listed = TopicTesting.BACKEND.insert("services", new java.util.HashMap<>(Map.of("name", "nose bridge filler", "hospital", "Elmstead")));
        CreateTopicActivity screen = Robolectric.buildActivity(CreateTopicActivity.class).setup().get();
        assertTrue(Idle.until(() -> screen.imageToken != null));
        // what the service picker hands back: one service of the writer's order (type 0), one of the catalogue
        screen.onActivityResult(998, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("key_welfare_select_ids", new ArrayList<>(List.of(
                new WelfareSelectActivity.ServiceID(String.valueOf(bought.get("id")), "0"),
                new WelfareSelectActivity.ServiceID(String.valueOf(listed.get("id")), "1")))));
        assertTrue(Idle.until(() -> screen.serviceAdapter != null && screen.serviceAdapter.getData().size() == 2));
        String text = "my nose, four weeks on, with what I had done";
        screen.editText.setText(text);
        File photo = File.createTempFile("post", ".png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()));
        screen.onActivityResult(996, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pic_path", new ArrayList<>(picked)).putStringArrayListExtra("raw_path", picked));
        Taps.forgetEarlier();
        screen.rightTextView.performClick();

        assertTrue(Idle.until(() -> TopicTesting.BACKEND.table("tractate").stream().anyMatch(t -> text.equals(t.get("content")))));
        Map<String, Object> post = TopicTesting.BACKEND.table("tractate").stream()
                .filter(t -> text.equals(t.get("content"))).findFirst().get();
        assertEquals(List.of(String.valueOf(listed.get("id")), String.valueOf(bought.get("id"))), post.get("service_ids"));
        assertEquals(List.of(String.valueOf(bought.get("id"))), post.get("order_service_ids"));
    }

    @Test
    public void pickedTagsShowAsChipsAndATapTakesOneOff() {
        SignedIn.as("13800138233");
        CreateTopicActivity screen = Robolectric.buildActivity(CreateTopicActivity.class).setup().get();
        screen.findViewById(R.id.tv_create_tag).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CommonSelectTagActivity.class.getName(), picker.getComponent().getClassName());
        // what the tag picker hands back
        screen.onActivityResult(997, Activity.RESULT_OK, new Intent().putExtra("selected_tags",
                "[{\"tag_id\":\"9\",\"name\":\"鼻部\"},{\"tag_id\":\"3\",\"name\":\"皮肤\"}]"));

        assertEquals(2, screen.tagFlowLayout.getChildCount());
        assertNotNull(Views.withText(screen.tagFlowLayout, "鼻部"));
        screen.tagFlowLayout.getChildAt(0).performClick();
        assertEquals(1, screen.tagFlowLayout.getChildCount());
        assertNotNull(Views.withText(screen.tagFlowLayout, "皮肤"));
    }
}
