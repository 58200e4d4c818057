// Stand-in for the QQ open SDK's listener (com.tencent.tauth), not served. The SDK's other classes the
// code uses are the project's (unnamed.Tencent, unnamed.UiError, ...).
package com.tencent.tauth;

import unnamed.UiError;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
