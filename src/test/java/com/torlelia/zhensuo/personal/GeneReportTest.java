package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.ui.FaceSelectActivity;
import com.torlelia.zhensuo.module.kyc.ui.GeneResultActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CacheManager;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;

/** AI face "gene" report: on the scan page's third tab the user picks a gender, the photo is reported on, the report page opens on it. */
@RunWith(RobolectricTestRunner.class)
public class GeneReportTest {

    @Test
    public void genderAndPhotoGiveTheReportThatThePageShows() {
        Map<String, Object> me = SignedIn.as("13800138191");
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("key", "face/gene_13800138191.jpg");
        upload.put("size", 5120);
        upload.put("hash", "9f3a");
        BACKEND.insert("uploads", upload);
        int reports = BACKEND.table("gene_reports").size();

        Taps.forgetEarlier();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceSelectActivity.class).putExtra("face_skin_tab_index", 2);
        ActivityController<FaceSelectActivity> scan = Robolectric.buildActivity(FaceSelectActivity.class, intent).setup();
        try {
            Idle.settle();
            scan.get().findViewById(R.id.face_gene_male).performClick();
            assertEquals(1, scan.get().geneSex);
            // the camera's photo, uploaded and found to hold a face, goes to the report
            scan.get().requestGeneReport("face/gene_13800138191.jpg");
            assertTrue(Idle.until(() -> BACKEND.table("gene_reports").size() == reports + 1));
            Map<String, Object> report = BACKEND.table("gene_reports").get(reports);
            assertEquals(me.get("id"), report.get("user_id"));
            assertTrue(Idle.until(() -> report.get("report").equals(CacheManager.getCache(Constants.appCacheOld).get("face_gene_bean", ""))));
        } finally {
            scan.pause().stop().destroy();
        }

        GeneResultActivity page = Robolectric.buildActivity(GeneResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeneResultActivity.class).putExtra("last_report", true)).setup().get();
        assertFalse(page.isFinishing());
        assertEquals(1, page.geneSex);
        assertEquals(BACKEND.table("gene_reports").get(reports).get("report"), page.geneBean);
    }

    @Test
    public void withoutAReportThePageSendsTheUserToTheScan() {
        CacheManager.getCache(Constants.appCacheOld).put("face_gene_bean", "").apply();
        GeneResultActivity page = Robolectric.buildActivity(GeneResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeneResultActivity.class).putExtra("last_report", true)).setup().get();
        assertTrue(page.isFinishing());
        // the scan's link goes through the router, whose interceptors run on its own thread before the page starts
        Intent[] next = new Intent[1];
        assertTrue(Idle.until(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null));
        assertEquals(FaceSelectActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("selledex://scan_faceimage?face_skin_tab_index=2", next[0].getStringExtra("default_uri"));
    }
}
