// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, before the served com.tencent.mm.opensdk), not
// served. It pays and shares through the WeChat app, which is not here: no request is sent, so a payment
// stays unpaid, and an intent holds no answer.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** @return whether the intent held an answer from WeChat (then the handler hears it) */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

    /** @return whether the request went to WeChat */
    boolean sendReq(BaseReq req);
}
