// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk): the served Weibo SDK (11.x) has another API, and
// sign-in and share work through the Weibo app, which is not here: sign-in fails and shares fail.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
