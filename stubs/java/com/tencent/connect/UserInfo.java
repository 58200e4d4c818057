// Stand-in for the QQ open SDK (com.tencent.tauth, com.tencent.connect), not served. Sign-in and share go
// through the QQ app, which is not here: each ends in onError; the session the app sets is kept.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** Reads the signed-in user's profile from QQ's servers, which are not reachable: onError. */
public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        if (listener != null) listener.onError(new UiError(-1, "QQ servers are not reachable", null));
    }
}
