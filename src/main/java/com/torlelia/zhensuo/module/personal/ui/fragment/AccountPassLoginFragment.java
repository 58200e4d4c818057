/*
 * Configures the shared account form for phone-and-password login and turns a submit into a
 * password login through LoginPresenter. The base fragment reads the hint, icon, input-type and
 * visibility hooks below to build the form, and calls submit with the entered values. submit
 * checks the fields and starts the login; the presenter then reports back through onLoginSuccess,
 * which records a statistics event, sends a local login_success broadcast and closes the host
 * activity. requestVerifyCode returns null for this mode.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ToastUtils;
import unnamed.LoginPresenter;

public class AccountPassLoginFragment extends AccountBaseFragment implements LoginPresenter.LoginView {


    @Override
    protected void initialize() {
        super.initialize();
        // The cast only works while the verify icon's parent is a RelativeLayout; otherwise it
        // throws ClassCastException. The params are written back after the margin is changed so
        // the view picks up the new top margin from DensityUtils.dp2px(2.0F).
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) verifyIcon.getLayoutParams();
        lp.topMargin = DensityUtils.dp2px(2.0F);
        verifyIcon.setLayoutParams(lp);
    }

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
        return getString(R.string.login_input_pass);
    }


    @Override
    protected Call requestVerifyCode(String phone) {
        return null;
    }

    @Override
    protected int getPhoneIconRes() {
        return R.drawable.ic_account_authentication_phone;
    }

    @Override
    protected int getVerifyIconRes() {
        return R.drawable.ic_account_authentication_pass;
    }

    @Override
    protected int getPhoneInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }

    @Override
    protected int getVerifyInputType() {
        // The text class combined with the password variation gives a masked text field; the
        // variation flag alone carries no input class.
        return InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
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
        return true;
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
        return true;
    }

    @Override
    protected boolean isHeadVisible() {
        return false;
    }

    private LoginPresenter presenter;

    /**
     * The checks run in order: empty phone, empty password, then checkPhoneNumber from the base
     * class. The first one that fails shows its message and returns, so the user sees at most one
     * toast and no request is made. authCode is not used in this mode.
     */
    @Override
    protected void submit(String phone, String areaCode, String password, String authCode) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.login_input_phone_num);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.login_input_pass);
            return;
        }

        if(!checkPhoneNumber()){
            return;
        }

        // Each submit builds and attaches a new presenter and overwrites the field. The final true
        // passed to login marks a password login; the verification-code fragment passes false with
        // the same argument order.
        presenter = new LoginPresenter(mContext);
        presenter.attachView(this);
        presenter.login(phone, areaCode, password, true);
    }

    @Override
    public void onLoginSuccess() {
        Map<String, Object> param = new HashMap<>();
		// page_name takes REFERRER from the base class, so the event records the value set there.
		param.put("page_name", REFERRER);
		StatisticsSDK.onEventNow("login_success", param);
        // Receivers listen for the plain action string login_success through
        // LocalBroadcastManager, so the string must match theirs exactly.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("login_success"));
        getActivity().finish();
    }
}
