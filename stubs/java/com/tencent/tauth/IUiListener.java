// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect), not served. Sign-in and share go
// through the QQ app, which is not here: each ends in onError; the session the app sets is kept.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
