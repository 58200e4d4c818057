/*
 * Lets the user authorize a phone number with an SMS verification code. The user picks an area
 * code from a popup anchored on the area-code label, types the number, requests a code and then
 * submits both. Text watchers keep the phoneNumber and verifyCode fields in step with the two
 * inputs, and both requests read those fields and prefix the label's text. A successful code
 * request starts the 60-second VerifyCountDownTimer, which locks the resend button until it
 * finishes. onDestroy cancels that timer.
 */
package com.torlelia.zhensuo.module.personal.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PhoneAreaCodePopupWindow;
import com.torlelia.zhensuo.module.personal.ui.adapter.AreaCodeAdapter;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SignUtils;
import unnamed.UrlConfig;

/**
 * CSC:授权手机号
 */
@Route(path = "/selledex/authorize_phone")

public class AuthorizePhoneActivity extends BaseActivity implements AreaCodeAdapter.OnActionListener,PopupWindow.OnDismissListener {
    /**
     * Popup that lists area codes; it is built in initialize, toggled from onClick and reports
     * choices through onItemClick.
     */
    public PhoneAreaCodePopupWindow areaCodePopupWindow;
    /**
     * Started only after a code request succeeds and cancelled in onDestroy.
     */
    public VerifyCountDownTimer countDownTimer;
    @BindView(R.id.titlebarNormal_tv_title)
    public TextView mTvTitle;
    /**
     * Shows the chosen area code; its text is prefixed to phoneNumber in both requests and is also
     * checked by isPhoneValid.
     */
    @BindView(R.id.authorize_tv_phone_label)
    public TextView mTvPhone;
    @BindView(R.id.authorize_et_phone_label)
    public EditText mEtPhone;
    @BindView(R.id.authorize_iv_phone_label)
    public ImageView mIvPhoneArrow;
    @BindView(R.id.authorize_iv_phone_close)
    public ImageView mIvPhoneClear;
    @BindView(R.id.authorize_et_verify_label)
    public EditText mEtVerify;
    @BindView(R.id.authorize_iv_verify_clear)
    public ImageView mIvVerifyClear;
    @BindView(R.id.authorize_tv_count_down)
    public TextView mTvCountDown;
    @BindView(R.id.authorize_tv_get_verifycode)
    public TextView mTvGetVerify;
    /**
     * Trimmed contents of mEtPhone, updated on every edit; it stays null until the first edit,
     * which is why callers test it with TextUtils.isEmpty.
     */
    public String phoneNumber;
    /**
     * Trimmed contents of mEtVerify, kept the same way as phoneNumber.
     */
    public String verifyCode;


    @Override
    public int loadLayoutId() {
        return R.layout.activity_authorize_phone;
    }

    /**
     * Sets the title and the down arrow, creates the popup and the timer, and attaches the
     * watchers that mirror the inputs into the fields.
     */
    @Override
    public void initialize() {
        mTvTitle.setText(R.string.authentication_title);
        mIvPhoneArrow.setBackgroundResource(R.drawable.ic_authorize_phone_down);
        // The activity is passed twice because it implements both AreaCodeAdapter.OnActionListener
        // and PopupWindow.OnDismissListener.
        areaCodePopupWindow = new PhoneAreaCodePopupWindow(mContext, 2, this, this);
        // Runs for 60000 ms with a tick every 1000 ms.
        countDownTimer = new VerifyCountDownTimer(1000 * 60, 1 * 1000);

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means an entry made only of spaces counts as empty, so the clear icon
                // stays hidden for it.
                phoneNumber = editable.toString().trim();
                if(TextUtils.isEmpty(phoneNumber)) {
                    mIvPhoneClear.setVisibility(View.GONE);
                }else {
                    mIvPhoneClear.setVisibility(View.VISIBLE);
                }
            }
        });
        mEtVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as the phone watcher: the clear icon shows only when the trimmed code
                // is not empty.
                verifyCode = editable.toString().trim();
                if(TextUtils.isEmpty(verifyCode)) {
                    mIvVerifyClear.setVisibility(View.GONE);
                }else {
                    mIvVerifyClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public final void dismissAreaCodePopup(){
        if ( areaCodePopupWindow != null) {
            areaCodePopupWindow.dismiss();
        }
    }

    /**
     * The length rule applies only while the label still shows the default
     * authentication_phone_code_area text; for any other chosen code, every non-empty number
     * passes. The caller must already have checked that phoneNumber is non-empty, or length() is
     * called on null.
     */
    public boolean isPhoneValid() {
        if (mTvPhone.getText().toString().equals(getString(R.string.authentication_phone_code_area))) {
            // For example, a 10-digit number under the default label shows the warning and returns
            // false.
            if(phoneNumber.length() != 11) {
                ToastUtils2.showResMessage(R.string.login_phone_wrong_warn);
                return false;
            }
        }
        return true;
    }

    /**
     * The arrow turns up here, and onDismiss turns it back down, so the icon follows the popup
     * whichever way it closes.
     */
    public void showAreaCodePopup() {
        if (areaCodePopupWindow != null) {
            areaCodePopupWindow.showPopupWindow(mTvPhone);
        }
        mIvPhoneArrow.setBackgroundResource(R.drawable.ic_authorize_phone_up);
    }

    /**
     * Checks the inputs, then sends the label text plus the number, the fixed argument "7" and a
     * signature of that same string followed by a fixed suffix.
     */
    public final void requestVerifyCode() {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils2.showResToast(R.string.login_input_phone_num);
            return;
        }

        // Runs after the empty check, so isPhoneValid never sees a null phoneNumber from this
        // path.
        if(!isPhoneValid()){
            return;
        }

        String phoneNumWithAreaCode = mTvPhone.getText().toString().trim() + phoneNumber;
        // Paired with dismissLD in onComplete.
        showLD();
        ApiClient2.getService().getVerificationCode(phoneNumWithAreaCode.trim(),
                "7",
                SignUtils.sign(phoneNumWithAreaCode.trim()+ "SIGN_SALT_PLACEHOLDER")).
                enqueue(new ResponseCallback(0) {
                    @Override
                    public void onError(int i, int error, String errMsg) {
                        // Makes the get-code button visible again so the user can retry after a
                        // failure.
                        mTvGetVerify.setVisibility(View.VISIBLE);
                        ToastUtils2.showToast(errMsg);
                    }

                    @Override
                    public void onSuccess(int i, Object data, GMResponse response) {
                        // The countdown starts only after success, so a failed request leaves the
                        // button clickable.
                        countDownTimer.start();
                        ToastUtils2.showResToast(R.string.login_verify_success_send);
                    }

                    @Override
                    public void onComplete(int i, Call call) {
                        super.onComplete(i, call);
                        dismissLD();
                    }
                });
    }

    /**
     * Checks only that the number and code are non-empty; it does not apply isPhoneValid. On
     * success the activity closes.
     */
    public final void submitAuthorizePhone() {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils2.showResMessage(R.string.login_input_phone_num);
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils2.showResMessage(R.string.login_input_verify_code);
            return;
        }
        showLD();
        // The number is sent in the same label-plus-number form that was used to request the code.
        ApiClient2.getService().postAuthorizePhone(mTvPhone.getText().toString().trim() + phoneNumber, verifyCode).
                enqueue(new ResponseCallback(0) {
                    @Override
                    public void onError(int i, int error, String errMsg) {
                        ToastUtils2.showCustomMessage(errMsg);
                    }

                    @Override
                    public void onSuccess(int i, Object data, GMResponse response) {
                        finish();
                    }

                    @Override
                    public void onComplete(int i, Call call) {
                        super.onComplete(i, call);
                        dismissLD();
                    }
                });
    }

    /**
     * One handler serves all seven clickable views.
     */
    @OnClick({R.id.authorize_tv_verification, R.id.titlebarNormal_iv_leftBtn, R.id.authorize_ll_phone_label,
            R.id.authorize_iv_phone_close, R.id.authorize_iv_verify_clear, R.id.authorize_tv_get_verifycode,
            R.id.authorize_tv_describe})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // The isFinishing check stops finish from being called twice on repeated taps.
                if (!isFinishing()){
                    finish();
                }
                break;
            case R.id.authorize_ll_phone_label:
                // The keyboard is hidden first so it does not cover the popup.
                ScreenUtils.hideSoftInput(this);
                if (areaCodePopupWindow != null) {
                    //如果获取数据失败，则再次获取区号数据
                    if (!areaCodePopupWindow.getAreaCodeStatus()) {
                        // When the area-code data has not loaded, this tap only retries the load
                        // and does not open the popup.
                        areaCodePopupWindow.getPhoneAreaCode();
                        return;
                    }
                    if(areaCodePopupWindow.isShowing()) {
                        dismissAreaCodePopup();
                    } else {
                        showAreaCodePopup();
                    }
                }
                break;
            case R.id.authorize_iv_phone_close:
                mEtPhone.setText("");
                break;
            case R.id.authorize_iv_verify_clear:
                mEtVerify.setText("");
                break;
            case R.id.authorize_tv_verification:
                submitAuthorizePhone();
                break;
            case R.id.authorize_tv_get_verifycode:
                requestVerifyCode();
                break;
            // Opens the description page in the shared web view. With no break here, control falls
            // into default, which only breaks.
            case R.id.authorize_tv_describe:
                startActivity(new Intent(mContext,CommonWebViewActivity.class)
                        .putExtra("url", UrlConfig.getBaseUrl()+"/csc/authorize_phone/desc"));
            default:
                break;
        }
    }

    /**
     * Drops the first character of the chosen code before showing it; for example "+44" becomes
     * "44". Empty or null input leaves the label as it was, and the popup closes in both cases.
     */
    @Override
    public void onItemClick(String phoneAreaCode) {
        if (!TextUtils.isEmpty(phoneAreaCode)) {
            mTvPhone.setText(phoneAreaCode.substring(1, phoneAreaCode.length()));
        }
        dismissAreaCodePopup();
    }

    @Override
    public void onDismiss() {
        mIvPhoneArrow.setBackgroundResource(R.drawable.ic_authorize_phone_down);
    }

    /**
     * Cancelling first stops later ticks from touching views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    /**
     * While it runs, each tick disables the get-code button and shows the seconds left; onFinish
     * enables the button again.
     */
    public class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mTvGetVerify.setText(R.string.login_input_send_verify_code);
            mTvGetVerify.setClickable(true);
            mTvCountDown.setVisibility(View.GONE);
            // Restores the button colour that was in use before the countdown.
            mTvGetVerify.setTextColor(getResources().getColor(R.color.main));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The first tick arrives right after start, so the button switches to resend mode at
            // once.
            mTvGetVerify.setVisibility(View.VISIBLE);
            mTvGetVerify.setText(R.string.login_verify_resend);
            mTvGetVerify.setClickable(false);
            mTvCountDown.setVisibility(View.VISIBLE);
            // Integer division floors the value; for example 59400 ms left shows 59.
            mTvCountDown.setText(mContext.getResources().getString(R.string.login_count_down, millisUntilFinished / 1000));
        }
    }
}
