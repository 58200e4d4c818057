package com.torlelia.zhensuo.personal;

import com.torlelia.zhensuo.testing.SignedIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.LogoutActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Account deletion request: needs the agreement ticked and a confirmation; a pending one locks the button. */
@RunWith(RobolectricTestRunner.class)
public class AccountDeletionTest {

    /** The holder keeps the Rx API of the first application's client (one per process on a device). */
    @Before
    public void freshRxApi() throws Exception {
        java.lang.reflect.Field api = unnamed.RxServiceHolder.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(null, null);
    }

    private static boolean requested(Map<String, Object> account) {
        return BackendStandIn.BACKEND.table("cancel_requests").stream()
                .anyMatch(c -> account.get("id").equals(c.get("user_id")));
    }

    @Test
    public void confirmedRequestIsFiledAndLocksButton() {
        Map<String, Object> account = SignedIn.as("13800138051");
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        Idle.settle();
        ((CheckBox) activity.findViewById(R.id.rb_privacy_licence)).setChecked(true);
        activity.findViewById(R.id.btn_submit_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse("the cancel has a word", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString().isEmpty());
        assertFalse("the confirm has a word", ((TextView) dialog.findViewById(R.id.btn_submit)).getText().toString().isEmpty());
        dialog.findViewById(R.id.btn_submit).performClick();
        Idle.settle();
        assertTrue(Idle.until(() -> requested(account)));
        assertTrue(Idle.until(() -> !activity.findViewById(R.id.btn_submit_logout).isEnabled()));
    }

    @Test
    public void untickedAgreementAsksNothing() {
        Map<String, Object> account = SignedIn.as("13800138052");
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        Idle.settle();
        activity.findViewById(R.id.btn_submit_logout).performClick();
        Idle.settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(requested(account));
    }

    @Test
    public void pendingRequestLocksButtonOnOpen() {
        Map<String, Object> account = SignedIn.as("13800138053");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", account.get("id"));
        BackendStandIn.BACKEND.insert("cancel_requests", row);
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        Idle.settle();
        assertTrue(Idle.until(() -> !activity.findViewById(R.id.btn_submit_logout).isEnabled()));
    }
}
