package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.selledex.album.core.EditPhotoActivity;
import com.selledex.live.R;
import com.selledex.live.streaming.StreamingPrepareActivity;
import com.selledex.live.streaming.UploadCoverActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** First step of going live: a cover picked in the album and edited is uploaded, and Next opens the prepare page with it. */
@RunWith(RobolectricTestRunner.class)
public class LiveCoverUploadTest {

    @Test
    public void thePickedCoverIsUploadedAndHandedToThePreparePage() throws Exception {
        SignedIn.as("13800000481");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        File picked = File.createTempFile("cover", ".jpg");
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x10, 0x20, 0x30});
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(picked.getAbsolutePath()));

        UploadCoverActivity cover = Robolectric.buildActivity(UploadCoverActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(cover);

        cover.findViewById(R.id.upload_cover_img_upload).performClick();
        Intent album = shadow.getNextStartedActivityForResult().intent;
        assertEquals("open_album", album.getData().getHost());
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_path", paths));

        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        shadow.receiveResult(edit, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_path", paths));

        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("files").stream()
                .anyMatch(f -> picked.getName().equals(f.get("name")))));
        Map<String, Object> file = BackendStandIn.BACKEND.table("files").stream()
                .filter(f -> picked.getName().equals(f.get("name"))).findFirst().get();
        // the upload's answer has reached the page once its loading dialog is gone
        assertTrue(Idle.until(() -> !cover.mDialogLoad.isShowing()));

        Views.withText(cover.getWindow().getDecorView(), "Next").performClick();
        ShadowActivity.IntentForResult prepare = shadow.getNextStartedActivityForResult();
        assertNotNull(prepare);
        assertEquals(StreamingPrepareActivity.class.getName(), prepare.intent.getComponent().getClassName());
        assertEquals(file.get("key"), prepare.intent.getStringExtra("cover_url"));
    }

    @Test
    public void aNewCoverWhoseUploadFailsIsNotSwappedForTheEarlierOne() throws Exception {
        SignedIn.as("13800000481");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        File first = File.createTempFile("cover", ".jpg");
        Files.write(first.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x10, 0x20, 0x30});
        File second = File.createTempFile("cover", ".jpg"); // empty: the server refuses it

        UploadCoverActivity cover = Robolectric.buildActivity(UploadCoverActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(cover);
        for (File picked : new File[]{first, second}) {
            ArrayList<String> paths = new ArrayList<>(Collections.singletonList(picked.getAbsolutePath()));
            cover.findViewById(R.id.upload_cover_img_upload).performClick();
            Intent album = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_path", paths));
            Intent edit = shadow.getNextStartedActivityForResult().intent;
            shadow.receiveResult(edit, Activity.RESULT_OK, new Intent().putStringArrayListExtra("pic_path", paths));
            assertTrue(Idle.until(() -> !cover.mDialogLoad.isShowing()));
        }
        assertTrue(BackendStandIn.BACKEND.table("files").stream().anyMatch(f -> first.getName().equals(f.get("name"))));

        Views.withText(cover.getWindow().getDecorView(), "Next").performClick();
        assertNull("Next sends no cover but the one on screen", shadow.getNextStartedActivityForResult());
    }
}
