package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalSignActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Check-in page (/selledex/check_in_detail): not yet checked in today -> the dialog checks in; the growth value opens its rights page. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    private static long checkIns(Object userId) {
        return BackendStandIn.BACKEND.table("check_ins").stream().filter(c -> userId.equals(c.get("user_id"))).count();
    }

    @Test
    public void dailyCheckInIsStoredOnce() {
        Map<String, Object> account = SignedIn.as("13800138111");
        PersonalSignActivity activity = Robolectric.buildActivity(PersonalSignActivity.class).setup().get();
        TextView days = activity.findViewById(R.id.sign_in_check_in_days);
        assertTrue(Idle.until(() -> "0".equals(days.getText().toString())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.sign_in_dialog_tv_sign).performClick();
        assertTrue(Idle.until(() -> checkIns(account.get("id")) == 1));
        assertTrue(Idle.until(() -> !dialog.isShowing()));
        assertEquals(5, account.get("points"));
        assertTrue("the page shows the new day", Idle.until(() -> "1".equals(days.getText().toString())));
        // the growth value opens its rights page in the app's web page
        Taps.forgetEarlier();
        activity.findViewById(R.id.sign_in_growth).performClick();
        Intent[] opened = {null};
        assertTrue(Idle.until(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null));
        // the router hands the link on as the page's default_uri
        android.net.Uri rights = android.net.Uri.parse(opened[0].getData() != null ? String.valueOf(opened[0].getData())
                : opened[0].getStringExtra("default_uri"));
        assertEquals("common_webview", rights.getHost());
        assertEquals(BackendStandIn.baseUrl() + "/user/rights_v1", rights.getQueryParameter("url"));

        // checked in today: the page shows the day and offers no second check-in
        PersonalSignActivity again = Robolectric.buildActivity(PersonalSignActivity.class).setup().get();
        TextView daysAgain = again.findViewById(R.id.sign_in_check_in_days);
        assertTrue(Idle.until(() -> "1".equals(daysAgain.getText().toString())));
        assertFalse(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.sign_in_dialog_tv_sign) != null);
    }
}
