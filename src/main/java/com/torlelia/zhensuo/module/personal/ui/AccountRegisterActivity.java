/*
 * Runs the verification-code registration screen by filling in the same AccountBaseActivity hooks
 * as the login screen, with register texts, request type "1" and no password or register buttons.
 * Submitting goes through RegisterPresenter. On success it opens ZoneRecommendActivity with
 * request 2048. Only when that screen returns RESULT_OK does this one return RESULT_OK and close,
 * which the login screen handles as a finished login.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.ui.ZoneRecommendActivity;

import java.util.HashMap;

import retrofit2.Call;

import unnamed.ApiManager;
import unnamed.RegisterPresenter;
import unnamed.SignUtils;

/**
 * 注册账号
 *
 */
public class AccountRegisterActivity extends AccountBaseActivity {

    /**
     * A new presenter replaces this one on every submit.
     */
    private RegisterPresenter registerPresenter;

    @Override
    protected void initialize(){
        PAGE_NAME = "register";
        super.initialize();
    }

    @Override
    protected String getTitleText(){
        return getString(R.string.login_title_register);
    }

    @Override
    protected String getThirdPlatformDes(){
        return getString(R.string.login_third_platform_register);
    }

    @Override
    protected String getNextButtonText(){
        return getString(R.string.login_btn_text_register);
    }

    @Override
    protected Call requestVerifyCode(String phoneNumber) {
        // Identical to the login request except for type "1"; the signature covers the trimmed
        // number plus the fixed suffix.
        return ApiManager.getService().getVerificationCode(phoneNumber.trim(), "1", SignUtils.sign(phoneNumber.trim() + "_YOUR_SIGN_SALT"));
    }

    @Override
    protected void submitLogin(String phoneNumber, String areaCode, String verifyCode) {
        registerPresenter = new RegisterPresenter(this);
        registerPresenter.setCallback(this);
        // submitLogin is the base class's submit hook; here it registers instead of logging in.
        registerPresenter.register(phoneNumber, areaCode, verifyCode);
    }

    @Override
    protected boolean shouldShowPasswordSwitch() {
        return false;
    }

    @Override
    protected boolean shouldShowRegisterButton() {
        return false;
    }


    @Override
    protected void prepareThirdPartyParams(HashMap<String, Object> params){
        StatisticsSDK.onEventNow("register_click_register", params);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2048: 推荐页返回后结束注册
        if (requestCode == 2048 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            return;
        }
    }


    @Override
    public void finishWithSuccess(){
        // The screen does not finish here; it closes only from onActivityResult, after the
        // recommendation screen answers with RESULT_OK.
        startActivityForResult(new Intent(this, ZoneRecommendActivity.class), 2048);
    }
}
