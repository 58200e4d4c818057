/*
 * Password-login page on AccountBaseFragment's shared layout. Its overrides switch that layout
 * into password mode: no code button, a masked input, a find-password link and a visible license
 * row. initialize shows the gray header and the third-party login row. loginByPhone checks
 * account, password and phone format, then passes the attempt to a new LoginPhoneUtil. Its
 * listener reports the result to AccountActivity and, on success, broadcasts "login_success" and
 * navigates. goFindPassword creates one FindPasswordFragment and reuses it, so findPassFrom takes
 * effect only if it is set before the first call.
 */
package com.torlelia.zhensuo.module.login.fragment;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.selledex.base.GMActivity;
import com.selledex.utils.ToastUtils2;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.login.OneKeyLoginActivity;
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPhoneUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import unnamed.ClickGuard;
import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.FindPasswordFragment;
import unnamed.LocalBroadcastHelper;
import unnamed.PrivacyConsentDialog;
import unnamed.ScreenUtils;

/*
 * 密码登录页面
 */
public class AccountPassLoginFragmentGray extends AccountBaseFragment {

    /**
     * Assigned in initialize; not read elsewhere in this class.
     */
    public TextView mainButton;

    /**
     * When true, a successful login also finishes OneKeyLoginActivity.
     */
    public boolean fromOneKey;
    /**
     * Copied into FindPasswordFragment only when that fragment is first created.
     */
    public int findPassFrom;
    /**
     * Cached start_app_count, passed with each click report below.
     */
    public int startAppCount;


    public LoginPhoneUtil loginPhoneUtil;

    public FindPasswordFragment findPassFragment;

    @Override
    public void initialize() {
        // Assigned before super.initialize() runs, unlike PAGE_NAME, which is set after it.
        licenseStyle = 1;
        super.initialize();
        PAGE_NAME = "login_password";

        Map<String, Object> extra = new HashMap<>();
        // The cache defaults to 0 when the key is missing. Only a count of exactly 1 gives "1":
        // for example, 0 or 2 both give "0".
        extra.put("is_first_start", CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0) == 1 ? "1" : "0");
        EXTRA_PARAM = new Gson().toJson(extra);

        // The cast requires verifyIcon's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) verifyIcon.getLayoutParams();
        // Converts 2dp to pixels for the icon's top margin.
        layoutParams.topMargin = DensityUtils.dp2px(2.0F);
        verifyIcon.setLayoutParams(layoutParams);
        mainButton = findViewById(R.id.account_authentication_tv_main);

        findViewById(R.id.cl_botton_third_login).setVisibility(View.VISIBLE);
        findViewById(R.id.fl_login_header_gray).setVisibility(View.VISIBLE);
        // The link to password login is hidden because this is already that page.
        findViewById(R.id.tv_password_login).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_login_title_gray)).setText(R.string.login_phone_password_login_right_btn);
        startAppCount = CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0);
        ((AccountActivity) getActivity()).setPageName(PAGE_NAME);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_account_authenication_gray;
    }

    @Override
    @OnClick({R.id.account_authentication_iv_wechat_login,
            R.id.account_authentication_iv_microblog_login,
            R.id.account_authentication_iv_qq_login,
            R.id.tv_login_back
    })
    public void onClick(View v) {
        // The base handles its own ids first, before the fast-click guard is checked. Only this
        // class's four ids are then filtered by ClickGuard.
        super.onClick(v);
        if (ClickGuard.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tv_login_back:
                // Returns to the previous fragment on the back stack and closes the keyboard.
                getFragmentManager().popBackStack();
                ScreenUtils.hideSoftInput(getActivity());
                return;
            case R.id.account_authentication_iv_wechat_login:
                // When checkLicenseAgreed() returns true, the button does nothing more: no report
                // and no login.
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
                return;
        }
    }

    @Override
    public void goFindPassword(AccountActivity activity) {
        // Created lazily once; later calls reuse it along with the source it was given then.
        if (findPassFragment == null) {
            findPassFragment = new FindPasswordFragment();
            findPassFragment.setSource(findPassFrom);
        }
        // Reads start_app_count straight from the cache rather than from the startAppCount field.
        StatisticsUtils.reportRegister("new_register", "find_password", CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0));
        activity.switchFragment(findPassFragment, "find_pass", true);
    }

    @Override
    public void loginByPhone(String account, String phoneCode, String password, String sign) {
        // Checks run in order: empty account, then empty password, then phone format. The first
        // failure ends the attempt.
        if (TextUtils.isEmpty(account)) {
            ToastUtils2.showResMessage(R.string.login_input_phone_num);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils2.showResMessage(R.string.login_input_pass);
            return;
        }
        if (!checkPhoneNumber()) {
            return;
        }
        // A fresh helper is made for each attempt and replaces the previous reference.
        loginPhoneUtil = new LoginPhoneUtil(mContext);
        loginPhoneUtil.setLoginListener(new LoginPhoneUtil.LoginListener() {
            @Override
            public void onLoginSuccess(boolean isUserInfoCompleted) {
                if (fromOneKey) {
                    GMActivity.finishActivity(OneKeyLoginActivity.class);
                }
                // getActivity() is null once the fragment is detached, so reporting and navigation
                // are both guarded.
                if (getActivity() != null) {
                    ((AccountActivity) getActivity()).reportLoginEvent(PAGE_NAME, "login", true);
                }
                // The consent config request and the local "login_success" broadcast happen even
                // if the activity is gone.
                PrivacyConsentDialog.INSTANCE.requestConsentConfig();
                Intent callFinishIntent = new Intent("login_success");
                AccountActivity activity = (AccountActivity) getActivity();
                LocalBroadcastHelper.getInstance(mContext).sendBroadcast(callFinishIntent);
                if (activity != null) {
                    activity.navigateAfterLogin(isUserInfoCompleted);
                }
            }

            @Override
            public void onLoginError(int resCode) {
                // A failure is only reported as an event; this listener shows no message itself.
                if (getActivity() != null) {
                    ((AccountActivity) getActivity()).reportLoginEvent(PAGE_NAME, "login", false);
                }
            }
        });
        // The sign argument is not forwarded; the last argument here is true, while the code-login
        // page passes false.
        loginPhoneUtil.loginByPhone(account, phoneCode, password, true);
    }

    @Override
    public boolean isHeadVisible() {
        return false;
    }

    @Override
    public boolean isVerifyCodeVisible() {
        return false;
    }

    @Override
    public boolean isLicenseVisible() {
        return true;
    }

    @Override
    public void onActivityFinish() {

    }

    @Override
    public String getMainButtonText() {
        return getString(R.string.login_immediately);
    }

    @Override
    public String getVerifyHint() {
        return getString(R.string.login_input_pass);
    }

    @Override
    public int getVerifyInputType() {
        // Combines text input with the password variation so the typed characters are masked.
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    @Override
    public int getVerifyIconRes() {
        return R.drawable.ic_account_authentication_pass;
    }

    @Override
    public boolean isFindPasswordVisible() {
        return true;
    }

    /**
     * No code is requested on this page, matching isVerifyCodeVisible() returning false.
     */
    @Override
    public Call requestVerifyCode(String phoneNumber) {
        return null;
    }

    public void setFromOneKey(boolean fromOneKey) {
        this.fromOneKey = fromOneKey;
    }

    public void setFindPassFrom(int findPassFrom) {
        this.findPassFrom = findPassFrom;
    }

}
