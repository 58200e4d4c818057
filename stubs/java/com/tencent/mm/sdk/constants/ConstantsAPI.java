// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, before the served com.tencent.mm.opensdk), not
// served. It pays and shares through the WeChat app, which is not here: no request is sent, so a payment
// stays unpaid, and an intent holds no answer.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
