package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.utils.DialogForNewVersion;
import com.torlelia.zhensuo.utils.DownloadService;
import com.torlelia.zhensuo.utils.HomePopupUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** App update check: the home pop-up names a newer version; tapping "update" downloads its APK. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {

    @Test
    public void newerVersionFromTheServerOffersAnUpdateThatDownloadsTheApk() {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("version", "99.0.0");
        version.put("force", "0");
        version.put("description", "Faster diaries");
        version.put("apk", BackendStandIn.baseUrl() + "/files/app-99.apk");
        BackendStandIn.BACKEND.insert("app_versions", version);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        HomePopupUtil popups = HomePopupUtil.getInstance();
        popups.fetchHomePopup();
        assertTrue(Idle.until(() -> popups.homeIndexPopup != null));
        assertEquals(2, popups.homeIndexPopup.type);
        popups.showPopupByType(home);

        DialogForNewVersion dialog = (DialogForNewVersion) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.titleView.getText().toString().contains("99.0.0"));
        assertEquals("Faster diaries", dialog.descriptionView.getText().toString());
        dialog.nowView.performClick();
        Idle.settle();

        Intent download = shadowOf(app).getNextStartedService();
        assertNotNull(download);
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(BackendStandIn.baseUrl() + "/files/app-99.apk", download.getStringExtra("download_apk_url"));
    }

    @Test
    public void forcedUpdateCannotBePutOff() {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        com.torlelia.zhensuo.common.bean.AppUpdate update = new com.torlelia.zhensuo.common.bean.AppUpdate();
        update.version = "99.1.0";
        update.apk = BackendStandIn.baseUrl() + "/files/app-99.1.apk";

        HomePopupUtil.getInstance().showNewVersionDialog(home, update, true);

        DialogForNewVersion dialog = (DialogForNewVersion) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.laterView.getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
