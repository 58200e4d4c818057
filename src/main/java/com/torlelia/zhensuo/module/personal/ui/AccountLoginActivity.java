/*
 * Runs the verification-code login screen by filling in the hooks of AccountBaseActivity: the
 * texts, the code request, the login submission and which extra buttons appear. The password and
 * register buttons open child screens with request code 2048, and a RESULT_OK coming back through
 * onActivityResult is handled exactly like a direct success. Both success paths log a
 * login_success event, send a local login_success broadcast and close this screen.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiManager;
import unnamed.LoginPresenter;
import unnamed.SignUtils;

/**
 * 登录账号
 *
 */
public class AccountLoginActivity extends AccountBaseActivity {

    /**
     * A new presenter replaces this one on every submit, so nothing carries over between attempts.
     */
    private LoginPresenter loginPresenter;

    @Override
    protected String getTitleText(){
        return getString(R.string.login_title_login);
    }

    @Override
    protected String getThirdPlatformDes(){
        return getString(R.string.login_third_platform_login);
    }

    @Override
    protected String getNextButtonText(){
        return getString(R.string.login_btn_text_login);
    }

    @Override
    protected Call requestVerifyCode(String phoneNumber) {
        // Builds the request without running it: the trimmed number is sent with type "2" and a
        // signature over the trimmed number plus a fixed suffix, and the caller decides when the
        // returned Call executes.
        return ApiManager.getService().getVerificationCode(phoneNumber.trim(), "2", SignUtils.sign(phoneNumber.trim() + "_YOUR_SIGN_SALT"));
    }

    @Override
    protected void initialize(){
        // PAGE_NAME is set before super.initialize() so the value is already in place when the
        // base setup runs.
        PAGE_NAME = "login";
        super.initialize();
    }

    @Override
    protected void submitLogin(String phoneNumber, String areaCode, String verifyCode) {
        loginPresenter = new LoginPresenter(this);
        loginPresenter.setCallback(this);
        // false selects the verification-code form of login, so verifyCode sits where the password
        // form passes a password.
        loginPresenter.login(phoneNumber, areaCode, verifyCode, false);
    }

    @Override
    protected boolean shouldShowPasswordSwitch() {
        return true;
    }

    @Override
    protected boolean shouldShowRegisterButton() {
        return true;
    }

    @Override
    protected void onPasswordSwitchClick(){
        super.onPasswordSwitchClick();
        startActivityForResult(new Intent(this, AccountLoginWithPassActivity.class), 2048);
        StatisticsSDK.onEvent("login_click_use_password");
    }

    @Override
    protected void onRegisterClick(){
        super.onRegisterClick();
        // 跳转注册
        startActivityForResult(new Intent(this, AccountRegisterActivity.class), 2048);
        StatisticsSDK.onEvent("login_click_register");

    }

    @Override
    protected void onReloadData() {
        toGetPageData(true);
    }

    @Override
    protected void prepareThirdPartyParams(HashMap<String, Object> params){
        StatisticsSDK.onEventNow("login_click_login", params);
    }

    @Override
    public void finishWithSuccess(){
        sendVerifyCode();
        // A local broadcast only reaches receivers in this app process that are registered for the
        // login_success action.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("login_success"));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2048: 子页面登录/注册成功后返回
        if (requestCode == 2048 && resultCode == RESULT_OK) {
            // These are the same three steps as finishWithSuccess, taken when a child screen
            // opened with 2048 reports RESULT_OK.
            sendVerifyCode();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("login_success"));
            finish();
            return;
        }
    }
    private void sendVerifyCode(){
        // Only logs the login_success statistics event, tagged with REFERRER as page_name.
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", REFERRER);
        StatisticsSDK.onEventNow("login_success", properties);
    }

}
