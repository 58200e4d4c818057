// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): the served Weibo SDK (11.x) has another API, and
// sign-in and share work through the Weibo app, which is not here: sign-in fails and shares fail.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
