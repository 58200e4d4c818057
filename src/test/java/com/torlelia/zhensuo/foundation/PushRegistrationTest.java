package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import java.util.Map;

import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push registration: the id the push service hands the device reaches the backend for the user who signs in. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private static boolean registered(Map<String, Object> account, String id) {
        Object session = BackendStandIn.BACKEND.table("sessions").stream()
                .filter(s -> account.get("id").equals(s.get("user_id"))).findFirst().get().get("session");
        return BackendStandIn.BACKEND.table("push_registrations").stream()
                .anyMatch(r -> session.equals(r.get("visitor")) && id.equals(r.get("registration_id")));
    }

    @Test
    public void theDevicesPushIdIsSentWhenTheUserSignsIn() {
        Application app = RuntimeEnvironment.getApplication();
        // The push service hands this device's id to the app's push receiver, as its broadcast.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", "rid-1a2b3c"));
        Idle.settle();

        Map<String, Object> account = SignedIn.as("13900139004");

        assertTrue(Idle.until(() -> registered(account, "rid-1a2b3c")));
    }
}
