// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): the served Weibo SDK (11.x) has another API, and
// sign-in and share work through the Weibo app, which is not here: sign-in fails and shares fail.
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorCode;
    private final String errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
