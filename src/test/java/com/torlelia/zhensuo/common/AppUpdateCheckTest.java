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

import com.torlelia.zhensuo.common.bean.AppUpdate;
import com.torlelia.zhensuo.common.bean.HomeIndexPopupBean;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.utils.DialogForNewVersion;
import com.torlelia.zhensuo.utils.DownloadService;
import com.torlelia.zhensuo.utils.HomePopupUtil;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** App update: the home pop-up offers a newer version; tapping "update" downloads its APK. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateCheckTest {

    @Test
    public void optionalUpdateShowsTheVersionAndTappingUpdateDownloadsTheApk() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeIndexPopupBean popup = new HomeIndexPopupBean();
        popup.type = 2;
        popup.current_version = new AppUpdate();
        popup.current_version.version = "99.0.0";
        popup.current_version.description = "Faster diaries";
        popup.current_version.apk = BackendStandIn.baseUrl() + "/files/app-99.apk";
        HomePopupUtil popups = HomePopupUtil.getInstance();
        popups.homeIndexPopup = popup;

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
        AppUpdate update = new AppUpdate();
        update.version = "99.1.0";
        update.apk = BackendStandIn.baseUrl() + "/files/app-99.1.apk";

        HomePopupUtil.getInstance().showNewVersionDialog(home, update, true);

        DialogForNewVersion dialog = (DialogForNewVersion) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.laterView.getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }
}
