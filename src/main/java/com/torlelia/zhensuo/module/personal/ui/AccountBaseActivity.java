/*
 * Shared logic for the phone number and verification code login and registration screens.
 * Subclasses supply the title, the button text, which optional controls show, the code request and
 * the login call. initialize configures the views from those hooks, then creates the third-party
 * login helper, the 60-second resend timer and the area code popup. The Continue button works in
 * two steps: while verifyStepShown is false it requests a code, and once showVerifyStep has set
 * the flag the same button submits the login. The area label chosen in the popup is put in front
 * of the typed number, both for the code request and for the phone number passed to submitLogin.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.PhoneAreaCodePopupWindow;
import com.torlelia.zhensuo.common.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.module.personal.ui.adapter.RegisterAreaCodeAdapter;

import java.util.HashMap;

import retrofit2.Call;

import unnamed.ApiClient;
import unnamed.DensityUtils;
import unnamed.LoginResultCallback;
import unnamed.ThirdPartyLogin;
import unnamed.ToastUtils;
import unnamed.VerifyCodeCallback;

/**
 * 登录、注册基类
 */
public abstract class AccountBaseActivity extends BaseActivity implements PopupWindow.OnDismissListener,
        LoginResultCallback, RegisterAreaCodeAdapter.OnAreaCodeSelectListener {

    @Bind(R.id.login_btn_continue)
    public Button mBtnContinue;
    @Bind(R.id.login_et_phone_number)
    public EditText mEtPhoneNum;
    @Bind(R.id.login_et_verify_code)
    public EditText mEtVerifyCode;
    @Bind(R.id.login_tv_resend)
    public TextView mTvResend;
    @Bind(R.id.titlebarNormal_tv_title)
    public TextView mTvTitle;
    @Bind(R.id.titlebarNormal_tv_rightText)
    public TextView mTvRightRegister;
    @Bind(R.id.login_tv_third_platform_des)
    public TextView mTvThirdPlatformDes;
    @Bind(R.id.login_tv_password_switch)
    public TextView mTvPasswordSwitch;
    @Bind(R.id.login_ll_login_register_area)
    public LinearLayout mLlLoginRegisterArea;
    @Bind(R.id.login_ll_license)
    public LinearLayout mViewLicense;
    @Bind(R.id.login_ll_third_platform)
    public LinearLayout mLlThirdPlatform;
    /**
     * Package-private, unlike the public fields above; the binder in this package can still assign
     * it.
     */
    @Bind(R.id.login_license_tv_protocol)
    TextView mTvProtocol;
    @Bind(R.id.login_license_tv_terms)
    TextView mTvterms;
    //-----手机号区号地区选择--------------------------------------------------------
    @Bind(R.id.login_iv_phone_label)
    public ImageView mLoginIvPhoneLabel;
    @Bind(R.id.login_tv_phone_label)
    public TextView mLoginPhoneLabel;
    @Bind(R.id.login_rl_phone_number)
    public RelativeLayout mRlPhoneNumber;
    @Bind(R.id.login_view_black)
    public View mBlackView;
    /**
     * Only showVerifyStep sets this to true, and nothing in this class resets it. Once the second
     * step shows, Continue keeps submitting the login.
     */
    private boolean verifyStepShown;// 标识是否显示第二步
    /**
     * Created in initialize and cancelled in onDestroy. This class never calls start on it;
     * getResendTimer hands it out.
     */
    private ResendCountDownTimer resendTimer;
    private ThirdPartyLogin thirdPartyLogin;
    /**
     * Built at the end of initialize. The null checks below cover taps or calls that come before
     * that.
     */
    private PhoneAreaCodePopupWindow areaCodePopup;//电话区号地区弹窗

    /**
     * Static accessors that let code outside the activity read the timer and the step flag. They
     * also let that code run showVerifyStep, which is private.
     */
    public static ResendCountDownTimer getResendTimer(AccountBaseActivity activity) {
        return activity.resendTimer;
    }

    public static boolean isVerifyStepShown(AccountBaseActivity activity) {
        return activity.verifyStepShown;
    }

    public static void revealVerifyStep(AccountBaseActivity activity) {
        activity.showVerifyStep();
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initialize() {
        //根据不同子类返回不同的定制内容
        mTvTitle.setText(getTitleText());
        mTvRightRegister.setText(R.string.login_btn_text_register);
        // The label text is set in every case, and the subclass hook decides only whether the
        // button shows.
        mTvRightRegister.setVisibility(shouldShowRegisterButton() ? View.VISIBLE : View.GONE);
        // TextUtils.isEmpty treats null as empty. A subclass that returns null, as the identity
        // check screen does, hides the third-party row and the license row together.
        if (TextUtils.isEmpty(getThirdPlatformDes())) {
            mLlThirdPlatform.setVisibility(View.GONE);
            mViewLicense.setVisibility(View.GONE);
        } else {
            mLlThirdPlatform.setVisibility(View.VISIBLE);
            mTvThirdPlatformDes.setText(getThirdPlatformDes());
            mViewLicense.setVisibility(View.VISIBLE);
        }
        mTvPasswordSwitch.setVisibility(shouldShowPasswordSwitch() ? View.VISIBLE : View.GONE);

        //--第三方登录
        thirdPartyLogin = new ThirdPartyLogin(this);
        // The activity implements LoginResultCallback and is registered here as the receiver of
        // third-party login results.
        thirdPartyLogin.setListener(this);
        // The timer runs 60 000 ms in total and ticks every 1000 ms; onTick shows how the
        // remaining time is turned into text.
        resendTimer = new ResendCountDownTimer(60 * 1000, 1000);
        // setFlags replaces the paint's flags, so the underline is set first and anti-aliasing is
        // added back after it.
        mTvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvProtocol.getPaint().setAntiAlias(true);
        mTvterms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvterms.getPaint().setAntiAlias(true);
        // The popup sizes itself (0: a third of the screen). This activity hears the selection and
        // the dismissal.
        areaCodePopup = new PhoneAreaCodePopupWindow(mContext, 0, this::onAreaCodeSelect, this);
    }

    /**
     * These three empty hooks are called from onClick; subclasses override only the ones they
     * need.
     */
    protected void onRegisterClick() {
        //子类有需要可overide这个方法
    }

    protected void onPasswordSwitchClick() {
        //子类有需要可overide这个方法
    }

    /**
     * Receives the map that onClick has just filled, before thirdPartyLogin.login runs.
     */
    protected void prepareThirdPartyParams(HashMap<String, Object> params) {
        //子类有需要可overide这个方法，添加第三方登录额外需要的参数
    }

    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.titlebarNormal_tv_rightText, R.id.login_btn_continue,
            R.id.login_tv_resend, R.id.login_tv_password_switch, R.id.login_img_wechat,
            R.id.login_img_qq, R.id.login_img_weibo, R.id.login_rl_phone_label, R.id.login_license_tv_protocol,
            R.id.login_license_tv_terms})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Skips finish when the activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.titlebarNormal_tv_rightText:
                onRegisterClick();
                break;
            case R.id.login_btn_continue:
                if (!verifyStepShown) {// 如果没有显示第二个界面，点击时先发验证码而不是执行登录
                    sendVerifyCode();
                    break;
                }

                // userName is the bare trimmed number, and phoneNumber is the area label plus that
                // number. For example, label "+1" and typed " 5550100 " give "5550100" and
                // "+15550100". The code text is passed without trimming.
                submitLogin(mEtPhoneNum.getText().toString().trim(),
                        mLoginPhoneLabel.getText().toString().trim() + mEtPhoneNum.getText().toString().trim(), mEtVerifyCode.getText().toString());
                break;
            case R.id.login_tv_resend:
                sendVerifyCode();//重新发送验证码
                break;
            case R.id.login_tv_password_switch:
                onPasswordSwitchClick();
                break;
            case R.id.login_img_wechat:
                // The map holds the platform name under "type" and is offered to
                // prepareThirdPartyParams. login is then called with that platform's integer code.
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", "微信");
                prepareThirdPartyParams(params);
                thirdPartyLogin.login(1);//微信登录
                break;
            case R.id.login_img_weibo:
                params = new HashMap<>();
                params.put("type", "微博");
                prepareThirdPartyParams(params);
                thirdPartyLogin.login(2);//微博登录
                break;
            case R.id.login_img_qq:
                params = new HashMap<>();
                params.put("type", "QQ");
                prepareThirdPartyParams(params);
                thirdPartyLogin.login(0);//QQ登录
                break;
            case R.id.login_rl_phone_label:
                // When getAreaCodeStatus() is true, the tap toggles the popup open or closed. When
                // it is false, the tap calls getPhoneAreaCode() instead and does not call
                // showAreaCodePopup.
                if (areaCodePopup != null) {
                    if (areaCodePopup.getAreaCodeStatus()) {
                        if (areaCodePopup.isShowing()) {
                            dismissAreaCodePopup();
                        } else {
                            showAreaCodePopup();
                        }
                    } else {
                        areaCodePopup.getPhoneAreaCode();
                    }
                }
                break;
            case R.id.login_license_tv_protocol:
                Intent loginProtocol = new Intent(this, CommonWebViewActivity.class);
                // Both links open the web view screen, passing a path under ApiClient's base URL
                // as the "url" extra.
                loginProtocol.putExtra("url", ApiClient.getBaseUrl() + "/about/useragreement");
                startActivity(loginProtocol);
                break;
            case R.id.login_license_tv_terms:
                Intent debates = new Intent(this, CommonWebViewActivity.class);
                debates.putExtra("url", ApiClient.getBaseUrl() + "/about/legalnotice");
                startActivity(debates);
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    protected abstract void submitLogin(String userName, String phoneNumber, String code);

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Only the typed number is checked for emptiness; the area label is not checked.
        String phoneNum = mEtPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {//对电话号码判空
            ToastUtils.showError(R.string.login_phone_num_wrong);
            return;
        }
        // Built the same way as phoneNumber in onClick: "+1" and "5550100" give "+15550100". This
        // combined value goes to requestVerifyCode and to the callback.
        String userName = mLoginPhoneLabel.getText().toString().trim()
                + mEtPhoneNum.getText().toString().trim();
        // The loading dialog shows before the request is queued. VerifyCodeCallback receives the
        // activity and the combined number.
        showLD();
        Call<GMResponse<String>> call = requestVerifyCode(userName);
        call.enqueue(new VerifyCodeCallback(this, 0, userName));
    }

    protected abstract Call requestVerifyCode(String userName);

    /**
     * 显示第二步
     */
    private void showVerifyStep() {
        // The flag is set before the animations start, so a Continue tap while they run already
        // submits the login.
        verifyStepShown = true;
        // translationY goes from 0 to 55 dp converted to pixels, over 300 ms. Positive values
        // shift the login area down on screen.
        ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(mLlLoginRegisterArea, "translationY", 0f, DensityUtils.dpToPx(55));//第二步登陆区域上移
        translateAnimator.setDuration(300);
        translateAnimator.start();

        // The code field fades from fully transparent to opaque over 1000 ms; its visibility is
        // not changed here.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mEtVerifyCode, "alpha", 0, 1);//验证码渐现
        alphaAnimator.setDuration(1000);
        alphaAnimator.start();

        // From now on the button shows the subclass's second-step text.
        mBtnContinue.setText(getNextButtonText());//下一步/确认
    }

    @Override
    public void finishWithSuccess() {
        // RESULT_OK is set before finish, so the activity that started this one receives a success
        // result.
        setResult(Activity.RESULT_OK);
        finish();
    }

    protected abstract String getNextButtonText();

    protected abstract boolean shouldShowPasswordSwitch();

    protected abstract boolean shouldShowRegisterButton();

    protected void onReloadData() {
        // Hides the loading dialog that sendVerifyCode or submitLogin showed.
        dismissLD();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so onTick and onFinish do not touch this activity's
        // views after it is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    protected abstract String getThirdPlatformDes();

    protected abstract String getTitleText();

    public class ResendCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture The number of millis in the future from the call
         *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                       is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // At the end of the countdown the resend text returns, the view takes taps again and
            // it uses the main color.
            mTvResend.setText(R.string.login_resend);
            mTvResend.setClickable(true);
            mTvResend.setTextColor(getResources().getColor(R.color.main));
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Each tick keeps the resend view visible but not clickable and shows whole seconds
            // left. Integer division rounds down, so 42 500 ms left shows "42s".
            mTvResend.setVisibility(View.VISIBLE);
            mTvResend.setClickable(false);
            mTvResend.setText(millisUntilFinished / 1000 + "s");
            mTvResend.setTextColor(getResources().getColor(R.color.f_assist));
        }
    }


    //--选择区号地区
    public void showAreaCodePopup() {
        // The dim overlay and the up arrow are set even when the popup is null.
        if (areaCodePopup != null) {
            areaCodePopup.showPopupWindow(mRlPhoneNumber);
        }
        mBlackView.setVisibility(View.VISIBLE);
        mLoginIvPhoneLabel.setImageResource(R.drawable.filter_arrow_up_green);
    }

    private void dismissAreaCodePopup() {
        if (areaCodePopup != null) areaCodePopup.dismiss();
    }

    @Override
    public void onAreaCodeSelect(String code) {
        // The chosen code goes into the label that is put in front of the number. The popup is
        // then closed, and the popup reports that back through onDismiss.
        mLoginPhoneLabel.setText(code);
        dismissAreaCodePopup();
    }

    @Override
    public void onDismiss() {
        // Undoes showAreaCodePopup by hiding the overlay and turning the arrow back down.
        mBlackView.setVisibility(View.GONE);
        mLoginIvPhoneLabel.setImageResource(R.drawable.filter_arrow_down_gray);
    }

}
