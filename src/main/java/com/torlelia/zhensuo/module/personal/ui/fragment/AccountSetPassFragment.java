/*
 * Configures the shared account form as a set-password screen. The phone row is reused as the
 * new-password field and the verify row as the repeat field, and no area, code or set-password
 * rows are shown. submit checks that the two entries match and meet the password rules, then posts
 * the change. On success it shows the server message and runs a logout chain: a logout request,
 * then an application-wide logout that finishes the host AccountActivity. It also starts
 * AccountActivity with CLEAR_TOP. The loading indicator is shown before each request and dismissed
 * in the request's completion or logout callbacks.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.content.Intent;
import android.text.InputType;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.selledex.common.base.BaseApplication;
import com.torlelia.zhensuo.module.personal.ui.AccountActivity;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ToastUtils;
import unnamed.ApiService;
import unnamed.PasswordUtils;

public class AccountSetPassFragment extends AccountBaseFragment {
    @Override
    protected String getNextButtonText() {
        return getString(R.string.change_pass_confirm_submit);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.change_pass_title_with_no_pass);
    }

    @Override
    protected Call requestVerifyCode(String phone) {
        return null;
    }

    @Override
    protected String getPhoneHint() {
        return getString(R.string.set_password__hint);
    }

    @Override
    protected String getVerifyHint() {
        return getString(R.string.login_input_pass_again);
    }

    @Override
    protected int getPhoneIconRes() {
        return R.drawable.ic_account_authentication_pass;
    }

    @Override
    protected int getVerifyIconRes() {
        return R.drawable.ic_account_authentication_confirm_pass;
    }

    @Override
    protected int getPhoneInputType() {
        // Both fields are masked password text, because each holds a password in this mode.
        return InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
    }

    @Override
    protected int getVerifyInputType() {
        return InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
    }

    /**
     * Left empty: this mode has no code or set-password rows to toggle.
     */
    @Override
    protected void showVerifyViews() {
    }

    @Override
    protected void hideVerifyViews() {
    }

    @Override
    protected boolean isFindPassVisible() {
        return false;
    }

    @Override
    protected boolean isVerifyRowVisible() {
        return false;
    }

    @Override
    protected boolean isSetPassRowVisible() {
        return false;
    }

    @Override
    protected boolean isAreaRowVisible() {
        return false;
    }

    @Override
    protected boolean isHeadVisible() {
        return true;
    }

    /**
     * 提交
     */
    @Override
    protected void submit(String password1, String phone, String password, String authCode) {
        StatisticsSDK.onEvent("reset_password_click_submit");
        // An invalid entry returns before the indicator is shown, so no request starts and nothing
        // needs dismissing.
        if (!validatePasswords(password1, password)) return;
        submitPassword(password1, password);
    }

    private boolean validatePasswords(String confirmPassword, String password) {
        // Matching is checked first, so two entries that differ get the mismatch message even when
        // both break the length rule.
        if (!(password.equals(confirmPassword))) {
            ToastUtils.show(R.string.change_pass_input_not_consistent_pass);
            return false;
        }
        String illegalPass = PasswordUtils.filterIllegalChars(password);
        // Same rule as registration: the filter must leave the password unchanged and its trimmed
        // length must be 6 to 16, so "12345" (5) fails.
        if (!illegalPass.equals(password) || (password.trim().length() < 6 || password.trim().length
                        () > 16)) {
            ToastUtils.show(R.string.set_pass_illegal_warn);
            return false;
        }
        return true;
    }

    private void submitPassword(String password1, String password) {
        showLD();
        ApiService
                .getInstance()
                .postChangePass("", password, password1, 1, false)
                .enqueue(new ApiCallback(0) {

                    @Override
                    public void onError(int apiId, int status, String errorMessage) {
                        ToastUtils.show(errorMessage);
                    }

                    @Override
                    public void onSuccess(int apiId, Object userInfo, GMResponse response) {
                        // The success message comes from the server response rather than a local
                        // string.
                        ToastUtils.show(response.message);
                        addInputListeners();
                        Intent intent = new Intent(mContext, AccountActivity.class);
                        // CLEAR_TOP means that, if an AccountActivity is already in the task, the
                        // activities above it are removed rather than a further copy being
                        // stacked.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onComplete(int apiId, Call call) {
                        // The indicator is dismissed here after the base completion handling, so
                        // it closes after both success and error.
                        super.onComplete(apiId, call);
                        dismissLD();
                    }
                });
    }

    /**
     * Sends a logout request and ignores its outcome. setupViews then runs at once, without
     * waiting for that request to answer.
     */
    public void addInputListeners() {
        showLD();
        ApiService.getInstance().logout().enqueue(new ApiCallback(0) {
            @Override
            public void onError(int apiId, int status, String errorMessage) {

            }

            @Override
            public void onSuccess(int apiId, Object userInfo, GMResponse response) {

            }
        });
        setupViews();
    }


    private void setupViews() {
        showLD();
        // The activity is finished only through the success callback, with a delay. On failure the
        // indicator closes and the screen stays open.
        BaseApplication.instance.logout(mContext,
                new BaseApplication.OnLogOutCompleteListener() {
                    @Override
                    public void onLogOutSuccess() {
                        dismissLD();
                        ((AccountActivity) getActivity()).finishDelayed();
                    }

                    @Override
                    public void onLogOutFailure() {
                        dismissLD();
                    }
                });
    }

    /**
     * Empty because this fragment finishes through the logout chain, not through a login callback.
     */
    @Override
    public void onLoginSuccess() {

    }
}
