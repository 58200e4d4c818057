package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import com.torlelia.zhensuo.module.kyc.ui.FaceSkinResultActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;

/** AI skin test (/selledex/scan_faceimage_result): the selfie is uploaded, the backend reports on it, the page shows the report and its two buttons. */
@RunWith(RobolectricTestRunner.class)
public class SkinTestTest {

    @Test
    public void selfieIsUploadedAndItsSkinReportShown() throws Exception {
        Map<String, Object> me = SignedIn.as("13800138181");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "skin.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int reports = BACKEND.table("skin_reports").size();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceSkinResultActivity.class)
                .putExtra("face_skin_path", photo.getPath());
        ActivityController<FaceSkinResultActivity> controller = Robolectric.buildActivity(FaceSkinResultActivity.class, intent).setup();
        FaceSkinResultActivity page = controller.get();
        try {
            assertTrue(Idle.until(() -> page.skinData != null));
            assertEquals(reports + 1, BACKEND.table("skin_reports").size());
            Map<String, Object> report = BACKEND.table("skin_reports").get(reports);
            assertEquals(me.get("id"), report.get("user_id"));
            assertEquals(report.get("report"), page.skinData);
            // the report is of the photo this page uploaded
            assertTrue(BACKEND.table("uploads").stream().anyMatch(u -> String.valueOf(report.get("image")).contains(String.valueOf(u.get("key")))));
            // the report page asks the screen for its data (where the user came from, the privacy grant) through its bridge
            assertTrue(((FaceSkinResultActivity.InnerJsBride) page.jsBridge).nativeDataLoaded().contains("\"privacy_status\""));
            // its two buttons: the projects for the worst concern, and another scan
            assertTrue(Idle.until(() -> page.bottomButtonTv.getText().toString().startsWith("查看")));
            assertTrue(page.bottomButtonTv.getText().toString().endsWith("项目"));
            assertEquals("再测一次", page.bottomButtonTv2.getText().toString());
        } finally {
            controller.pause().stop().destroy(); // stops the page's looping progress list
        }
    }
}
