/*
 * Configures the shared account form for sign-up with phone, verification code and a new password,
 * and sends the registration through RegisterPresenter. The base fragment reads the hooks below to
 * build the form, including the head area and the set-password row that the login modes hide.
 * requestVerifyCode asks for a code of the registration type. When registration succeeds,
 * onLoginSuccess either finishes right away or first opens ZoneRecommendActivity and waits for its
 * result. Both paths end in finishWithLoginSuccess, which broadcasts login_success and closes the
 * host activity.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.zone.ui.ZoneRecommendActivity;

import retrofit2.Call;

import unnamed.PreferenceHelper;
import unnamed.SignUtils;
import unnamed.ToastUtils;
import unnamed.ApiService;
import unnamed.PrefKeys;
import unnamed.RegisterPresenter;
import unnamed.LoginPresenter;
import unnamed.PasswordUtils;

public class AccountRegisterFragment extends AccountBaseFragment implements LoginPresenter.LoginView {

    @Override
    protected String getNextButtonText() {
        return getString(R.string.login_btn_text_register);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.login_register_title);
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
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    protected void showVerifyViews() {
        // Unlike the login modes, the set-password row is toggled here together with the phone and
        // verify rows.
        phoneRow.setVisibility(View.VISIBLE);
        setPassRow.setVisibility(View.VISIBLE);
        verifyLabelRow.setVisibility(View.VISIBLE);
        verifyDivider.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideVerifyViews() {
        phoneRow.setVisibility(View.GONE);
        setPassRow.setVisibility(View.GONE);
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
        return true;
    }

    @Override
    protected boolean isAreaRowVisible() {
        return true;
    }

    @Override
    protected boolean isHeadVisible() {
        return true;
    }

    @Override
    protected Call requestVerifyCode(String phone) {
        // Same signing scheme as code login: the trimmed phone plus a fixed suffix is signed, and
        // the trimmed phone is sent.
        return  ApiService.getInstance().getVerificationCode(
                phone.trim(),
                "1",    // 验证码类型：注册
                SignUtils.sign(phone.trim(
                ) + "_SIGN_SALT_PLACEHOLDER"));
    }

    private RegisterPresenter presenter;

    /**
     * In this mode the fourth argument carries the new password. The checks run in order: phone,
     * code, password. The first empty field shows its toast and stops the submit.
     */
    @Override
    protected void submit(String phone, String areaCode, String code, String password) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.login_input_phone_num);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(R.string.login_input_verify_code);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.login_input_pass);
            return;
        }

        // The password passes only if filterIllegalChars returns it unchanged and its trimmed
        // length is 6 to 16. For example, "abc12" (5) and a 17-character string are rejected. "
        // abcdef " trims to 6 and passes this length test, but it must also survive the filter
        // unchanged.
        if (!PasswordUtils.filterIllegalChars(password).equals(password) || (password.trim().length() < 6 ||
                password.trim().length() > 16)) {
            ToastUtils.show(R.string.set_pass_illegal_warn);
            return;
        }

        presenter = new RegisterPresenter(mContext);
        presenter.attachView(this);
        // RegisterPresenter takes this fragment as its view, so success comes back through
        // onLoginSuccess.
        presenter.register(phone, areaCode, code, password);
    }

    @Override
    public void onLoginSuccess() {
        // A null config counts as incomplete, which routes the user to the recommendation screen.
        final AppConfig config = AppConfig.getConfig();
        boolean isFaceInfoComplete = config != null && config.is_face_user_info_complete;
        // Both conditions are needed to skip the extra screen: the stored flag
        // have_show_user_info_completion (false when absent) and a complete profile in the config.
        if (PreferenceHelper.getInstance(PrefKeys.PREF_NAME).getBoolean("have_show_user_info_completion", false)  && isFaceInfoComplete) {
            finishWithLoginSuccess();
        } else {
            // The request code is 2048, and onActivityResult matches the same value.
            startActivityForResult(new Intent(mContext, ZoneRecommendActivity.class), 1024 * 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK finishes the flow. A cancelled or other result leaves this fragment and
        // its activity open.
        if (requestCode == 1024 * 2 && resultCode == Activity.RESULT_OK) {
            finishWithLoginSuccess();
        }
    }

    /**
     * Unlike the login fragments, this path records no statistics event before broadcasting.
     */
    private void finishWithLoginSuccess() {
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("login_success"));
        getActivity().finish();
    }

}
