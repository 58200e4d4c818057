package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.ui.SplashActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CacheManager;
import unnamed.ServiceConfigLoader;

/** Start-up: the splash fetches the app's configuration (search hint) and the user's privacy switch, and keeps both. */
@RunWith(RobolectricTestRunner.class)
public class StartupConfigTest {

    @Before
    @After
    public void dropConfig() {
        BackendStandIn.BACKEND.table("app_config").clear();
    }

    @Test
    public void theSplashKeepsTheServersSearchHintAndPrivacySwitch() {
        Map<String, Object> account = SignedIn.as("13900006007");
        account.put("privacy_open", true);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("search_placeholder", "搜索 热玛吉");
        BackendStandIn.BACKEND.insert("app_config", config);
        // the switch as a first start finds it
        CacheManager.getCache(Constants.torleliaCache).put("is_privacy_granted", false);

        ServiceConfigLoader.setShowPrivacyDialog(false); // the terms were agreed to (StartTest asks for them)
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(Idle.until(() -> "搜索 热玛吉".equals(AppConfigFetchUtils.getSearchHint(splash))));
        assertTrue(Idle.until(() -> CacheManager.getCache(Constants.torleliaCache).get("is_privacy_granted", false)));
    }
}
