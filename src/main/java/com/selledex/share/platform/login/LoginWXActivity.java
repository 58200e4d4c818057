/*
 * Handles WeChat login and share through the WeChat SDK: static entry points start a request, and
 * the SDK later delivers the response to an instance of this activity. loginWeiXin sends an OAuth
 * request that carries a random state value. onCreate and onNewIntent pass the incoming intent to
 * handleIntent, which calls onResp. For a login, onResp checks the state value and then either
 * checks a cached access token or exchanges the returned code for a new one. The token is saved
 * and the user profile fetched asynchronously for the stored listener. For a share, shareWeiXin
 * stores the scene and listener, hands off to ShareWXUtil, and onResp maps the result code to the
 * listener. The static fields carry state between the static callers and whichever activity
 * instance gets the response.
 */
package com.selledex.share.platform.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selledex.share.R;
import com.selledex.share.Utils;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.WXAccessTokenBean;
import com.selledex.share.bean.WXAuthAccessTokenBean;
import com.selledex.share.bean.WXUserBean;
import com.selledex.share.platform.InitPlatformManager;
import com.selledex.share.platform.PlatformApiService;
import com.selledex.share.platform.PlatformCallback;
import com.selledex.share.platform.PlatformConst;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.share.platform.share.ShareWXUtil;
import com.selledex.utils.ToastUtils2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.SecureRandom;

import retrofit2.Call;

import unnamed.CacheManager;

public class LoginWXActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Scene of the most recent share, used only to name the platform in the share-complete
     * callback.
     */
    private static int mTargetScene;
    private static PlatformUtils.OnLoginListener mOnLoginWeiXinListener;
    private static PlatformUtils.OnPlatformShareListener mOnPlatformShareListener;
    /**
     * A cryptographic generator, so the login state value cannot be predicted.
     */
    private static final SecureRandom sStateRandom = new SecureRandom();
    /**
     * State value of the pending login request. Each loginWeiXin overwrites it, so only the newest
     * request can match.
     */
    private static String mAuthState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            InitPlatformManager.mWXApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery while this activity is reused.
        setIntent(intent);
        InitPlatformManager.mWXApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        baseReq.getType();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Type 1 is handled as a login response and type 2 as a share result. Any other type only
        // closes the activity.
        int type = resp.getType();
        switch (type) {
            case 1:
                //登录回调
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        String expectedState = mAuthState;
                        // Cleared before the comparison, so a state value matches at most one
                        // response. A repeated response, or one that arrives when no login is
                        // pending, goes to the failure branch.
                        mAuthState = null;
                        if (expectedState == null || !expectedState.equals(authResp.state)) {
                            ToastUtils2.showResMessage(R.string.authorization_failure);
                            if (mOnLoginWeiXinListener != null) {
                                mOnLoginWeiXinListener.onLoginFailed();
                            }
                            break;
                        }
                        String code = authResp.code;
                        //获取本地是否已经保存access_token，如保存则判断是否过期
                        String mAccessToken = CacheManager.getCache(PlatformConst.userCacheOptions).get("wx_access_token_key", "");
                        String openId = CacheManager.getCache(PlatformConst.userCacheOptions).get("wx_openid_key", "");
                        // A cached token is checked with the server first; the code is kept as the
                        // fallback. openId is "" when nothing was cached.
                        if (!TextUtils.isEmpty(mAccessToken)) {
                            isExpireAccessToken(mAccessToken, openId, code);
                        } else {
                            getAccessToken(code);
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        ToastUtils2.showResMessage(R.string.authorization_cancel);
                        if (mOnLoginWeiXinListener != null) {
                            mOnLoginWeiXinListener.onLoginFailed();
                        }
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        ToastUtils2.showResMessage(R.string.authorization_denied);
                        if (mOnLoginWeiXinListener != null) {
                            mOnLoginWeiXinListener.onLoginFailed();
                        }
                        break;
                    default:
                        ToastUtils2.showResMessage(R.string.authorization_failure);
                        if (mOnLoginWeiXinListener != null) {
                            mOnLoginWeiXinListener.onLoginFailed();
                        }
                        break;
                }
                // Runs for every login outcome. The token and profile requests started above are
                // asynchronous and report to the static listener after this activity has finished.
                finish();
                break;
            case 2:
                //分享回调
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        if (mOnPlatformShareListener != null) {
                            // For example, a share with targetScene 1 reports "WechatMoments".
                            mOnPlatformShareListener.onShareComplete(getPlatFormName(mTargetScene));
                        }
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        if (mOnPlatformShareListener != null) {
                            mOnPlatformShareListener.onCancel();
                        }
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        if (mOnPlatformShareListener != null) {
                            mOnPlatformShareListener.onError();
                        }
                        break;
                    default:
                        if (mOnPlatformShareListener != null) {
                            mOnPlatformShareListener.onError();
                        }
                        break;
                }
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 分享微信
     */
    public static void shareWeiXin(int contentType, int targetScene, ShareBean shareBean,
                                   PlatformUtils.OnPlatformShareListener response) {
        // Passes a null activity to ShareWXUtil.
        shareWeiXin(null, contentType, targetScene, shareBean, response);
    }

    /**
     * 分享微信
     */
    public static void shareWeiXin(Activity activity, int contentType, int targetScene,
                                   ShareBean shareBean, PlatformUtils.OnPlatformShareListener response) {
        // The helper activity is finished before the install check. When WeChat is missing, the
        // listener is neither stored nor called.
        Utils.finishEmptyActivity();
        if (InitPlatformManager.mWXApi == null || !InitPlatformManager.mWXApi.isWXAppInstalled()) {
            ToastUtils2.showResMessage(R.string.not_install_weixin);
            return;
        }
        // Stored before the share is sent so that onResp reports this share's scene to this
        // share's listener.
        mTargetScene = targetScene;
        mOnPlatformShareListener = response;
        ShareWXUtil.getInstance().share(activity, contentType, targetScene, shareBean);
    }

    /**
     * 微信登录
     */
    public static void loginWeiXin(Context context, PlatformUtils.OnLoginListener listener) {
        // The listener is stored before the install check inside loginWeiXin, so on a device
        // without WeChat it is kept but never called.
        mOnLoginWeiXinListener = listener;
        Utils.finishEmptyActivity();
        loginWeiXin(context);
    }

    /**
     * 初始化微信
     */
    public static IWXAPI initWeiXin(Context context, @NonNull String appId) {
        // An empty appId only shows a toast; the API is still created and registered with it.
        if (TextUtils.isEmpty(appId)) {
            ToastUtils2.showResMessage(R.string.app_id_not_null);
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);
        return wxApi;
    }

    /**
     * 判断accessToken是否有效
     *
     * @param accessToken 有效，则调用getUserInfo接口
     *                    无效，则用code重新获取accessToken
     */
    private void isExpireAccessToken(final String accessToken, final String openId, final String code) {
        // The cached token is used only when the check returns errcode 0. Any other errcode, a
        // null body or a network error falls back to exchanging the code.
        final Call<WXAuthAccessTokenBean> call = PlatformApiService.instance()
                .authAccessToken(accessToken, openId);
        call.enqueue(new PlatformCallback(0) {
            @Override
            public void onSuccess(int taskId, Object result) {
                WXAuthAccessTokenBean data = (WXAuthAccessTokenBean) result;
                if (data != null && data.errcode == 0) {
                    //accessToken有效
                    getUserInfo(accessToken, openId);
                } else {
                    //accessToken过期，重新获取accessToken
                    getAccessToken(code);
                }
            }

            @Override
            public void onError(int taskId, int errorCode, String errorBody) {
                getAccessToken(code);
            }
        });
    }

    /**
     * 获取access_token
     *
     * @param code 微信登录成功SendAuth.Resp
     */
    private void getAccessToken(String code) {
        // The code from SendAuth.Resp is exchanged together with the app id and secret from
        // InitPlatformManager.
        String grantType = "authorization_code";
        final Call<WXAccessTokenBean> call = PlatformApiService.instance()
                .getWXAccessToken(InitPlatformManager.mWXAppId,
                        InitPlatformManager.mWXSecret, code, grantType);
        call.enqueue(new PlatformCallback(0) {
            @Override
            public void onSuccess(int taskId, Object data) {
                processGetAccessTokenResult((WXAccessTokenBean) data);
            }

            @Override
            public void onError(int taskId, int errorCode, String errorBody) {
                ToastUtils2.showResMessage(R.string.login_fail);
                if (mOnLoginWeiXinListener != null) {
                    mOnLoginWeiXinListener.onLoginFailed();
                }
            }
        });
    }

    /**
     * 处理获取access_token
     */
    private void processGetAccessTokenResult(WXAccessTokenBean data) {
        // A non-empty access_token is required. The new token info is cached before the profile is
        // requested with the returned openid.
        if (data != null && !TextUtils.isEmpty(data.access_token)) {
            saveAccessInfoToLocation(data);
            getUserInfo(data.access_token, data.openid);
        } else {
            ToastUtils2.showResMessage(R.string.login_fail);
            if (mOnLoginWeiXinListener != null) {
                mOnLoginWeiXinListener.onLoginFailed();
            }
        }
    }

    /**
     * 保存access_token,openid,refresh_token等信息到本地
     */
    private void saveAccessInfoToLocation(WXAccessTokenBean data) {
        // These keys must match the ones read in onResp and removed in logout.
        CacheManager.getCache(PlatformConst.userCacheOptions).put("wx_access_token_key", data.access_token).apply();
        CacheManager.getCache(PlatformConst.userCacheOptions).put("wx_openid_key", data.openid).apply();
        CacheManager.getCache(PlatformConst.userCacheOptions).put("wx_refresh_token_key", data.refresh_token).apply();
    }

    /**
     * 登录微信
     */
    private static void loginWeiXin(Context context) {
        // The SDK's install check and the package lookup must both pass before a request is sent.
        if (InitPlatformManager.mWXApi == null || !InitPlatformManager.mWXApi.isWXAppInstalled() ||
                !Utils.isAPPAvilible(context, "com.tencent.mm")) {
            ToastUtils2.showResMessage(R.string.not_install_weixin);
            return;
        }
        // send oauth request
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fresh state is stored before sendReq so the response from this request can be checked
        // against it.
        mAuthState = createAuthState();
        req.state = mAuthState;
        InitPlatformManager.mWXApi.sendReq(req);
    }

    private static String createAuthState() {
        // Draws 130 random bits and writes them in base 32. Since 32^26 equals 2^130, the result
        // has at most 26 characters, fewer when the leading digits are zero.
        return new BigInteger(130, sStateRandom).toString(32);
    }

    /**
     * 刷新access_token
     */
    private void refreshAccessToken() {
        String refreshToken = CacheManager.getCache(PlatformConst.userCacheOptions).get("wx_refresh_token_key", "");
        if (TextUtils.isEmpty(refreshToken)) {
            return;
        }
        String grantType = "refresh_token";
        Call<WXAccessTokenBean> call = PlatformApiService.instance()
                .getWXRefreshToken(InitPlatformManager.mWXAppId, grantType, refreshToken);

        call.enqueue(new PlatformCallback(0) {
            @Override
            public void onSuccess(int taskId, Object data) {
                processGetAccessTokenResult((WXAccessTokenBean) data);
            }

            @Override
            public void onError(int taskId, int errorCode, String errorBody) {
                ToastUtils2.showResMessage(R.string.login_fail);
                loginWeiXin(LoginWXActivity.this);
            }
        });

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(String accessToken, String openId) {
        Call<WXUserBean> call = PlatformApiService.instance()
                .getWXUserInfo(accessToken, openId);
        call.enqueue(new PlatformCallback(0) {
            @Override
            public void onSuccess(int taskId, Object result) {
                WXUserBean data = (WXUserBean) result;
                // The WeChat user goes in the first argument. When the body is null, neither
                // onLoginSuccess nor onLoginFailed is called.
                if (mOnLoginWeiXinListener != null && data != null) {
                    mOnLoginWeiXinListener.onLoginSuccess(data, null, null);
                }
            }

            @Override
            public void onError(int taskId, int errorCode, String errorBody) {
                ToastUtils2.showResMessage(R.string.authorization_failure);
                if (mOnLoginWeiXinListener != null) {
                    mOnLoginWeiXinListener.onLoginFailed();
                }
            }
        });
    }

    /**
     * Removes all three cached entries, so the next login finds no token and exchanges the code.
     */
    public static void logout() {
        CacheManager.getCache(PlatformConst.userCacheOptions).remove("wx_access_token_key");
        CacheManager.getCache(PlatformConst.userCacheOptions).remove("wx_openid_key");
        CacheManager.getCache(PlatformConst.userCacheOptions).remove("wx_refresh_token_key");
    }

    private String getPlatFormName(int shareType) {
        // 0 maps to "Wechat"; any other value, such as 1, maps to "WechatMoments".
        return shareType == 0 ? "Wechat" : "WechatMoments";
    }
}
