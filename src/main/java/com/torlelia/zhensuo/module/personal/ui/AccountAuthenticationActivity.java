/*
 * Identity check screen built on AccountBaseActivity. It hides the register button, the password
 * switch and the third-party area, and labels the title and the second-step button. It requests a
 * verification code for the number, then logs in with that number and the code. The results come
 * back through the callbacks the requests are queued with.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.LoginResultBean;

import retrofit2.Call;

import unnamed.ApiManager;
import unnamed.AuthenticationCallback;
import unnamed.SignUtils;
import unnamed.ToastUtils;

/**
 * 身份验证界面
 */
public class AccountAuthenticationActivity extends AccountBaseActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.login_title_authentication);
    }

    @Override
    protected String getThirdPlatformDes() {
        // A null value makes the base initialize hide both the third-party row and the license
        // row.
        return null;
    }

    @Override
    protected String getNextButtonText() {
        return getString(R.string.login_authentication_next);
    }

    @Override
    protected Call requestVerifyCode(String phoneNum) {
        // The value passed in is the area label plus the typed number. It is trimmed once for the
        // request and once more for the signature, which signs it together with a fixed suffix.
        return ApiManager.getInstance().getVerificationCode(phoneNum.trim(), "2",
                SignUtils.sign(phoneNum.trim() + "<SIGN_SALT>"));
    }

    @Override
    protected void submitLogin(String userName, String phoneNumber, String code) {
        // userName is the typed number alone, already trimmed. When it is empty the method shows a
        // toast and returns before the loading dialog or any request.
        if (TextUtils.isEmpty(userName)) {//如果用户名为空，提示手机号格式有误
            ToastUtils.show(R.string.login_phone_num_wrong);
            return;
        }
        showLD();

        Call<GMResponse<LoginResultBean>> call = ApiManager.getInstance().loginPhone(phoneNumber, code, "1", "");//登录
        call.enqueue(new AuthenticationCallback(this, 0));
    }

    @Override
    protected boolean shouldShowPasswordSwitch() {
        return false;
    }

    @Override
    protected boolean shouldShowRegisterButton() {
        return false;
    }
}
