/*
 * Turns the phone-binding screen into the last step of a third-party login. The verify button does
 * not bind directly. It reads the cached third-party login info, signs it with a seconds timestamp
 * and passes it, with the entered phone and code, to LoginPlatformUtil. That util reports back
 * through this activity's listener methods: any loginError opens a dialog about the phone already
 * being bound. onActivityFinish reports success, broadcasts login_success and closes with
 * RESULT_OK. Back and the title-bar button both go through a confirmation dialog instead of
 * leaving at once. Code requests made by the base class send verify type "9".
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.personal.bean.ThirdLoginInfoBean;
import com.torlelia.zhensuo.module.personal.ui.utils.IActivityFinishListener;
import com.torlelia.zhensuo.module.personal.ui.utils.LoginPlatformUtil;

import java.util.HashMap;

import unnamed.CacheManager;
import unnamed.DigestUtil;
import unnamed.JsonUtils;
import unnamed.LocalBroadcastHelper;
import unnamed.PrivacyConsentDialog;
import unnamed.ScreenUtils;

public class ThirdLoginRegisterPhoneActivity extends VerifyPhoneNumActivity implements IActivityFinishListener, LoginPlatformUtil.LoginListener {
    /**
     * Created in initialize; submitBindPhone dereferences it, so it relies on initialize having
     * run first.
     */
    public LoginPlatformUtil loginPlatformUtil;

    public final void finishActivity() {
        // RESULT_OK, so the caller sees a completed bind.
        setResult(RESULT_OK);
        finish();
    }

    // Request signature: selected fragments of the digest of the given text
    public final String digestPhone(String text) {
        String hash = DigestUtil.digest(text);
        // Keeps digest characters 0-2, 4-7 and the last three, ten in all, skipping index 3. For a
        // 32-character digest these are indices 0..2, 4..7 and 29..31. The digest must be at least
        // 8 characters long or substring throws.
        return hash.substring(0, 3) + hash.substring(4, 8) + hash.substring(hash.length() - 3, hash.length());
    }

    public final void reportLoginSuccess() {
        HashMap hashMap = new HashMap();
        // The page name is the inherited REFERRER value.
        hashMap.put("page_name", REFERRER);
        StatisticsSDK.onEventNow("login_success", hashMap);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
    }

    @Override
    public void initialize() {
        super.initialize();
        // The third-login wording replaces the notice text that super.initialize set.
        findViewById(R.id.bindPhone_tv_noti).setVisibility(View.VISIBLE);
        this.mTvBindPhoneNoti.setText(R.string.third_login_noti_bottom);
        // Registering this activity routes the util's callbacks to loginError, loginToBingPhone
        // and onLoginSuccess below.
        this.loginPlatformUtil = new LoginPlatformUtil(this.mContext);
        this.loginPlatformUtil.setLoginListener(this);
    }

    @Override
    public void onActivityFinish() {
        reportLoginSuccess();
        PrivacyConsentDialog.INSTANCE.requestConsentConfig();
        // Local receivers of login_success are told before the screen closes.
        Intent intent = new Intent("login_success");
        LocalBroadcastHelper.getInstance(this.mContext).sendBroadcast(intent);
        ScreenUtils.hideSoftInput(this);
        finishActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A launched screen that returns request code 2048 with RESULT_OK ends this screen too,
        // passing RESULT_OK on to the caller.
        if (requestCode == 2048 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The verify button goes through the third-party flow instead of the base bindPhone. The
        // title-bar back button asks for confirmation. The send-code button, the area-code label
        // and other views keep the base handling.
        if (id == R.id.bindPhone_btn_verify) {
            submitBindPhone();
        } else if (id != R.id.titlebarNormal_iv_leftBtn) {
            super.onClick(view);
        } else {
            showBindPhoneDialog();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the confirmation dialog.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyUp(keyCode, event);
        }
        showBindPhoneDialog();
        return true;
    }

    public final void showBindPhoneDialog() {
        new WMDialog(this.mContext).setTitle(getString(R.string.message_item_dialog_title)).setSubtitle(R.string.login_need_bing_phone).setItemStrings(new int[]{R.string.login_no_bind_phone, R.string.login_still_bind_phone}).setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Item 0 (not binding) finishes without a result; item 1 does nothing here.
                if (i == 0) {
                    ThirdLoginRegisterPhoneActivity.this.finish();
                }
            }
        }).show();
    }

    public final void showPhoneBoundDialog() {
        // Message 101 cancels the running countdown before the dialog shows, so the send button
        // stays disabled until a later message resets it.
        this.timerHandler.sendEmptyMessage(101);
        new WMDialog(this.mContext).setTitle(getString(R.string.message_item_dialog_title)).setSubtitle(R.string.login_phone_has_been_binded).setItemStrings(new int[]{R.string.login_change_phone, R.string.login_with_verify_code}).setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (i == 0) {
                    // Message 102 clears both inputs and re-enables the send button so another
                    // number can be entered.
                    ThirdLoginRegisterPhoneActivity.this.timerHandler.sendEmptyMessage(102);
                } else if (1 == i) {
                    ThirdLoginRegisterPhoneActivity thirdLoginRegisterPhoneActivity = ThirdLoginRegisterPhoneActivity.this;
                    // Hands the typed number (without the area code) to AccountActivity, with a
                    // flag asking it to request a verification code straight away, then closes
                    // this screen.
                    thirdLoginRegisterPhoneActivity.startActivity(new Intent(thirdLoginRegisterPhoneActivity.mContext, AccountActivity.class).putExtra("login_phone_num", ThirdLoginRegisterPhoneActivity.this.getPhoneNumber()).putExtra("login_phone_to_get_verification_now", true));
                    ThirdLoginRegisterPhoneActivity.this.finish();
                }
            }
        }).show();
    }

    public final void submitBindPhone() {
        String phone = this.et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils2.showToast(getString(R.string.bindaddress_noti_input_phoneno));
            return;
        }
        String fullPhone = this.mLoginPhoneLabel.getText().toString().trim() + phone;
        String verifyCode = this.et_vcode.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils2.showToast(getString(R.string.bindaddress_noti_input_verify_code));
            return;
        }
        // If the cached third-party info is missing or cannot be parsed, the method returns
        // silently, with no toast.
        String thirdLoginJson = CacheManager.getCache(Constants.torleliaCacheOld).get("third_login", "");
        if (TextUtils.isEmpty(thirdLoginJson)) {
            return;
        }
        ThirdLoginInfoBean thirdLoginInfoBean = JsonUtils.fromJson(thirdLoginJson, ThirdLoginInfoBean.class);
        if (thirdLoginInfoBean == null) {
            return;
        }
        // Seconds since the epoch, truncated to int. For example, 12345678 ms gives 12345. The
        // same value is sent as a string and folded into the signature, so the two match.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        // The signed text is userId + thirdDetail + timestamp concatenated. For example, "u1", "d"
        // and 12345 give "u1d12345".
        this.loginPlatformUtil.requestThirdPartyLogin(thirdLoginInfoBean.platForm, thirdLoginInfoBean.userName, thirdLoginInfoBean.userIcon, "" + timestamp, thirdLoginInfoBean.userId, digestPhone(thirdLoginInfoBean.userId + thirdLoginInfoBean.thirdDetail + timestamp), thirdLoginInfoBean.thirdDetail, fullPhone, verifyCode);
    }

    @Override
    public void loginError(int platformType, int errCode) {
        showPhoneBoundDialog();
    }

    @Override
    public void loginToBingPhone(int platformType) {
    }

    @Override
    public void onLoginSuccess(int platformType) {
    }

    @Override
    public String getVerifyType() {
        // Replaces the base class's verifyType of 4 in verification-code requests.
        return "9";
    }
}
