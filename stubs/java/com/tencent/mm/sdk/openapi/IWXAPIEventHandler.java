// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, before the served com.tencent.mm.opensdk), not
// served. It pays and shares through the WeChat app, which is not here: no request is sent, so a payment
// stays unpaid, and an intent holds no answer.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
