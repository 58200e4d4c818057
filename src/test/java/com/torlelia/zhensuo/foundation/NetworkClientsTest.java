package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.net.ServerSocket;
import java.util.Map;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.base.InitializeManager;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.personal.bean.LogoutStatus;
import com.torlelia.zhensuo.module.personal.bean.UserBasicInfo;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;
import unnamed.RetrofitException;
import unnamed.RetrofitManager;
import unnamed.RxServiceHolder;

/**
 * The shared HTTP clients that the start builds (InitializeManager -> RetrofitManager, ApiClient2,
 * RxServiceHolder): the login cookie outlives a restart, a session the backend ended sends the user
 * to the login page, and a backend out of reach comes back as the app's network error.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkClientsTest {

    /** The user's basic info through the Api client: its data, or the error code. */
    private static Object[] userInfo() {
        Object[] result = new Object[2];
        ApiClient2.getService().UserBasicInfo().enqueue(new ResponseCallback<UserBasicInfo>(0) {
            @Override
            public void onSuccess(int requestCode, UserBasicInfo info, GMResponse<UserBasicInfo> response) {
                result[0] = info;
            }

            @Override
            public void onError(int requestCode, int errorCode, String error) {
                result[1] = errorCode;
            }
        });
        assertTrue(Idle.until(() -> result[0] != null || result[1] != null));
        return result;
    }

    @Test
    public void loginCookieOutlivesARestartOfTheClients() {
        Map<String, Object> account = SignedIn.as("13900139001");

        // A new start builds the clients anew, from the stored cookies.
        InitializeManager.getInstance().resetIpAddress();

        UserBasicInfo info = (UserBasicInfo) userInfo()[0];
        assertEquals(account.get("phone"), info.phone);
        GMResponse<LogoutStatus> status = RxServiceHolder.getApi().logoutStatus().blockingFirst();
        assertEquals(0, status.error);
    }

    @Test
    public void aSessionTheBackendEndedLogsOutAndOpensTheLoginPage() {
        Map<String, Object> account = SignedIn.as("13900139002");
        BackendStandIn.BACKEND.table("sessions").removeIf(s -> account.get("id").equals(s.get("user_id")));

        assertEquals(403, userInfo()[1]);

        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            Idle.settle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(RetrofitManager.getInstance().getCookies2().stream().anyMatch(c -> "sessionid".equals(c.getName())));
    }

    @Test
    public void aBackendOutOfReachIsTheAppsNetworkError() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String backend = System.getProperty("zhensuo.base_url");
        // The stand-in's host, on a port that nothing listens on.
        System.setProperty("zhensuo.base_url", backend.replaceFirst(":\\d+$", ":" + port));
        try {
            InitializeManager.getInstance().resetIpAddress();

            assertEquals(-1002, userInfo()[1]);
            try {
                RxServiceHolder.getApi().logoutStatus().blockingFirst();
                throw new AssertionError("answered");
            } catch (RetrofitException e) {
                assertEquals(RetrofitException.Kind.NETWORK, e.kind);
            }
        } finally {
            System.setProperty("zhensuo.base_url", backend);
            InitializeManager.getInstance().resetIpAddress();
        }
    }
}
