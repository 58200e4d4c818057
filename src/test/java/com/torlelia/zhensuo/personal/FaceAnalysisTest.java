package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;
import com.torlelia.zhensuo.module.kyc.ui.FaceResultVideoActivity;
import com.torlelia.zhensuo.module.kyc.ui.FaceSelectActivity;
import com.torlelia.zhensuo.module.kyc.ui.GMFaceAnalysisActivity;
import com.torlelia.zhensuo.module.kyc.ui.MyFaceDetailActivity;
import com.torlelia.zhensuo.module.kyc.utils.RecordService;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** AI face tab: an album photo is uploaded and its face measured; the analysis page plays every feature's proportions, then opens the face report, and in video mode records at the screen's size and lets the recorder go as it closes, and its result page draws while the share picture loads; the scan page draws on each tab. */
@RunWith(RobolectricTestRunner.class)
public class FaceAnalysisTest {

    @Test
    public void albumPhotoIsMeasuredAndTheAnalysisLeadsToTheReport() throws Exception {
        SignedIn.as("13800138193");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "analysis_face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Taps.forgetEarlier();
        ActivityController<FaceSelectActivity> scan = Robolectric.buildActivity(FaceSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaceSelectActivity.class).putExtra("face_skin_tab_index", 0)).setup();
        Idle.settle();
        Taps.tap(scan.get().findViewById(R.id.face_select_iv_guide_close)); // the first start's guide
        Taps.tap(scan.get().findViewById(R.id.take_photo_ll_select_photo));
        Intent album = shadowOf(scan.get()).getNextStartedActivityForResult().intent;
        shadowOf(scan.get()).receiveResult(album, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("pic_path", new ArrayList<>(List.of(photo.getPath()))));
        Intent[] analysis = {null};
        assertTrue(Idle.until(() -> (analysis[0] = started(GMFaceAnalysisActivity.class)) != null));
        FaceBean.FacesBean face = ((FaceBean) analysis[0].getSerializableExtra("face_point_bean")).faces.get(0);
        // the courts are measured between the brow, the nose's base and the chin
        assertEquals("中庭", face.analysis.santing_info.content.get(0).title);
        assertTrue(face.analysis.santing_info.sub_title.get(0).content.startsWith("中庭:下庭 1:"));
        scan.pause().stop().destroy();

        GMFaceAnalysisActivity page = Robolectric.buildActivity(GMFaceAnalysisActivity.class, analysis[0]).setup().visible().get();
        Intent[] report = {null};
        long end = System.currentTimeMillis() + 60000;
        while (report[0] == null && System.currentTimeMillis() < end) {
            // each feature's lines and proportions are drawn in turn, then the report opens
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            page.findViewById(R.id.analysisView).draw(new android.graphics.Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            report[0] = started(MyFaceDetailActivity.class);
            Thread.sleep(5);
        }
        assertTrue(report[0] != null);
    }

    @Test
    public void theVideoModeRecordsAtTheScreensSizeWhenItsRecorderBindsBeforeLayout() {
        SignedIn.as("13800138195");
        int[] size = {-1, -1};
        RecordService recorder = new RecordService() {
            @Override
            public void setConfig(int width, int height, int dpi) {
                size[0] = width;
                size[1] = height;
                super.setConfig(width, height, dpi);
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecordService.class), recorder.new RecordBinder());
        FaceBean faces = new FaceBean();
        faces.img_url = BackendStandIn.baseUrl() + "/faces/recorded.jpg";
        faces.faces = new ArrayList<>(List.of(new FaceBean.FacesBean()));
        ActivityController<GMFaceAnalysisActivity> page = Robolectric.buildActivity(GMFaceAnalysisActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GMFaceAnalysisActivity.class)
                        .putExtra("animType", 1).putExtra("face_point_bean", faces)).setup();
        // the recorder is set up as the service binds, before the page's first layout
        assertTrue(size[0] > 0);
        assertTrue(String.valueOf(size[1]), size[1] > 0);
        page.get().finish();
        page.pause().stop().destroy();
        Idle.settle();
    }

    @Test
    public void theVideoModeLetsItsRecorderGoWhenThePageCloses() {
        SignedIn.as("13800138196");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), RecordService.class), new RecordService().new RecordBinder());
        FaceBean faces = new FaceBean();
        faces.img_url = BackendStandIn.baseUrl() + "/faces/recorded.jpg";
        faces.faces = new ArrayList<>(List.of(new FaceBean.FacesBean()));
        ActivityController<GMFaceAnalysisActivity> page = Robolectric.buildActivity(GMFaceAnalysisActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GMFaceAnalysisActivity.class)
                        .putExtra("animType", 1).putExtra("face_point_bean", faces)).setup();
        page.get().finish();
        page.pause().stop().destroy();
        Idle.settle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().contains(page.get().recordConnection));
    }

    @Test
    public void theVideoResultPageDrawsWhileItsShareImageLoads() {
        // the share picture isn't there yet, so the frame for it has no height
        String result = "{\"type\":\"preview\",\"shareImg\":\"" + BackendStandIn.baseUrl() + "/files/not_yet.jpg\"}";
        ActivityController<FaceResultVideoActivity> page = Robolectric.buildActivity(FaceResultVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaceResultVideoActivity.class).putExtra("faceResultBean", result)).setup();
        // the window is shown, as a device's window manager tells it
        page.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Bounded: a page whose every draw is put off asks for the next frame again and again.
        int[] passes = {0};
        page.get().getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(() -> {
            if (++passes[0] > 100) {
                throw new AssertionError("the page's draw is put off frame after frame");
            }
            return true;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.pause().stop().destroy();
        Idle.settle();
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

    @Test
    public void theScanPageDrawsOnItsFaceSkinAndGeneTabs() {
        SignedIn.as("13800138194");
        for (int tab = 0; tab < 3; tab++) {
            ActivityController<FaceSelectActivity> scan = Robolectric.buildActivity(FaceSelectActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FaceSelectActivity.class).putExtra("face_skin_tab_index", tab)).setup();
            Idle.settle();
            View screen = scan.get().getWindow().getDecorView();
            // as the screen draws it: the album entry's picture is drawn as a bitmap
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            scan.pause().stop().destroy();
        }
    }
}
