/*
 * Shared base for the phone login and verification screens, with subclass hooks choosing the
 * title, hints, input types, icons and which rows are shown. initialize binds the views and then
 * calls updateViews, which applies those hooks and builds the licence links, the area-code popup
 * and the countdown timer. It then adds the text watchers, fills in a preset phone number and can
 * send a code at once. sendVerifyCode checks the phone, sends "+" plus the area code plus the
 * phone to the subclass's requestVerifyCode, and on success starts a 60-second timer that locks
 * the resend button until onFinish resets it. The main button checks the licence checkbox, then
 * passes the phone, the full number and the watcher-tracked verifyCode and password to the
 * subclass's loginByPhone.
 */
package com.torlelia.zhensuo.module.login.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.selledex.base.PageFragment;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.PhoneAreaCodePopupWindow;
import com.torlelia.zhensuo.common.view.PhoneNumEditText;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.personal.ui.adapter.AreaCodeAdapter;
import com.torlelia.zhensuo.module.personal.ui.utils.IActivityFinishListener;

import retrofit2.Call;

import unnamed.CacheManager;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.StatusBarUtil;
import unnamed.UrlConfig;

/**
 * description: For other Account module pages
 */

public abstract class AccountBaseFragment extends PageFragment implements AreaCodeAdapter.OnActionListener,
        PopupWindow.OnDismissListener, IActivityFinishListener {

    /**
     * View references stay null until initialize binds them, so updateViews, addInputListeners and
     * the click handler must not run before it.
     */
    public RelativeLayout mainLayout;
    public RelativeLayout phoneLayout;
    public RelativeLayout verifyLayout;
    public LinearLayout verifyCodeLayout;
    public RelativeLayout passLayout;
    public EditText typefaceEditText;
    public LinearLayout areaCodeLayout;
    public LinearLayout phoneLabelLayout;
    public PhoneAreaCodePopupWindow areaCodePopup;
    public PhoneNumEditText phoneEdit;
    public EditText verifyEdit;
    public EditText passwordEdit;
    public ImageView phoneLabelIcon;
    public ImageView phoneClearIcon;
    public ImageView verifyClearIcon;
    public ImageView passClearIcon;
    public View verticalDivider;
    public ImageView verifyIcon;
    public TextView countDownText;
    public TextView verifyCodeText;
    public TextView areaCodeText;
    public TextView titleText;
    public TextView findPasswordText;
    public TextView mainButtonText;
    public TextView licenseText;
    public ImageView phoneIcon;
    public View verifyDivider;
    public LinearLayout licenseLayout;
    public CheckBox licenseCheckBox;
    public TextView changeDomainText;
    public TextView skipText;
    public ViewGroup headLayout;
    public View topView;

    /**
     * Read only in initialize, so a value set after initialize has run never reaches phoneEdit.
     */
    public String presetPhone;
    /**
     * verifyCode and password hold the trimmed text of their edits, kept current by the watchers
     * in addInputListeners. They stay null until the user types, and loginByPhone receives them as
     * they are.
     */
    public String verifyCode;
    public String password;

    /**
     * Read only inside updateViews, so it must be set before initialize runs to pick the licence
     * string.
     */
    public int licenseStyle = 0; // 0: old license text; otherwise the new one

    /**
     * A null or empty argument is ignored, so an earlier preset is kept rather than cleared.
     */
    public void setPresetPhone(String presetPhone) {
        if (!TextUtils.isEmpty(presetPhone)) {
            this.presetPhone = presetPhone;
        }
    }

    /**
     * Each call creates a new area-code popup and a new countdown timer. It needs every view field
     * bound first.
     */
    public final void updateViews() {
        // Sizes the spacer view to the status bar height so the header starts below the bar.
        topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
        headLayout.setVisibility(isHeadVisible() ? View.VISIBLE : View.GONE);

        titleText.setText(getTitleText());
        // The default getTitleText returns null, which hides the title, so only subclasses that
        // override it show one.
        titleText.setVisibility(TextUtils.isEmpty(getTitleText()) ? View.GONE : View.VISIBLE);
        titleText.setLetterSpacing(0.1f);

        areaCodeLayout.setVisibility(isAreaCodeVisible() ? View.VISIBLE : View.GONE);

        phoneEdit.setHint(getPhoneHint());
        verifyEdit.setHint(getVerifyHint());

        phoneEdit.setInputType(getPhoneInputType());
        phoneEdit.setIsPhoneType(isPhoneNumberMode());
        // Both edits take the font of the hidden typefaceEditText, which exists only to supply
        // that typeface.
        phoneEdit.setTypeface(typefaceEditText.getTypeface());

        verifyEdit.setInputType(getVerifyInputType());
        verifyEdit.setTypeface(typefaceEditText.getTypeface());

        verifyCodeLayout.setVisibility(isVerifyCodeVisible() ? View.VISIBLE : View.GONE);

        passLayout.setVisibility(isPasswordVisible() ? View.VISIBLE : View.GONE);
        // The phone and verify rows are forced visible here whatever the hooks return. Only
        // hidePhoneLayouts hides verifyLayout later.
        phoneLayout.setVisibility(View.VISIBLE);
        verifyLayout.setVisibility(View.VISIBLE);

        mainButtonText.setText(getMainButtonText());
        findPasswordText.setVisibility(isFindPasswordVisible() ? View.VISIBLE : View.GONE);

        licenseLayout.setVisibility(isLicenseVisible() ? View.VISIBLE : View.GONE);

        skipText.setVisibility(isSkipVisible() ? View.VISIBLE : View.GONE);

        // Each of the three phrases is looked up in the chosen string and wrapped in a clickable
        // span that opens a web page. A phrase that is not found falls back to index 0, so its
        // span then covers the first characters of the text instead.
        if (isLicenseVisible()) {
            String agreementText = getString(R.string.license_agreement_and_legal_notice);
            if (licenseStyle != 0) {
                agreementText = getString(R.string.license_agreement_and_legal_notice_new);
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(agreementText);
            ClickableSpan spanAgreement = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("url", UrlConfig.getBaseUrl() + "/about/user_agreement/");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    paint.setColor(mContext.getResources().getColor(R.color.c_00BEDD));
                    paint.setUnderlineText(true);
                }
            };
            // The span end is index + 4 because the phrase is four characters long. If it starts
            // at 7, for example, the span covers 7 to 11.
            int index = spannableStringBuilder.toString().indexOf("用户协议");
            if (index < 0) {
                index = 0;
            }
            spannableStringBuilder.setSpan(spanAgreement, index, index + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ClickableSpan spanPrivacy = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("url", UrlConfig.getBaseUrl() + "/about/privacy_agreement/");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    paint.setColor(mContext.getResources().getColor(R.color.c_00BEDD));
                    paint.setUnderlineText(true);
                }
            };
            index = spannableStringBuilder.toString().indexOf("隐私协议");
            if (index < 0) {
                index = 0;
            }
            spannableStringBuilder.setSpan(spanPrivacy, index, index + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ClickableSpan spanChildrenPrivacy = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("url", UrlConfig.getBaseUrl() + "/about/children_privacy_policy");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.c_00BEDD));
                    ds.setUnderlineText(true);//下划线
                }
            };
            // Here the span length is 8, the length of this phrase, so an index of 20 gives a span
            // from 20 to 28.
            index = spannableStringBuilder.toString().indexOf("儿童隐私保护政策");
            if (index < 0) {
                index = 0;
            }
            spannableStringBuilder.setSpan(spanChildrenPrivacy, index, index + 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            licenseText.setText(spannableStringBuilder);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans,
            // and the links would not open.
            licenseText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        changeDomainText.setVisibility(View.GONE);


        phoneIcon.setImageResource(getPhoneIconRes());
        verifyIcon.setImageResource(getVerifyIconRes());

        // The fragment is passed as both listeners, so item picks arrive in onItemClick and
        // dismissals in onDismiss.
        areaCodePopup = new PhoneAreaCodePopupWindow(mContext, 0, this, this);
        // 60000 ms in total with a tick every 1000 ms, so the resend label counts down about sixty
        // seconds.
        countDownTimer = new VerifyCountDownTimer(60000, 1000);
    }

    /**
     * Null until updateViews has run. onSuccess in sendVerifyCode starts it, and onDestroy cancels
     * it.
     */
    public VerifyCountDownTimer countDownTimer;

    /**
     * The arrow turns up while the list is open, and onDismiss turns it back down.
     */
    public void showAreaCodePopup() {
        if (areaCodePopup != null) {
            areaCodePopup.showPopupWindow(areaCodeText);
        }

        phoneLabelIcon.setBackgroundResource(R.drawable.arrow_account_authentication_up);
    }

    public void showPhoneLayouts() {
        mainLayout.setVisibility(View.VISIBLE);
        verifyLayout.setVisibility(View.VISIBLE);
        verifyDivider.setVisibility(View.VISIBLE);
    }

    /**
     * An empty phone shows a prompt and stops here, and checkPhoneNumber can stop it too. Area
     * code "86" and phone "13800000000" give "+8613800000000".
     */
    public final void sendVerifyCode() {
        if (TextUtils.isEmpty(getPhone())) {
            ToastUtils2.showResToast(R.string.login_input_phone_num);
            return;
        }

        if (!checkPhoneNumber()) return;

        String fullPhoneNumber = "+" + areaCodeText.getText().toString().trim() + getPhone();

        // The start_app_count cache value defaults to 0 when it has never been stored.
        StatisticsUtils.trackGetCode("login_phone", "get_code", fullPhoneNumber, CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0));

        // 发送验证码
        showLD();

        // The callback uses tag 0. onComplete pairs dismissLD with the showLD call made before the
        // request.
        requestVerifyCode(fullPhoneNumber).enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int tag, Call call) {
                super.onComplete(tag, call);
                dismissLD();
            }

            @Override
            public void onError(int tag, int code, String message) {
                // On failure the get-code button is shown again so the user can retry, and the
                // server's message is shown as a toast.
                verifyCodeText.setVisibility(View.VISIBLE);
                ToastUtils2.showToast(message);
            }

            @Override
            public void onSuccess(int tag, Object object, GMResponse response) {
                // Making the verify edit focusable and focusing it takes the cursor to the code
                // field. The countdown then disables resending.
                verifyEdit.setFocusable(true);
                verifyEdit.setFocusableInTouchMode(true);
                verifyEdit.requestFocus();
                countDownTimer.start();
                ToastUtils2.showResToast(R.string.login_verify_success_send);
            }
        });
    }

    /**
     * The order matters: views are bound first, updateViews uses them, the listeners are added
     * before the preset number is set, and autoSendCode runs last so that getPhone already sees
     * the preset number.
     */
    @Override
    public void initialize() {
        this.titleText = findViewById(R.id.login_tv_title);
        this.areaCodeText = findViewById(R.id.account_authentication_tv_phone_label);
        this.licenseText = findViewById(R.id.account_authentication_tv_license);
        this.licenseLayout = findViewById(R.id.layout_license);
        this.licenseCheckBox = findViewById(R.id.cb_license);
        this.changeDomainText = findViewById(R.id.account_authentication_tv_change_domain_name);
        this.findPasswordText = findViewById(R.id.account_authentication_tv_find_pass);
        this.mainButtonText = findViewById(R.id.account_authentication_tv_main);
        this.phoneLabelIcon = findViewById(R.id.account_authentication_iv_phone_label);
        this.verifyCodeLayout = findViewById(R.id.account_authentication_ll_verifycode);
        this.areaCodeLayout = findViewById(R.id.account_authentication_ll_phone_area_code);
        this.phoneLabelLayout = findViewById(R.id.account_authentication_ll_phone_label);
        this.mainLayout = findViewById(R.id.account_authentication_rl_main);
        this.phoneLayout = findViewById(R.id.account_authentication_rl_phone_label);
        this.verifyLayout = findViewById(R.id.account_authentication_rl_verify_label);
        this.passLayout = findViewById(R.id.account_authentication_rl_set_pass);
        this.phoneEdit = findViewById(R.id.account_authentication_et_phone_number);
        this.verifyEdit = findViewById(R.id.account_authentication_et_verify_label);
        this.passwordEdit = findViewById(R.id.account_authentication_et_set_pass);
        this.typefaceEditText = findViewById(R.id.account_authentication_et_typeface);
        this.countDownText = findViewById(R.id.account_authentication_tv_count_down);
        this.verifyCodeText = findViewById(R.id.account_authentication_tv_get_verifycode);
        this.verticalDivider = findViewById(R.id.account_authentication_vertical_divider);
        this.phoneClearIcon = findViewById(R.id.account_authentication_iv_phone_clear);
        this.verifyClearIcon = findViewById(R.id.account_authentication_iv_verify_clear);
        this.passClearIcon = findViewById(R.id.account_authentication_iv_pass_clear);
        this.phoneIcon = findViewById(R.id.account_authentication_iv_phone_icon);
        this.verifyIcon = findViewById(R.id.account_authentication_iv_verify_icon);
        this.verifyDivider = findViewById(R.id.account_authentication_verify_divider);
        this.topView = findViewById(R.id.login_top_view);
        this.headLayout = findViewById(R.id.login_rl_head);
        this.skipText = findViewById(R.id.tv_skip);

        // The area-code arrow starts pointing down, which matches the closed popup.
        phoneLabelIcon.setBackgroundResource(R.drawable.arrow_account_authentication_down);

        updateViews();

        addInputListeners();
        if (!TextUtils.isEmpty(presetPhone)) {
            phoneEdit.setText(presetPhone);
        }
        if (autoSendCode) {
            sendVerifyCode();
        }
    }

    /**
     * Read only at the end of initialize, so it must be set beforehand to have any effect.
     */
    public boolean autoSendCode;

    /**
     * Returns true when the user has not yet ticked a visible licence checkbox, that is, when the
     * action should be blocked. It then shows a toast and shakes the licence row: a 10 px
     * horizontal move repeated over 5 cycles in 500 ms, so about 100 ms per swing.
     */
    public boolean checkLicenseAgreed() {
        if (isLicenseVisible() && licenseCheckBox.getVisibility() == View.VISIBLE && !licenseCheckBox.isChecked()) {
            ToastUtils2.showToast(getString(R.string.login_onekey_privacy_toast_third_platform));
            Animation shake = new TranslateAnimation(0F, 10F, 0F, 0F);
            shake.setInterpolator(new CycleInterpolator(5));
            shake.setDuration(500);
            licenseLayout.startAnimation(shake);
            return true;
        }
        return false;
    }

    /**
     * ButterKnife routes clicks on every listed id to this single handler, which switches on the
     * view id.
     */
    @OnClick({R.id.tv_skip, R.id.account_authentication_ll_phone_label, R.id.account_authentication_iv_phone_clear,
            R.id.account_authentication_iv_verify_clear, R.id.account_authentication_tv_find_pass,
            R.id.account_authentication_iv_pass_clear, R.id.account_authentication_tv_main,
            R.id.account_authentication_tv_get_verifycode, R.id.layout_license, R.id.login_iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_authentication_tv_get_verifycode:
                sendVerifyCode();
                break;
            case R.id.account_authentication_iv_phone_clear:
                phoneEdit.setText("");
                // Clearing the phone makes the hidden typeface edit unfocusable so it cannot take
                // focus.
                typefaceEditText.setFocusable(false);
                phoneEdit.setFocusable(true);
                break;
            case R.id.account_authentication_ll_phone_label:
                // Subclasses can disable the area-code picker through canShowAreaCode. The
                // keyboard is hidden first.
                if (!canShowAreaCode()) {
                    break;
                }
                ScreenUtils.hideSoftInput(getActivity());
                if (areaCodePopup != null) {
                    // If the area codes have not been loaded yet, this tap only asks for them.
                    // Later taps open or close the list, and opening it also hides the phone and
                    // verify rows.
                    if (!areaCodePopup.getAreaCodeStatus()) {
                        areaCodePopup.getPhoneAreaCode();
                    } else if (areaCodePopup.isShowing()) {
                        dismissAreaCodePopup();
                    } else {
                        showAreaCodePopup();
                        hidePhoneLayouts();
                    }
                }
                break;
            case R.id.account_authentication_iv_verify_clear:
                verifyEdit.setText("");
                break;
            case R.id.account_authentication_iv_pass_clear:
                passwordEdit.setText("");
                break;
            case R.id.account_authentication_tv_find_pass:
                StatisticsSDK.onEvent("login_click_find_password");
                // The activity is cast to AccountActivity, and the default goFindPassword does
                // nothing.
                goFindPassword((AccountActivity) getActivity());
                break;
            case R.id.account_authentication_tv_main:
                // The login event is tracked before the licence check, so blocked taps are counted
                // as well.
                StatisticsUtils.trackLogin(PAGE_NAME, "login", "手机登录", getPhone(), CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0));
                // This repeats the condition in checkLicenseAgreed but shows a different toast
                // string, then breaks so login is skipped.
                if (isLicenseVisible() && licenseCheckBox.getVisibility() == View.VISIBLE && !licenseCheckBox.isChecked()) {
                    ToastUtils2.showToast(getString(R.string.login_onekey_privacy_toaste));
                    Animation shake = new TranslateAnimation(0F, 10F, 0F, 0F);
                    shake.setInterpolator(new CycleInterpolator(5));
                    shake.setDuration(500);
                    licenseLayout.startAnimation(shake);
                    break;
                }
                // verifyCode and password come from the text watchers. The full number is built
                // the same way as in sendVerifyCode.
                loginByPhone(getPhone(), "+" + areaCodeText.getText().toString().trim() + getPhone(), verifyCode, password);
                break;
            case R.id.layout_license:
                // Tapping anywhere on the licence row toggles the checkbox.
                licenseCheckBox.setChecked(!licenseCheckBox.isChecked());
                break;
            case R.id.login_iv_back:
                // Pops this fragment off the back stack, then closes the soft keyboard.
                getFragmentManager().popBackStack();
                ScreenUtils.hideSoftInput(getActivity());
                break;
            case R.id.tv_skip:
                // Skip opens MainActivity and finishes the current activity, so back does not
                // return to this screen.
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                break;
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_account_authenication;
    }

    /**
     * Resets the resend button and cancels the timer so that no further ticks touch the views.
     * onTick and onFinish also check isAdded.
     */
    @Override
    public void onDestroy() {
        resetVerifyButton();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        super.onDestroy();
        // mRootView is cleared after super.onDestroy, so this fragment keeps no reference to the
        // view tree.
        mRootView = null;
    }

    /**
     * The first character of the item is dropped, so "+852" becomes "852". An empty item keeps the
     * current code, and the popup is dismissed either way.
     */
    @Override
    public void onItemClick(String item) {
        if (!TextUtils.isEmpty(item)) {
            areaCodeText.setText(item.substring(1, item.length()));
        }
        dismissAreaCodePopup();
    }

    public final void dismissAreaCodePopup() {
        if (areaCodePopup != null) {
            areaCodePopup.dismiss();
        }
    }

    /**
     * Undoes showAreaCodePopup and hidePhoneLayouts by restoring the three layouts and turning the
     * arrow back down.
     */
    @Override
    public void onDismiss() {
        showPhoneLayouts();
        phoneLabelIcon.setBackgroundResource(R.drawable.arrow_account_authentication_down);
    }

    public void hidePhoneLayouts() {
        mainLayout.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.GONE);
        verifyDivider.setVisibility(View.GONE);
    }

    /**
     * A hook that defaults to true. Returning false makes taps on the area-code label do nothing.
     */
    public boolean canShowAreaCode() {
        return true;
    }

    /**
     * Spaces are removed, so a formatted "138 0000 0000" becomes the 11-digit "13800000000". It
     * returns "" when phoneEdit is null or empty.
     */
    public String getPhone() {
        if (phoneEdit != null && !TextUtils.isEmpty(phoneEdit.getText().toString())) {
            return phoneEdit.getText().toString().replace(" ", "");
        }
        return "";
    }

    /**
     * The 11-digit rule applies only while the area code text equals the default string resource.
     * Other area codes accept any length.
     */
    public boolean checkPhoneNumber() {
        // Length check applies to the default area code only
        if (areaCodeText.getText().toString().equals(getString(R.string.authentication_phone_code_area))) {
            if (getPhone().length() != 11) {
                ToastUtils2.showResMessage(R.string.login_phone_wrong_warn);
                return false;
            }
        }
        return true;
    }

    /**
     * The null check covers onDestroy running before initialize has bound the views. The color set
     * last, main, is the one that stays on the text, while the divider keeps c_4ABAB4.
     */
    public final void resetVerifyButton() {
        if (null == verifyCodeText) {
            return;
        }
        verifyCodeText.setText(R.string.login_input_send_verify_code);
        verifyCodeText.setTextColor(mContext.getResources().getColor(R.color.c_4ABAB4));
        verticalDivider.setBackgroundColor(mContext.getResources().getColor(R.color.c_4ABAB4));
        verifyCodeText.setClickable(true);
        countDownText.setVisibility(View.GONE);
        verifyCodeText.setTextColor(getResources().getColor(R.color.main));
    }

    public final void addInputListeners() {
        // The clear icon is shown when the callback passes true and hidden when it passes false.
        phoneEdit.setPhoneNumTextChangeListener(new PhoneNumEditText.PhoneNumTextChangeListener() {
            @Override
            public void textChange(boolean isNoText) {
                if (isNoText) {
                    phoneClearIcon.setVisibility(View.VISIBLE);
                } else {
                    phoneClearIcon.setVisibility(View.GONE);
                }
            }
        });
        verifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty code dims the main button to 0.4 alpha without disabling it. The
                // password watcher uses 0.7, so the field edited last decides the alpha.
                verifyCode = s.toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    verifyClearIcon.setVisibility(View.GONE);
                    mainButtonText.setAlpha(0.4f);
                } else {
                    verifyClearIcon.setVisibility(View.VISIBLE);
                    mainButtonText.setAlpha(1f);
                }
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so spaces typed before or after the password are not sent to
                // loginByPhone.
                password = s.toString().trim();
                if (TextUtils.isEmpty(password)) {
                    passClearIcon.setVisibility(View.GONE);
                    mainButtonText.setAlpha(0.7f);
                } else {
                    passClearIcon.setVisibility(View.VISIBLE);
                    mainButtonText.setAlpha(1f);
                }
            }
        });
    }

    /**
     * Subclasses must supply the button label, whether the code row and header are shown, the
     * verify hint, the code request and the login call.
     */
    public abstract String getMainButtonText();

    public abstract boolean isVerifyCodeVisible();

    public abstract boolean isHeadVisible();

    /**
     * The default null hides the title in updateViews.
     */
    public String getTitleText() {
        return null;
    }

    public boolean isAreaCodeVisible() {
        return true;
    }

    public String getPhoneHint() {
        return getString(R.string.login_input_phone_num);
    }

    public int getPhoneInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }

    public abstract String getVerifyHint();

    /**
     * The default accepts only digits in the verify field. Subclasses can override it, for example
     * to accept text input.
     */
    public int getVerifyInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    /**
     * The icon resources are set once in updateViews, so changes made later take effect only after
     * updateViews runs again.
     */
    public int getPhoneIconRes() {
        return R.drawable.ic_account_authentication_pass;
    }

    public int getVerifyIconRes() {
        return R.drawable.ic_account_authentication_confirm_pass;
    }

    public boolean isSkipVisible() {
        return false;
    }

    public boolean isFindPasswordVisible() {
        return false;
    }

    public boolean isLicenseVisible() {
        return false;
    }

    public boolean isPasswordVisible() {
        return false;
    }

    /**
     * Receives the full "+code+phone" string and must return a Call that has not been enqueued,
     * since sendVerifyCode enqueues it.
     */
    public abstract Call requestVerifyCode(String fullPhoneNumber);

    /**
     * showPhone is the phone without spaces and without the area code, and fullPhoneNumber has the
     * "+" prefix. verifyCode and password may be null.
     */
    public abstract void loginByPhone(String showPhone, String fullPhoneNumber, String verifyCode, String password);

    /**
     * Passed to PhoneNumEditText.setIsPhoneType in updateViews.
     */
    public boolean isPhoneNumberMode() {
        return true;
    }

    public void goFindPassword(AccountActivity activity) {
    }

    /**
     * An inner class, not a static one, so it can reach the fragment's views and isAdded.
     */
    public class VerifyCountDownTimer extends CountDownTimer {

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程，millisUntilFinished 单位毫秒
            // Ticks can arrive after the fragment is detached, so views are updated only while it
            // is added.
            if (!isAdded()) {
                return;
            }
            verifyCodeText.setVisibility(View.VISIBLE);
            verifyCodeText.setText(R.string.login_verify_resend);
            verifyCodeText.setTextColor(mContext.getResources().getColor(R.color.c_999999));
            verticalDivider.setBackgroundColor(mContext.getResources().getColor(R.color.c_999999));
            verifyCodeText.setClickable(false);
            countDownText.setVisibility(View.VISIBLE);
            // Integer division gives whole seconds, so 42600 ms shows 42.
            countDownText.setText(mContext.getResources().getString(R.string.login_count_down, (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // When the timer ends, resetVerifyButton re-enables the button and hides the countdown
            // text, as long as the fragment is still added.
            if (!isAdded()) {
                return;
            }
            resetVerifyButton();
        }
    }
}
