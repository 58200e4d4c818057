package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.selledex.album.core.AlbumActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.ui.AnalogReportActivity;
import com.torlelia.zhensuo.module.kyc.ui.FaceEyelidsShareActivity;
import com.torlelia.zhensuo.module.kyc.ui.PreviewSelectActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;

/** Double-eyelid try-on: an album photo is uploaded and simulated with the chosen shape, then shared by a finger on the report's share. */
@RunWith(RobolectricTestRunner.class)
public class EyelidTryOnTest {

    @Test
    public void albumPhotoIsSimulatedWithTheChosenShapeAndShared() throws Exception {
        Taps.forgetEarlier();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "selfie.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int simulations = BACKEND.table("eyelid_simulations").size();

        PreviewSelectActivity home = Robolectric.buildActivity(PreviewSelectActivity.class).setup().get();
        assertTrue(Idle.until(() -> home.reportConfig != null));
        home.findViewById(R.id.rl_gallery).performClick();
        Intent album = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(home).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("pic_path", new ArrayList<>(List.of(photo.getPath()))));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AnalogReportActivity.class.getName(), next.getComponent().getClassName());

        AnalogReportActivity report = Robolectric.buildActivity(AnalogReportActivity.class, next).setup().get();
        // the effect SDK tells the page where the face is; its licence check refuses on this host, so the
        // test hands over what it would find
        report.onFaceDetected(new BefFaceInfo(new BefFaceInfo.Face106[]{new BefFaceInfo.Face106(new BefFaceInfo.FacePoint[0])}));
        assertTrue(Idle.until(() -> BACKEND.table("eyelid_simulations").size() > simulations));
        Map<String, Object> simulation = BACKEND.table("eyelid_simulations").get(simulations);
        Map<String, Object> chosen = BACKEND.table("eyelid_styles").stream()
                .filter(s -> Integer.valueOf(1).equals(s.get("is_chose"))).findFirst().get();
        assertEquals(chosen.get("id"), simulation.get("style_id"));
        assertTrue(BACKEND.table("uploads").stream().anyMatch(u -> simulation.get("image_url").equals(u.get("key"))));

        Idle.settle();
        Taps.forgetEarlier();
        Taps.tap(report.findViewById(R.id.iv_share));
        Intent share = shadowOf(report).getNextStartedActivity();
        assertEquals(FaceEyelidsShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(simulation.get("plastic_image_url"), share.getStringExtra("face_share_image"));

        // the share page sends a picture of its share zone (the result, its QR code, the logo) to the platform
        FaceEyelidsShareActivity page = Robolectric.buildActivity(FaceEyelidsShareActivity.class, share).setup().get();
        page.findViewById(R.id.screenshot_share_tv_wechat).performClick();
        File picture = page.shareFile;
        long end = System.currentTimeMillis() + 5000;
        while (picture.length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20); // written on a thread of its own
        }
        assertTrue(picture.length() > 0);
    }
}
