package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.utils.DialogForNewVersion;
import com.torlelia.zhensuo.utils.DownloadService;
import com.torlelia.zhensuo.utils.HomePopupUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.CacheManager;
import unnamed.YoungModeUtil;

/**
 * App update: the home page asks the server for its pop-up; the server compares its newest version
 * with the one that the app's requests carry, and the app offers it; tapping "update" downloads its APK;
 * a forced update can't be put off.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {

    private ActivityController<MainActivity> main;

    @Before
    @After
    public void dropVersions() {
        if (main != null) {
            main.pause().stop().destroy();
            main = null;
        }
        HomePopupUtil.getInstance().setCouponListener(null); // the closed home page
        CacheManager.getCache(Constants.torleliaCache).put("open_to_setting", false);
        BackendStandIn.BACKEND.table("app_versions").clear();
        BackendStandIn.BACKEND.table("home_ads").clear();
    }

    private static void serverHas(String version, boolean force) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("version", version);
        row.put("apk", BackendStandIn.baseUrl() + "/files/app-" + version + ".apk");
        row.put("description", "Faster diaries");
        row.put("force", force ? "1" : "0");
        BackendStandIn.BACKEND.insert("app_versions", row);
    }

    /** The home page opens and asks for its pop-up, as MainActivity does; the dialog that came, if any. */
    private static DialogForNewVersion homeOpens(FragmentActivity home) {
        HomePopupUtil popups = new HomePopupUtil();
        popups.showPopups(home);
        popups.fetchHomePopup();
        Idle.until(() -> popups.homeIndexPopup != null);
        Idle.settle();
        return (DialogForNewVersion) ShadowDialog.getLatestDialog();
    }

    /** The start asks for the home's pop-up (as the splash does), then the home page opens; the update dialog it shows. */
    private DialogForNewVersion startOpensHome() {
        HomeAdPopupTest.startAsks();
        YoungModeUtil.onHomeShown(); // today's youth-mode pop-up came already (it goes before the others)
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog[] shown = {null};
        Idle.until(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof DialogForNewVersion && d.isShowing()).reduce((a, b) -> b).orElse(null)) != null);
        return (DialogForNewVersion) shown[0];
    }

    @Test
    public void newerVersionIsOfferedAndTappingUpdateDownloadsTheApk() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        serverHas("99.0.0", false);

        DialogForNewVersion dialog = startOpensHome();

        assertNotNull(dialog);
        assertSame(main.get(), unwrap(dialog.getContext())); // the home page showed it
        assertTrue(dialog.titleView.getText().toString().contains("99.0.0"));
        assertEquals("Faster diaries", dialog.descriptionView.getText().toString());
        while (shadowOf(app).getNextStartedService() != null) {
            // what the home started on its own
        }
        dialog.nowView.performClick();
        Idle.settle();
        Intent download = shadowOf(app).getNextStartedService();
        assertNotNull(download);
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(BackendStandIn.baseUrl() + "/files/app-99.0.0.apk", download.getStringExtra("download_apk_url"));
    }

    @Test
    public void forcedUpdateCannotBePutOff() {
        serverHas("99.1.0", true);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        DialogForNewVersion dialog = homeOpens(home);

        assertNotNull(dialog);
        assertEquals(View.GONE, dialog.laterView.getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    private static Context unwrap(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }
}
