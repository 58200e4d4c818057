package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareMoreDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A service's promotion details (H5): the service's page opens and loads, a phone link on it asks before calling, the cart opens for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class ServiceMoreDetailPageTest {

    @Test
    public void thePromotionPageOpensAsksBeforeCallingAndOpensTheCart() {
        SignedIn.as("13800139761");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareMoreDetailActivity.class)
                .putExtra("service_id", "77");
        WelfareMoreDetailActivity a = Robolectric.buildActivity(WelfareMoreDetailActivity.class, intent).setup().get();
        assertEquals(BackendStandIn.BASE_URL.replaceAll("/$", "") + "/promotion/detail/77", a.mFragment.url);
        Idle.settle();
        WebView page = (WebView) a.mFragment.getWebView().getOriginView();
        assertTrue(page.isShown() && shadowOf(page).getLastLoadedUrl().startsWith(a.mFragment.url));

        assertTrue(a.new TelProtocolFilter().openFallbackUrl("tel:4001234567"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());

        a.findViewById(R.id.titlebarNormal_iv_btnCart).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShopCartActivity.class.getName(), next.getComponent().getClassName());
    }
}
