package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.torlelia.zhensuo.module.welfare.ui.PromotionActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The special promotion (H5): its page opens, and the share data the page hands over is what sharing offers. */
@RunWith(RobolectricTestRunner.class)
public class PromotionPageTest {

    @Test
    public void thePromotionPageOpensAndSharesWhatThePageHandsOver() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionActivity.class);
        PromotionActivity a = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        String page = BackendStandIn.BASE_URL.replaceAll("/$", "") + "/event/special_promotion";
        assertEquals(page, a.hybridFragment.url);

        a.hybridFragment.jsBridge.handleMessage("{\"page_name\":\"promotion\",\"share_data\":{\"url\":\"" + page
                + "\",\"title\":\"大促专场\"}}");
        assertTrue(Idle.until(() -> a.shareBean != null));
        assertEquals(page, a.shareBean.url);
        a.share();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
    }
}
