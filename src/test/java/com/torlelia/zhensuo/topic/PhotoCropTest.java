package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import android.content.Intent;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.BaseCropActivity;
import com.torlelia.zhensuo.module.topic.ui.CropImageActivity;
import com.torlelia.zhensuo.module.topic.ui.SetPhotoActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older photo step of a diary: a picked photo is cropped and handed to the next step (SetPhotoActivity, before/after). */
@RunWith(RobolectricTestRunner.class)
public class PhotoCropTest {

    @Test
    public void cropAPhoto() throws Exception {
        File photo = File.createTempFile("crop", ".png");
        ImageIO.write(new BufferedImage(1200, 1200, BufferedImage.TYPE_INT_RGB), "png", photo);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("pic_path", photo.getAbsolutePath()).putExtra("is_create_diary", true);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        assertTrue("the photo shows in the crop frame", Idle.until(() -> shown(crop)));
        crop.findViewById(R.id.titlebarNormal_iv_rightBtn).performClick();
        assertTrue("the crop is saved and the next step opens", Idle.until(() -> shadowOf(crop).peekNextStartedActivity() != null));
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(SetPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), next.getStringExtra("pic_path"));
        assertTrue(next.getBooleanExtra("is_create_diary", false));
    }

    private static boolean shown(CropImageActivity crop) {
        try {
            return BaseCropActivity.getCropImageView(crop).getCroppedImage() != null;
        } catch (RuntimeException notYet) {
            // the crop frame is set up again on the next layout, once the photo is in
            BaseCropActivity.getCropImageView(crop).requestLayout();
            return false;
        }
    }
}
