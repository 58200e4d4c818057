/*
 * Runs Weibo login through the Weibo SDK and fetches the user profile for one registered listener.
 * loginWeiBo first reads the stored token; if it is still valid, the profile is requested
 * directly. Otherwise an SsoHandler starts web authorization when the Weibo app is absent, or
 * client SSO when it is present. For SSO, results reach AuthListener only after the host passes
 * them to onActivityResult. A successful authorization stores the token, releases the activity and
 * handler, and requests the profile from the Weibo API.
 */
package com.selledex.share.platform.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.selledex.share.R;
import com.selledex.share.Utils;
import com.selledex.share.bean.WBUserBean;
import com.selledex.share.platform.PlatformApiService;
import com.selledex.share.platform.PlatformCallback;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.utils.ToastUtils2;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import retrofit2.Call;

public class LoginWeiBoUtil {
    private Activity mActivity;
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;
    private PlatformUtils.OnLoginListener mOnLoginWeiBoListener;
    /**
     * Created eagerly and shared, so the activity, handler, token and listener belong to whichever
     * caller used it last.
     */
    private static LoginWeiBoUtil instance = new LoginWeiBoUtil();

    private LoginWeiBoUtil() {
    }

    public static LoginWeiBoUtil getInstance() {
        return instance;
    }



    /**
     * Registers the app key, redirect URL and scope with the SDK's global setup.
     */
    public static void initWeiBo(Context context, String appKey,
                                 String redirectURL, String scope) {
        WbSdk.install(context, new AuthInfo(context, appKey, redirectURL, scope));
    }


    public LoginWeiBoUtil loginWeiBo(Activity activity) {
        this.mActivity = activity;
        // A valid stored token skips authorization entirely.
        mAccessToken = AccessTokenKeeper.readAccessToken(activity);
        if (mAccessToken.isSessionValid()) {
            getUserInfo(mAccessToken.getToken(), mAccessToken.getUid(), "");
            releaseActivity();
        } else {
            mSsoHandler = new SsoHandler(mActivity);
            // Without the Weibo app, authorization runs in a web page; with it, through client
            // SSO.
            if (!Utils.isAPPAvilible(activity, "com.sina.weibo")) {
                mSsoHandler.authorizeWeb(new AuthListener());
            } else {
                mSsoHandler.authorizeClientSso(new AuthListener());
            }
        }
        return instance;
    }

    public void logout(Activity context) {
        AccessTokenKeeper.clear(context);
        // Replaces the in-memory token with an empty one as well as clearing the stored copy.
        mAccessToken = new Oauth2AccessToken();
    }

    /**
     * Has no effect after releaseActivity, because mSsoHandler is then null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用
     * {@link SsoHandler#authorizeCallBack} 后，
     * 该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     */
    public class AuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken accessToken) {

            // Depends on mActivity still being set by loginWeiBo when the SDK calls back.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginWeiBoUtil.this.mAccessToken = accessToken;
                    if (mAccessToken.isSessionValid()) {
                        // The token is persisted before releaseActivity, because release sets
                        // mActivity to null.
                        AccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);
                    }
                    releaseActivity();
                    getUserInfo(mAccessToken.getToken(), mAccessToken.getUid(), "");
                }
            });
        }

        @Override
        public void cancel() {
            releaseActivity();
            ToastUtils2.showResMessage(R.string.authorization_cancel);
            Utils.finishEmptyActivity();
            if (mOnLoginWeiBoListener != null) {
                mOnLoginWeiBoListener.onLoginFailed();
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            releaseActivity();
            ToastUtils2.showResMessage(R.string.authorization_failure);
            Utils.finishEmptyActivity();
            if (mOnLoginWeiBoListener != null) {
                mOnLoginWeiBoListener.onLoginFailed();
            }
        }
    }

    /**
     * The screen name is always passed as "", so the lookup relies on the token and uid.
     */
    private void getUserInfo(String token, String uid, String screeName) {
        Call<WBUserBean> call = PlatformApiService.instance()
                .getWBUserInfo(token, uid, screeName);
        call.enqueue(new PlatformCallback(0) {
            @Override
            public void onSuccess(int taskId, Object result) {
                Utils.finishEmptyActivity();
                WBUserBean data = (WBUserBean) result;
                if (mOnLoginWeiBoListener != null && data != null) {
                    // The Weibo user goes in the second argument. When the body is null, the
                    // listener is not called.
                    mOnLoginWeiBoListener.onLoginSuccess(null, data, null);
                }
            }

            @Override
            public void onError(int taskId, int errorCode, String errorBody) {
                ToastUtils2.showResMessage(R.string.authorization_failure);
                Utils.finishEmptyActivity();
                if (mOnLoginWeiBoListener != null) {
                    mOnLoginWeiBoListener.onLoginFailed();
                }
            }
        });
    }

    /**
     * Drops the activity and handler references. After this, onActivityResult no longer forwards
     * anything until the next loginWeiBo.
     */
    private void releaseActivity() {
        mActivity = null;
        mSsoHandler = null;
    }

    public void setOnWeiBoListener(PlatformUtils.OnLoginListener listener) {
        mOnLoginWeiBoListener = listener;
    }

}
