package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalAboutUsActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.utils.DialogForNewVersion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older about page: "check for updates" offers the newest release that the backend names. */
@RunWith(RobolectricTestRunner.class)
public class OlderAboutUsTest {

    @Test
    public void checkForUpdatesOffersTheNewestRelease() {
        BackendStandIn.BACKEND.insert("app_versions", BackendStandIn.row("version", "9.1.0",
                "apk", BackendStandIn.baseUrl() + "/apk/9.1.0.apk", "description", "Faster diary upload"));
        PersonalAboutUsActivity page = Robolectric.buildActivity(PersonalAboutUsActivity.class).setup().get();

        page.findViewById(R.id.personal_aboutus_detector_updata).performClick();

        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof DialogForNewVersion));
        DialogForNewVersion offer = (DialogForNewVersion) ShadowDialog.getLatestDialog();
        assertEquals("Faster diary upload", offer.descriptionView.getText().toString());
    }
}
