/*
 * Logs a user in by phone code, phone password, a one-key token or a form submission, and stores
 * the returned account in the local cache. Each entry point shows a loading dialog, clears
 * Retrofit cookies, enqueues a request and hides the dialog in the callback's onComplete. Every
 * success goes through saveLoginInfo, which writes the account fields, reports the registration
 * id, notifies the listener set by setLoginListener and, for new registrations, completes the
 * invitation task. The phone field set by loginByPhone is read later by saveLoginInfo, so one
 * instance should carry both the request and its callback.
 */
package com.torlelia.zhensuo.module.personal.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.LoginResultBean;

import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient;
import unnamed.CacheManager;
import unnamed.ExposureParams;
import unnamed.PasswordEncoder;
import unnamed.RegistrationManager;
import unnamed.ResponseCallback;
import unnamed.RetrofitManager;

/**
 * @link 手机登录帮助类
 */

public class LoginPhoneUtil {

    /**
     * Used for the loading dialog and for RegistrationManager; the dialog calls do nothing unless
     * it is a BaseActivity.
     */
    public Context context;
    /**
     * Set through setLoginListener and may be null; saveLoginInfo tells it of success, while only
     * the one-key and form logins tell it of errors.
     */
    public LoginListener loginListener;
    /**
     * Kept untrimmed from loginByPhone; saveLoginInfo prefers it over the server's phone, falling
     * back to loginResultBean.phone only while it is null or empty.
     */
    public String phone;

    public LoginPhoneUtil(Context context) {
        this.context = context;
    }

    /**
     * Called from each callback's onComplete to close the dialog opened by showLoading.
     */
    public final void dismissLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLD();
        }
    }

    public final void showLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLD();
        }
    }

    /**
     * 通过手机登录
     *
     * @param area         哪个地区
     * @param phoneNum     手机号码
     * @param code         验证码
     * @param isPasswdType 使用的登录类型（true 为使用密码登录，false 为手机号验证码登录）
     */
    public void loginByPhone(String area, String phoneNum, String code, boolean isPasswdType) {

        // Both modes reject an empty area, with different messages, and only the code mode also
        // requires a non-blank code; in code mode a code of "  " stops at the third check and
        // shows login_user_code_wrong.
        if (isPasswdType) {
            if (TextUtils.isEmpty(area)) {
                ToastUtils2.showResToast(R.string.login_phone_patter_wrong);
                return;
            }
        } else {
            if (TextUtils.isEmpty(area)) {
                ToastUtils2.showResToast(R.string.login_phone_num_wrong);
                return;
            }

            if (code == null || code.trim().length() == 0) {
                ToastUtils2.showResToast(R.string.login_user_code_wrong);
                return;
            }

        }
        // Saved before the request so that saveLoginInfo can record the number as the user entered
        // it.
        phone = phoneNum;

        // Both values are trimmed here, so " 123 " reaches requestPhoneLogin as "123".
        requestPhoneLogin(phoneNum.trim(), code.trim(), isPasswdType);
    }

    /**
     * 手机号登录
     *
     * @param phone
     */
    public final void requestPhoneLogin(String phone, String code, boolean isPasswdType) {
        showLoading();
        try {
            // Cookies from an earlier session are cleared before logging in; a failure here is
            // only printed, and the login still proceeds.
            RetrofitManager.getInstance().clearCookies();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ResponseCallback<LoginResultBean> responseCallback = new ResponseCallback<LoginResultBean>(0) {
            @Override
            public void onComplete(int rcode, Call<GMResponse<LoginResultBean>> call) {
                super.onComplete(rcode, call);
                dismissLoading();
            }

            @Override
            public void onSuccess(int rcode, LoginResultBean loginResultBean, GMResponse<LoginResultBean> response) {
                // All persistence and listener notification happens inside saveLoginInfo.
                saveLoginInfo(loginResultBean);
            }

            @Override
            public void onError(int rcode, int code, String msg) {
                // Errors are only shown as a toast here; unlike loginOneKey2 and loginWithForm,
                // loginListener is not told.
                ToastUtils2.showToast(msg);


            }

        };
        // Code login sends the code unchanged with an empty third argument, while password login
        // sends PasswordEncoder.encode(code) and true. Both attach face_token from
        // selledexCacheOld, which is empty when absent.
        if (!isPasswdType) {
            ApiClient.getService().loginPhone(phone, code, "", CacheManager.getCache(Constants.selledexCacheOld).get("face_token", "")).enqueue(responseCallback);

        } else {
            ApiClient.getService().loginPhoneWithPass(phone, PasswordEncoder.encode(code), CacheManager.getCache(Constants.selledexCacheOld).get("face_token", ""), true).enqueue(responseCallback);
        }
    }

    /**
     * 保存登录信息
     *
     * @param loginResultBean
     * @link 保存用户登陆信息到本地
     */
    public final void saveLoginInfo(LoginResultBean loginResultBean) {
        //保存登录信息
        CacheManager.getCache(Constants.torleliaCacheOld)
                .put("user_uid", loginResultBean.user_id)//unique user id
                .put("islogon", true)//already login
                .put("username", loginResultBean.nickname)//user nick name.
                .put("potrait", loginResultBean.portrait)//user portrait.
                .put("doctor_id", loginResultBean.doctor_id)
                .put("doctor_name", loginResultBean.doctor_name)
                .put("new_register", loginResultBean.new_reg)
                .put("userphone", phone != null && !TextUtils.isEmpty(phone) ? phone : loginResultBean.phone)//user phone number.
                .put("has_password", loginResultBean.has_password)
                .put("isDoctor", !TextUtils.isEmpty(loginResultBean.doctor_id))
                .put("sended_registration_id", false)
                .apply();

        // The fields above go to torleliaCacheOld. isDoctor is true when doctor_id is non-empty,
        // and sended_registration_id is reset to false before the registration id is reported.
        RegistrationManager.getInstance(context).reportRegistrationId();
        // The listener's isAlert argument receives new_reg, so true means the account was just
        // registered.
        notifyLoginSuccess(loginResultBean.new_reg);

        if (loginResultBean.new_reg) {
            //完成被邀请红点任务
            completeInvitationTask();
        }

    }

    /**
     * Does nothing when no listener has been set.
     */
    public final void notifyLoginSuccess(boolean newReg) {
        if (loginListener != null) {
            loginListener.onLoginSuccess(newReg);
        }
    }

    /**
     * 一键登录
     *
     * @param token
     * @param listener
     */
    public void loginOneKey2(String token, LoginStatusListener listener) {
        showLoading();
        try {
            RetrofitManager.getInstance().clearCookies();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResponseCallback<LoginResultBean> responseCallback = new ResponseCallback<LoginResultBean>(0) {
            @Override
            public void onComplete(int rcode, Call<GMResponse<LoginResultBean>> call) {
                super.onComplete(rcode, call);
                dismissLoading();
            }

            @Override
            public void onSuccess(int rcode, LoginResultBean loginResultBean, GMResponse<LoginResultBean> response) {
                // saveLoginInfo has already notified loginListener, so on success the field
                // listener is called first and the listener argument second.
                saveLoginInfo(loginResultBean);
                if (listener != null) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public void onError(int rcode, int code, String msg) {
                ToastUtils2.showToast(msg);
                // Errors go to the field listener, not to the LoginStatusListener passed in.
                if (loginListener != null) {
                    loginListener.onLoginError(code);
                }
            }

        };

        // The token is wrapped by ExposureParams.build, an appId entry is added, and the map is
        // serialized to JSON with Gson before being sent together with "1".
        Map<String, Object> map = ExposureParams.build(token);
        map.put("appId", "YOUR_ONEKEY_APP_ID");
        Gson gson = new Gson();
        String exposureParams = gson.toJson(map);
        ApiClient.getService().loginOneKey("1", exposureParams).enqueue(responseCallback);
    }

    /**
     * 表单提交
     *
     * @param trigger
     * @param target_page_source
     * @param token
     * @param listener
     */
    public void loginWithForm(String trigger, String target_page_source, String token, FormLoginStatusListener listener) {
        showLoading();
        try {
            RetrofitManager.getInstance().clearCookies();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds the same JSON payload as loginOneKey2 and adds transfer_source_code from
        // selledexCacheOld, which is empty when absent.
        Map<String, Object> map = ExposureParams.build(token);
        map.put("appId", "YOUR_ONEKEY_APP_ID");
        Gson gson = new Gson();
        String exposureParams = gson.toJson(map);
        String transfer_source_code = CacheManager.getCache(Constants.selledexCacheOld).get("transfer_source_code", "");
        ApiClient.getService().getForm("", "", target_page_source, trigger, transfer_source_code, "", "", "1", exposureParams)
                .enqueue(new ResponseCallback<LoginResultBean>(0) {
                    @Override
                    public void onSuccess(int rCode, LoginResultBean loginResultBean, GMResponse<LoginResultBean> response) {
                        saveLoginInfo(loginResultBean);
                        if (listener != null) {
                            // Runs after saveLoginInfo has notified loginListener, and passes on
                            // the server's alert value.
                            listener.onLoginSuccess(loginResultBean.alert);
                        }

                    }

                    @Override
                    public void onComplete(int rCode, Call<GMResponse<LoginResultBean>> call) {
                        super.onComplete(rCode, call);
                        dismissLoading();
                    }

                    @Override
                    public void onError(int rcode, int code, String msg) {
                        ToastUtils2.showToast(msg);
                        if (loginListener != null) {
                            loginListener.onLoginError(code);
                        }
                    }

                });
    }

    /*
     * @link 完成邀请任务
     *
     */
    public final void completeInvitationTask() {
        // The code is read from selledexCacheOld; when it is empty, no request is made.
        String invitationCode = CacheManager.getCache(Constants.selledexCacheOld).get("invitation_code", "");
        if (!TextUtils.isEmpty(invitationCode)) {
            //完成这个任务即可消除邀请码
            ApiClient.getService().completeTask("young_hit", "2", invitationCode)
                    .enqueue(new ResponseCallback<String>(0) {
                        @Override
                        public void onSuccess(int rcode, String s, GMResponse<String> response) {
                            // Clearing the code on success means the task is reported only once,
                            // while an error leaves the code in place so a later new registration
                            // sends it again.
                            CacheManager.getCache(Constants.selledexCacheOld).put("invitation_code", "").apply();
                        }

                        @Override
                        public void onError(int rcode, int code, String msg) {

                        }
                    });


        }

    }


    /**
     * Replaces any earlier listener; null turns notifications off.
     */
    public void setLoginListener(LoginListener activity) {
        loginListener = activity;
    }

    /*
     * @link 监听登录状态
     *
     */
    public interface LoginStatusListener {
        /**
         * Called only by loginOneKey2, after saveLoginInfo has run.
         */
        void onLoginSuccess();
    }

    /*
     * @link 监听表单登陆情况
     *
     */
    public interface FormLoginStatusListener {
        /**
         * Receives LoginResultBean.alert from loginWithForm.
         */
        void onLoginSuccess(int alert);
    }

    /*
     * @link 监听登录情况
     *
     */
    public interface LoginListener {
        /**
         * Receives the server error code from loginOneKey2 and loginWithForm only.
         */
        void onLoginError(int errorCode);

        /**
         * Receives new_reg from saveLoginInfo.
         */
        void onLoginSuccess(boolean isAlert);

    }

}
