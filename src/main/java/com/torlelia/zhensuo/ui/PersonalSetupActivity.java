/*
 * Lets the user edit their nickname. The field starts from the nickname cached in UserSession, and
 * Save sends the text through ApiClient.updateNickname after a blank check. Only a successful
 * response writes the new name back into UserSession, and destroying the screen clears
 * UserSession's nicknameEditing flag.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ClickTracker;
import unnamed.RequestParams;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 个人中心-设置-我的昵称界面
 *
 */
public class PersonalSetupActivity extends BaseActivity 
	implements OnClickListener
{
	private EditText nicknameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
	}

	protected void initViews()
	{
		setContentView(R.layout.personal_setup);
		((TextView)findViewById(R.id.title)).setText(R.string.my_nickname);
		nicknameInput = (EditText) findViewById(R.id.setup_nickname);
		//back
		findViewById(R.id.back).setOnClickListener(this);
		//save
		findViewById(R.id.save).setVisibility(View.VISIBLE);
		findViewById(R.id.save).setOnClickListener(this);
		//load info of cache
		String nickname = UserSession.getInstance().nickname;
		if(!TextUtils.isEmpty(nickname)){
			nicknameInput.setText(nickname);
		}
		nicknameInput.requestFocus();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.back:
			if(!isFinishing()){
				finish();
			}
			break;
		case R.id.save:
			String nickname = nicknameInput.getText().toString();
			// Whitespace-only input, such as three spaces, is rejected. Accepted input is sent as
			// typed, without trimming.
			if(TextUtils.isEmpty(nickname) || nickname.trim().length() == 0){
				ToastUtil.show(this, R.string.nickname_illegal);
				break;
			}
			ClickTracker.track(this);
			submitNickname(nickname);
			break;
		}
	}

	/**
	 * 保存昵称
	 * @param nickname
	 */
	private void submitNickname(final String nickname)
	{
		RequestParams params = new RequestParams();
		params.put("nickname", nickname);
		ApiClient.updateNickname(
				params, 
				new ApiCallback(){

					@Override
					public void onSuccess(Object object)
					{
						ToastUtil.show(getApplicationContext(), 
								R.string.nickname_change_success);
						// The cache changes only after the server accepts the name, so a failure
						// leaves the cached value unchanged.
						UserSession.getInstance().nickname = nickname;
					}

					@Override
					public void onFail(String message)
					{
						// On failure the server's message text is shown as given.
						ToastUtil.showMessage(getApplicationContext(), message);
					}});
	}
	
	@Override
	protected void onDestroy()
	{
		// The flag is cleared on every destroy, whether or not a save succeeded.
		UserSession.getInstance().nicknameEditing = false;
		super.onDestroy();
	}
}
