package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selledex.cindy.R;
import com.selledex.cindy.FaceScanResultActivity;
import com.selledex.cindy.TakePhotoActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A face scan's report: read by its token, with the eyelid simulation's state; a new photo can be taken. */
@RunWith(RobolectricTestRunner.class)
public class FaceScanReportTest {

    private static FaceScanResultActivity open(String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceScanResultActivity.class)
                .putExtra("token", token).putExtra("has_new_analyze_result", true);
        return Robolectric.buildActivity(FaceScanResultActivity.class, intent).setup().get();
    }

    @Test
    public void reportShowsTheSimulatedEyelidAndOffersANewPhoto() {
        Map<String, Object> scan = new LinkedHashMap<>();
        scan.put("token", "scan-report-1");
        scan.put("image_url", "http://127.0.0.1/faces/1.jpg");
        scan.put("analyzed", true);
        scan.put("simulated_image_url", "http://127.0.0.1/faces/1-eyelid.jpg");
        scan.put("simulated_text", "eyelid 3");
        BackendStandIn.BACKEND.insert("face_scans", scan);

        FaceScanResultActivity report = open("scan-report-1");

        assertTrue(Idle.until(() -> report.result != null));
        assertEquals("http://127.0.0.1/faces/1.jpg", report.result.image_url);
        assertTrue(report.result.eyelid_simulated);
        assertEquals(R.drawable.cindy_btn_selected_eyelid,
                shadowOf(report.statusImage.getDrawable()).getCreatedFromResId());

        report.findViewById(R.id.cindy_ll_re_upload).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TakePhotoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUnknownScanClosesThePage() {
        FaceScanResultActivity report = open("no-such-scan");

        assertTrue(Idle.until(report::isFinishing));
    }
}
