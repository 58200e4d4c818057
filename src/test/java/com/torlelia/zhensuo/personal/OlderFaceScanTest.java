package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;
import com.torlelia.zhensuo.module.kyc.bean.FaceFittingBean;
import com.torlelia.zhensuo.module.kyc.ui.Face3DScanning1Activity;
import com.torlelia.zhensuo.module.kyc.ui.Face3DScanningActivity;
import com.torlelia.zhensuo.module.kyc.ui.FaceAnalysisActivity;
import com.torlelia.zhensuo.module.kyc.ui.FaceFittingActivity;
import com.torlelia.zhensuo.module.kyc.ui.MyFaceDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ApiService;
import unnamed.ResponseCallback;

/** The older face scan: a photo is uploaded and measured, the analysis page leads to the face report; the fitting page, with the landmarks the server finds. */
@RunWith(RobolectricTestRunner.class)
public class OlderFaceScanTest {

    @Test
    public void scannedPhotoIsMeasuredAndItsAnalysisLeadsToTheReport() throws Exception {
        SignedIn.as("13700281130");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "older_scan_face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.buildActivity(Face3DScanningActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                Face3DScanningActivity.class).putExtra("path_face_3d_pic", photo.getPath())).setup();
        Intent[] analysis = {null};
        assertTrue(Idle.until(() -> (analysis[0] = started(FaceAnalysisActivity.class)) != null));
        FaceBean measured = (FaceBean) analysis[0].getSerializableExtra("face_point_bean");
        assertEquals(100, measured.faces.get(0).rect.left);
        assertEquals(measured.face_id, prefs().getString("scan_face_id", ""));

        FaceAnalysisActivity page = Robolectric.buildActivity(FaceAnalysisActivity.class, analysis[0]).setup().visible().get();
        TextView eyes = page.findViewById(R.id.eye_thumb_conclusion);
        Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        long end = System.currentTimeMillis() + 30000;
        // the face, then the nose and mouth, then the brows and eyes are zoomed, drawn and concluded in turn
        while (eyes.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            page.getWindow().getDecorView().draw(screen);
        }
        assertEquals(measured.faces.get(0).analysis.eyebrow_eye_analysis.conclusion, eyes.getText().toString());
        assertEquals(measured.faces.get(0).analysis.face_analysis.conclusion,
                ((TextView) page.findViewById(R.id.face_thumb_conclusion)).getText().toString());
        Taps.forgetEarlier();
        Taps.tap(page.findViewById(R.id.jump_over_iv)); // skip, by finger
        assertTrue(Idle.until(() -> started(MyFaceDetailActivity.class) != null));
        // the face cut from the photo was uploaded on the way
        assertFalse(prefs().getString("scanUserImg", "").isEmpty());
    }

    @Test
    public void eachFrameOfTheAnalysisShowsItsLabelOnThatFrame() throws Exception {
        SignedIn.as("13700281132");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "older_scan_face_frames.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.buildActivity(Face3DScanningActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                Face3DScanningActivity.class).putExtra("path_face_3d_pic", photo.getPath())).setup();
        Intent[] analysis = {null};
        assertTrue(Idle.until(() -> (analysis[0] = started(FaceAnalysisActivity.class)) != null));
        String courts = ((FaceBean) analysis[0].getSerializableExtra("face_point_bean")).faces.get(0).analysis.face_analysis.santing.sup_title;

        FaceAnalysisActivity page = Robolectric.buildActivity(FaceAnalysisActivity.class, analysis[0]).setup().visible().get();
        View face = page.findViewById(R.id.analysisView);
        int framesWithLabel = 0;
        long end = System.currentTimeMillis() + 30000;
        // as a hardware-drawn window does, each frame is drawn on a canvas of its own
        while (framesWithLabel < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            boolean[] labelled = {false};
            face.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    labelled[0] |= courts.equals(text);
                    super.drawText(text, x, y, paint);
                }
            });
            framesWithLabel += labelled[0] ? 1 : 0;
        }
        assertTrue(framesWithLabel >= 2);
    }

    @Test
    public void aFileWithNoFaceEndsAtTheRetryPopup() throws Exception {
        SignedIn.as("13700281131");
        File notAPhoto = new File(RuntimeEnvironment.getApplication().getCacheDir(), "older_scan_notes.txt");
        try (FileOutputStream out = new FileOutputStream(notAPhoto)) {
            out.write("no face in here".getBytes());
        }
        Face3DScanning1Activity page = Robolectric.buildActivity(Face3DScanning1Activity.class, new Intent(
                RuntimeEnvironment.getApplication(), Face3DScanning1Activity.class).putExtra("path_face_3d_pic", notAPhoto.getPath()))
                .setup().get();
        PopupWindow[] popup = {null};
        assertTrue(Idle.until(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing()));
        popup[0].getContentView().findViewById(R.id.pop_upload_3d_face_fail_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void fittingPageTurnsAndScalesTheFaceOntoItsFrame() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        BackendStandIn.BACKEND.insert("uploads", BackendStandIn.row("key", "older-fitting-face-1132.jpg", "bytes", jpeg.toByteArray()));
        FaceFittingBean bean = new FaceFittingBean();
        bean.img_url = BackendStandIn.baseUrl() + "/files/older-fitting-face-1132.jpg";
        bean.headpose = new FaceFittingBean.HeadposeBean();
        bean.headpose.roll_angle = 10;
        bean.temple_info = new FaceFittingBean.TempleInfoBean();
        bean.temple_info.left_x = 100;
        bean.temple_info.left_y = 200;
        bean.temple_info.right_x = 300;
        bean.temple_info.right_y = 200;
        bean.points = new FaceFittingBean.PointsBean();
        bean.points.contour = new ArrayList<>();
        FaceFittingActivity page = Robolectric.buildActivity(FaceFittingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FaceFittingActivity.class).putExtra("face_fitting_point_bean", bean)).setup().get();
        ImageView face = page.findViewById(R.id.face_iv);
        assertTrue(Idle.until(() -> face.getDrawable() instanceof BitmapDrawable && face.getRotation() == -10f));
        // the temples, 0.7 of the screen apart once level: 0.7 * 400 / (200 * cos 10°)
        assertEquals(1.4f / (float) Math.cos(Math.toRadians(10)), face.getScaleX(), 0.01f);
    }

    @Test
    public void theFittingPageDrawsTheLandmarksThatTheServerFindsOnAnUploadedPhoto() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        BackendStandIn.BACKEND.insert("uploads", BackendStandIn.row("key", "older-fitting-face-1134.jpg", "bytes", jpeg.toByteArray()));
        FaceFittingBean[] fitted = {null};
        ApiService.getInstance().getFaceFitting(BackendStandIn.baseUrl() + "/files/older-fitting-face-1134.jpg")
                .enqueue(new ResponseCallback<FaceFittingBean>(0) {
                    @Override
                    public void onSuccess(int code, FaceFittingBean bean, GMResponse<FaceFittingBean> response) {
                        fitted[0] = bean;
                    }

                    @Override
                    public void onError(int code, int errorCode, String message) {
                    }
                });
        assertTrue(Idle.until(() -> fitted[0] != null));

        FaceFittingActivity page = Robolectric.buildActivity(FaceFittingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                FaceFittingActivity.class).putExtra("face_fitting_point_bean", fitted[0])).setup().get();
        // the face turned onto its frame, the contour, the brows and eyes, then the nose are drawn in turn
        Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        assertTrue(Idle.until(() -> {
            page.faceFittingView.draw(screen);
            return page.faceFittingView.stage == 9 && page.faceFittingView.noseInitialized;
        }));
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("selledex_cache", Context.MODE_PRIVATE);
    }

    /** The next page started of that class; the other pages started before it are passed over. */
    private static Intent started(Class<?> page) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && page.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
