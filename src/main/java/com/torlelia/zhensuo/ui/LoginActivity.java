/*
 * Login screen taking a phone number and a password or verification code, with optional
 * social-login buttons. Text watchers on both fields report changes to callbacks that enable or
 * disable the code and login buttons, and the field's clear icon is shown or hidden as input
 * changes. Clicks validate input, then call the login or verification-code API with callbacks that
 * get this activity and the raw input. ShareSDK is started in onCreate and stopped in onDestroy,
 * and a saved phone number is filled in at start.
 */
package com.torlelia.zhensuo.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.app.NetStatusUtils;
import com.torlelia.zhensuo.view.PhoneView;

import unnamed.ApiClient;
import unnamed.AppUtil;
import unnamed.ClickTracker;
import unnamed.FocusClearListener;
import unnamed.InputClearWatcher;
import unnamed.IntentKeys;
import unnamed.LoginCallback;
import unnamed.Md5Encoder;
import unnamed.PasswordTextCallback;
import unnamed.PhoneTextCallback;
import unnamed.RequestParams;
import unnamed.ToastUtil;
import unnamed.VerifyCodeCallback;
import unnamed.VerifyCountDownTimer;

public class LoginActivity extends BaseActivity implements OnClickListener {

	private PhoneView phoneView;
	private EditText passwordInput;
	private Button codeButton;
	private Button loginButton;
	private ImageView phoneClearIcon, passwordClearIcon;

	/**
	 * Counts down 60000 ms in 1000 ms ticks, so 60 ticks.
	 */
	private VerifyCountDownTimer countDownTimer = new VerifyCountDownTimer(
			this, 60000L, 1000L);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		// Any toast still showing is cancelled before the activity is torn down.
		ToastUtil.cancel();
		super.onDestroy();
	}

	protected void initViews() {
		setContentView(R.layout.activity_login);
		((TextView) findViewById(R.id.title)).setText(R.string.setting_login);
		phoneView = (PhoneView) findViewById(R.id.phone);
		passwordInput = (EditText) findViewById(R.id.input_password);
		codeButton = (Button) findViewById(R.id.code_button);
		loginButton = (Button) findViewById(R.id.login_button);
		phoneClearIcon = (ImageView) findViewById(R.id.phone_clear);
		passwordClearIcon = (ImageView) findViewById(R.id.password_clear);

		loginButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		findViewById(R.id.terms).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.sina_weibo).setOnClickListener(this);
		findViewById(R.id.tencent_weibo).setOnClickListener(this);

		// Each field has its own watcher tied to its clear icon, with a callback that updates the
		// matching button.
		InputClearWatcher phoneWatcher = new InputClearWatcher(phoneView,
				phoneClearIcon);
		phoneWatcher.setCallback(new PhoneTextCallback(this));
		phoneView.addTextChangedListener(phoneWatcher);

		InputClearWatcher passwordWatcher = new InputClearWatcher(passwordInput,
				passwordClearIcon);
		passwordWatcher.setCallback(new PasswordTextCallback(this));
		passwordInput.addTextChangedListener(passwordWatcher);

		phoneView.setOnFocusChangeListener(new FocusClearListener(phoneView,
				phoneClearIcon));
		passwordInput.setOnFocusChangeListener(new FocusClearListener(
				passwordInput, passwordClearIcon));

		// Set after the watchers are added, so the restored number runs through the phone callback
		// like typed input.
		String userPhone = AppUtil.getString("userphone");
		if (!TextUtils.isEmpty(userPhone)) {
			phoneView.setText(userPhone);
		}
	}

	/**
	 * Blank input disables the button with the gray style; for example "   " trims to length 0 and
	 * disables it.
	 */
	private void updateCodeButton(String content) {
		if (content == null || content.trim().length() == 0) {
			codeButton.setEnabled(false);
			codeButton.setBackgroundResource(R.drawable.button_bg_6);
			codeButton
					.setTextColor(getResources().getColor(R.color.text_tip_6));
		} else {
			codeButton.setEnabled(true);
			codeButton.setBackgroundResource(R.drawable.button_bg_2);
			codeButton.setTextColor(Color.WHITE);
		}
	}

	private void updateLoginButton(String content) {
		if (content == null || content.trim().length() == 0) {
			loginButton.setEnabled(false);
			loginButton.setBackgroundResource(R.drawable.button_bg_6);
			loginButton.setTextColor(getResources().getColor(R.color.text_tip_6));
		} else {
			loginButton.setEnabled(true);
			loginButton.setBackgroundResource(R.drawable.button_bg_2);
			loginButton.setTextColor(Color.WHITE);
		}
	}

	/**
	 * The trimmed phone is sent both as-is and as an MD5 of itself plus a fixed suffix under
	 * "verifier"; the callback gets the untrimmed phone.
	 */
	private void requestVerifyCode(String phone) {
		ClickTracker.track(this);

		RequestParams params = new RequestParams();
		params.put("phone", phone.trim());
		// 生成校验串
		String md5 = Md5Encoder.encode(phone.trim() + "_VERIFIER_SALT_PLACEHOLDER");
		params.put("verifier", md5);
		ApiClient.requestVerifyCode(params, new VerifyCodeCallback(this, phone));
	}

	/**
	 * Only the request values are trimmed; the callback gets the phone and password as entered.
	 */
	private void login(String phone, String password) {
		RequestParams params = new RequestParams();
		params.put("username", phone.trim());
		params.put("password", password.trim());
		ApiClient.login(params, new LoginCallback(this, phone, password));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button: {
			String phone = phoneView.getPhone();
			String password = passwordInput.getText().toString();
			// Checks run in order, phone format, non-blank password, then network, and only the
			// first failure is shown.
			if (!phoneView.checkPhone()) {
				ToastUtil.show(this, R.string.phone_tip);
			} else if (password == null || password.trim().length() == 0) {
				ToastUtil.show(this, R.string.password_tip);
			} else if (!NetStatusUtils.isNetworkAvailable(this)) {
				ToastUtil.show(this, R.string.net_tips);
			} else {
				// A click is counted only once all checks pass, just before the request.
				ClickTracker.track(this);

				login(phone, password);
			}
			break;
		}
		case R.id.code_button: {
			String phone = phoneView.getPhone();
			// The code request checks only the phone format, with no network check.
			if (!phoneView.checkPhone()) {
				ToastUtil.show(this, R.string.phone_tip);
			} else {
				requestVerifyCode(phone);
			}
			break;
		}
		case R.id.terms: {
			// Opens the terms page in the web view screen, passing its URL key as "info".
			Intent intent = new Intent(this, PersonalWebViewActivity.class)
					.putExtra("info", IntentKeys.TERMS_URL);
			startActivity(intent);
			break;
		}
		case R.id.back: {
			if (!isFinishing()) {
				finish();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Static accessors let the separate watcher, callback and timer classes reach this activity's
	 * private views.
	 */
	public static ImageView getPhoneClearIcon(LoginActivity loginActivity) {
		return loginActivity.phoneClearIcon;
	}

	public static void updateCodeButton(LoginActivity loginActivity, String content) {
		loginActivity.updateCodeButton(content);
	}

	public static Button getCodeButton(LoginActivity loginActivity) {
		return loginActivity.codeButton;
	}

	public static void updateLoginButton(LoginActivity loginActivity, String content) {
		loginActivity.updateLoginButton(content);
	}

	public static PhoneView getPhoneView(LoginActivity loginActivity) {
		return loginActivity.phoneView;
	}

	public static EditText getPasswordInput(LoginActivity loginActivity) {
		return loginActivity.passwordInput;
	}

	public static VerifyCountDownTimer getCountDownTimer(LoginActivity loginActivity) {
		return loginActivity.countDownTimer;
	}
}
