// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect), not served. Sign-in and share go
// through the QQ app, which is not here: each ends in onError; the session the app sets is kept.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
