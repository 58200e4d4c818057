/*
 * Runs the QQ login flow on the shared Tencent instance in InitPlatformManager and reports the
 * user profile to one registered listener. loginQQ stops with a toast if the QQ app is missing.
 * Otherwise it either starts an SDK login handled by mLoginListener or, when the session is
 * already valid, goes straight to updateUserInfo. mLoginListener copies the returned token and
 * openid into the Tencent instance and then fetches the profile through mUserInfoListener. The
 * host activity must pass its results to onActivityResult so that login responses reach
 * mLoginListener. Each failure path shows a toast, closes the empty helper activity and calls
 * onLoginFailed.
 */
package com.selledex.share.platform.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selledex.share.R;
import com.selledex.share.Utils;
import com.selledex.share.bean.QQLoginBean;
import com.selledex.share.bean.QQUserBean;
import com.selledex.share.platform.InitPlatformManager;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.utils.ToastUtils2;
import com.tencent.tauth.IUiListener;

import unnamed.JsonUtils;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.connect.UserInfo;

public class LoginQQUtil {
    private String mScope = "all";
    private UserInfo mUserInfo;
    private Activity mActivity;
    private PlatformUtils.OnLoginListener mOnLoginQQListener;
    /**
     * Created eagerly and shared by every caller. mActivity and the listener are held per
     * instance, so a later loginQQ or setOnQQListener call replaces whatever an earlier caller
     * set.
     */
    private static LoginQQUtil instance = new LoginQQUtil();

    private LoginQQUtil() {
    }

    public static LoginQQUtil getInstance() {
        return instance;
    }

    /**
     * The methods in this class read InitPlatformManager.mTencent, not this return value.
     */
    public static Tencent initQQ(Context context, String appId) {
        return Tencent.createInstance(appId, context);
    }

    public void logout(Context context) {
        InitPlatformManager.mTencent.logout(context);
    }

    public LoginQQUtil loginQQ(Activity activity) {
        mActivity = activity;
        // 如果未安装qq
        if (!Utils.isAPPAvilible(activity, "com.tencent.mobileqq")) {
            ToastUtils2.showResMessage(R.string.not_install_qq);
            Utils.finishEmptyActivity();
            return instance;
        }
        // A session that is already valid skips the SDK login and asks for the profile at once.
        if (InitPlatformManager.mTencent != null && !InitPlatformManager.mTencent.isSessionValid()) {
            InitPlatformManager.mTencent.login(activity, mScope, mLoginListener);
        } else {
            updateUserInfo();
        }
        return instance;
    }

    /**
     * A login counts as successful only when the response is non-null, parses into QQLoginBean and
     * leaves the Tencent session valid after the tokens are applied. Each of the three checks
     * fails in the same way.
     */
    public IUiListener mLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            if (null == object) {
                ToastUtils2.showResMessage(R.string.login_fail);
                Utils.finishEmptyActivity();
                if (mOnLoginQQListener != null) {
                    mOnLoginQQListener.onLoginFailed();
                }
                return;
            }
            QQLoginBean loginBean = JsonUtils.fromJson(object.toString(), QQLoginBean.class);
            if (loginBean == null) {
                ToastUtils2.showResMessage(R.string.login_fail);
                Utils.finishEmptyActivity();
                if (mOnLoginQQListener != null) {
                    mOnLoginQQListener.onLoginFailed();
                }
                return;
            }
            // The tokens must be applied before the validity check below, because that check reads
            // the session state these calls set.
            initOpenidAndToken(loginBean);
            if (InitPlatformManager.mTencent == null || !InitPlatformManager.mTencent.isSessionValid()) {
                ToastUtils2.showResMessage(R.string.login_fail);
                Utils.finishEmptyActivity();
                if (mOnLoginQQListener != null) {
                    mOnLoginQQListener.onLoginFailed();
                }
                return;
            }
            ToastUtils2.showResMessage(R.string.login_success);
            updateUserInfo();
        }

        @Override
        public void onError(UiError e) {
            ToastUtils2.showResMessage(R.string.login_fail);
            Utils.finishEmptyActivity();
            if (mOnLoginQQListener != null) {
                mOnLoginQQListener.onLoginFailed();
            }
        }

        @Override
        public void onCancel() {
            ToastUtils2.showResMessage(R.string.login_denied);
            Utils.finishEmptyActivity();
            if (mOnLoginQQListener != null) {
                mOnLoginQQListener.onLoginFailed();
            }
        }
    };

    /**
     * Receives the profile request made by updateUserInfo. The empty helper activity is finished
     * before any check, so it closes on success and on failure alike.
     */
    public IUiListener mUserInfoListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            Utils.finishEmptyActivity();
            if (response == null) {
                ToastUtils2.showResMessage(R.string.get_user_info_fail);
                if (mOnLoginQQListener != null) {
                    mOnLoginQQListener.onLoginFailed();
                }
                return;
            }
            QQUserBean userBean = JsonUtils.fromJson(response.toString(), QQUserBean.class);
            if (userBean == null) {
                ToastUtils2.showResMessage(R.string.get_user_info_fail);
                if (mOnLoginQQListener != null) {
                    mOnLoginQQListener.onLoginFailed();
                }
                return;
            }
            if (mOnLoginQQListener != null) {
                // The QQ profile goes in the third argument; the other two platform slots are
                // null.
                mOnLoginQQListener.onLoginSuccess(null, null, userBean);
            }
        }

        @Override
        public void onError(UiError e) {
            ToastUtils2.showResMessage(R.string.get_user_info_fail);
            if (mOnLoginQQListener != null) {
                mOnLoginQQListener.onLoginFailed();
            }
            Utils.finishEmptyActivity();
        }

        @Override
        public void onCancel() {
            ToastUtils2.showResMessage(R.string.get_user_info_fail);
            if (mOnLoginQQListener != null) {
                mOnLoginQQListener.onLoginFailed();
            }
            Utils.finishEmptyActivity();
        }
    };

    /**
     * Writes the token, expiry and openid into the Tencent instance only when all three are
     * non-empty. Otherwise nothing changes and the caller's isSessionValid check reports the
     * failure. Any exception, such as one from a null mTencent, is printed and swallowed.
     */
    private void initOpenidAndToken(QQLoginBean jsonObject) {
        String token = "";
        String expires = "";
        String openId = "";
        try {
            token = jsonObject.access_token;
            expires = jsonObject.expires_in;
            openId = jsonObject.openid;
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                InitPlatformManager.mTencent.setAccessToken(token, expires);
                InitPlatformManager.mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUserInfo() {
        if (InitPlatformManager.mTencent != null && InitPlatformManager.mTencent.isSessionValid()) {
            // mActivity is the one stored by the latest loginQQ call, which runs before this
            // method on both paths that reach it.
            mUserInfo = new UserInfo(mActivity, InitPlatformManager.mTencent.getQQToken());
            mUserInfo.getUserInfo(mUserInfoListener);
        }
    }

    /**
     * Only these two request codes are handed to the SDK, and it delivers the parsed result to
     * mLoginListener. Any other code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mLoginListener);
        }
    }

    /**
     * Should be called before loginQQ. While it is null, outcomes only show toasts.
     */
    public void setOnQQListener(PlatformUtils.OnLoginListener listener) {
        mOnLoginQQListener = listener;
    }

}
