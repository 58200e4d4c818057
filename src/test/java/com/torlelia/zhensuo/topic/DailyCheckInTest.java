package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.selledex.album.core.AlbumActivity;
import com.torlelia.zhensuo.module.mark.view.MarkHomeActivity;
import com.torlelia.zhensuo.module.mark.view.MarkUploadImageActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Daily check-in: the page opens the album for one photo; the photo picked goes on to the upload page. */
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

        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("pic_path", new ArrayList<>(Collections.singletonList("/sdcard/DCIM/face.jpg"))));
        Intent upload = shadow.getNextStartedActivity();
        assertEquals(MarkUploadImageActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/face.jpg", upload.getStringExtra("file_path"));
        assertEquals("31", upload.getStringExtra("daily_check_id"));
        assertEquals(2, upload.getIntExtra("daily_check_type", 0));
    }
}
