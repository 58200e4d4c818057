/*
 * Sets up the shared account screen as a verification-code step that leads to
 * AccountSetPassFragment. Its hooks show the head, area-code and verification-code rows, and hide
 * the find-password link and the set-password row. A code is requested for the full "+"-prefixed
 * number through requestVerifyCode. submit checks the number and code, then sends the full number,
 * the code and a stored face token to loginPhone. Only a successful reply switches the activity to
 * one reused AccountSetPassFragment; errors become toasts, and onComplete dismisses the loader.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.AccountActivity;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.PrefKeys;
import unnamed.PreferenceHelper;
import unnamed.SignUtils;
import unnamed.ToastUtils;

/**
 * 身份验证页
 */
public class AccountAuthenticationFragment extends AccountBaseFragment {

    /**
     * 设置密码页
     */
    private AccountSetPassFragment setPassFragment;

    @Override
    protected String getNextButtonText() {
        return getString(R.string.login_authentication_next);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.login_find_password);
    }

    @Override
    protected String getPhoneHint() {
        return getString(R.string.login_input_phone_num);
    }

    /**
     * The visibility flags below are read once by the base class's setupViews, so changing them
     * only affects views created afterwards.
     */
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

    @Override
    protected boolean isHeadVisible() {
        return true;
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

    /**
     * The phone passed in is already "+", area code and digits, built by sendVerifyCode; the
     * trimmed value is sent and also signed together with a fixed suffix.
     */
    @Override
    protected Call requestVerifyCode(String phone) {
        return ApiService.getInstance().getVerificationCode(phone.trim(), "2", SignUtils.sign(phone.trim() + "_rpwt_zhengxing"));
    }

    /**
     * Called from the base class's onDismiss when the area-code popup closes, restoring what
     * hideVerifyViews removed.
     */
    @Override
    protected void showVerifyViews() {
        phoneRow.setVisibility(View.VISIBLE);
        verifyLabelRow.setVisibility(View.VISIBLE);
        verifyDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the area-code popup opens so the rows under the phone label are hidden while the
     * list is shown.
     */
    @Override
    protected void hideVerifyViews() {
        phoneRow.setVisibility(View.GONE);
        verifyLabelRow.setVisibility(View.GONE);
        verifyDivider.setVisibility(View.GONE);
    }

    /**
     * The bare number and code are each checked for emptiness in turn, and the first failure shows
     * a hint. The full number, e.g. "+86" plus "13800138000", is what gets sent; password is not
     * used on this page.
     */
    @Override
    protected void submit(final String phone, final String fullPhone, String verifyCode, String password) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showHint(R.string.login_input_phone_num);
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showHint(R.string.login_verify_wrong_warn);
        } else {
            showLD();
            // An empty string is sent when no face token has been stored.
            String faceToken = PreferenceHelper.getInstance(PrefKeys.PREFERENCE_NAME).getString("face_token", "");

            ApiService.getInstance().loginPhone(fullPhone, verifyCode
                    , "2", faceToken)
                    .enqueue(new ApiCallback(0) {
                        @Override
                        public void onSuccess(int flag, Object data, GMResponse response) {
                            // Created on first success and reused afterwards, so repeated
                            // verification switches back to the same instance.
                            if (setPassFragment == null) {
                                setPassFragment = new AccountSetPassFragment();
                            }
                            ((AccountActivity) getActivity()).switchFragment(setPassFragment
                                    , "set_pass", true);
                        }

                        @Override
                        public void onError(int flag, int httpStatusCode, String errorMessage) {
                            ToastUtils.showToast(errorMessage);
                        }

                        @Override
                        public void onComplete(int flag, Call call) {
                            // Dismisses the loader shown before the request was queued, keeping
                            // the superclass's completion handling first.
                            super.onComplete(flag, call);
                            dismissLD();
                        }
                    });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate so this page name is the one set last.
        PAGE_NAME = "password_retake";
    }

    /**
     * A successful login needs no extra action on this page; submit already moves on to the
     * set-password step.
     */
    @Override
    public void onLoginSuccess() {
    }
}
