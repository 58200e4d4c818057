package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalMoreActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.utils.DialogForNewVersion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings page: the current-version row asks the server for a newer version and offers it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsVersionCheckTest {

    @After
    public void forgetVersions() {
        BackendStandIn.BACKEND.table("app_versions").clear();
    }

    @Test
    public void aNewerVersionIsOffered() {
        BackendStandIn.BACKEND.insert("app_versions", BackendStandIn.row("version", "999.1.0",
                "apk", BackendStandIn.baseUrl() + "/files/app-999.1.0.apk", "description", "Faster diaries"));
        PersonalMoreActivity settings = Robolectric.buildActivity(PersonalMoreActivity.class).setup().get();
        Idle.settle();
        settings.findViewById(R.id.personalItem_rl_currentVersion).performClick();
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof DialogForNewVersion));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) offer.findViewById(R.id.tv_newversion_check_title)).getText().toString().endsWith("999.1.0"));
        assertEquals("Faster diaries", ((TextView) offer.findViewById(R.id.tv_newversion_check_descripe)).getText().toString());
    }
}
