package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Map;

import com.selledex.common.base.webview.ThirdWebView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.DialogForHomeAd;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.utils.HomePopupUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CacheManager;
import unnamed.YoungModeUtil;

/** Home pop-up ad: an ad the user has not seen shows once; tapping it opens the advisor page for the device. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdPopupTest {

    private ActivityController<MainActivity> main;

    @Before
    @After
    public void dropAds() {
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
        HomePopupUtil.getInstance().setCouponListener(null); // the closed home page
        CacheManager.getCache(Constants.torleliaCache).put("open_to_setting", false);
        BackendStandIn.BACKEND.table("home_ads").clear();
        BackendStandIn.BACKEND.table("app_versions").clear();
    }

    /** A start: the splash asks for the home's pop-up; what came. */
    static HomePopupUtil startAsks() {
        HomePopupUtil popups = HomePopupUtil.getInstance();
        popups.homeIndexPopup = null;
        popups.pendingContext = null;
        popups.popupRequested = false;
        popups.fetchHomePopup();
        assertTrue(Idle.until(() -> popups.homeIndexPopup != null));
        return popups;
    }

    @Test
    public void unseenAdShowsOnceAndItsTapOpensTheAdvisorPage() {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("image", BackendStandIn.baseUrl() + "/files/spring-sale.png");
        row.put("url", "selledex://coupon_list");
        BackendStandIn.BACKEND.insert("home_ads", row);
        startAsks();
        YoungModeUtil.onHomeShown(); // today's youth-mode pop-up came already (it goes before the others)
        main = Robolectric.buildActivity(MainActivity.class).setup();

        Dialog[] shown = {null};
        Idle.until(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof DialogForHomeAd && d.isShowing()).reduce((a, b) -> b).orElse(null)) != null);
        DialogForHomeAd ad = (DialogForHomeAd) shown[0];
        assertNotNull(ad);
        assertSame(main.get(), unwrap(ad.getContext())); // the home page showed it
        WebView page = (WebView) ((ThirdWebView) ad.findViewById(R.id.dialog_home_web_view)).getView();
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("spring-sale.png"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "selledex-advisor://open");
        assertTrue(Idle.until(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(BackendStandIn.baseUrl() + "/advisor?device_id=")));

        // The next start sends the shown ad's id: the server offers nothing more.
        assertEquals(0, startAsks().homeIndexPopup.type);
    }

    private static Context unwrap(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
