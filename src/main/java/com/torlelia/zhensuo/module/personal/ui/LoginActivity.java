/*
 * Phone login with an SMS code. The phone field gets a PhoneTextWatcher and the code field a
 * CodeTextWatcher, each built with this activity; setSendCodeEnabled and setLoginEnabled switch
 * the two buttons from a text value. Send code checks for an 11-character phone, then posts the
 * phone with an MD5 verifier. Login checks the phone, a non-blank code and the network, hides the
 * keyboard, then posts the phone as username and the code as password. When AppConfig.isDebug is
 * set, a login with a fixed phone and code starts as soon as the views are built.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.EditTextClearView;

import unnamed.ApiClient;
import unnamed.AppConfig;
import unnamed.CodeTextWatcher;
import unnamed.LoginResponseHandler;
import unnamed.Md5Utils;
import unnamed.NetworkUtils;
import unnamed.PhoneTextWatcher;
import unnamed.SendCodeTimer;
import unnamed.ToastUtil;
import unnamed.VerifyCodeResponseHandler;

public class LoginActivity extends BaseActivity implements OnClickListener {

	private EditTextClearView phoneInput;
	private Button sendCodeButton;
	private EditTextClearView codeInput;
	private Button loginButton;
	/**
	 * Built with this activity, 60000 ms and 1000 ms, which is sixty one-second steps.
	 */
	private SendCodeTimer countDownTimer = new SendCodeTimer(this, 60000, 1000);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected int loadLayoutId() {
		return R.layout.activity_login;
	}

	/**
	 * Enables the send-code button only when the text has a non-whitespace character; null, an
	 * empty string and all-space text disable it.
	 */
	public void setSendCodeEnabled(String text) {
		if (text == null || text.trim().length() == 0) {
			sendCodeButton.setEnabled(false);
		} else {
			sendCodeButton.setEnabled(true);
		}
	}

	/**
	 * Same rule as setSendCodeEnabled, applied to the login button.
	 */
	public void setLoginEnabled(String text) {
		if (text == null || text.trim().length() == 0) {
			loginButton.setEnabled(false);
		} else {
			loginButton.setEnabled(true);
		}
	}

	/**
	 * 初始化控件
	 */
	protected void initViews() {
		((TextView) findViewById(R.id.title))
				.setText(R.string.menu_item_login);
		phoneInput = (EditTextClearView) findViewById(R.id.login_phone_input);
		phoneInput.setIvSearchVisible(View.GONE);
		phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.getEditText().setHint(R.string.please_input_phone);
		phoneInput.getEditText().setTextColor(Color.WHITE);
		phoneInput.getEditText().setHintTextColor(Color.WHITE);
		phoneInput.setBackGroundColor(Color.TRANSPARENT);
		phoneInput
				.setBackgroundResource(android.R.color.transparent);

		codeInput = (EditTextClearView) findViewById(R.id.login_code_input);
		codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setIvSearchVisible(View.GONE);
		codeInput
				.setBackgroundResource(android.R.color.transparent);
		codeInput.getEditText().setHint(R.string.please_input_code);
		codeInput.getEditText().setHintTextColor(Color.WHITE);
		codeInput.getEditText().setTextColor(Color.WHITE);
		codeInput.setBackGroundColor(Color.TRANSPARENT);
		sendCodeButton = (Button) findViewById(R.id.login_send_code);

		loginButton = (Button) findViewById(R.id.login_btn);

		loginButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		findViewById(R.id.left).setOnClickListener(this);

		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		codeInput.addTextChangedListener(new CodeTextWatcher(this));
		
		// The debug login skips every check that onClick applies, including the network check.
		if (AppConfig.isDebug){
			loginWithPassword("13000000000", "0000");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_send_code:
			String phone = phoneInput.getEditText().getText().toString().trim();
			// The length is checked after trimming, so surrounding spaces do not count. " 1300000000"
			// has 10 characters once trimmed and fails.
			if (phone.length() != 11) {
				ToastUtil.show(this, R.string.login_input_error_phone);
				return;
			}
			requestVerifyCode(phone);
			break;
		case R.id.login_btn:
			// The same 11-character check as the send-code branch.
			String p = phoneInput.getEditText().getText().toString().trim();
			// The code is not trimmed here; the blank check below and loginWithPassword both trim
			// it.
			String code = codeInput.getEditText().getText().toString();
			if (p.length() != 11) {
				ToastUtil.show(this, R.string.login_input_error_phone);
				return;
			}
			if (code == null || code.trim().length() == 0) {
				ToastUtil.show(this, R.string.verify_code_notice);
				return;
			}
			// Only login checks the network; the send-code branch does not.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtil.show(this, R.string.network_error);
				return;
			}
			// The keyboard is hidden only after every check has passed, so on a validation error
			// it stays open for the user to correct the input.
			hideKeyboard();
			loginWithPassword(p, code);
			break;
		case R.id.left:
			// Skips finish when the activity is already finishing.
			if (!isFinishing()){
				finish();
			}
			break;
		}
	}

	private void requestVerifyCode(String phone) {
		RequestParams params = new RequestParams();
		params.put("phone", phone.trim());
		// The verifier is the MD5 of the trimmed phone followed by a constant suffix, so each
		// request carries the phone and a hash derived from it.
		params.put("verifier", Md5Utils.md5(phone.trim() + "_VERIFIER_SALT_PLACEHOLDER"));
		showLD();
		ApiClient.sendVerifyCode(mContext, params, new VerifyCodeResponseHandler(
				this, phone));
	}

	private void loginWithPassword(String phone, String code) {
		RequestParams params = new RequestParams();
		params.put("username", phone.trim());
		// The verification code is sent in the password field.
		params.put("password", code.trim());
		showLD();
		// The handler receives the trimmed phone and the code as typed.
		ApiClient.login(mContext, params, new LoginResponseHandler(this, phone, code));
	}

	/**
	 * Does nothing when no view has focus or the focused view has no window token.
	 */
	private void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			IBinder binder = view.getWindowToken();
			if (binder != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(binder,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 关闭ShareSDK
	 */
	@Override
	protected void onDestroy() {
		// ShareSDK is stopped and ToastUtil.cancel() is called before super.onDestroy().
		ShareSDK.stopSDK(this);
		ToastUtil.cancel();
		super.onDestroy();
	}

	

}
