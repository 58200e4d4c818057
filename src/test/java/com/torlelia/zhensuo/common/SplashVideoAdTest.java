package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.ui.MyCouponListActivity;
import com.torlelia.zhensuo.module.personal.ui.SplashActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.utils.HomePopupUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CacheManager;
import unnamed.ImageCachePaths;
import unnamed.ServiceConfigLoader;

/**
 * Splash video ad: the home's pop-up call brings the next start's splash video, which is downloaded; the next
 * start plays it, and a tap on it opens the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashVideoAdTest {

    private ActivityController<SplashActivity> start;

    @Before
    @After
    public void reset() {
        if (start != null) {
            start.pause().stop().destroy();
            start = null;
        }
        BackendStandIn.BACKEND.table("splash_ads").clear();
        CacheManager.getCache(Constants.mainCache).put("splash_vide_ad", "").apply();
        CacheManager.getCache(Constants.cacheGuideOld).put("start_app_count", 0).apply();
        Taps.forgetEarlier();
    }

    @Test
    public void theHomesSplashVideoPlaysAtTheNextStartAndOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("13900006021");
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("image", "");
        ad.put("url", "selledex://coupon_list");
        ad.put("video_url", BackendStandIn.baseUrl() + "/splash_video/open21");
        ad.put("video_seconds", 3);
        ad.put("video_duration", 2);
        ad.put("video", "mp4 frames");
        BackendStandIn.BACKEND.insert("splash_ads", ad);

        HomePopupUtil.getInstance().homeIndexPopup = null; // the home asks for its pop-up anew
        HomePopupUtil.getInstance().popupRequested = false;
        HomePopupUtil.getInstance().fetchHomePopup();
        File video = new File(ImageCachePaths.downloadDir, "open21.mp4");
        assertTrue(Idle.until(() -> video.isFile() && video.length() == "mp4 frames".length()));
        assertEquals(1, ad.get("downloads"));

        CacheManager.getCache(Constants.cacheGuideOld).put("start_app_count", 1).apply(); // not the first start
        ServiceConfigLoader.setShowPrivacyDialog(false); // the terms were agreed to at the first start
        start = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = start.get();
        assertTrue(Idle.until(() -> splash.videoView != null));
        assertEquals("selledex://coupon_list", splash.videoView.getTag());
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before the tap
        }

        splash.findViewById(R.id.btn_goto).performClick();
        List<String> opened = new ArrayList<>();
        assertTrue(Idle.until(() -> {
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
                opened.add(next.getComponent() == null ? next.getDataString() : next.getComponent().getClassName());
            }
            return opened.contains(MyCouponListActivity.class.getName());
        }));
    }

    @Test
    public void aSplashVideoTheServerDoesNotHaveYetIsFetchedOnceItDoes() {
        SignedIn.as("13900006022");
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("image", "");
        ad.put("url", "selledex://coupon_list");
        ad.put("video_url", BackendStandIn.baseUrl() + "/videos/open22"); // not up yet: the server answers 404
        ad.put("video_seconds", 3);
        ad.put("video_duration", 2);
        BackendStandIn.BACKEND.insert("splash_ads", ad);

        HomePopupUtil.getInstance().homeIndexPopup = null;
        HomePopupUtil.getInstance().popupRequested = false;
        HomePopupUtil.getInstance().fetchHomePopup();
        Idle.settle();
        Idle.settle();

        ad.put("video_url", BackendStandIn.baseUrl() + "/splash_video/open22"); // now up
        ad.put("video", "mp4 frames");
        HomePopupUtil.getInstance().homeIndexPopup = null; // the home opens again
        HomePopupUtil.getInstance().popupRequested = false;
        HomePopupUtil.getInstance().fetchHomePopup();
        File video = new File(ImageCachePaths.downloadDir, "open22.mp4");
        assertTrue(Idle.until(() -> video.isFile() && video.length() == "mp4 frames".length()));
    }
}
