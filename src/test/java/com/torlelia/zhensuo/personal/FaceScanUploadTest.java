package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import com.selledex.cindy.FaceScanActivity;
import com.selledex.cindy.FaceScanResultActivity;
import com.selledex.cindy.R;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;

/** Face scan: the signed-in user's photo is cropped, uploaded and analysed, then its report opens. */
@RunWith(RobolectricTestRunner.class)
public class FaceScanUploadTest {

    @Test
    public void photoIsUploadedAnalysedAndItsReportOpened() throws Exception {
        Map<String, Object> account = SignedIn.as("13900006111");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int scans = BACKEND.table("face_scans").size();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceScanActivity.class).putExtra("file_path", photo.getPath());
        FaceScanActivity scan = Robolectric.buildActivity(FaceScanActivity.class, intent).setup().get();
        // the page is reported under the signed-in user (the uid that the login keeps)
        assertEquals(String.valueOf(account.get("id")), scan.BUSINESS_ID);
        Idle.settle();
        scan.findViewById(R.id.cindy_tv_continue).performClick();

        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(scan).getNextStartedActivity()) != null));
        assertEquals(FaceScanResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(scans + 1, BACKEND.table("face_scans").size());
        Map<String, Object> row = BACKEND.table("face_scans").get(scans);
        assertEquals(row.get("token"), next[0].getStringExtra("token"));
        assertTrue(BACKEND.table("files").stream().anyMatch(f -> row.get("image_url").equals(f.get("key"))));
    }
}
