/*
 * Screen where the user types an invite code. Creating it binds the views and at once requests the
 * current invite-code status. Confirm sends the typed code, and callbacks that hold this activity
 * update the status label through the static getter. Cancel clears the session's needInviteCode
 * flag before closing, while the action-bar back button closes without changing it.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import unnamed.ApiClient;
import unnamed.ClickTracker;
import unnamed.InviteCodeStatusCallback;
import unnamed.SubmitInviteCodeCallback;
import unnamed.UserSession;

public class PersonalInputInviteCodeActivity extends BaseActivity implements View.OnClickListener {
	private TextView statusText;
	private EditText inviteCodeInput;

	/**
	 * Static accessor so the separate callback classes, which only hold the activity, can reach
	 * the private status label.
	 */
	public static TextView getStatusText(PersonalInputInviteCodeActivity activity) {
		return activity.statusText;
	}

	private void submitInviteCode(final String s) {
		ClickTracker.track(this);
		ApiClient.submitInviteCode(s, new SubmitInviteCodeCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.cancel:
				UserSession.getInstance().needInviteCode = false;
				if (!isFinishing()) this.finish();
				break;
			case R.id.sure:
				String inviteCode = inviteCodeInput.getText().toString();
				// Empty input is dropped silently: no request is sent and no message is shown.
				if (!TextUtils.isEmpty(inviteCode)) this.submitInviteCode(inviteCode);
				break;
			case R.id.tv_actionbar_back:
				if (!isFinishing()) this.finish();
				break;
			default:
				return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_detail_info);
		initViews();
	}

	private void initViews() {
		inviteCodeInput = (EditText) findViewById(R.id.invite_code);
		((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.input_invite_code_page_title);
		statusText = (TextView) findViewById(R.id.tv_status);
		this.findViewById(R.id.tv_actionbar_back).setOnClickListener(this);
		this.findViewById(R.id.cancel).setOnClickListener(this);
		this.findViewById(R.id.sure).setOnClickListener(this);
		// Runs last, so every view, including the status label, is bound before the status request
		// goes out.
		this.loadInviteCode();
	}

	private void loadInviteCode() {
		ApiClient.fetchInviteCodeStatus(new InviteCodeStatusCallback(this));
	}
}
