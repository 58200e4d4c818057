/*
 * Login page fragment that collects an intended project, a city and a phone number, then logs the
 * user in either with a one-key login SDK token or with an SMS verification code. initialize binds
 * the views, builds the clickable agreement links, restores cached one-key info to choose which
 * phone layout shows, and fills the project chips from remote config. On signup, doLogin validates
 * the input and branches. The code path submits the form and the phone login side by side, and
 * LoginCallbackState waits for both before finishLogin runs. The one-key path gets a token and
 * hands it to LoginPhoneUtil.loginWithForm. finishLogin either shows a dialog whose answer is
 * posted first, or returns straight to the main screen.
 */
package com.torlelia.zhensuo.module.login.fragment;

import android.app.Dialog;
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
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.selledex.base.PageFragment;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonDialogLogin;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.PhoneNumEditText;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.login.bean.OneKeyLoginBean;
import com.torlelia.zhensuo.module.personal.bean.LoginResultBean;
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPhoneUtil;
import com.torlelia.zhensuo.module.search.ui.adapter.ProjectSelectAdapter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityUtils;
import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.CityManager;
import unnamed.ClickTracker;
import unnamed.ErrorObserver;
import unnamed.IoScheduler;
import unnamed.JsonObjectWrapper;
import unnamed.Logger2;
import unnamed.LocalBroadcastHelper;
import unnamed.MainScheduler;
import unnamed.PrivacyConsentDialog;
import unnamed.ProjectBean;
import unnamed.ResponseCallback;
import unnamed.ResponseObserver;
import unnamed.RxServiceHolder;
import unnamed.ScreenUtils;
import unnamed.ServiceConfigLoader;
import unnamed.SignUtils;
import unnamed.StatisticsEventsKt;
import unnamed.StatusBarUtil;
import unnamed.UrlConfig;
import unnamed.YoungModeUtil;

/**
 * Holds all form state in public fields. The views are looked up in initialize, so every method
 * touching them assumes initialize has already run.
 */
public class AccountTransferFramePhoneLoginFragment extends PageFragment  {
    /**
     * 顶部状态兰
     */
    public View topView;
    /**
     * Subscription from submitChannelFormCheck2, kept so onDestroy can dispose it while the
     * request is still pending.
     */
    public Disposable loginDisposable;
    /**
     * Chooses the agreement text in initAgreementViews: 0 uses the default string, any other value
     * uses the "_new" string.
     */
    public int agreementVariant = 0;
    /**
     * City id last accepted by refreshCity. doLogin refuses to log in while it is empty, and it is
     * sent with both the form and the one-key login.
     */
    public String city;
    public LinearLayout licenseLayout;
    public TextView projectText;
    public RelativeLayout cityLayout;
    public TextView cityNameText;
    public RelativeLayout phoneLabelLayout;
    public LinearLayout areaCodeLayout;
    public TextView phoneLabelText;
    public ImageView phoneLabelIcon;
    public EditText typefaceEdit;
    public PhoneNumEditText phoneNumberEdit;
    public ImageView phoneClearIcon;
    public RelativeLayout verifyLabelLayout;
    public EditText verifyCodeEdit;
    public ImageView verifyClearIcon;
    public LinearLayout verifyCodeLayout;
    public TextView countDownText;
    public TextView getCodeText;
    public CheckBox privacyCheckBox;
    public TextView licenseText;
    public TextView signupButton;
    public LinearLayout oneKeyLayout;
    public LinearLayout phoneEditLayout;
    /**
     * Trimmed verification code, mirrored from verifyCodeEdit by the watcher in
     * addVerifyTextWatcher. The signup click passes it to doLogin.
     */
    public String verifyCode;
    public TextView oneKeyPhoneText;
    public FlowLayout projectFlowLayout;
    /**
     * Names of the currently selected project chips, in the order they were tapped. This is the
     * source for projectsText.
     */
    public List<String> selectedProjects = new ArrayList<>();
    /**
     * One ProjectBean per configured project word. Each chip's selected flag lives here and is
     * read by the adapter.
     */
    public List<ProjectBean> projectItems = new ArrayList<>();
    /**
     * Comma-joined selectedProjects, rebuilt after every chip tap and shown in projectText.
     */
    public String projectsText = "";
    /**
     * Parsed from the cached one-key info. When non-null, the one-key layout is shown and the
     * signup click logs in with its number.
     */
    public OneKeyLoginBean oneKeyLoginBean;
    public TextView loginTipsText;
    public LoginPhoneUtil loginPhoneUtil;
    /**
     * Created in initAgreementViews with 60 000 ms and a 1 000 ms tick. It is started only after a
     * code is sent successfully.
     */
    public VerifyCountDownTimer countDownTimer;
    /**
     * 启动次数
     */
    public int startAppCount;

    public boolean shouldShowAgreement() {
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_transfer_frame;
    }

    public boolean isPhoneType() {
        return true;
    }

    public int getPhoneInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }


    public int getVerifyInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    @Override
    public void initialize() {
        // PAGE_NAME is set first because the statistics calls and setPageName further down read
        // it.
        PAGE_NAME = "login_phone";

        //初始化布局
        licenseLayout = (LinearLayout) findViewById(R.id.layout_license_2);
        topView = findViewById(R.id.login_top_view_2);
        projectText = findViewById(R.id.et_project);
        cityLayout = findViewById(R.id.rl_pick_city);
        cityNameText = findViewById(R.id.tv_city_name);
        phoneLabelLayout = findViewById(R.id.account_authentication_rl_phone_label_2);
        areaCodeLayout = findViewById(R.id.account_authentication_ll_phone_area_code_2);
        phoneLabelText = findViewById(R.id.account_authentication_tv_phone_label_2);
        phoneLabelIcon = findViewById(R.id.account_authentication_iv_phone_label_2);
        typefaceEdit = findViewById(R.id.account_authentication_et_typeface_2);
        phoneNumberEdit = findViewById(R.id.account_authentication_et_phone_number_2);
        phoneClearIcon = findViewById(R.id.account_authentication_iv_phone_clear_2);
        verifyLabelLayout = findViewById(R.id.account_authentication_rl_verify_label_2);
        verifyCodeEdit = findViewById(R.id.account_authentication_et_verify_label_2);
        verifyClearIcon = findViewById(R.id.account_authentication_iv_verify_clear_2);
        verifyCodeLayout = findViewById(R.id.account_authentication_ll_verifycode_2);
        countDownText = findViewById(R.id.account_authentication_tv_count_down_2);
        getCodeText = findViewById(R.id.account_authentication_tv_get_verifycode_2);
        privacyCheckBox = findViewById(R.id.rb_privacy_licence_2);
        licenseText = findViewById(R.id.account_authentication_tv_license_2);
        signupButton = findViewById(R.id.btn_signup);
        oneKeyLayout = findViewById(R.id.ll_onekey_login);
        phoneEditLayout = findViewById(R.id.ll_phone_edit);
        oneKeyPhoneText = findViewById(R.id.tv_onekey_phone);
        projectFlowLayout = findViewById(R.id.projectFlowLayout);
        loginTipsText = findViewById(R.id.login_tips_text);
        // Lets projectText scroll its own text. The touch listener stops the parent from taking
        // over the drag.
        projectText.setMovementMethod(new ScrollingMovementMethod());
        projectText.setOnTouchListener((v, event) -> preventParentIntercept(v, event));

        phoneLabelIcon.setBackgroundResource(R.drawable.arrow_account_authentication_down);
        initAgreementViews();
        addVerifyTextWatcher();

        // The configured tips text replaces the layout's text only when it is non-empty.
        if (!TextUtils.isEmpty(AppConfig.getConfigV4().login_tips_text)) {
            loginTipsText.setText(AppConfig.getConfigV4().login_tips_text);
        }
        ServiceConfigLoader.load();

        // The one-key info is read as a JSON string from the cache. An empty string means none is
        // available, and the page falls back to manual phone entry.
        String oneKey = CacheManager.getCache(Constants.selledexCacheOld).get("fetch_onekey_code_info", "");
        if (!TextUtils.isEmpty(oneKey)) {
            oneKeyLoginBean = new Gson().fromJson(oneKey, OneKeyLoginBean.class);
        }

        if (oneKeyLoginBean != null) {
            oneKeyLayout.setVisibility(View.VISIBLE);
            phoneEditLayout.setVisibility(View.GONE);
            oneKeyPhoneText.setText(oneKeyLoginBean.getNumber());
        } else {
            oneKeyLayout.setVisibility(View.GONE);
            phoneEditLayout.setVisibility(View.VISIBLE);
        }

        //初始化关注的项目
        initProjects();

        //记录启动次数
        Map<String, String> params = new HashMap<>();
        // Reads the app start count saved elsewhere. A count of exactly 1 marks this as the first
        // start, and that flag becomes EXTRA_PARAM.
        startAppCount = CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0);
        params.put("is_first_start", startAppCount == 1 ? "1" : "0"); //启动次数刚好第一次 : 首次启动，0非首次）
        EXTRA_PARAM = new Gson().toJson(params);
        ((AccountActivity) getActivity()).setPageName(PAGE_NAME);
    }

    /**
     * Asks the parent to stop intercepting touches on every event, so a scrollable child inside a
     * scrolling parent keeps the drag. The request is released on ACTION_UP. It returns false, so
     * the view's own handling (scrolling) still runs.
     */
    public static boolean preventParentIntercept(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    public final void initAgreementViews() {
        // Stretches the top spacer to the status bar height so the content starts below it.
        topView.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
        phoneNumberEdit.setInputType(getPhoneInputType());
        phoneNumberEdit.setIsPhoneType(isPhoneType());
        // Both inputs copy their typeface from the hidden typefaceEdit, so all fields share one
        // font.
        phoneNumberEdit.setTypeface(typefaceEdit.getTypeface());
        verifyCodeEdit.setInputType(getVerifyInputType());
        verifyCodeEdit.setTypeface(typefaceEdit.getTypeface());

        // 配置协议显示
        if (shouldShowAgreement()) {
            String text = getString(R.string.license_agreement_and_legal_notice);
            if (agreementVariant != 0) {
                text = getString(R.string.license_agreement_and_legal_notice_new);
            }
            // Three ClickableSpans are laid over the phrases for the user agreement, the privacy
            // agreement and the children's privacy policy. Each span opens its own page under the
            // base URL in the web view activity.
            SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
            ClickableSpan consumerProtocal = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("url", UrlConfig.getBaseUrl() + "/about/user_agreement/");
                    startActivity(intent);

                }


                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.c_04498D));
                    ds.setUnderlineText(true);
                }
            };

            // The span length 4 matches the four characters of the searched phrase. If the phrase
            // is missing, start is clamped to 0, so the link covers the first four characters
            // instead of throwing on a negative index.
            int start = spannableText.toString().indexOf("用户协议");
            if (start < 0) {
                start = 0;
            }
            spannableText.setSpan(consumerProtocal, start, start + 4,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ClickableSpan priacyProtocal = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("url", UrlConfig.getBaseUrl() + "/about/privacy_agreement/");
                    startActivity(intent);

                }


                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.c_04498D));
                    ds.setUnderlineText(true);
                }
            };
            // The same lookup as above, for the four-character privacy agreement phrase.
            start = spannableText.toString().indexOf("隐私协议");
            if (start < 0) {
                start = 0;
            }
            spannableText.setSpan(priacyProtocal, start, start + 4,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ClickableSpan childrenProtocal = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("url", UrlConfig.getBaseUrl() + "/about/children_privacy_policy");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(mContext.getResources().getColor(R.color.c_04498D));
                    ds.setUnderlineText(true);
                }
            };
            // This phrase is eight characters long, so the span runs to start + 8.
            start = spannableText.toString().indexOf("儿童隐私保护政策");
            if (start < 0) {
                start = 0;
            }
            spannableText.setSpan(childrenProtocal, start, start + 8,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            licenseText.setText(spannableText);
            // LinkMovementMethod is what makes the ClickableSpans react to taps. Without it the
            // text is only styled.
            licenseText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // A new timer is built on each call. Any earlier instance is not cancelled here.
        countDownTimer = new VerifyCountDownTimer(60 * 1000, 1000);
    }

    @OnClick({2131298329, 2131296394, 2131298635, 2131296801, 2131296382, 2131296387, 2131296410, 2131300040,
            2131296779})
    public void onClick(View view) {

        // A single dispatcher for every bound click, chosen by view id.
        switch (view.getId()) {
            case R.id.rl_pick_city:
                // The city picker returns nothing directly. The chosen city is read back from
                // CityManager in onResume through refreshCity.
                startActivityWithPath("/Flutter/select_city");
                YoungModeUtil.onCityPickerOpened();
                break;
            case R.id.account_authentication_iv_phone_clear_2:
                phoneNumberEdit.setText("");
                // Clearing the phone also takes focusability away from the hidden typeface field
                // and gives it back to the phone input.
                typefaceEdit.setFocusable(false);
                phoneNumberEdit.setFocusable(true);
                break;
            case R.id.account_authentication_iv_verify_clear_2:
                verifyCodeEdit.setText("");
                break;
            case R.id.iv_back_btn:

                //点击关闭按钮统计
                Map<String, Object> bloodParam = new HashMap<>();
                // The close event carries the same first-start flag as EXTRA_PARAM, plus the
                // referrer link.
                bloodParam.put("is_first_start", startAppCount == 1 ? "1" : "0"); //启动次数刚好第一次 : 首次启动，0非首次）
                bloodParam.put("referrer_link", REFERER_LINK);

                StatisticsEventsKt.reportButtonClickWithMap(
                        PAGE_NAME,
                        "close",
                        BUSINESS_ID,
                        REFERRER,
                        REFERRER_ID,
                        bloodParam
                );

                navigateToMain();
                break;
            case R.id.account_authentication_tv_get_verifycode_2:
                // The label's text is used as the country code. sourceType 2 is stored on the
                // countdown timer.
                sendVerifyCode(phoneLabelText.getText().toString(), getPhoneNumber(), 2);
                break;
            case R.id.btn_change_login_type:
                // Switches from one-key mode to manual entry. Because doLogin checks this
                // visibility, the next signup goes through the code path.
                oneKeyLayout.setVisibility(View.GONE);
                phoneEditLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.btn_signup:
                // The click is tracked before validation, so refused attempts are counted too.
                StatisticsUtils.trackLoginClick(PAGE_NAME, "login", "手机登录", getPhoneNumber(),
                        CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0));
                // When privacy consent is unchecked, a toast is shown and the licence row is
                // shaken. The TranslateAnimation moves 10 px on x, and CycleInterpolator(5)
                // repeats that 5 times within 500 ms.
                if (!privacyCheckBox.isChecked()) {
                    ToastUtils2.showToast(getString(R.string.login_onekey_privacy_toaste));
                    TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
                    animation.setInterpolator(new CycleInterpolator(5));
                    animation.setDuration(500);
                    licenseLayout.startAnimation(animation);
                    return;
                }
                if (oneKeyLoginBean != null && oneKeyLayout.getVisibility() == View.VISIBLE) {
                    // In one-key mode the cached number is passed as both the local and the full
                    // phone, with no country code prefix.
                    doLogin(oneKeyLoginBean.getNumber(), oneKeyLoginBean.getNumber(), verifyCode);
                } else {
                    // In manual mode the full phone is "+", the trimmed label and the digits. For
                    // example, label "44" and "7700900123" give "+447700900123".
                    doLogin(getPhoneNumber(), "+" + phoneLabelText.getText().toString().trim() + getPhoneNumber(), verifyCode);
                }
                break;
            case R.id.layout_license_2:
                // Tapping anywhere on the licence row toggles the checkbox.
                privacyCheckBox.setChecked(!privacyCheckBox.isChecked());
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so no onTick or onFinish runs against the views after
        // destruction. Only loginDisposable is disposed here, so the form subscription from
        // submitLoginForm is not tracked.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (loginDisposable != null && (!loginDisposable.isDisposed())) {
            loginDisposable.dispose();
        }
        super.onDestroy();
        // The root view reference is cleared after super.onDestroy.
        mRootView = null;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, which is how a city chosen in the picker reaches the page.
        refreshCity();
    }

    /**
     * 返回首页并关闭当前页
     */
    public void navigateToMain() {
        // Starts MainActivity only when ActivityUtils reports it is not alive, then finishes the
        // host activity in either case.
        if (!ActivityUtils.isActivityAlive(MainActivity.class, getActivity())) {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
        getActivity().finish();
    }

    public void refreshCity() {
        String newCity = CityManager.getCityId();
        String temp = CityManager.getCityName();
        Logger2.d("AccountActivity", "城市名：" + temp);
        // Returns early, keeping the current city, when the id is empty, the id is unchanged, the
        // name is empty, or the name is the "全部城市" entry. Only a real, new city updates the field
        // and the label.
        if (TextUtils.isEmpty(newCity) || TextUtils.equals(newCity, city) || "全部城市".equals(temp) || TextUtils.isEmpty(temp)) {
            return;
        }

        city = newCity;
        cityNameText.setText(shortenCityName(temp));
    }

    public final void navigateToMainAndFinish() {
        if (!ActivityUtils.isActivityAlive(MainActivity.class, getActivity())) {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
        getActivity().finish();
    }

    public String shortenCityName(String name) {
        // Names longer than 4 characters keep their first 3 and gain "...". For example, a
        // 5-character name becomes 3 characters plus "...", while a 4-character name is shown in
        // full.
        return name.length() > 4 ? name.substring(0, 3) + "..." : name;
    }

    public String getPhoneNumber() {
        if (phoneNumberEdit != null && !TextUtils.isEmpty(phoneNumberEdit.getText().toString())) {
            // Every space is removed, so "770 090 0123" becomes "7700900123". A null view or empty
            // text gives "".
            return phoneNumberEdit.getText().toString().replace(" ", "");
        } else {
            return "";
        }
    }

    public void showLoginDialog() {
        YoungModeUtil.onLoginDialogShown();
        // The dialog can be dismissed neither with back nor by touching outside. Each button posts
        // its choice (1 for the button, 0 for close) through submitChannelFormCheck2, which then
        // leaves the page.
        Dialog dialog = new CommonDialogLogin(getContext()).setBackAvailable(false).setOnClickButtonListener(new CommonDialogLogin.OnClickButtonListener() {
            @Override
            public void onClickButton() {
                submitChannelFormCheck2(1);
            }

            @Override
            public void onClickClose() {
                submitChannelFormCheck2(0);
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public final void finishLogin(int alertCode) {
        // alertCode comes from the server's login or form result. Only 1 shows the dialog; any
        // other value returns to the main screen at once.
        if (alertCode == 1) {
            showLoginDialog();
        } else {
            navigateToMainAndFinish();
        }
    }

    /**
     * The first argument is reported as page_name and the second as button_name. is_new_register
     * is 1 when the cached new_register flag is true, otherwise 0.
     */
    public final void trackLoginEvent(String registration_phone_number_phone_number, String phone_number, boolean success) {
        Map<String, Object> args = new HashMap<>();
        args.put("page_name", registration_phone_number_phone_number);
        args.put("button_name", phone_number);
        args.put("status", success ? "succeed" : "failed");
        int isNewRegister = CacheManager.getCache(Constants.torleliaCacheOld).get("new_register", false) ? 1 : 0;
        args.put("is_new_register", isNewRegister);
        args.put("is_first_start", startAppCount == 1 ? "1" : "0");
        StatisticsSDK.onEventNow("login_success", args);
    }

    /**
     * Shared one-key success path: it tracks success, refreshes the consent config, broadcasts
     * "login_success" locally, then finishes by alertCode.
     */
    private void loginSuccessFinish(int alertCode) {
        trackLoginEvent(PAGE_NAME, "quick_login", true);
        PrivacyConsentDialog.INSTANCE.requestConsentConfig();
        Intent intent = new Intent("login_success");
        LocalBroadcastHelper.getInstance(mContext).sendBroadcast(intent);
        finishLogin(alertCode);
    }

    private void onOneKeyTokenResult(String transferFormReason, int code, String result) {
        Log.e("AccountActivity", "创蓝获取token回调");
        StatisticsEventsKt.reportStatusResult("getOneKeyLoginStatus", code, result);
        // Only result code 1000 goes on to the login. Any other code is tracked as a failed quick
        // login and leaves the page where it is.
        if (code == 1000) {
            Log.e("AccountActivity", "创蓝获取token结果：" + code);
            LoginPhoneUtil loginPhoneUtil = new LoginPhoneUtil(mContext);
            // The SDK result string is sent along with the project text and the current city. The
            // callback's alertCode decides how the page finishes.
            loginPhoneUtil.loginWithForm(transferFormReason, city, result, (alertCode) -> {
                loginSuccessFinish(alertCode);
            });
        } else {
            trackLoginEvent(PAGE_NAME, "quick_login", false);
        }
    }

    private void onProjectItemSelected(ProjectSelectAdapter projectSelectAdapter, ViewGroup parent, View view, int position, Object obj) {
        //修改状态
        if (projectItems.get(position).selected) {
            projectItems.get(position).selected = false;
            selectedProjects.remove(projectItems.get(position).name);

        } else {
            projectItems.get(position).selected = true;
            selectedProjects.add(projectItems.get(position).name);
        }
        // Both the adapter and the flow layout are notified, so the chip's look follows the
        // changed flag.
        projectSelectAdapter.notifyDataSetChanged();
        projectFlowLayout.notifyChange();
        projectsText = "";
        // Rebuilds the comma list from scratch. For example, selecting "A" and then "B" gives
        // "A,B", and deselecting "A" leaves "B".
        for (String projectStr : selectedProjects) {
            if (!TextUtils.isEmpty(projectsText)) {
                projectsText = projectsText + "," + projectStr;
            } else {
                projectsText = projectsText + projectStr;
            }
        }
        projectText.setText(projectsText);
    }

    public void doLogin(String phone, String fullPhone, String code) {
        // The project text is the form's reason field and is required first. City and phone are
        // checked next, each with its own message.
        String transferFormReason = projectText.getText().toString();
        if (TextUtils.isEmpty(transferFormReason)) {
            ToastUtils2.showCustomMessage("请输入意向项目");
            return;
        }
        if (TextUtils.isEmpty(city)) {
            ToastUtils2.showCustomMessage("请选择城市");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.showResMessage(R.string.login_input_phone_num);
            return;
        }

        ClickTracker.record("3");

        // One-key mode needs no verification code. The SDK token takes its place.
        if (oneKeyLoginBean != null && oneKeyLayout.getVisibility() == View.VISIBLE) {
            Log.e("AccountActivity", "创蓝获取token开始");
            OneKeyLoginManager.getInstance().loginAuth((resultCode, result) -> onOneKeyTokenResult(transferFormReason, resultCode, result));
        } else {

            // In code mode an empty code stops here, before any request is sent.
            if (TextUtils.isEmpty(code)) {
                ToastUtils2.showResMessage(R.string.login_input_verify_code);
                return;
            }
            // One state object is shared by the form request and the phone login. The page
            // finishes only after both report back.
            final LoginCallbackState state = new LoginCallbackState();
            // The form is submitted before the login listener is set up. Its outcome only fills in
            // alertCode and requestDone on the shared state.
            submitLoginForm(phone, transferFormReason, code, "", "", state);
            loginPhoneUtil = new LoginPhoneUtil(mContext);
            loginPhoneUtil.setLoginListener(new LoginPhoneUtil.LoginListener() {
                @Override
                public void onLoginSuccess(boolean isProvider) {
                    if (getActivity() != null) {
                        ((AccountActivity) getActivity()).reportLoginEvent(PAGE_NAME, "phone", true);
                    }
                    ScreenUtils.hideSoftKeyboard(getActivity());
                    PrivacyConsentDialog.INSTANCE.requestConsentConfig();
                    Intent intent = new Intent("login_success");
                    LocalBroadcastHelper.getInstance(mContext).sendBroadcast(intent);
                    // Success only flags the state. If the form request is still pending,
                    // tryFinishLogin waits, and the form's own callback finishes the login later.
                    state.loginSucceeded = true;
                    state.tryFinishLogin();
                }

                @Override
                public void onLoginError(int errorCode) {
                    if (getActivity() != null) {
                        ((AccountActivity) getActivity()).reportLoginEvent(PAGE_NAME, "phone", false);
                    }
                }
            });
            loginPhoneUtil.loginByPhone(phone, fullPhone, code, false);
        }
    }

    /**
     * Joins two asynchronous results. finishLogin runs once both loginSucceeded and requestDone
     * are true and the fragment is still added.
     */
    public class LoginCallbackState {
        public boolean loginSucceeded;
        public boolean requestDone;
        public int alertCode;

        public void tryFinishLogin() {
            // Clearing loginSucceeded makes sure a second tryFinishLogin call cannot run
            // finishLogin twice.
            if (loginSucceeded && requestDone && isAdded()) {
                loginSucceeded = false;
                finishLogin(alertCode);
            }
        }
    }

    public final void resetVerifyButton() {
        // Returns early when the views were never bound.
        if (getCodeText == null) return;
        getCodeText.setText(R.string.login_input_send_verify_code);
        getCodeText.setTextColor(mContext.getResources().getColor(R.color.c_4ABAB4));
        getCodeText.setClickable(true);
        countDownText.setVisibility(View.GONE);
        // This later setTextColor overrides the colour set a few lines above, so the final colour
        // is R.color.main.
        getCodeText.setTextColor(getResources().getColor(R.color.main));
    }

   public Call requestVerifyCode(String phone) {
        // The signature covers the trimmed phone with a fixed suffix appended. The same trimmed
        // phone and the literal "9" are sent with it.
        String sign = SignUtils.sign(phone.trim().concat("_YOUR_SIGN_SALT"));
        return ApiClient2.getApi().getVerificationCode(phone.trim(), "9", sign);
    }

    public final void submitLoginForm(String phone, String transferFormReason, String code, String qq, String pic,
                                 LoginCallbackState state) {
        // The stored transfer source code goes along with the form. An empty string is used when
        // none is cached.
        String temSource = CacheManager.getCache(Constants.selledexCacheOld).get("transfer_source_code", "");
        RxServiceHolder.Companion.getRxApi().getForm("", phone, city,
                transferFormReason, temSource, "", code, qq, pic)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResponseObserver<LoginResultBean>() {
                    @Override
                    public void onSuccess(GMResponse<LoginResultBean> response) {
                        // A missing data body counts as alertCode 0, which means returning
                        // straight to the main screen.
                        state.alertCode = response.data == null ? 0 : response.data.alert;
                        state.requestDone = true;
                        state.tryFinishLogin();
                    }
                }, new ErrorObserver() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed form request still counts as done, so a successful login is
                        // never held back by it. alertCode then stays at its default of 0.
                        state.requestDone = true;
                        state.tryFinishLogin();
                    }
                });
    }


    public boolean checkPhoneNumberLength(int loginType) {
        String phonePatten = getString(R.string.authentication_phone_code_area);
        // The length check applies only while the label equals the default area-code string. Then
        // the digits must number exactly 11; labels for other codes accept any length.
        if (phoneLabelText.getText().toString().equals(phonePatten) && getPhoneNumber().length() != 11) {
            ToastUtils2.showResMessage(R.string.login_phone_wrong_warn);
            return false;
        } else {
            return true;
        }
    }

    public final void sendVerifyCode(String phoneLabelText, final String phoneNumber, int sourceType) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils2.showResToast(R.string.login_input_phone_num);
            return;
        }
        if (!checkPhoneNumberLength(sourceType)) {
            return;
        }
        // Used both for tracking and for the request. For example, label " 44 " and "7700900123"
        // give "+447700900123".
        final String phoneNumberWithCC = "+" + phoneLabelText.trim() + phoneNumber;

        //登录询求验证码
        StatisticsUtils.trackGetVerifyCode("login_phone", "get_code", phoneNumberWithCC, CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0));

        // A loading indicator is shown before the request, and onComplete dismisses it.
        showLD();
        requestVerifyCode(phoneNumberWithCC).enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
                dismissLD();
            }

            @Override
            public void onError(int type, int status, String msg) {
                getCodeText.setVisibility(View.VISIBLE);
                ToastUtils2.showToast(msg);
            }

            @Override
            public void onSuccess(int code, Object obj, GMResponse response) {
                // On success the code field becomes focusable and takes focus, and the countdown
                // starts. That locks the resend button until it finishes.
                verifyCodeEdit.setFocusable(true);
                verifyCodeEdit.setFocusableInTouchMode(true);
                verifyCodeEdit.requestFocus();
                countDownTimer.setSourceType(sourceType);
                countDownTimer.start();
                ToastUtils2.showResToast(R.string.login_verify_success_send);
            }

        });
    }

    public class VerifyCountDownTimer extends CountDownTimer {

        public int sourceType;

        /**
         * Stores the source type given by sendVerifyCode before start.
         */
        public void setSourceType(int sourceType) {
            this.sourceType = sourceType;
        }

        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Both callbacks skip their work once the fragment is detached, because they touch its
            // views and resources.
            if (isAdded()) {
                resetVerifyButton();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isAdded()) {
                getCodeText.setVisibility(View.VISIBLE);
                getCodeText.setText(R.string.login_verify_resend);
                getCodeText.setTextColor(mContext.getResources().getColor(R.color.c_999999));
                getCodeText.setClickable(false);
                countDownText.setVisibility(View.VISIBLE);
                // Whole seconds come from integer division. For example, 42 500 ms left shows 42.
                countDownText.setText(mContext.getResources().getString(R.string.login_count_down, millisUntilFinished / 1000));
            }
        }
    }

    public final void initProjects() {
        // With no configured project words, the method returns and no adapter or listener is
        // attached to the flow layout.
        if (AppConfig.getConfigV4().form_project_word == null || AppConfig.getConfigV4().form_project_word.size() == 0)
            return;
        for (String project : AppConfig.getConfigV4().form_project_word) {
            // Every chip starts unselected. Selection is kept only in memory.
            ProjectBean projectItem = new ProjectBean(project, false);
            projectItems.add(projectItem);
        }
        ProjectSelectAdapter projectSelectAdapter = new ProjectSelectAdapter(mContext, projectItems);
        projectFlowLayout.setAdapter(projectSelectAdapter);
        projectFlowLayout.setOnItemClickListener((parent, view, position, obj) -> onProjectItemSelected(projectSelectAdapter, parent, view, position, obj));
    }

    public final void submitChannelFormCheck2(int closeType) {
        // The dialog choice is posted to the server. Success and error both lead to
        // navigateToMainAndFinish, so a failed request still closes the page.
        loginDisposable = RxServiceHolder.Companion.getRxApi().submitChannelFormCheck(closeType)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResponseObserver<JsonObjectWrapper>() {
                    @Override
                    public void onSuccess(GMResponse<JsonObjectWrapper> response) {
                        navigateToMainAndFinish();
                    }
                }, new ErrorObserver() {
                    @Override
                    public void onError(Throwable e) {
                        navigateToMainAndFinish();
                    }
                });
    }

    public final void addVerifyTextWatcher() {
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so verifyCode always matches the trimmed field. The clear
                // icon is shown only while that text is non-empty.
                verifyCode = verifyCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    verifyClearIcon.setVisibility(View.GONE);
                } else {
                    verifyClearIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
