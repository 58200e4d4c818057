/*
 * Edits the nickname and saves it. initialize puts the "nick_name" extra into the edit box, starts
 * a watcher that shows the save button only when the trimmed text is non-empty and differs from
 * nickName, and loads the full profile. fillUserInfo keeps the name, phone, address and zip code
 * so the save request can resend them with the new nickname. On success the name is cached under
 * "username" and returned as the "nickname" extra with RESULT_OK, which PersonalProfileActivity
 * reads under request code 5001.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.ClearEditText;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.UserBasicInfo;

import retrofit2.Call;

import unnamed.CacheManager;
import unnamed.ApiClient2;
import unnamed.ResponseCallback;

public class PersonalProfileNickNameActivity extends BaseActivity implements View.OnClickListener {
    public TextView saveText;

    public ClearEditText nickNameEdit;

    /**
     * userName, phone, address and zipCode come from the last successful load; they are null until
     * then and are sent as they are in the save request.
     */
    public String userName;
    /**
     * Baseline for the watcher: starts as the intent extra, is replaced by the server nickname
     * after a load, and by the typed text on a save click.
     */
    public String nickName;
    public String phone;
    public String address;
    public String zipCode;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_profile_nickname;
    }

    @Override
    public void initialize() {
        TextView textView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        textView.setText(R.string.personal_profile_nickname);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        saveText = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        saveText.setVisibility(View.GONE);
        saveText.setText(R.string.save);
        saveText.setOnClickListener(this);

        nickNameEdit = (ClearEditText) findViewById(R.id.personalMyNickName_et_alterName);
        nickName = getIntent().getStringExtra("nick_name");
        nickNameEdit.setText(nickName);
        // The watcher is added after the initial setText, so filling the box does not itself run
        // the visibility check.
        watchNickNameInput();

        loadUserInfo();
    }

    /**
     * 加载用户个人信息
     */
    public void loadUserInfo() {
        showLD();

        ApiClient2.getService()
            .UserBasicInfo()
            .enqueue(new ResponseCallback<UserBasicInfo>(0) {
                @Override
                public void onComplete(int requestId, Call call) {
                    super.onComplete(requestId, call);
                    dismissLD();
                }

                @Override
                public void onSuccess(int requestId, UserBasicInfo rspData, GMResponse rsp) {
                    fillUserInfo(rspData);
                }

                @Override
                public void onError(int requestId, int errCode, String error) {
                    // On error nothing is filled, so a later save sends null for the name, phone,
                    // address and zip code.
                    fillUserInfo(null);
                }
            });
    }

    public final void fillUserInfo(UserBasicInfo userInfo) {
        if (userInfo == null) return;
        userName = userInfo.name;
        nickName = userInfo.nick_name;
        phone = userInfo.phone;
        address = userInfo.address;
        zipCode = userInfo.zip_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing()) finish();
                break;
            case R.id.titlebarNormal_tv_rightText:
                // The trimmed text is assigned to nickName before the empty check, so an empty
                // attempt also resets the watcher's baseline to empty.
                if (TextUtils.isEmpty(nickName = nickNameEdit.getText().toString().trim())) {
                    ToastUtils2.showResMessage(R.string.personal_profile_toast_name);
                    return;
                }

                ApiClient2.getService().postUserInfo(
                        userName, phone, nickName, address, zipCode, null, null, 0, null)
                    .enqueue(new ResponseCallback<String>(0) {
                        @Override
                        public void onComplete(int requestId, Call call) {
                            super.onComplete(requestId, call);
                            dismissLD();
                        }

                        @Override
                        public void onSuccess(int requestId, String rspData, GMResponse rsp) {
                            ToastUtils2.showToast(rsp.message);
                            // Same cache and "username" key that PersonalProfileActivity reads on
                            // start.
                            CacheManager.getCache(Constants.torleliaCacheOld)
                                .put("username", nickName)
                                .apply();
                            Intent intent = new Intent();
                            intent.putExtra("nickname", nickName);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onError(int requestId, int errCode, String error) {
                            ToastUtils2.showCustomMessage(error);
                        }
                    });
                break;
        }
    }

    public final void watchNickNameInput() {
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newStrStart = s.toString()
                    .trim();
                // With a baseline of "Tom", typing "Tom " trims to "Tom" and hides the button,
                // "Tim" shows it, and an empty box hides it.
                if (!TextUtils.isEmpty(newStrStart) && !newStrStart.equals(nickName)) {
                    saveText.setVisibility(View.VISIBLE);
                    return;
                }
                saveText.setVisibility(View.GONE);
            }
        });
    }
}
