// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, before the served com.tencent.mm.opensdk), not
// served. It pays and shares through the WeChat app, which is not here: no request is sent, so a payment
// stays unpaid, and an intent holds no answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override public boolean registerApp(String id) { return false; }
            @Override public boolean isWXAppInstalled() { return false; }
            @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) { return false; }
            @Override public boolean sendReq(BaseReq req) { return false; }
        };
    }
}
