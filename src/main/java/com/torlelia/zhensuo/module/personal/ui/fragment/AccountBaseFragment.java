/*
 * Drives the shared account screen. A subclass answers the abstract hooks for texts, icons, input
 * types and row visibility; initialize applies them through setupViews, then attaches input
 * watchers. The watchers keep verifyCode and password in step with their fields, and the submit
 * button hands these, the bare phone number and "+", label and number to the subclass's submit.
 * Requesting a code runs checkPhoneNumber and the subclass's requestVerifyCode, then starts a
 * 60-second SendCodeTimer that locks the get-code button. Opening the area-code popup hides the
 * subclass's verify views, and onDismiss restores them.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.selledex.base.GMFragment;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PhoneAreaCodePopupWindow;
import com.torlelia.zhensuo.common.view.PhoneNumEditText;
import com.torlelia.zhensuo.common.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountActivity;
import com.torlelia.zhensuo.module.personal.ui.adapter.AreaCodeAdapter;

import java.util.HashMap;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.AreaCodeSelectListener;
import unnamed.ScreenUtils;
import unnamed.ScreenUtils2;
import unnamed.ToastUtils;
import unnamed.UrlConfig;

/**
 * 账户相关操作的基fragment
 */
public abstract class AccountBaseFragment extends GMFragment implements PopupWindow.OnDismissListener, AreaCodeSelectListener, AreaCodeAdapter.OnActionListener {

    //顶部
    private TextView titleView;
    /**
     * Shown only when isLicenseVisible is true; it then holds the clickable agreement and notice
     * links.
     */
    private TextView licenseView;
    /**
     * Always set to GONE in setupViews.
     */
    private TextView changeDomainView;
    //电话区域
    private PhoneNumEditText phoneInput;
    /**
     * Holds the area code without its leading character, e.g. "86"; checkPhoneNumber and the
     * full-number builders read it.
     */
    private TextView phoneLabelView;
    private ImageView phoneLabelArrow;
    private LinearLayout verifyCodeRow;
    private LinearLayout areaCodeRow;
    //验证码区域
    protected RelativeLayout phoneRow;
    protected RelativeLayout verifyLabelRow;
    /**
     * Shown according to isSetPassRowVisible; passInput lives in this row.
     */
    protected RelativeLayout setPassRow;
    private EditText verifyInput;

    private EditText passInput;

    /**
     * A hidden field whose typeface is copied onto the phone and code inputs. Its focusability is
     * switched off when the phone clear icon is tapped.
     */
    private EditText typefaceInput;
    /**
     * Shows the remaining seconds while SendCodeTimer runs and is hidden again in onFinish.
     */
    private TextView countDownView;
    /**
     * Doubles as the send and resend button; SendCodeTimer makes it unclickable while counting
     * down.
     */
    private TextView getVerifyCodeView;
    private View verticalDivider;
    private ImageView phoneClearIcon;
    private ImageView verifyClearIcon;
    private ImageView passClearIcon;

    private ImageView phoneIcon;
    protected ImageView verifyIcon;
    protected View verifyDivider;
    private View topView;
    private RelativeLayout headRow;
    protected TextView findPassView;
    protected TextView submitButton;

    /**
     * Written only by the code field's watcher, already trimmed; it stays null until the user
     * first edits that field, so submit must accept null.
     */
    private String verifyCode;
    /**
     * Used only in initialize, so setPresetPhone must be called before the view is built to have
     * any effect.
     */
    private String presetPhone;
    /**
     * Like verifyCode, it is trimmed, updated by its watcher, and null until the password field is
     * first edited.
     */
    private String password;

    /**
     * 区域码
     */
    private PhoneAreaCodePopupWindow areaCodePopup;
    /**
     * The abstract hooks below are pulled by setupViews, onClick and sendVerifyCode; each subclass
     * supplies the page-specific answers.
     */
    protected abstract int getPhoneIconRes();

    protected abstract String getNextButtonText();

    protected abstract String getTitleText();

    protected abstract String getPhoneHint();

    protected abstract String getVerifyHint();

    protected abstract int getVerifyIconRes();

    /**
     * Receives the full number starting with "+" and returns an unqueued call; sendVerifyCode
     * queues it and handles the result.
     */
    protected abstract Call requestVerifyCode(String phone);

    protected abstract void showVerifyViews();

    protected abstract void hideVerifyViews();

    /**
     * num is the digits with spaces removed, and fullNum is "+", the area label and num;
     * verifyCode and password may be null.
     */
    protected abstract void submit(String num, String fullNum, String verifyCode, String password);

    protected abstract boolean isFindPassVisible();

    protected abstract boolean isVerifyRowVisible();

    protected abstract boolean isSetPassRowVisible();

    protected abstract boolean isAreaRowVisible();

    protected abstract boolean isHeadVisible();

    /**
     * Read only in initialize; when true, a code is requested as soon as the page is built.
     */
    private boolean autoSendCode;

    /**
     * Created in setupViews, so sendVerifyCode relies on initialize having run first.
     */
    private SendCodeTimer sendCodeTimer;
    /**
     * Created on the first find-password tap and reused for later taps.
     */
    private AccountAuthenticationFragment authenticationFragment;

    protected abstract int getPhoneInputType();

    protected abstract int getVerifyInputType();

    /** The user is signed in (or, for the password pages, the step is done). */
    public abstract void onLoginSuccess();

    /**
     * Defaults to false. When a subclass returns true, setupViews builds the license links and
     * trackLoginClick reports the phone tab name.
     */
    protected boolean isLicenseVisible() {
        return false;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_account_authenication;
    }

    /**
     * The views are looked up first because setupViews and the listeners use them. The preset
     * number is written after the listeners are attached. The code is sent automatically only at
     * the end, once setupViews has created sendCodeTimer and the phone field holds the preset
     * number.
     */
    @Override
    protected void initialize() {
        titleView = (TextView) findViewById(R.id.login_tv_title);
        phoneLabelView = (TextView) findViewById(R.id.account_authentication_tv_phone_label);
        licenseView = (TextView) findViewById(R.id.account_authentication_tv_license);
        changeDomainView = (TextView) findViewById(R.id.account_authentication_tv_change_domain_name);
        findPassView = (TextView) findViewById(R.id.account_authentication_tv_find_pass);
        submitButton = (TextView) findViewById(R.id.account_authentication_tv_main);
        phoneLabelArrow = (ImageView) findViewById(R.id.account_authentication_iv_phone_label);
        verifyCodeRow = (LinearLayout) findViewById(R.id.account_authentication_ll_verifycode);
        areaCodeRow = (LinearLayout) findViewById(R.id.account_authentication_ll_phone_area_code);
        phoneRow = (RelativeLayout) findViewById(R.id.account_authentication_rl_main);
        verifyLabelRow = (RelativeLayout) findViewById(R.id.account_authentication_rl_verify_label);
        setPassRow = (RelativeLayout) findViewById(R.id.account_authentication_rl_set_pass);
        phoneInput = (PhoneNumEditText) findViewById(R.id.account_authentication_et_phone_number);
        verifyInput = (EditText) findViewById(R.id.account_authentication_et_verify_label);
        passInput = (EditText) findViewById(R.id.account_authentication_et_set_pass);
        typefaceInput = (EditText) findViewById(R.id.account_authentication_et_typeface);
        countDownView = (TextView) findViewById(R.id.account_authentication_tv_count_down);
        getVerifyCodeView = (TextView) findViewById(R.id.account_authentication_tv_get_verifycode);
        verticalDivider = findViewById(R.id.account_authentication_vertical_divider);
        phoneClearIcon = (ImageView) findViewById(R.id.account_authentication_iv_phone_clear);
        verifyClearIcon = (ImageView) findViewById(R.id.account_authentication_iv_verify_clear);
        passClearIcon = (ImageView) findViewById(R.id.account_authentication_iv_pass_clear);
        phoneIcon = (ImageView) findViewById(R.id.account_authentication_iv_phone_icon);
        verifyIcon = (ImageView) findViewById(R.id.account_authentication_iv_verify_icon);
        verifyDivider = findViewById(R.id.account_authentication_verify_divider);
        topView = findViewById(R.id.login_top_view);
        headRow = (RelativeLayout) findViewById(R.id.login_rl_head);
        phoneLabelArrow.setBackgroundResource(R.drawable.arrow_account_authentication_down);
        setupViews();

        addInputListeners();
        if (!TextUtils.isEmpty(presetPhone)) {
            phoneInput.setText(presetPhone);
        }
        if (autoSendCode) {
            sendVerifyCode();
        }
    }

    /**
     * add input listeners for authentication page
     */
    private void addInputListeners() {
        // Tells the listener only whether text is present, which is enough to toggle the phone
        // clear icon.
        phoneInput.setPhoneNumTextChangeListener(new PhoneNumEditText.PhoneNumTextChangeListener() {
            @Override
            public void textChange(boolean hasText) {
                if (hasText) {
                    phoneClearIcon.setVisibility(View.VISIBLE);
                } else {
                    phoneClearIcon.setVisibility(View.GONE);
                }
            }

        });

        verifyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed so that a code of only spaces counts as empty both here and in submit.
                verifyCode = editable.toString().trim();

                if (TextUtils.isEmpty(verifyCode)) {
                    verifyClearIcon.setVisibility(View.GONE);
                } else {
                    verifyClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        passInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                password = editable.toString().trim();
                if (TextUtils.isEmpty(password)) {
                    passClearIcon.setVisibility(View.GONE);
                } else {
                    passClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * setup views for different pages
     */
    private void setupViews() {
        // Sizes the spacer to the status bar height so the header starts below it.
        topView.getLayoutParams().height = ScreenUtils2.getStatusBarHeight(mContext);

        headRow.setVisibility(isHeadVisible() ? View.VISIBLE : View.GONE);
        titleView.setText(getTitleText());
        // An empty title removes the title view rather than leaving a blank gap.
        titleView.setVisibility(TextUtils.isEmpty(getTitleText()) ? View.GONE : View.VISIBLE);
        // setLetterSpacing exists only from API 21, so older devices keep the default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            titleView.setLetterSpacing(0.1f);
        }

        areaCodeRow.setVisibility(isAreaRowVisible() ? View.VISIBLE : View.GONE);
        phoneInput.setHint(getPhoneHint());
        verifyInput.setHint(getVerifyHint());
        phoneInput.setInputType(getPhoneInputType());
        // Both inputs take the typeface of the hidden typefaceInput so their text matches it.
        phoneInput.setTypeface(typefaceInput.getTypeface());
        verifyInput.setInputType(getVerifyInputType());
        verifyInput.setTypeface(typefaceInput.getTypeface());

        verifyCodeRow.setVisibility(isVerifyRowVisible() ? View.VISIBLE : View.GONE);
        setPassRow.setVisibility(isSetPassRowVisible() ? View.VISIBLE : View.GONE);
        // The divider follows the set-password row, not the verify row; subclasses also toggle it
        // in showVerifyViews and hideVerifyViews.
        verifyDivider.setVisibility(isSetPassRowVisible() ? View.VISIBLE : View.GONE);
        submitButton.setText(getNextButtonText());
        findPassView.setVisibility(isFindPassVisible() ? View.VISIBLE : View.GONE);

        licenseView.setVisibility(isLicenseVisible() ? View.VISIBLE : View.GONE);
        if (isLicenseVisible()) {
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.license_agreement_and_legal_notice));
            ClickableSpan topicSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent i = new Intent(mContext, CommonWebViewActivity.class);
                    i.putExtra("url", UrlConfig.getBaseUrl() + "/about/useragreement");
                    startActivity(i);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.f_clickable));
                    ds.setUnderlineText(true);
                }
            };
            // 28 and 34 are character offsets into the license string resource. They must be
            // updated if that text changes, and setSpan throws when an offset passes the string's
            // length.
            builder.setSpan(topicSpan, 28, 34, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            ClickableSpan noticeSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent i = new Intent(mContext, CommonWebViewActivity.class);
                    i.putExtra("url", UrlConfig.getBaseUrl() + "/about/legalnotice");
                    startActivity(i);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.f_clickable));
                    ds.setUnderlineText(true);
                }
            };
            // The second link covers offsets 35 to 39 of the same string.
            builder.setSpan(noticeSpan, 35, 39, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            licenseView.setText(builder);
            // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
            licenseView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        changeDomainView.setVisibility(View.GONE);
        phoneIcon.setImageResource(getPhoneIconRes());
        // Both this fragment and the AreaCodeAdapter action listener are passed to the popup, so
        // selections come back through onAreaCodeSelected.
        verifyIcon.setImageResource(getVerifyIconRes());
        // area code popup
        areaCodePopup = new PhoneAreaCodePopupWindow(mContext, 0, this, this);

        // check code timer
        sendCodeTimer = new SendCodeTimer(60 * 1000, 1000);
    }

    @OnClick({R.id.login_iv_back, R.id.account_authentication_ll_phone_label
            , R.id.account_authentication_tv_main, R.id.account_authentication_tv_find_pass
            , R.id.account_authentication_iv_phone_clear, R.id.account_authentication_iv_verify_clear
            , R.id.account_authentication_iv_pass_clear, R.id.account_authentication_tv_get_verifycode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_iv_back:
                // Returning to the previous page also closes the soft keyboard.
                getFragmentManager().popBackStack();
                ScreenUtils.hideSoftInput(getActivity());
                break;
            case R.id.account_authentication_ll_phone_label:
                ScreenUtils.hideSoftInput(getActivity());
                if (areaCodePopup != null) {
                    // When the popup has no area codes yet, getPhoneAreaCode is called instead of
                    // opening it, and the user must tap again to open the list.
                    if (areaCodePopup.getAreaCodeStatus()) {
                        if (areaCodePopup.isShowing()) {
                            dismissAreaCodePopup();
                        } else {
                            // Opening the list hides the subclass's verify views; onDismiss shows
                            // them again however the popup closes.
                            showAreaCodePopup();
                            hideVerifyViews();
                        }
                    } else {
                        areaCodePopup.getPhoneAreaCode();
                    }
                }
                break;
            case R.id.account_authentication_tv_find_pass:
                StatisticsSDK.onEvent("login_click_find_password");
                AccountActivity activity = (AccountActivity) getActivity();
                if (authenticationFragment == null) {
                    authenticationFragment = new AccountAuthenticationFragment();
                }
                // Tagged "find_pass"; the lazily created instance is reused on later taps.
                activity.switchFragment(authenticationFragment, "find_pass", true);
                break;
            case R.id.account_authentication_tv_get_verifycode:
                sendVerifyCode();
                break;
            case R.id.account_authentication_iv_phone_clear:
                phoneInput.setText("");
                // Focus moves from the hidden typeface field back to the phone input after
                // clearing.
                typefaceInput.setFocusable(false);
                phoneInput.setFocusable(true);
                break;
            case R.id.account_authentication_iv_verify_clear:
                verifyInput.setText("");
                break;
            case R.id.account_authentication_iv_pass_clear:
                passInput.setText("");
                break;
            case R.id.account_authentication_tv_main:
                String numInfo = getPhoneNumber();
                // The full number has the form "+", label and digits, e.g. "+86" followed by
                // "13800138000"; submit gets both the bare and the full form.
                String fullNumInfo = "+" + phoneLabelView.getText().toString().trim() + getPhoneNumber();
                submit(numInfo, fullNumInfo, verifyCode, password);
                // Tracked after submit with the bare number, whether or not submit accepted the
                // input.
                trackLoginClick(numInfo);
                break;
        }
    }


    /**
     * send verification code according to the phone number info provided
     */
    private void sendVerifyCode() {
        // An empty number only shows a toast. A failed checkPhoneNumber returns silently, because
        // that check shows its own hint.
        if (TextUtils.isEmpty(getPhoneNumber())) {
            ToastUtils.showToast(R.string.login_input_phone_num);
        } else {
            if (!checkPhoneNumber()) {
                return;
            }

            final String phone = "+" + phoneLabelView.getText().toString().trim() + getPhoneNumber();
            showLD();
            trackGetCodeClick(phone);
            requestVerifyCode(phone).enqueue(new ApiCallback(0) {
                @Override
                public void onSuccess(int flag, Object data, GMResponse response) {
                    // The timer starts even if the fragment is detached; its callbacks check
                    // isAdded before touching views.
                    sendCodeTimer.start();
                    // Focus and the keyboard are moved to the code field only while the fragment
                    // is attached, so a late reply does not touch a detached view.
                    if (isAdded()) {
                        verifyInput.setFocusable(true);
                        verifyInput.setFocusableInTouchMode(true);
                        verifyInput.requestFocus();
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(verifyInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                    ToastUtils.showToast(R.string.login_verify_success_send);
                }

                @Override
                public void onError(int flag, int httpStatusCode, String errorMessage) {
                    // Brings the get-code button back so the user can retry after a failed
                    // request.
                    getVerifyCodeView.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(errorMessage);
                }

                @Override
                public void onComplete(int flag, Call call) {
                    super.onComplete(flag, call);
                    dismissLD();
                }
            });
        }
    }

    /**
     * 检验手机号确认是否是国内手机号 国内手机号为11位
     */
    protected boolean checkPhoneNumber() {
        // The length rule applies only when the label equals the authentication_phone_code_area
        // string. With that label, "1380013800" (10 digits) is rejected and "13800138000" passes;
        // any length passes under other labels.
        if (phoneLabelView.getText().toString().equals(getString(R.string.authentication_phone_code_area)) && (!(getPhoneNumber().length() == 11))) {
            ToastUtils.showHint(R.string.login_phone_wrong_warn);
            return false;
        }
        return true;
    }

    @Override
    public void onAreaCodeSelected(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Drops the first character of the selection, e.g. "+86" becomes "86", since "+" is
            // added back when numbers are built. An empty selection leaves the label as it is but
            // still closes the popup.
            phoneLabelView.setText(str.substring(1, str.length()));
        }
        dismissAreaCodePopup();
    }

    @Override
    public void onDestroyView() {
        if (sendCodeTimer != null) {
            // Cancelled before the view is destroyed so no more ticks or finish updates are
            // scheduled for the old views.
            sendCodeTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss() {
        // Restores the rows hidden when the popup opened and points the arrow down again, for both
        // selection and outside dismissal.
        showVerifyViews();
        phoneLabelArrow.setBackgroundResource(R.drawable.arrow_account_authentication_down);
    }

    protected void setPresetPhone(String phone) {
        // Empty values are ignored, so an earlier preset number is kept.
        if (!TextUtils.isEmpty(phone)) {
            this.presetPhone = phone;
        }
    }

    protected void setAutoSendCode(boolean autoSendCode) {
        this.autoSendCode = autoSendCode;
    }

    /**
     * retrieve phone number from the editor
     */
    protected String getPhoneNumber() {
        String phone = "";
        // Returns "" before initialize has bound phoneInput and when the field is empty. Otherwise
        // only spaces are removed, e.g. "138 0013 8000" becomes "13800138000".
        if (phoneInput != null && !TextUtils.isEmpty(phoneInput.getText().toString())) {
            phone = phoneInput.getText().toString().replace(" ", "");
        }
        return phone;
    }

    /**
     * show popup for selecting phone area code.
     */
    public void showAreaCodePopup() {
        if (areaCodePopup != null) {
            areaCodePopup.showPopupWindow(phoneLabelView);
        }
        // The arrow turns up even when no popup exists; onDismiss is what turns it back down.
        phoneLabelArrow.setBackgroundResource(R.drawable.arrow_account_authentication_up);

    }

    /**
     * dismiss area code popup
     */
    private void dismissAreaCodePopup() {
        if (areaCodePopup != null) {
            areaCodePopup.dismiss();
        }
    }

    /**
     * Time for count down
     */
    class SendCodeTimer extends CountDownTimer {
        /**
         * setupViews creates it with 60,000 ms in total and ticks every 1,000 ms.
         */
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The timer is cancelled in onDestroyView; isAdded still skips view and resource
            // access when the fragment is not added.
            if (isAdded()) {
                // Restores the send label and re-enables the button. The later setTextColor call
                // wins, so the button ends in R.color.main while the divider keeps c_4ABAB4.
                getVerifyCodeView.setText(R.string.login_input_send_verify_code);
                getVerifyCodeView.setTextColor(mContext.getResources().getColor(R.color.c_4ABAB4));

                verticalDivider.setBackgroundColor(mContext.getResources().getColor(R.color.c_4ABAB4));
                getVerifyCodeView.setClickable(true);
                countDownView.setVisibility(View.GONE);
                getVerifyCodeView.setTextColor(getResources().getColor(R.color.main));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isAdded()) {
                // Every tick locks the button in grey with the resend label and shows the
                // countdown next to it.
                getVerifyCodeView.setVisibility(View.VISIBLE);
                getVerifyCodeView.setText(R.string.login_verify_resend);
                getVerifyCodeView.setTextColor(mContext.getResources().getColor(R.color.c_999999));

                verticalDivider.setBackgroundColor(mContext.getResources().getColor(R.color.c_999999));
                getVerifyCodeView.setClickable(false);

                countDownView.setVisibility(View.VISIBLE);
                // Seconds come from integer division, e.g. 59,400 ms remaining shows 59.
                countDownView.setText(mContext.getResources().getString(R.string.login_count_down, millisUntilFinished / 1000));
            }
        }
    }

    /**
     * track get code button click
     *
     * @param phone phone number with area code
     */
    private void trackGetCodeClick(String phone) {
        // The full "+"-prefixed number is sent as extra_param, under page_name "register" for
        // every subclass.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", "register");
        map.put("button_name", "get_code");
        map.put("extra_param", phone);
        StatisticsSDK.onEventNow("on_click_button", map);
    }

    /**
     * 账户页登录按钮埋点
     */
    private void trackLoginClick(String phone) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", "register");
        // The tab name is the phone-login string when the license row is shown and the password
        // string otherwise.
        if (isLicenseVisible()) {
            map.put("tab_name", getActivity().getString(R.string.login_authentication_phone));
        } else {
            map.put("tab_name", getActivity().getString(R.string.login_authentication_pass));
        }

        map.put("button_name", "login");
        // Unlike the get-code event, this event carries the number without the area code.
        map.put("extra_param", phone);
        StatisticsSDK.onEventNow("on_click_button", map);
    }
}
