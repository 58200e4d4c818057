/*
 * Phone-number and verification-code login page on the same layout as the password page.
 * loginByPhone checks that account and code are not empty, then runs a new LoginPhoneUtil. Its
 * listener reports, broadcasts "login_success" and navigates as the password page does.
 * requestVerifyCode builds the code request. onClick handles the close link, which opens a
 * retention dialog; it also handles switching to password login and the three third-party logins.
 * getPassLoginFragment creates one AccountPassLoginFragmentGray and reuses it. On every request it
 * copies presetPhone, fromOneKey and findPassFrom onto it, so values set here carry over when the
 * page switches.
 */
package com.torlelia.zhensuo.module.login.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.selledex.base.GMActivity;
import com.selledex.utils.ToastUtils2;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonDialog;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.login.OneKeyLoginActivity;
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPhoneUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityUtils;
import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.ClickGuard;
import unnamed.EncryptUtils;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.LocalBroadcastHelper;
import unnamed.PrivacyConsentDialog;
import unnamed.ScreenUtils;
import unnamed.StatisticsEventsKt;

/**
 * 手机号登录页面
 */
public class AccountPhoneLoginFragmentGrey extends AccountBaseFragment {

    /**
     * Read in initialize and used for is_first_start, the click reports and the close dialog's
     * branch choice.
     */
    public int startAppCount;


    /**
     * Created on first request and reused after that.
     */
    public AccountPassLoginFragmentGray passLoginFragment;
    public LoginPhoneUtil loginPhoneUtil;
    public boolean fromOneKey;
    public int findPassFrom;

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "login_phone";
        Map<String, Object> extra = new HashMap<>();
        // The cache defaults to 0 when the key is missing.
        startAppCount = CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0);

        // Example: a stored count of 1 gives "1"; 0 or 3 give "0".
        extra.put("is_first_start", startAppCount == 1 ? "1" : "0");
        EXTRA_PARAM = new Gson().toJson(extra);
        // Shows the same header and third-party row as the password page. The password-login link
        // is left visible here, while the password page hides it.
        findViewById(R.id.fl_login_header_gray).setVisibility(View.VISIBLE);
        findViewById(R.id.cl_botton_third_login).setVisibility(View.VISIBLE);
        ((AccountActivity) getActivity()).setPageName(PAGE_NAME);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_account_authenication_gray;
    }

    @Override
    public void loginByPhone(String account, String phoneCode, String verifyCode, String extra) {
        // Only emptiness is checked before the request; the first empty field shows its toast and
        // stops.
        if (TextUtils.isEmpty(account)) {
            ToastUtils2.showResMessage(R.string.login_input_phone_num);
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils2.showResMessage(R.string.login_input_verify_code);
            return;
        }
        // A new helper is made for each attempt and replaces the previous one.
        loginPhoneUtil = new LoginPhoneUtil(mContext);
        loginPhoneUtil.setLoginListener(new LoginPhoneUtil.LoginListener() {
            @Override
            public void onLoginSuccess(boolean isUserInfoCompleted) {
                // 登录成功
                if (fromOneKey) {
                    GMActivity.finishActivity(OneKeyLoginActivity.class);
                }
                AccountActivity activity = (AccountActivity) getActivity();
                if (activity != null) {
                    // Reports under the "phone" label, where the password page uses "login".
                    activity.reportLoginEvent(PAGE_NAME, "phone", true);
                }

                // The keyboard is closed before the broadcast and navigation.
                ScreenUtils.hideSoftInput(getActivity());
                PrivacyConsentDialog.INSTANCE.requestConsentConfig();
                Intent callFinishIntent = new Intent("login_success");

                LocalBroadcastHelper.getInstance(mContext).sendBroadcast(callFinishIntent);

                if (activity != null) {
                    activity.navigateAfterLogin(isUserInfoCompleted);
                }
            }

            @Override
            public void onLoginError(int resCode) {
                if (getActivity() != null) {
                    ((AccountActivity) getActivity()).reportLoginEvent(PAGE_NAME, "phone", false);
                }
            }
        });
        // The last argument is false here, while the password page passes true.
        loginPhoneUtil.loginByPhone(account, phoneCode, verifyCode, false);
    }

    @Override
    public void onActivityFinish() {

    }


    @Override
    public boolean isHeadVisible() {
        return false;
    }


    @Override
    public boolean isVerifyCodeVisible() {
        return true;
    }

    @Override
    public boolean isLicenseVisible() {
        return true;
    }

    @Override
    public String getMainButtonText() {
        return getString(R.string.login_immediately);
    }

    @Override
    public String getVerifyHint() {
        return getString(R.string.login_input_verify_code);
    }

    @Override
    @OnClick({R.id.account_authentication_iv_wechat_login, R.id.account_authentication_iv_qq_login,
            R.id.account_authentication_iv_microblog_login, R.id.tv_password_login, R.id.tv_login_back
    })
    public void onClick(View v) {
        super.onClick(v);
        // Runs after super.onClick(v), so base ids are handled even when this click is throttled.
        if (ClickGuard.isFastClick()) return;
        // Every branch below casts getActivity(), so a detached fragment ignores the click.
        if (getActivity() == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_login_back: {
                Map<String, Object> extra = new HashMap<String, Object>();
                extra.put("is_first_start", startAppCount == 1 ? "1" : "0");
                extra.put("referrer_link", REFERER_LINK);
                // The close report carries is_first_start and referrer_link; only then is the
                // retention dialog shown.
                StatisticsEventsKt.reportButtonClickWithMap(PAGE_NAME, "close", BUSINESS_ID, REFERRER, REFERRER_ID, extra);
                showCloseDialog();
            }
            return;
            case R.id.tv_password_login:
                StatisticsUtils.reportClick(PAGE_NAME, "账号密码登录", "", startAppCount);
                AccountActivity activity = (AccountActivity) getActivity();
                if (activity != null) {
                    // Passes the reused password page, refreshed with the current settings.
                    activity.switchFragment(getPassLoginFragment(), "password_login", true);
                }
                return;
            case R.id.account_authentication_iv_wechat_login:
                // When checkLicenseAgreed() returns true, neither the report nor the login runs.
                if (checkLicenseAgreed()) return;
                StatisticsUtils.reportClick(PAGE_NAME, "wechat", "", startAppCount);
                ((AccountActivity) getActivity()).loginWithPlatformType1();
                return;
            case R.id.account_authentication_iv_microblog_login:
                if (checkLicenseAgreed()) return;
                StatisticsUtils.reportClick(PAGE_NAME, "microblog", "", startAppCount);
                ((AccountActivity) getActivity()).loginWithPlatformType2();
                return;
            case R.id.account_authentication_iv_qq_login:
                if (checkLicenseAgreed()) return;
                StatisticsUtils.reportClick(PAGE_NAME, "qq", "", startAppCount);
                ((AccountActivity) getActivity()).loginWithPlatformType0();
        }
    }

    /**
     * Reuses one instance, but resets its three values on every call so later changes to this
     * page's fields are picked up.
     */
    public final Fragment getPassLoginFragment() {
        if (passLoginFragment == null) {
            passLoginFragment = new AccountPassLoginFragmentGray();
        }
        passLoginFragment.setPresetPhone(presetPhone);
        passLoginFragment.setFromOneKey(fromOneKey);
        passLoginFragment.setFindPassFrom(findPassFrom);
        return passLoginFragment;
    }

    @Override
    public Call requestVerifyCode(String phoneNumber) {
        // phoneNumber must be non-null. It is trimmed, sent with type "9", and also used with a
        // fixed suffix to build the encrypted sign. The returned Call is not executed here.
        return ApiClient2.getInstance().getVerificationCode(phoneNumber.trim(), "9", EncryptUtils.encrypt(phoneNumber.trim() + "_SIGN_SALT_PLACEHOLDER"));
    }

    public final void showCloseDialog() {
        // No dialog is built for an activity that is already destroyed.
        if (ActivityUtils.isDestroyed(getActivity())) {
            return;
        }
        new CommonDialog(mContext, true)
                .setTitleVisible(false)
                .setContent(mContext.getResources().getString(R.string.login_onekey_close_check_dialog_content))
                .setButtonText(R.string.login_onekey_close_check_dialog_left, R.string.login_onekey_close_check_dialog_right)
                .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        // Order decides the outcome. If the activity's isFirstStart is set, it
                        // navigates with true. Otherwise, if startAppCount is 1, it navigates with
                        // false. In any other case it closes the keyboard, finishes the activity
                        // and posts event 61. "not_interest" is reported in every case.
                        if (((AccountActivity) getActivity()).isFirstStart) {
                            ((AccountActivity) getActivity()).navigateAfterLogin(true);
                        } else if (startAppCount == 1) {
                            ((AccountActivity) getActivity()).navigateAfterLogin(false);
                        } else {
                            ScreenUtils.hideSoftInput(getActivity());
                            // close login activity
                            getActivity().finish();
                            EventBusHelper.post(new EventMessage<>(61, ""));
                        }
                        // statistics
                        StatisticsUtils.reportClick(PAGE_NAME, "not_interest", "retain", startAppCount);
                    }

                    @Override
                    public void onClickButtonRight() {
                        // The right button only reports the click; it triggers no navigation.
                        StatisticsUtils.reportClick(PAGE_NAME, "agree_register", "retain", startAppCount);
                    }
                }).show();
        // The retention view is reported as soon as the dialog is shown, before any button is
        // pressed.
        StatisticsUtils.reportPageRetain(PAGE_NAME, "retain", startAppCount);
    }

    /**
     * Should be set before getPassLoginFragment() is called so the password page receives it.
     */
    public void setFromOneKey(boolean fromOneKey) {
        this.fromOneKey = fromOneKey;
    }

    /**
     * Passed on to the password page, which uses it only when it first creates its find-password
     * fragment.
     */
    public void setFindPassFrom(int findPassFrom) {
        this.findPassFrom = findPassFrom;
    }

}
