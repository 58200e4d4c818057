/*
 * A phone verification screen shown after login, where the user either binds a phone number or
 * skips. The skip button and a finished binding (finishWithPhone) both end in skipToMain.
 * skipToMain opens MainActivity if it is not already in the stack, then finishes with RESULT_OK,
 * posting this activity to BindPhoneEventBus when it was opened from the one-key login page. The
 * title bar back button is hidden and the back key is consumed, so the user has to bind or skip.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;

import unnamed.ActivityUtils;
import unnamed.BindPhoneEventBus;
import unnamed.ClickGuard;

/**
 跳转到绑定手机号的页面
 */
public class LoginBindPhoneActivity extends VerifyPhoneNumActivity {

    public TextView skipButton;
    public boolean isNewRegister = false;
    public boolean isFromOnekeyLogin = false;//是否从一键登录页面过来

    @Override
    public void initialize() {
        // Set before super.initialize so the parent's setup already sees this page name.
        PAGE_NAME = "bind_phone";
        super.initialize();
        findViewById(R.id.titlebarNormal_iv_leftBtn).setVisibility(View.GONE);
        findViewById(R.id.bindPhone_tv_noti).setVisibility(View.VISIBLE);
        skipButton = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        skipButton.setText(R.string.login_bindphone_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that come within ClickGuard's fast-click window, so skip is handled
                // only once.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                onEvent("skip",null);
                skipToMain();
            }
        });
        mTvBindPhoneNoti.setText(R.string.confirm_order_label_noti_bottom);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        isNewRegister = intent.getBooleanExtra("is_new_register", false);
        isFromOnekeyLogin = intent.getBooleanExtra("is_from_onekey_login_page", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 2048 is passed straight on to this page's caller,
        // and this page closes.
        if (requestCode == 2048 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void finishWithPhone(String phoneNum) {
        // A finished binding takes the same path as skipping; the phone number itself is not used
        // here.
        skipToMain();
    }

    public final void skipToMain() {
        // 首页不在栈中时先打开首页
        if (!ActivityUtils.isActivityInStack(MainActivity.class, mContext)) {
            Intent airIntent = new Intent(LoginBindPhoneActivity.this, MainActivity.class);
            startActivity(airIntent);
        }
        finishActivity();
    }

    public final void finishActivity() {
        // Set before finish so the caller gets RESULT_OK whether the user skipped or bound a
        // phone.
        setResult(RESULT_OK);
        //如果是一键登录页面传过来的,通知一键登录页面
        if (isFromOnekeyLogin) {
            BindPhoneEventBus.getInstance().post(this);
        }
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//绑定手机号页面,屏蔽返回键
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
