package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.InitializeManager;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.login.OneKeyLoginActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * One-key login (/selledex/one_key_login): with the privacy box ticked, the carrier's token for the SIM signs its
 * phone in and the home page opens; a SIM the carrier doesn't know is refused; on a device without a SIM the page
 * stays and "other phone" leads to the code login.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    private static TelephonyManager telephony() {
        return (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Puts a SIM into the device and lets the app set up the carrier's SDK, as the splash page does. */
    private static void simCard(String subscriber) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(telephony()).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony()).setSubscriberId(subscriber);
        InitializeManager.getInstance().initServices(RuntimeEnvironment.getApplication());
    }

    @After
    public void takeTheSimOut() {
        shadowOf(telephony()).setSubscriberId(null); // the carrier SDK keeps the app's context
    }

    private static OneKeyLoginActivity open() {
        Taps.forgetEarlier();
        Intent intent = new Intent().putExtra("app_first_start", true).putExtra("need_to_main", true);
        OneKeyLoginActivity activity = Robolectric.buildActivity(OneKeyLoginActivity.class, intent).setup().get();
        Idle.settle();
        return activity;
    }

    private static Intent nextStarted(OneKeyLoginActivity activity) {
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            Idle.settle();
            next = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void carrierTokenSignsTheSimsPhoneInAndOpensHome() {
        String phone = "13800138071";
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("subscriber", "460001380138071");
        line.put("phone", phone);
        BackendStandIn.BACKEND.table("carrier_lines").add(line);
        simCard("460001380138071");

        OneKeyLoginActivity activity = open();
        activity.findViewById(R.id.btnLogin).performClick(); // privacy box not ticked: nothing is asked
        Idle.settle();
        assertNull(SignedIn.account(phone));

        activity.findViewById(R.id.licenceLayout).performClick();
        activity.findViewById(R.id.btnLogin).performClick();
        assertTrue(Idle.until(() -> SignedIn.account(phone) != null));
        assertEquals(1, SignedIn.sessions(SignedIn.account(phone)));
        Intent next = nextStarted(activity);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void simTheCarrierDoesNotKnowIsRefused() {
        simCard("460009999999999");
        int sessions = BackendStandIn.BACKEND.table("sessions").size();
        OneKeyLoginActivity activity = open();
        activity.findViewById(R.id.licenceLayout).performClick();
        activity.findViewById(R.id.btnLogin).performClick();
        assertTrue(Idle.until(() -> "the carrier does not know this token".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(sessions, BackendStandIn.BACKEND.table("sessions").size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutSimThePageStaysAndOtherPhoneOpensCodeLogin() {
        InitializeManager.getInstance().initServices(RuntimeEnvironment.getApplication());
        int accounts = BackendStandIn.BACKEND.table("accounts").size();
        OneKeyLoginActivity activity = open();
        activity.findViewById(R.id.licenceLayout).performClick();
        activity.findViewById(R.id.btnLogin).performClick();
        Idle.settle();
        assertFalse(activity.isFinishing());
        assertEquals(accounts, BackendStandIn.BACKEND.table("accounts").size());

        activity.findViewById(R.id.tvOtherPhoneLogin).performClick();
        Intent next = nextStarted(activity);
        assertNotNull(next);
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_from_onekey_login_page", false));
        assertTrue(activity.isFinishing());
    }
}
