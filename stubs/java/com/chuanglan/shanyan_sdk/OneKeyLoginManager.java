// Stand-in for the ShanYan one-tap login SDK (com.chuanglan.shanyan_sdk), which reads the phone number
// through the mobile carrier's network. No carrier is here: every step answers failure (code 1023), so
// the app falls back to login by phone and code.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final int FAILED = 1023;
    private static final String NO_CARRIER = "{\"innerCode\":-1,\"innerDesc\":\"no carrier network\"}";

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void setTimeOutForPreLogin(int seconds) {
    }

    public void init(Context context, String appId, InitListener listener) {
        if (listener != null) listener.getInitStatus(FAILED, NO_CARRIER);
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener != null) listener.getPhoneInfoStatus(FAILED, NO_CARRIER);
    }

    public void loginAuth(OneKeyLoginListener listener) {
        if (listener != null) listener.getOneKeyLoginStatus(FAILED, NO_CARRIER);
    }
}
