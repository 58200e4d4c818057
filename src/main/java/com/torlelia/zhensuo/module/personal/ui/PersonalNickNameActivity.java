/*
 * Lets a user set a nickname after login, showing the portrait from the login result. Submitting
 * posts the trimmed nickname to the user-info service. When that succeeds, or when the user taps
 * the title bar's right-hand text, the phone-binding screen opens with request code 2048. When
 * that screen returns RESULT_OK, this one passes RESULT_OK on and finishes.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.LoginResultBean;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

/**
 * 登录注册时使用的--修改昵称 页面.
 */
public class PersonalNickNameActivity extends BaseActivity implements View.OnClickListener{
    public ImageView portraitView;
    public EditText nicknameEdit;
    public TextView finishButton;
    public TextView rightTextButton;
    /**
     * Taken from the data_login_result extra. initialize and both paths to phone binding read it,
     * so the intent must carry it.
     */
    public LoginResultBean loginResult;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_alternickname;
    }

    @Override
    public void initialize() {
        // 登陆数据
        loginResult = (LoginResultBean) getIntent().getSerializableExtra("data_login_result");

        View backbtn = findViewById(R.id.titlebarNormal_iv_leftBtn);
        // The back button is hidden, and onKeyUp also swallows the back key.
        backbtn.setVisibility(View.GONE);

        portraitView = (ImageView) findViewById(R.id.alterNickname_iv_portrait);
        nicknameEdit = (EditText) findViewById(R.id.alterNickname_et_newName);
        finishButton = (TextView) findViewById(R.id.alterNickname_tv_finish);
        rightTextButton = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        rightTextButton.setText(R.string.alter_name_pass);

        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.alter_name_header_title);

        findViewById(R.id.titlebarNormal_iv_leftBtn).setVisibility(View.GONE);

        nicknameEdit.requestFocus();

        finishButton.setOnClickListener(this);
        rightTextButton.setOnClickListener(this);
        ImageLoader.getInstance().displayImage(loginResult.portrait, portraitView, Constants.roundedDisplayOptions);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true for the back key's key-up stops the default back handling, which runs
        // from onKeyUp, from closing the page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alterNickname_tv_finish:
                submitNickname();
                break;
            case R.id.titlebarNormal_tv_rightText:
                // Skips the nickname step and goes straight to phone binding, passing the new_reg
                // flag on.
                startActivityForResult(new Intent(this, LoginBindPhoneActivity.class).putExtra("is_new_register", loginResult.new_reg), 2048);
                break;
        }
    }

    /**
     * Sends only the nickname; every other field is null and the int argument is 0. Surrounding
     * spaces are trimmed, so "  Amy " is sent as "Amy". An empty or whitespace-only entry shows a
     * prompt and sends nothing.
     */
    public final void submitNickname(){
        String id = null, portrait = null;

        String nickname = nicknameEdit.getText().toString().trim();
        String profession = null;
        String address = null;
        String hospital = null;
        String gender = null;
        String birthday = null;

        if (TextUtils.isEmpty(nickname)) {
            ToastUtils2.showResToast(R.string.please_input_your_nickname);
            return;
        }
        // The loading dialog shown here is dismissed in onComplete.
        showLD();
        ApiClient2.getService().postUserInfo(id, portrait, nickname, profession, address, hospital, gender, 0, birthday)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onComplete(int type, Call call) {
                        super.onComplete(type, call);
                        dismissLD();
                    }

                    @Override
                    public void onSuccess(int type, Object obj, GMResponse gmResponse) {
                        // The server message is shown whether or not the update succeeded; only
                        // error 0 moves on to phone binding.
                        ToastUtils2.showToast(gmResponse.message);
                        if (gmResponse.error == 0) {
                            startActivityForResult(new Intent(PersonalNickNameActivity.this, LoginBindPhoneActivity.class).putExtra("is_new_register", loginResult.new_reg), 2048);
                        }
                    }

                    @Override
                    public void onError(int type, int error, String msg) {
                        ToastUtils2.showToast(msg);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2048 with RESULT_OK closes this page, so a cancelled binding leaves the
        // user here.
        if (requestCode == 2048 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void pendingTransitionExit() {
        // Leaves with the bottom-exit transition.
        transitionWithBottomExit();
    }
}
