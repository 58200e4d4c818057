/*
 * Configures the shared account form for login with a phone number and an SMS verification code.
 * The base fragment reads the hooks for hints, icons, input types and visible rows, and calls
 * requestVerifyCode when it needs a code for the entered phone. On submit the code is passed to
 * LoginPresenter as the credential. On success the presenter calls onLoginSuccess, which records a
 * statistics event, hides the keyboard, sends a local login_success broadcast and closes the host
 * activity.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import unnamed.ScreenUtils;
import unnamed.SignUtils;
import unnamed.ToastUtils;
import unnamed.ApiService;
import unnamed.LoginPresenter;

public class AccountPhoneLoginFragment extends AccountBaseFragment implements LoginPresenter.LoginView {

    @Override
    protected String getNextButtonText() {
        return getString(R.string.login_immediately);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected String getPhoneHint() {
        return getString(R.string.login_input_phone_num);
    }

    @Override
    protected String getVerifyHint() {
        return getString(R.string.login_input_verify_code);
    }

    @Override
    protected Call requestVerifyCode(String phone) {
        // The phone is trimmed both for the request and for the signature input, so padded input
        // still gives a matching pair. The signature is computed over the trimmed phone followed
        // by a fixed suffix.
        return ApiService.getInstance().getVerificationCode(
                phone.trim(),
                "9",    // 验证码类型：登录
                SignUtils.sign(phone.trim(
                ) + "_SIGN_SALT_PLACEHOLDER"));
    }

    @Override
    protected int getPhoneIconRes() {
        return R.drawable.ic_account_authentication_phone;
    }

    @Override
    protected int getVerifyIconRes() {
        return R.drawable.ic_account_authentication_verify_code;
    }

    @Override
    protected int getPhoneInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }

    @Override
    protected int getVerifyInputType() {
        // Number-only input, as the code field takes digits.
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    protected void showVerifyViews() {
        phoneRow.setVisibility(View.VISIBLE);
        verifyLabelRow.setVisibility(View.VISIBLE);
        verifyDivider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideVerifyViews() {
        phoneRow.setVisibility(View.GONE);
        verifyLabelRow.setVisibility(View.GONE);
        verifyDivider.setVisibility(View.GONE);
    }

    @Override
    protected boolean isFindPassVisible() {
        return false;
    }

    @Override
    protected boolean isVerifyRowVisible() {
        return true;
    }

    @Override
    protected boolean isSetPassRowVisible() {
        return false;
    }

    @Override
    protected boolean isAreaRowVisible() {
        return true;
    }

    /**
     * This is the only login mode here that overrides isLicenseVisible to return true.
     */
    @Override
    protected boolean isLicenseVisible() {
        return true;
    }

    @Override
    protected boolean isHeadVisible() {
        return false;
    }

    private LoginPresenter presenter;

    /**
     * The third argument holds the typed verification code, not a password. Only emptiness of
     * phone and code is checked before the request. Unlike password login, checkPhoneNumber is not
     * called. areaCode and phone go to the presenter unchanged.
     */
    @Override
    protected void submit(String phone, String areaCode, String code, String authCode) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.login_input_phone_num);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.login_input_verify_code);
            return;
        }

        presenter = new LoginPresenter(mContext);
        presenter.attachView(this);
        // false marks this as a code login; the password fragment passes true with the same
        // argument order.
        presenter.login(phone, areaCode, code, false);
    }

    @Override
    public void onLoginSuccess() {
		Map<String, Object> param = new HashMap<>();
		param.put("page_name", REFERRER);
		StatisticsSDK.onEventNow("login_success", param);
        // The keyboard is hidden while the activity is still alive, before finish() tears it down.
        ScreenUtils.hideKeyboard(getActivity());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("login_success"));
        getActivity().finish();
    }
}
