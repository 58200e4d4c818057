package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selledex.album.R;
import com.selledex.album.core.CropPhotoActivity;
import com.selledex.album.core.EditPhotoActivity;
import com.torlelia.zhensuo.testing.Idle;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.FilterHelper;

/**
 * The album's photo editor on its own: its filter strip offers the filters; editing a photo hands it to the crop
 * screen and, confirmed, gives back the cropped photo; a square crop of a wide photo keeps its whole height.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPhotoTest {

    private static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Edit/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    @Test
    public void anEditedPhotoCroppedAndConfirmedComesBackCropped() throws IOException {
        File original = photo("street.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class)
                .putStringArrayListExtra("pic_path", new ArrayList<>(Collections.singletonList(original.getAbsolutePath())));
        EditPhotoActivity edit = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> edit.sourceBitmap != null));
        assertEquals(FilterHelper.getFilterItems().size(), edit.filtersList.getAdapter().getCount());

        edit.findViewById(R.id.edit_image_rbtn_crop).performClick();
        ShadowActivity.IntentForResult cropping = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CropPhotoActivity.class.getName(), cropping.intent.getComponent().getClassName());
        assertEquals(original.getAbsolutePath(), cropping.intent.getStringExtra("pic_path"));
        File cropped = photo("crop/street.png");
        shadowOf(edit).receiveResult(cropping.intent, Activity.RESULT_OK,
                new Intent().putExtra("pic_path", cropped.getAbsolutePath()));

        // the page's own confirm, in its title bar (the made sticker layout repeats the page's ids,
        // so a look-up by id would find the sticker's copy first)
        ViewGroup page = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.title_bar_tv_confirm) {
                page.getChildAt(i).performClick();
            }
        }

        assertTrue(Idle.until(edit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(Arrays.asList(cropped.getAbsolutePath()),
                shadowOf(edit).getResultIntent().getStringArrayListExtra("pic_path"));
        assertTrue(cropped.length() > 0);
    }

    @Test
    public void aPhotoGivenAsAFileUriLoads() throws IOException {
        File original = photo("camera.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class)
                .putStringArrayListExtra("pic_path", new ArrayList<>(Collections.singletonList("file://" + original.getAbsolutePath())));
        EditPhotoActivity edit = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> edit.sourceBitmap != null));
    }

    @Test
    public void aSquareCropOfAWidePhotoKeepsItsHeight() throws IOException {
        File wide = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "Edit/wide.png");
        wide.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB), "png", wide);
        CropPhotoActivity crop = Robolectric.buildActivity(CropPhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CropPhotoActivity.class).putExtra("pic_path", wide.getAbsolutePath()))
                .setup().get();
        assertTrue("photo loaded", Idle.until(() -> crop.findViewById(R.id.cropImage_rl_loading).getVisibility() == View.GONE));

        Idle.settle(); // the page lays the picture out (the cropper sizes itself to it, then its picture)
        Idle.settle();
        crop.findViewById(R.id.titlebarNormal_iv_rightBtn).performClick();

        File cropped = new File(wide.getParent(), "crop/wide.png");
        assertTrue(Idle.until(crop::isFinishing));
        BufferedImage square = ImageIO.read(cropped);
        // a square as high as the picture that the page loaded (at the page's size): not a strip of it
        assertTrue(square.getWidth() + "x" + square.getHeight(), Math.abs(square.getWidth() - square.getHeight()) <= 1
                && square.getHeight() >= crop.cropImageView.getHeight() - 1);
    }
}
