/*
 * Edits the user's profile: nickname, name, phone and address. The nickname field is first filled
 * from UserSession, and then loadUserInfo overwrites the fields from ApiClient.getUserInfo. Save
 * runs submitUserInfo, which checks the nickname and phone and sends the fields to
 * ApiClient.saveUserInfo. On success it updates the cached nickname and closes the screen.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.UserBasicInfo;
import com.torlelia.zhensuo.view.PhoneView;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.RequestParams;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 个人中心-个人信息编辑界面
 *
 */
public class PersonalUserinfoActivity extends BaseActivity 
	implements OnClickListener
{
	private TextView titleView;
	private EditText nickNameInput, nameInput, addressInput;
	private PhoneView phoneView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_userinfo);
		initViews();
	}

	private void initViews()
	{
		titleView = ((TextView)findViewById(R.id.title));
		titleView.setText(R.string.my_nickname);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save).setVisibility(View.VISIBLE);
		findViewById(R.id.save).setOnClickListener(this);
		
		nameInput = (EditText) findViewById(R.id.name);
		phoneView = (PhoneView) findViewById(R.id.phone);
		addressInput = (EditText) findViewById(R.id.address);
		nickNameInput = (EditText) findViewById(R.id.nickname);
		
		// The shown flags sit on the phone and nickname fields, the two that submitUserInfo
		// refuses to send empty.
		findViewById(R.id.name_flag).setVisibility(View.GONE);
		findViewById(R.id.phone_flag).setVisibility(View.VISIBLE);
		findViewById(R.id.nickname_flag).setVisibility(View.VISIBLE);
		
		//load info of cache
		String nickName = UserSession.getInstance().nickname;
		// The cached nickname fills the field at once; the server response replaces it when it
		// arrives.
		if(!TextUtils.isEmpty(nickName)){
			nickNameInput.setText(nickName);
		}
		
		loadUserInfo();
	}
	
	private void loadUserInfo()
	{
		ApiClient.getUserInfo( 
				new ApiCallback(UserBasicInfo.class){
					@Override
					public void onSuccess(Object object)
					{
						// A response of any other type leaves the fields unchanged.
						if(object instanceof UserBasicInfo){
							UserBasicInfo userInfo = (UserBasicInfo)object;
							nickNameInput.setText(userInfo.nick_name);
							// The cursor moves to the end of the loaded text.
							nickNameInput.setSelection(
									nickNameInput.getText().length());
							nameInput.setText(userInfo.name);
							nameInput.setSelection(
									nameInput.getText().length());
							phoneView.setPhone(userInfo.phone);
							addressInput.setText(userInfo.address);
						}
					}
					@Override
					public void onFail(String message)
					{
						ToastUtil.showMessage(getApplicationContext(), message);
					}});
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
			//before submit checking
			submitUserInfo();
			break;
		}
	}
	
	private void submitUserInfo()
	{
		String nickName = nickNameInput.getText().toString();
		if(TextUtils.isEmpty(nickName)){
			ToastUtil.show(this, R.string.nickname_illegal);
		}else{
			String phone = phoneView.getPhone();
			// The phone must be exactly 11 characters, e.g. a 10-character entry is refused.
			if(TextUtils.isEmpty(phone) || phone.length() != 11){
				ToastUtil.show(this, R.string.phone_illegal);
			}else{
				String name = nameInput.getText().toString();
				String address = addressInput.getText().toString();
				RequestParams params = new RequestParams();
				params.put("nick_name", nickName);
				// An empty name is left out of the request, while address is always sent, even
				// when empty.
				if(!TextUtils.isEmpty(name)){
					params.put("name", name);
				}
				if(!TextUtils.isEmpty(phone)){
					params.put("phone", phone);
				}
				params.put("address", address);
				ApiClient.saveUserInfo(params, 
						new ApiCallback(){
							@Override
							public void onSuccess(Object object)
							{
								ToastUtil.show(getApplicationContext(), 
										R.string.userinfo_save_success);
								// The cache takes the field's text as it is when the response
								// arrives, and then the screen closes.
								UserSession.getInstance().nickname =
										nickNameInput.getText().toString();
								finish();
							}
							@Override
							public void onFail(String message)
							{
								ToastUtil.showMessage(getApplicationContext(), message);
							}});
			}
		}
	}
}
