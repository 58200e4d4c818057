package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Collections;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.selledex.album.core.AlbumActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.mark.view.MarkHomeActivity;
import com.torlelia.zhensuo.module.mark.view.MarkUploadImageActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Daily check-in: the page opens the album for one photo (at its start, and by a finger on its album button); the photo picked goes on to the upload page, which posts it as the check-in post. */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckInTest {

    @Test
    public void pickedPhotoGoesOnToUpload() {
        SignedIn.as("13800138117");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkHomeActivity.class)
                .putExtra("daily_check_id", "31").putExtra("daily_check_type", "2");
        MarkHomeActivity screen = Robolectric.buildActivity(MarkHomeActivity.class, intent).setup().get();
        Idle.settle();
        ShadowActivity shadow = shadowOf(screen);
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        while (album != null && album.intent.getComponent() == null) {
            album = shadow.getNextStartedActivityForResult();
        }
        assertEquals(AlbumActivity.class.getName(), album.intent.getComponent().getClassName());
        assertEquals(1, album.intent.getIntExtra("max_pic_num", 0));
        assertTrue(album.intent.getStringExtra("jump_daka_camera_extra").contains("daily_check_id=31"));
        // the album button, by finger, opens it again
        Taps.forgetEarlier();
        Taps.tap(screen.findViewById(R.id.iv_mark_home_album));
        assertEquals(AlbumActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pic_path", new ArrayList<>(Collections.singletonList("/sdcard/DCIM/face.jpg"))));
        Intent upload = shadow.getNextStartedActivity();
        assertEquals(MarkUploadImageActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/face.jpg", upload.getStringExtra("file_path"));
        assertEquals("31", upload.getStringExtra("daily_check_id"));
        assertEquals(2, upload.getIntExtra("daily_check_type", 0));
    }

    @Test
    public void aCheckInPhotoBecomesTheCheckInPost() throws Exception {
        Map<String, Object> me = SignedIn.as("13800138118");
        Map<String, Object> check = TopicTesting.BACKEND.insert("daily_checks", BackendStandIn.row("daily_limit", 3,
                "camera_toast", "", "post_content", "今日打卡：补水第 7 天", "tag_ids", "[]", "tag_version", "1"));
        if (TopicTesting.BACKEND.table("lucks").isEmpty()) {
            TopicTesting.BACKEND.insert("lucks", BackendStandIn.row("major_title_solid", "宜", "major_title_hollow", "补水",
                    "minor_title", "", "portrait", "", "notes", new ArrayList<>(), "positive", new ArrayList<>(), "negative", new ArrayList<>()));
        }
        File photo = File.createTempFile("checkin", ".png");
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkUploadImageActivity.class)
                .putExtra("file_path", photo.getPath()).putExtra("daily_check_id", String.valueOf(check.get("id")));
        MarkUploadImageActivity screen = Robolectric.buildActivity(MarkUploadImageActivity.class, intent).setup().get();

        assertTrue(Idle.until(screen::isFinishing));
        Map<String, Object> post = TopicTesting.BACKEND.table("tractate").stream()
                .filter(t -> String.valueOf(me.get("id")).equals(t.get("user"))).findFirst().get();
        assertEquals("今日打卡：补水第 7 天", post.get("content"));
        assertEquals(1, ((List<?>) post.get("images")).size());
    }
}
