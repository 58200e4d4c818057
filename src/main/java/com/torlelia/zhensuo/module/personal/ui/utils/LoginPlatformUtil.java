/*
 * Drives login through QQ, WeChat or Sina Weibo: PlatformUtils authorizes the user and calls back
 * into this class, which signs the platform profile, caches it under "third_login" and sends it to
 * the server. A successful response is written to the local cache and then routed. With a bound
 * phone, the user goes to the dest_path in extras or to MainActivity and the listener is notified;
 * without one, LoginBindPhoneActivity opens. Server codes 70015 and 70017 take separate paths, to
 * the listener and to ThirdLoginRegisterPhoneActivity. extras, fromOneKeyLogin and loginListener
 * are set before login and read in these callbacks.
 */
package com.torlelia.zhensuo.module.personal.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.bean.QQUserBean;
import com.selledex.share.bean.WBUserBean;
import com.selledex.share.bean.WXUserBean;
import com.selledex.share.platform.InitPlatformManager;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.InitializeManager;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.personal.bean.LoginResultBean;
import com.torlelia.zhensuo.module.personal.bean.ThirdLoginInfoBean;
import com.torlelia.zhensuo.module.personal.ui.LoginBindPhoneActivity;
import com.torlelia.zhensuo.module.personal.ui.ThirdLoginRegisterPhoneActivity;

import retrofit2.Call;

import unnamed.ActivityUtils;
import unnamed.ApiClient;
import unnamed.CacheManager;
import unnamed.EncodeUtils;
import unnamed.EncryptUtils;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.RegistrationManager;
import unnamed.ResponseCallback;
import unnamed.RetrofitManager;
import unnamed.RouteNavigator2;
import unnamed.StringUtils;

/**
 * @link 第三方平台登录帮助类
 */

public class LoginPlatformUtil implements PlatformUtils.OnLoginListener{

    /**
     * 是否来源于一键登录
     */
    public boolean fromOneKeyLogin = false;

    /**
     * 登陆成功后跳转的路径参数
     */
    public Bundle extras;
    /**
     * Only stored and returned by its accessors; no login step here reads it.
     */
    public String loginKey;
    /**
     * Must be an Activity for the 70017 path and for startActivityForResult; the loading dialog
     * appears only for a BaseActivity.
     */
    public Context context;

    /**
     * 登录结果监听
     */
    public LoginListener loginListener;

    public String getLoginKey() {
        return loginKey;
    }

    public LoginPlatformUtil(Context context) {
        this.context = context;
    }

    /**
     * The ordinary entry point, the same as loginWithPlatformAndFlag(type, false).
     */
    public void loginWithPlatform(int type) {
        loginWithPlatformAndFlag(type, false);
    }

    public void loginWithPlatformAndFlag(int type, boolean fromOneKeyLogin) {
        // Remembered for handleLoginResult, which then starts the bind-phone screen without asking
        // for a result.
        this.fromOneKeyLogin = fromOneKeyLogin;
        // Clears the previous platform profile before a new authorization starts.
        CacheManager.getCache(Constants.torleliaCacheOld).put("third_login", "").apply();
        //登录类型（第三方平台）：0 qq；1：微信；2：新浪微博
        switch (type) {
            // A type other than 0, 1 or 2 starts no login, although the cache above has already
            // been cleared.
            case 0:
                PlatformUtils.getInstance().login(context, "QZone", this);
                break;
            case 1:
                PlatformUtils.getInstance().login(context, "Wechat", this);
                break;
            case 2:
                PlatformUtils.getInstance().login(context, "SinaWeibo", this);
                break;
        }
    }

    /**
     * Uses the first non-null profile, in the order WeChat, Weibo, QQ. Each branch encrypts an id,
     * encodes the profile JSON, signs id + info + time, caches a ThirdLoginInfoBean and sends the
     * login with empty openid and accessToken.
     */
    @Override
    public void onLoginSuccess(WXUserBean wBMUserBean, WBUserBean wbUserBean, QQUserBean qqUserBean) {
        //注意：每个平台获取用户信息的字段不相同
        if (wBMUserBean != null) {
            // Seconds since the epoch as text; for example, 123456789000 ms becomes "123456789",
            // and that same string is signed and sent.
            String time = (int) (System.currentTimeMillis() / 1000) + "";
            String unionId = EncryptUtils.encrypt(wBMUserBean.unionid);
            String third_info = EncodeUtils.encode(JsonUtils.toJson(wBMUserBean));
            String un = generateSignKey(unionId + third_info + time);
            // 5 is the server's code for WeChat, which differs from type 1 used to start the
            // login.
            ThirdLoginInfoBean thirdLoginInfoBean = new ThirdLoginInfoBean(5, wBMUserBean.nickname, wBMUserBean.headimgurl, unionId, un, third_info);
            CacheManager.getCache(Constants.torleliaCacheOld).put("third_login", JsonUtils.toJson(thirdLoginInfoBean)).apply();
            requestThirdPartyLogin(5, wBMUserBean.nickname, wBMUserBean.headimgurl, time, unionId, un, third_info, "", "");

        } else if (wbUserBean != null) {
            String time = (int) (System.currentTimeMillis() / 1000) + "";
            // Weibo uses its id field and server code 2.
            String unionId = EncryptUtils.encrypt(wbUserBean.id);
            String third_info = EncodeUtils.encode(JsonUtils.toJson(wbUserBean));
            String un = generateSignKey(unionId + third_info + time);
            ThirdLoginInfoBean thirdLoginInfoBean = new ThirdLoginInfoBean(2, wbUserBean.screen_name, wbUserBean.profile_image_url, unionId, un, third_info);
            CacheManager.getCache(Constants.torleliaCacheOld).put("third_login", JsonUtils.toJson(thirdLoginInfoBean)).apply();
            requestThirdPartyLogin(2, wbUserBean.screen_name, wbUserBean.profile_image_url, time, unionId, un, third_info, "", "");
        } else if (qqUserBean != null) {
            String time = (int) (System.currentTimeMillis() / 1000) + "";
            // QQ takes the open id from the shared Tencent instance, or encrypts an empty string
            // when that instance is null; the server code is 3.
            String unionId = EncryptUtils.encrypt(InitPlatformManager.mTencent != null ? InitPlatformManager.mTencent.getOpenId() : "");
            String third_info = EncodeUtils.encode(JsonUtils.toJson(qqUserBean));
            String un = generateSignKey(unionId + third_info + time);
            ThirdLoginInfoBean thirdLoginInfoBean = new ThirdLoginInfoBean(3, qqUserBean.nickname, qqUserBean.figureurl_2, unionId, un, third_info);
            CacheManager.getCache(Constants.torleliaCacheOld).put("third_login", JsonUtils.toJson(thirdLoginInfoBean)).apply();
            requestThirdPartyLogin(3, qqUserBean.nickname, qqUserBean.figureurl_2, time, unionId, un, third_info, "", "");
        }
    }

    /**
     * 由源串转换后截取部分字符生成登录签名
     */
    public final String generateSignKey(String source) {
        // Keeps characters 0–2, 4–7 and the last three of the converted string. A 32-character key
        // gives the 10 characters at indices 0,1,2,4,5,6,7,29,30,31. A converted string shorter
        // than 8 characters makes substring throw.
        String key = StringUtils.convert(source);
        return key.substring(0, 3) + key.substring(4, 8) + key.substring(key.length() - 3, key.length());
    }

    /**
     * Only a BaseActivity context shows the dialog; otherwise this method and dismissLoading do
     * nothing.
     */
    public final void showLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLD();
        }
    }

    public final void dismissLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLD();
        }
    }

    /**
     * The platform code comes from the last platform name PlatformUtils tried; the error code -1
     * tells authorization failure apart from server codes such as 70015.
     */
    @Override
    public void onLoginFailed() {
        ToastUtils2.showResToast(R.string.authorization_failure);
        if (loginListener != null) {
            loginListener.loginError(toPlatformCode(PlatformUtils.getInstance().getPlatNameLogin()), -1);
        }
    }


    /**
     * Maps PlatformUtils names to server codes: Wechat 5, SinaWeibo 2, QZone 3, anything else -1.
     */
    public final int toPlatformCode(String name) {
        if (TextUtils.equals("Wechat", name)) {
            return 5;
        } else if (TextUtils.equals("SinaWeibo", name)) {
            return 2;
        } else if (TextUtils.equals("QZone", name)) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * 第三方登录
     *
     * @param platform
     * @param userName
     * @param userPortrait
     * @param createTime
     * @param unionId
     * @param key
     * @param third_info
     * @param openid
     * @param accessToken
     * @link 第三方登录
     */
    public void requestThirdPartyLogin(final int platform, String userName, String userPortrait,
                                       String createTime, String unionId, String key, String third_info, String openid,
                                       String accessToken) {
        // Shows the dialog and clears cookies, ignoring any failure to clear, before sending.
        showLoading();
        try {
            RetrofitManager.getInstance().clearCookies();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // face_token comes from selledexCacheOld and is empty when absent; the raw
        // ResponseCallback delivers the success data as an Object.
        ApiClient.getService().login3rdParty(platform, unionId, userName, userPortrait, third_info, createTime, key, openid, accessToken, CacheManager.getCache(Constants.selledexCacheOld).get("face_token", ""))
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onComplete(int rcode, Call call) {
                        super.onComplete(rcode, call);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(int rcode, Object dataObj, GMResponse gmResponse) {
                        Logger2.info("===登录成功===");
                        // The cast relies on the login endpoint returning a LoginResultBean.
                        LoginResultBean loginResultBean = (LoginResultBean) dataObj;
                        saveLoginInfo(loginResultBean, platform);
                        // Runs after saveLoginInfo has written user_uid and routed the user.
                        InitializeManager.getInstance().uploadUserUid();
                    }

                    @Override
                    public void onSpecialError(int rcode, Object dataObj, GMResponse gmResponse) {
                        super.onSpecialError(rcode, dataObj, gmResponse);
                        // Only 70015 and 70017 get extra handling; other special codes get only
                        // the superclass behaviour. 70015 is passed to the listener with the
                        // platform code.
                        if (gmResponse.error_code == 70015) {
                            if (loginListener != null) {
                                loginListener.loginError(platform, gmResponse.error_code);
                            }
                        } else if (gmResponse.error_code == 70017) {
                            // Passes the caller's extras on as dest_path_extras, starts the screen
                            // with request code 2048 and finishes the current Activity, so the
                            // context must be an Activity here.
                            Intent intent = new Intent(context, ThirdLoginRegisterPhoneActivity.class);
                            intent.putExtra("dest_path_extras", extras);
                            ((Activity) context).startActivityForResult(intent, 2048);
                            ((Activity) context).finish();

                        }
                    }

                    @Override
                    public void onError(int rcode, int code, String msg) {
                        // Plain errors only show the message; the listener is not told.
                        ToastUtils2.showToast(msg);
                    }
                });
    }

    /**
     * 保存登录信息
     *
     * @param loginResultBean
     * @link 保存用户登陆信息到本地
     */
    public final void saveLoginInfo(LoginResultBean loginResultBean, int platform) {
        //保存登录信息
        CacheManager.getCache(Constants.torleliaCacheOld)
                .put("user_uid", loginResultBean.user_id)//unique user id
                .put("islogon", true)//already login
                .put("username", loginResultBean.nickname)//user nick name.
                .put("potrait", loginResultBean.portrait)//user portrait.
                .put("userphone", loginResultBean.phone)
                .put("new_register", loginResultBean.new_reg)
                .put("has_password", loginResultBean.has_password)
                .put("sended_registration_id", false).apply();

        // Unlike the phone login, no doctor fields are stored and userphone always comes from the
        // server; sended_registration_id is reset before the registration id is reported.
        RegistrationManager.getInstance(context).reportRegistrationId();

        // Routing runs before the invitation task is started.
        handleLoginResult(loginResultBean, platform);

        if (loginResultBean.new_reg) {
            //完成被邀请红点任务
            completeInvitationTask();
        }

    }

    /**
     * @link 完成被邀请红点任务
     *
     */
    public final void completeInvitationTask() {
        // Same rule as the phone login: an empty code sends nothing, a success clears the code,
        // and an error keeps it.
        String invitationCode = CacheManager.getCache(Constants.selledexCacheOld).get("invitation_code", "");
        if (!TextUtils.isEmpty(invitationCode)) {
            //完成这个任务即可消除邀请码
            ApiClient.getService().completeTask("young_hit", "2", invitationCode)
                    .enqueue(new ResponseCallback<String>(0) {
                        @Override
                        public void onSuccess(int rcode, String s, GMResponse<String> response) {
                            CacheManager.getCache(Constants.selledexCacheOld).put("invitation_code", "").apply();
                        }

                        @Override
                        public void onError(int rcode, int code, String msg) {

                        }
                    });


        }

    }

    /**
     * @param loginResultBean
     * @link 处理 登陆重定向
     *
     */
    public final void handleLoginResult(LoginResultBean loginResultBean, int platform) {
        // A null result is ignored.
        if (loginResultBean == null) {
            return;
        }
        // A bound phone finishes the login here, while an empty phone falls through to the
        // bind-phone screen.
        if (!TextUtils.isEmpty(loginResultBean.phone)) {
            Bundle bundle = extras;
            // With a dest_path, the user is routed there with all extras and the listener is not
            // notified. Without one, MainActivity starts only if it is not already in the stack,
            // and then onLoginSuccess fires.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("dest_path"))) {
                RouteNavigator2.navigateWithBundle(context, bundle.getString("dest_path"), extras);

            } else {
                if (!ActivityUtils.isActivityInStack(MainActivity.class, context)) {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                }
                notifyLoginSuccess(platform);
            }
            return;
        }

        //没有绑定手机号的需要绑定
        if (loginListener != null) {
            // The listener hears of the bind step before the bind screen is started.
            loginListener.loginToBingPhone(platform);
        }
        Intent intent = new Intent(context, LoginBindPhoneActivity.class);
        // Tells the bind screen whether the account was just registered.
        intent.putExtra("is_new_register", loginResultBean.new_reg);
        // After one-key login, or with a non-Activity context, the screen is started plainly with
        // is_from_onekey_login_page. Otherwise it is started for a result with request code 2048,
        // the same code as the 70017 path.
        if (fromOneKeyLogin || !(context instanceof Activity)) {
            intent.putExtra("is_from_onekey_login_page", fromOneKeyLogin);
            context.startActivity(intent);

        } else {
            ((Activity) context).startActivityForResult(intent, 2048);

        }
    }

    /**
     * Must be set before login for dest_path routing and the 70017 extras to apply; when it is
     * null, routing goes to MainActivity.
     */
    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }

    /**
     * Does nothing without a listener.
     */
    public final void notifyLoginSuccess(int platform) {
        if (loginListener != null) {
            loginListener.onLoginSuccess(platform);
        }
    }

    /**
     * Replaces any earlier listener; null turns notifications off.
     */
    public void setLoginListener(LoginListener activity) {
        this.loginListener = activity;

    }

    /*
     * @link 三方登录结果状态监听
     *
     */
    public interface LoginListener {
        /**
         * 登录成功
         *
         * @param platformType 3 qq登陆
         *                     2 微博登陆
         *                     5 微信登陆
         * @link 登陆成功
         *
         */
        void onLoginSuccess(int platformType);

        /**
         * 跳转绑定手机号
         *
         * @param platformType 3 qq登陆
         *                     2 微博登陆
         *                     5 微信登陆
         * @link 跳转绑定手机号
         *
         */
        void loginToBingPhone(int platformType);

        /**
         * 登陆失败
         *
         * @param platformType 3 qq登陆
         *                     2 微博登陆
         *                     5 微信登陆
         * @param errCode      错误代码
         *
         */
        void loginError(int platformType, int errCode);


    }

}
