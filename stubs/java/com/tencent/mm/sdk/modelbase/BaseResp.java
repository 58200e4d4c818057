// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, before the served com.tencent.mm.opensdk), not
// served. It pays and shares through the WeChat app, which is not here: no request is sent, so a payment
// stays unpaid, and an intent holds no answer.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
