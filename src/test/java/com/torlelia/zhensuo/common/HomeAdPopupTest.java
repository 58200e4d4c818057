package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.selledex.common.base.webview.ThirdWebView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.DialogForHomeAd;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.utils.HomePopupUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home pop-up ad: an ad the user has not seen shows once; tapping it opens the advisor page for the device. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdPopupTest {

    @Before
    @After
    public void dropAds() {
        BackendStandIn.BACKEND.table("home_ads").clear();
        BackendStandIn.BACKEND.table("app_versions").clear();
    }

    private static HomePopupUtil homeOpens(FragmentActivity home) {
        HomePopupUtil popups = new HomePopupUtil();
        popups.showPopups(home);
        popups.fetchHomePopup();
        Idle.until(() -> popups.homeIndexPopup != null);
        Idle.settle();
        return popups;
    }

    @Test
    public void unseenAdShowsOnceAndItsTapOpensTheAdvisorPage() {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("image", BackendStandIn.baseUrl() + "/files/spring-sale.png");
        row.put("url", "selledex://coupon_list");
        BackendStandIn.BACKEND.insert("home_ads", row);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        homeOpens(home);

        DialogForHomeAd ad = (DialogForHomeAd) ShadowDialog.getLatestDialog();
        assertNotNull(ad);
        WebView page = (WebView) ((ThirdWebView) ad.findViewById(R.id.dialog_home_web_view)).getView();
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("spring-sale.png"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "selledex-advisor://open");
        assertTrue(Idle.until(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(BackendStandIn.baseUrl() + "/advisor?device_id=")));

        // The next start sends the shown ad's id: the server offers nothing more.
        assertEquals(0, homeOpens(Robolectric.buildActivity(FragmentActivity.class).setup().get()).homeIndexPopup.type);
    }
}
