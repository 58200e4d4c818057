package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.GetImageActivity;
import com.torlelia.zhensuo.testing.Views;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Pick a photo: "from the gallery" asks the gallery for a picture, and the picked one comes back as a file of the app's. */
@RunWith(RobolectricTestRunner.class)
public class GetImageActivityTest {

    @Test
    public void aGalleryPictureComesBackAsTheAppsFile() throws IOException {
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery_pick.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        GetImageActivity page = Robolectric.buildActivity(GetImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GetImageActivity.class)).setup().get();
        Dialog choices = ShadowDialog.getLatestDialog();
        assertNotNull("source asked", choices);
        Views.withText(choices.getWindow().getDecorView(), page.getString(R.string.get_pic_from_gallery)).performClick();

        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        File returned = new File(shadow.getResultIntent().getStringExtra("pic_path"));
        assertEquals(page.imageFile, returned);
        assertTrue("picture written", returned.length() > 0);
    }
}
