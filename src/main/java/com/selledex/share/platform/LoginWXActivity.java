/*
 * Drives WeChat login and sharing through the WeChat open SDK. The static entry points store a
 * login or share callback and the chosen scene in static fields, then either send an auth request
 * or hand the share to WxShareManager. When an instance of this activity is created or gets a new
 * intent, it passes the intent to WechatConfig.wxApi, which reports back through onResp. A
 * successful login response either checks a stored access token or trades the returned code for
 * one, and the asynchronous callbacks are built with this activity. Tokens and openid live in
 * SpHelper under three keys, which logout removes.
 */
package com.selledex.share.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selledex.share.R;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.WXAccessTokenBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.PackageUtils;
import unnamed.WechatConfig;
import unnamed.WxAccessTokenCallback;
import unnamed.WxAuthCheckCallback;
import unnamed.WxRefreshTokenCallback;
import unnamed.WxUserInfoCallback;
import unnamed.WxApiService;
import unnamed.AppContext;
import unnamed.WxCallbacks;
import unnamed.WxShareManager;
import unnamed.ToastUtils;
import unnamed.GsonUtils;
import unnamed.SpHelper;

/**
 * Description：微信登录分享 activity
 */

public class LoginWXActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static so that a callback set by loginWithCallback before any instance exists is still seen
     * by the instance that handles the response. It stays set until replaced, and login(Context)
     * reuses whatever is stored here.
     */
    private static WxCallbacks.LoginCallback loginCallback; // 微信登陆回调

    private static WxCallbacks.ShareCallback shareCallback; // 微信分享回调

    /**
     * Set by share only when WeChat is installed. It is read back in onResp on a successful share
     * to name the destination.
     */
    private static int shareType; // 0 Wechat 1WechatMoments

    /**
     * An empty id shows a toast but does not stop the method; the API is still created and
     * registered with that id.
     */
    public static IWXAPI createWxApi(Context context, @NonNull String wx_api_id) {
        if (TextUtils.isEmpty(wx_api_id)) ToastUtils.showToast(R.string.app_id_not_null);
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wx_api_id, true);
        wxapi.registerApp(wx_api_id);
        return wxapi;
    }


    /**
     * Stores the callback before sending, so the later auth response can report failure through
     * it. PackageUtils.prepare runs before the install checks in sendAuthRequest.
     */
    public static void loginWithCallback(Context context, WxCallbacks.LoginCallback wx_login_callback) {
        loginCallback = wx_login_callback;
        PackageUtils.prepare();
        sendAuthRequest(context);//执行登录流程
    }


    /**
     * Sends the same auth request without touching loginCallback, so any callback left from an
     * earlier loginWithCallback call is the one notified.
     */
    public static void login(Context context) {
        sendAuthRequest(context);
    }

    //退出登录
    public static void logout() {
        // Clears the three keys that saveTokens writes. With no stored access token, the next
        // successful auth response takes the code-exchange path instead of the token check.
        SpHelper.getInstance(AppContext.context).remove("wx_access_token_key");
        SpHelper.getInstance(AppContext.context).remove("wx_openid_key");
        SpHelper.getInstance(AppContext.context).remove("wx_refresh_token_key");
    }

    //分享wx_scene  0 Wechat 1WechatMoments
    public static void share(int type, int wx_scene, ShareBean bean, WxCallbacks.ShareCallback wx_share_callback) {
        PackageUtils.prepare();
        // The null test comes first, so isWXAppInstalled is never called on a null API. When
        // WeChat is absent only a toast appears, and the stored callback and scene keep their old
        // values.
        if (WechatConfig.wxApi != null && WechatConfig.wxApi.isWXAppInstalled()) {
            shareType = wx_scene;
            shareCallback = wx_share_callback;
            WxShareManager.getInstance().share(type, wx_scene, bean);
        } else ToastUtils.showToast(com.selledex.share.R.string.not_install_weixin);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // handleIntent dispatches the result to onReq or onResp on this handler. Any
            // exception, such as a null wxApi, is only printed.
            WechatConfig.wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one the
        // activity was created with.
        setIntent(intent);
        WechatConfig.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are ignored, since every type falls to the empty default.
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    /**
     * 登录及分享的入口
     */
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:  //登录
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        String code = ((SendAuth.Resp) resp).code;
                        // A stored token takes priority over the new code. If one exists, it is
                        // validated with the stored openid and the code goes unused; only when the
                        // stored token is empty is the code exchanged.
                        String wx_accessToken = SpHelper.getInstance(AppContext.context).getString("wx_access_token_key", "");
                        //获取openid
                        String openid = SpHelper.getInstance(AppContext.context).getString("wx_openid_key", "");
                        //已经获取到了 wx_access_token  判断是否有效
                        if (!TextUtils.isEmpty(wx_accessToken)) {
                            checkAuthToken(wx_accessToken, openid);
                            break;
                        }
                        fetchAccessToken(code);
                        break;
                    // Denied, cancelled and any other error code each show their own toast, then
                    // report the same onFailure, which is skipped when no callback is stored.
                    case BaseResp.ErrCode.ERR_AUTH_DENIED://授权失败
                        ToastUtils.showToast(R.string.authorization_denied);
                        if (loginCallback != null) loginCallback.onFailure();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                        ToastUtils.showToast(R.string.authorization_cancel);
                        if (loginCallback != null) loginCallback.onFailure();
                        break;
                    default:
                        ToastUtils.showToast(R.string.authorization_failure);
                        if (loginCallback != null) loginCallback.onFailure();
                        break;
                }

                break;

            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:  //分享
                // Error codes other than success and cancel reach onError.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        // The name passed on comes from the scene stored at share time: 0 gives
                        // Wechat, while 1 or any other value gives WechatMoments.
                        if (shareCallback != null)
                            shareCallback.onShareComplete(getSceneName(shareType));
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        if (shareCallback != null) shareCallback.onCancel();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    default:
                        if (shareCallback != null) shareCallback.onError();
                        break;
                }
                break;
        }

        // Every response type, including types neither case handles, ends the activity once its
        // callback has run.
        finish();
    }


    /**
     * 获取access_token
     */
    private void fetchAccessToken(String code) {
        // Exchanges the one-time code, together with the app id and secret, using the
        // authorization_code grant. The reply goes to WxAccessTokenCallback, which is constructed
        // with this activity.
        WxApiService.getApi(0).getAccessToken(WechatConfig.appId, WechatConfig.appSecret, code, "authorization_code").enqueue(new WxAccessTokenCallback(this, 0));
    }


    /**
     * This helper and the next three static helpers forward to private instance methods, so code
     * outside the class that holds an activity reference can run those steps.
     */
    public static void triggerRefresh(LoginWXActivity loginWXActivity) {
        loginWXActivity.refreshToken();
    }


    /**
     * 处理access_token
     */
    public static void handleAccessToken(LoginWXActivity activity, WXAccessTokenBean wxAccessTokenBean) {
        activity.processAccessToken(wxAccessTokenBean);
    }

    public static void requestUserInfo(LoginWXActivity activity, String wx_accessToken, String wx_openId) {
        activity.fetchUserInfo(wx_accessToken, wx_openId);
    }

    public static boolean checkResponse(LoginWXActivity activity, String json) {
        return activity.isErrorResponse(json);
    }

    /**
     * Serialises the bean back to JSON and tests it with isErrorResponse. When that returns true,
     * the tokens are saved before the user-info request, so they stay stored even if that request
     * fails. Otherwise only a login-failure toast is shown and loginCallback is not called.
     */
    private void processAccessToken(WXAccessTokenBean wxAccessTokenBean) {
        String json = GsonUtils.toJson(wxAccessTokenBean);
        if (isErrorResponse(json)) {
            saveTokens(wxAccessTokenBean);
            fetchUserInfo(wxAccessTokenBean.access_token, wxAccessTokenBean.openid); //拿用户信息
        } else {
            ToastUtils.showToast(R.string.login_fail);
        }
    }


    /**
     * 存储token
     */
    private void saveTokens(WXAccessTokenBean wxAccessTokenBean) {
        // These are the same three keys that onResp and refreshToken read and logout removes.
        SpHelper.getInstance(AppContext.context).putString("wx_access_token_key", wxAccessTokenBean.access_token).apply();
        SpHelper.getInstance(AppContext.context).putString("wx_openid_key", wxAccessTokenBean.openid).apply();
        SpHelper.getInstance(AppContext.context).putString("wx_refresh_token_key", wxAccessTokenBean.refresh_token).apply();
    }


    // 根据序列化后的响应判断是否可以继续登录
    private boolean isErrorResponse(String jsonObject) {
        // Returns true when the JSON contains "errmsg":"ok", or when it contains "errcode":0 with
        // no errmsg at all. For example, {"errcode":0,"errmsg":"ok"} and {"errcode":0} give true,
        // while {"errcode":1,"errmsg":"bad"} gives false. Matching is a plain substring search, so
        // a space after a colon changes the result.
        return jsonObject.contains("\"errmsg\":\"ok\"") ||
                jsonObject.contains("\"errcode\":0") && !jsonObject.contains("errmsg");
    }


    /**
     * 校验accesstoken是否有效
     */
    private void checkAuthToken(String wx_accessToken, String openId) {
        // The check runs asynchronously; WxAuthCheckCallback receives this activity together with
        // the token and openid being checked.
        WxApiService.getApi(0).checkAccessToken(wx_accessToken, openId).enqueue(new WxAuthCheckCallback(this, 0, wx_accessToken, openId));
    }

    /**
     * 刷新token
     */
    private void refreshToken() {
        // Does nothing when no refresh token is stored, such as after logout. Otherwise it sends
        // the app id with the refresh_token grant.
        String refreshToken = SpHelper.getInstance(AppContext.context).getString("wx_refresh_token_key", "");
        if (!TextUtils.isEmpty(refreshToken)) {
            WxApiService.getApi(0).refreshAccessToken(WechatConfig.appId, "refresh_token", refreshToken).enqueue(new WxRefreshTokenCallback(this, 0));
        }
    }


    /**
     * 登录成功后获取用户信息
     */
    private void fetchUserInfo(String wx_accessToken, String wx_openId) {
        // Runs asynchronously; the result is handled by WxUserInfoCallback, which is constructed
        // with this activity.
        WxApiService.getApi(0).getUserInfo(wx_accessToken, wx_openId).enqueue(new WxUserInfoCallback(this, 0));
    }


    /**
     * 执行微信登录流程
     */
    private static void sendAuthRequest(Context context) {
        // All three checks must pass: the API exists, the SDK reports WeChat installed, and
        // PackageUtils finds the com.tencent.mm package. The null test runs first so the other
        // calls never touch a null API. On failure only a toast appears, and loginCallback is not
        // called.
        if (WechatConfig.wxApi == null || !WechatConfig.wxApi.isWXAppInstalled() ||
                !PackageUtils.isPackageInstalled(context, "com.tencent.mm")) {
            ToastUtils.showToast(com.selledex.share.R.string.not_install_weixin);
            return;
        }
        // send oauth request
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for access to user info, and state is a fixed string sent
        // along with the request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        WechatConfig.wxApi.sendReq(req); // 这个微信客户端弹出的授权页面 ok
    }

    private String getSceneName(int shareType) {
        return shareType == 0 ? "Wechat" : "WechatMoments";
    }

    /**
     * Returns null when no login callback has been registered.
     */
    public static WxCallbacks.LoginCallback getLoginCallback() {
        return loginCallback;
    }

}
