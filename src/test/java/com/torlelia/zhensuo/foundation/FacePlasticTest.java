package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torlelia.zhensuo.module.kyc.ui.FaceImitatePlasticNewActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** Face-shape simulator (PlasticViewModel): the user's face photo is analysed for a face style; the mould cards and the analysis show, a finger on another style analyses it again, and the back button closes the page. */
@RunWith(RobolectricTestRunner.class)
public class FacePlasticTest {

    @Test
    public void lastPhotoIsAnalysedPerFaceStyle() {
        SignedIn.as("13800138660");
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("key", "face/plastic_13800138660.jpg");
        BackendStandIn.BACKEND.insert("uploads", upload);
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("uid", String.valueOf(SignedIn.account("13800138660").get("id")));
        report.put("image_url", "face/plastic_13800138660.jpg");
        BackendStandIn.BACKEND.insert("plastic_reports", report);

        FaceImitatePlasticNewActivity a = Robolectric.buildActivity(FaceImitatePlasticNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaceImitatePlasticNewActivity.class)
                        .putExtra("face_plastic_last_report", true)).setup().get();
        assertTrue(Idle.until(() -> a.selectCardAdapter.getData().size() == 3));
        assertEquals("瘦脸", a.analyticsInfos.get(0).name);
        assertTrue(Idle.until(() -> "face/plastic_13800138660.jpg".equals(a.imageBean.face_url)));
        assertEquals("脸颊离鹅蛋脸还差30%", a.tvAnalyticsContent.getText().toString());

        Idle.settle();
        Taps.forgetEarlier();
        Taps.tap(a.faceStyleCategoryListView.getChildAt(1));
        assertTrue(Idle.until(() -> "脸颊离瓜子脸还差50%".equals(a.tvAnalyticsContent.getText().toString())));
        assertTrue(a.tvAnalyticsContent.isShown() && a.tvAnalyticsContent.getGlobalVisibleRect(new android.graphics.Rect()));
        Taps.tap(a.ivTitleBack);
        assertTrue(a.isFinishing());
    }
}
