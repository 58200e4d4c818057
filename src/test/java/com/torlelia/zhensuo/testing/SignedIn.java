package com.torlelia.zhensuo.testing;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import com.selledex.common.base.BaseApplication;
import com.torlelia.backend.PersonalEndpoints;
import com.torlelia.zhensuo.base.MainApplication;
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPhoneUtil;
import com.torlelia.zhensuo.testing.BackendStandIn;

/** Logs the app in through its own code login (the SMS code is put in the stand-in's table). */
public final class SignedIn {

    private SignedIn() {
    }

    public static Map<String, Object> as(String phone) {
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("phone", phone);
        code.put("code", "246810");
        code.put("type", "9");
        code.put("issued_at", System.currentTimeMillis());
        BackendStandIn.BACKEND.insert("sms_codes", code);
        boolean[] done = {false};
        LoginPhoneUtil util = new LoginPhoneUtil(RuntimeEnvironment.getApplication());
        util.phone = phone;
        util.setLoginListener(new LoginPhoneUtil.LoginListener() {
            @Override
            public void onLoginError(int errorCode) {
            }

            @Override
            public void onLoginSuccess(boolean isAlert) {
                done[0] = true;
            }
        });
        util.requestPhoneLogin("+86" + phone, "246810", false);
        if (!Idle.until(() -> done[0])) {
            throw new AssertionError("login failed");
        }
        return account(phone);
    }

    /** Logs the app out through its own logout (session, caches and cookies dropped). */
    public static void out() {
        boolean[] done = {false};
        MainApplication.instance2.logout(RuntimeEnvironment.getApplication(), new BaseApplication.OnLogOutCompleteListener() {
            @Override
            public void onLogOutSuccess() {
                done[0] = true;
            }

            @Override
            public void onLogOutFailure() {
                done[0] = true;
            }
        });
        if (!Idle.until(() -> done[0])) {
            throw new AssertionError("logout did not end");
        }
    }

    public static Map<String, Object> account(String phone) {
        return BackendStandIn.BACKEND.table("accounts").stream().filter(a -> phone.equals(a.get("phone")))
                .findFirst().orElse(null);
    }

    /** The SMS code that the stand-in sent to this phone (no SMS goes out), or null. */
    public static String issuedCode(String phone) {
        try {
            return PersonalEndpoints.issuedCode(BackendStandIn.BACKEND, phone);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static long sessions(Map<String, Object> account) {
        return BackendStandIn.BACKEND.table("sessions").stream()
                .filter(s -> account.get("id").equals(s.get("user_id"))).count();
    }
}
