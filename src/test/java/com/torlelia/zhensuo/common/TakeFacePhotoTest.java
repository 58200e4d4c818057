package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.takePic.TakePicActivity;
import com.torlelia.zhensuo.module.kyc.camera.CameraView;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Face photo: the shutter is tapped by a finger; a blank shot keeps the camera open for another try; a real one is uploaded and handed back. */
@RunWith(RobolectricTestRunner.class)
public class TakeFacePhotoTest {

    @Before
    @After
    public void forgetEarlierTaps() {
        Taps.forgetEarlier();
    }

    @Test
    public void theShotIsUploadedAndItsAddressReturned() {
        SignedIn.as("13900006009");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int files = BackendStandIn.BACKEND.table("files").size();

        TakePicActivity screen = Robolectric.buildActivity(TakePicActivity.class).setup().get();
        // this host's camera gives an empty picture: nothing is sent, the screen waits for another shot
        Idle.settle();
        Taps.tap(screen.findViewById(R.id.take_photo_record_button));
        Idle.settle();
        assertFalse(screen.isFinishing());
        assertTrue(BackendStandIn.BACKEND.table("files").size() == files);

        // the camera hands over a JPEG
        Bitmap face = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ReflectionHelpers.callInstanceMethod(screen.findViewById(R.id.camera), "dispatchPictureTaken",
                ClassParameter.from(byte[].class, jpeg.toByteArray()), ClassParameter.from(Camera.class, null));
        assertTrue(Idle.until(screen::isFinishing));
        String result = shadowOf(screen).getResultIntent().getStringExtra(TakePicActivity.Companion.getResultKey());
        assertTrue(result, result.contains("/files/image/"));
        assertTrue(BackendStandIn.BACKEND.table("files").size() == files + 1);
    }
}
