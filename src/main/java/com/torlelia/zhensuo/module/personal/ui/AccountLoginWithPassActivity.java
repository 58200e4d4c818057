/*
 * Runs the password login screen. The user types a phone number and password, may pick an area
 * code from a popup, and submits through LoginPresenter with the password flag set. The
 * phoneNumber, password and areaCode fields are written through the static setters and by
 * onAreaCodeSelect, and refreshLoginButton re-checks whether the login button is enabled. A dark
 * overlay and an arrow icon track the popup: showAreaCodePopup switches them on and onDismiss
 * switches them back. On success the screen returns RESULT_OK and closes, leaving the caller to
 * complete the login.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.PhoneAreaCodePopupWindow;
import com.torlelia.zhensuo.common.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.module.personal.ui.adapter.RegisterAreaCodeAdapter;

import unnamed.DensityUtils;
import unnamed.ApiClient;
import unnamed.LoginResultCallback;
import unnamed.LoginPresenter;
import unnamed.PasswordTextWatcher;
import unnamed.PhoneNumberTextWatcher;

/**
 * 密码登录页面
 */
public class AccountLoginWithPassActivity extends BaseActivity implements PopupWindow.OnDismissListener,LoginResultCallback ,RegisterAreaCodeAdapter.OnAreaCodeSelectListener{

    /**
     * The generated view binder fills these fields at bind time; each id must exist in the layout
     * with a matching view type, or binding fails.
     */
    @Bind(R.id.titlebarNormal_tv_title)
    TextView mTvTitle;
    @Bind(R.id.login_et_phone_number)
    EditText mEtPhoneNum;
    @Bind(R.id.login_et_password)
    EditText mEtPassword;
    @Bind(R.id.login_btn_login)
    Button mBtLogin;
    @Bind(R.id.login_license_tv_protocol)
    TextView mTvProtocol;
    @Bind(R.id.login_license_tv_terms)
    TextView mTvterms;
    @Bind(R.id.login_iv_phone_label)
    public ImageView mLoginIvPhoneLabel;
    @Bind(R.id.login_tv_phone_label)
    public TextView mLoginPhoneLabel;
    @Bind(R.id.login_rl_phone_number)
    public RelativeLayout mRlPhoneNumber;
    @Bind(R.id.login_view_black)
    public View mBlackView;

    /**
     * These hold the latest input values and stay null until first set; login() sends them as they
     * are.
     */
    private String phoneNumber;
    private String password;
    /**
     * Holds the area code label joined with the phone number, not the code alone.
     */
    private String areaCode ;
    private PhoneAreaCodePopupWindow areaCodePopup;
    private LoginPresenter loginPresenter;

    /**
     * Each static setter writes the given activity's private field and hands back the same value,
     * so a caller can assign and use it in one expression.
     */
    public static String setPhoneNumber(AccountLoginWithPassActivity activity, String phoneNumber) {
        activity.phoneNumber = phoneNumber;
        return phoneNumber;
    }

    /**
     * Exposes the private updateLoginButton to code outside this class; call it after phoneNumber
     * or password changes.
     */
    public static void refreshLoginButton(AccountLoginWithPassActivity activity) {
        activity.updateLoginButton();
    }

    public static String setAreaCode(AccountLoginWithPassActivity activity, String areaCode) {
        activity.areaCode = areaCode;
        return areaCode;
    }

    public static String setPassword(AccountLoginWithPassActivity activity, String password) {
        activity.password = password;
        return password;
    }


    @Override
    protected int loadLayoutId(){
        return R.layout.activity_login_with_pass;
    }

    @Override
    protected void initialize(){
        PAGE_NAME = "login_password";
        mTvTitle.setText(R.string.login_title_login);

        loginPresenter = new LoginPresenter(this);

        mEtPhoneNum.addTextChangedListener(new PhoneNumberTextWatcher(this));
        mEtPassword.addTextChangedListener(new PasswordTextWatcher(this));
        // setFlags replaces all paint flags with the underline flag, which is why anti-aliasing is
        // switched back on right after.
        mTvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //设置文本效果，有抗锯齿
        mTvProtocol.getPaint().setAntiAlias(true);
        mTvterms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvterms.getPaint().setAntiAlias(true);
        // The popup sizes itself (0: a third of the screen). This activity hears the selection and
        // the dismissal.
        areaCodePopup = new PhoneAreaCodePopupWindow(mContext, 0, this::onAreaCodeSelect, this);
    }

    private void updateLoginButton() {
        // TextUtils.isEmpty treats null and "" alike, so the button stays disabled until both
        // fields hold at least one character. For example, phone "12345" with an empty password
        // disables it.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password)){
            mBtLogin.setEnabled(true);
            mBtLogin.setTextColor(getResources().getColor(R.color.white));
        } else{
            mBtLogin.setEnabled(false);
            mBtLogin.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.login_btn_login, R.id.login_tv_find_password,R.id.login_license_tv_protocol,R.id.login_license_tv_terms,R.id.login_rl_phone_label})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // The isFinishing check keeps a second tap during closing from calling finish()
                // again.
                if (!this.isFinishing()) {
                    this.finish();
                }
                break;

            case R.id.login_btn_login:
                StatisticsSDK.onEvent("login_click_login");
                login();
                break;

            case R.id.login_tv_find_password:
                 // 跳转找回密码
                startActivity(new Intent(this, AccountAuthenticationActivity.class));
                // The password box is cleared as the recovery screen opens, so coming back shows
                // an empty password.
                mEtPassword.setText("");
                StatisticsSDK.onEvent("login_click_find_password");
                break;
            case R.id.login_rl_phone_label:

                // There are three outcomes. With no popup, nothing happens. If getAreaCodeStatus
                // is true, the tap toggles the popup between shown and dismissed. Otherwise
                // getPhoneAreaCode is called and nothing is shown on this tap.
                if (areaCodePopup != null){
                    if (areaCodePopup.getAreaCodeStatus()){
                        if (areaCodePopup.isShowing()) {
                            dismissAreaCodePopup();
                        } else {
                            showAreaCodePopup();
                        }
                    }else{
                        areaCodePopup.getPhoneAreaCode();
                    }
                }
                break;
            case R.id.login_license_tv_protocol:
                 //"用户协议"。
                Intent intent = new Intent(this, CommonWebViewActivity.class);
                // Both links build the page address by appending a fixed path to the host from
                // the base URL.
                intent.putExtra("url", ApiClient.getBaseUrl()+ "/about/useragreement");
                startActivity(intent);
                break;
            case R.id.login_license_tv_terms:
                 // "服务条款"。
                Intent intent1 = new Intent(this, CommonWebViewActivity.class);
                intent1.putExtra("url", ApiClient.getBaseUrl()+ "/about/legalnotice");
                startActivity(intent1);
                break;

        }
    }

    private void login() {
        // The callback is set on every login call, before the request, so the presenter reports
        // back to this activity.
        loginPresenter.setCallback(this);
        // true marks a password login; the verify-code page passes false with a code instead.
        // areaCode holds the full number (area code label and phone) once the phone is typed or
        // an area code is selected.
        loginPresenter.login( phoneNumber ,areaCode,password,true );
    }

    /**
     * Requests the page data again with true, the same call the verify-code screen makes.
     */
    protected void onReloadData() {
        toGetPageData(true);
    }

    @Override
    public void finishWithSuccess() {
        // RESULT_OK is what the verify-code login screen checks for request 2048 before it logs
        // the success, broadcasts and closes itself.
        setResult(RESULT_OK);
        finish();
    }
    public void showAreaCodePopup() {
        if (areaCodePopup != null) {
            // The popup is anchored to the phone number row; the overlay and arrow change even
            // when areaCodePopup is null.
            areaCodePopup.showPopupWindow(mRlPhoneNumber);
        }
        mBlackView.setVisibility(View.VISIBLE);
        mLoginIvPhoneLabel.setImageResource(R.drawable.filter_arrow_up_green);

    }

    private void dismissAreaCodePopup() {
        // The overlay and arrow are not restored here; that happens in onDismiss once the popup
        // reports the dismissal.
        if (areaCodePopup != null) {
            areaCodePopup.dismiss();
        }
    }

    @Override
    public void onAreaCodeSelect(String areaCode) {
        mLoginPhoneLabel.setText(areaCode);
        // The label is read back after setText, trimmed, and the current phone number is appended.
        // Selecting "+86" with phoneNumber "12345" gives "+8612345"; with phoneNumber null it
        // gives just "+86".
        this.areaCode = mLoginPhoneLabel.getText().toString().trim() + (phoneNumber == null ? "" : phoneNumber);
        dismissAreaCodePopup();
    }

    @Override
    public void onDismiss() {
        // Reverses showAreaCodePopup: the overlay is hidden and the arrow points down again.
        mBlackView.setVisibility(View.GONE);
        mLoginIvPhoneLabel.setImageResource(R.drawable.filter_arrow_down_gray);

    }
}
