// Stand-in for the ShanYan one-tap login SDK (com.chuanglan.shanyan_sdk), which reads the phone number
// through the mobile carrier's network. Here the carrier is seen through the device's telephony: with a SIM
// that is ready and has a subscriber id (IMSI), pre-login answers success with the SIM's masked number and
// carrier, and login hands over a token (the subscriber id) that the app's server trades with the carrier for
// the phone number. Without such a SIM, or before init, every step answers failure (code 1023), so the app
// falls back to login by phone and code.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private static final int FAILED = 1023;
    private static final String NO_CARRIER = "{\"innerCode\":-1,\"innerDesc\":\"no carrier network\"}";

    private Context context;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
    }

    public void setTimeOutForPreLogin(int seconds) {
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        if (listener != null) {
            if (subscriberId() == null) listener.getInitStatus(FAILED, NO_CARRIER);
            else listener.getInitStatus(1022, "{\"innerCode\":0,\"innerDesc\":\"init ok\"}");
        }
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        if (listener == null) return;
        TelephonyManager telephony = telephony();
        String number = null;
        try {
            number = subscriberId() == null ? null : telephony.getLine1Number();
        } catch (SecurityException e) {
            // no permission to read the SIM: as without a carrier
        }
        if (TextUtils.isEmpty(number) || number.length() < 7) {
            listener.getPhoneInfoStatus(FAILED, NO_CARRIER);
            return;
        }
        String telecom = telecom(telephony.getSimOperator());
        try {
            JSONObject info = new JSONObject()
                    .put("innerCode", "0").put("innerDesc", "ok").put("message", "ok")
                    .put("number", number.substring(0, 3) + "****" + number.substring(number.length() - 4))
                    .put("telecom", telecom)
                    .put("protocolName", "CTCC".equals(telecom) ? "天翼账号服务与隐私协议"
                            : "CUCC".equals(telecom) ? "联通统一认证服务条款" : "中国移动认证服务条款")
                    .put("protocolUrl", "");
            listener.getPhoneInfoStatus(1022, info.toString());
        } catch (JSONException e) {
            listener.getPhoneInfoStatus(FAILED, NO_CARRIER);
        }
    }

    public void loginAuth(OneKeyLoginListener listener) {
        if (listener == null) return;
        String subscriber = subscriberId();
        if (subscriber == null) {
            listener.getOneKeyLoginStatus(FAILED, NO_CARRIER);
            return;
        }
        try {
            listener.getOneKeyLoginStatus(1000, new JSONObject().put("token", subscriber).toString());
        } catch (JSONException e) {
            listener.getOneKeyLoginStatus(FAILED, NO_CARRIER);
        }
    }

    private TelephonyManager telephony() {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The ready SIM's subscriber id, or null (no init yet, no SIM, no permission). */
    private String subscriberId() {
        TelephonyManager telephony = telephony();
        if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) return null;
        try {
            String id = telephony.getSubscriberId();
            return TextUtils.isEmpty(id) ? null : id;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String telecom(String simOperator) {
        if (simOperator == null) return "";
        switch (simOperator) {
            case "46001": case "46006": case "46009": return "CUCC";
            case "46003": case "46005": case "46011": return "CTCC";
            case "46000": case "46002": case "46004": case "46007": case "46008": return "CMCC";
            default: return "";
        }
    }
}
