/*
 * Lets a user either set a first password or change an existing one. initialize reads a cached
 * has_password flag to choose mode 0, where the current-password row is shown, or mode 1, where it
 * is hidden. Three text watchers keep trimmed copies of the fields and re-evaluate the submit
 * button after each edit. A submit click runs checkInput and then submitChangePass, which sends
 * the encrypted passwords with the mode. On success, logout2 fires a server logout and starts the
 * local logout, which stores has_password as true and opens the main screen on its home tab.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.BaseApplication;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.EncryptUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

/**
 * 用户密码修改处理
 */
public class AccountChangePassActivity extends BaseActivity {

    @BindView(R.id.changePass_current_pass_line)
    public View currentPassLine;
    @BindView(R.id.changePass_et_current_pass)
    public EditText et_currentPass;
    @BindView(R.id.changePass_et_new_pass)
    public EditText et_newPass;
    @BindView(R.id.changePass_et_confirm_pass)
    public EditText et_confirmPass;
    @BindView(R.id.changePass_btn_submit)
    public TextView bt_submitPass;
    @BindView(R.id.titlebarNormal_tv_title)
    public TextView tv_title;
    @BindView(R.id.changePass_rl_current_pass)
    public RelativeLayout rlCurrentPass;

    public String currentPassword;
    public String newPassword;
    public String confirmPassword;
    /**
     * 0 when a password already exists and 1 when none is set. It is sent unchanged to
     * postChangePass.
     */
    public int passwordMode;


    @Override
    public int loadLayoutId() {
        return R.layout.activity_change_pass;
    }


    @Override
    public void initialize() {
        PAGE_NAME = "reset_password";
        // An absent flag reads as false, which selects mode 1.
        boolean has_password = CacheManager.getCache(Constants.oldCacheName).get("has_password", false);
        if (has_password) {
            passwordMode = 0;
            rlCurrentPass.setVisibility(View.VISIBLE);
            currentPassLine.setVisibility(View.VISIBLE);
            tv_title.setText(R.string.change_pass_title_with_have_pass);
        } else {
            passwordMode = 1;
            rlCurrentPass.setVisibility(View.GONE);
            currentPassLine.setVisibility(View.GONE);
            tv_title.setText(R.string.change_pass_title_with_no_pass);
        }
        et_currentPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed, so a field holding only spaces counts as empty in updateSubmitButton,
                // and checkInput compares and measures the trimmed text.
                currentPassword = editable.toString().trim();
                updateSubmitButton();
            }
        });
        et_newPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                newPassword = editable.toString().trim();
                updateSubmitButton();
            }
        });
        et_confirmPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                confirmPassword = editable.toString().trim();
                updateSubmitButton();
            }
        });

    }


    /**
     * 根据输入内容更改提交按钮状态
     */
    public final void updateSubmitButton() {
        // Which fields are required depends on the row's visibility: mode 0 needs all three, mode
        // 1 only new and confirm. Text color is white in every branch, so only the enabled state
        // changes.
        if (rlCurrentPass.getVisibility() == View.VISIBLE) {
            //密码有设置
            if (TextUtils.isEmpty(currentPassword)
                    || TextUtils.isEmpty(newPassword)
                    || TextUtils.isEmpty(confirmPassword)) {
                bt_submitPass.setEnabled(false);
                bt_submitPass.setTextColor(getResources().getColor(R.color.white));
            } else {
                bt_submitPass.setEnabled(true);
                bt_submitPass.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            //密码没有设置
            if (TextUtils.isEmpty(newPassword)
                    || TextUtils.isEmpty(confirmPassword)) {
                bt_submitPass.setEnabled(false);
                bt_submitPass.setTextColor(getResources().getColor(R.color.white));
            } else {
                bt_submitPass.setEnabled(true);
                bt_submitPass.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Expects newPassword to be non-null (and currentPassword too when the row is visible); the
     * watchers set these once the fields are edited.
     */
    public final boolean checkInput() {
        ScreenUtils.hideKeyboard(AccountChangePassActivity.this);
        // 输入内容为空时提交按钮不可用
        // 检查新密码与确认密码是否一致
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils2.showResMessage(R.string.change_pass_input_not_consistent_pass);
            return false;
        }
        // 检查密码限制，新密码需大于等于8位数，小于等于16位数
        if (newPassword.length() < 8 || newPassword.length() > 16) {
            ToastUtils2.showResMessage(R.string.change_pass_input_limit);
            return false;
        }
        // 验证输入的新旧密码是否一致
        if (rlCurrentPass.getVisibility() == View.VISIBLE) {
            if (currentPassword.equals(newPassword)) {
                ToastUtils2.showResMessage(R.string.change_pass_input_consistent_pass);
                return false;
            }
        }
        return true;
    }

    /**
     * has_password is stored as true only after logout succeeds. On failure the loading dialog is
     * dismissed and the user stays on this screen.
     */
    public final void logoutAndReturnHome() {
        showLD();
        BaseApplication.instance.logout(this, new BaseApplication.OnLogOutCompleteListener() {
            @Override
            public void onLogOutSuccess() {
                dismissLD();
                // 设置密码成功
                CacheManager.getCache(Constants.oldCacheName).put("has_password", true).apply();
                // 退出登录返回首页
                Intent intent = new Intent(mContext, MainActivity.class);
                // Asks MainActivity to open its home tab.
                intent.putExtra("target_menu", "home");
                startActivity(intent);
                finishDelayed();
            }

            @Override
            public void onLogOutFailure() {
                dismissLD();
            }
        });
    }

    /**
     * 修改密码之后，退出登录，并回到首页
     */
    public void logout2() {
        // The local logout below starts right after the server request is enqueued and does not
        // wait for its reply; both reply callbacks ignore the outcome.
        showLD();

        ApiClient2.getInstance().logout().enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int requestId, Object dataObj, GMResponse response) {

            }

            @Override
            public void onError(int requestId, int code, String message) {

            }
        });

        logoutAndReturnHome();
    }

    public final void submitChangePass() {
        showLD();
        // All three passwords are passed through EncryptUtils.encrypt before sending. The final
        // true is a further request flag.
        ApiClient2.getInstance().postChangePass(
                EncryptUtils.encrypt(currentPassword),
                EncryptUtils.encrypt(newPassword),
                EncryptUtils.encrypt(confirmPassword),
                passwordMode,
                true).enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int requestId, Call call) {
                super.onComplete(requestId, call);
                dismissLD();
            }

            @Override
            public void onSuccess(int requestId, Object dataObj, GMResponse response) {
                // Shows the server's message and then logs out, so the user must sign in again
                // with the new password.
                ToastUtils2.showCustomMessage(response.message);
                logout2();
            }

            @Override
            public void onError(int requestId, int code, String message) {
                ToastUtils2.showCustomMessage(message);
            }

        });
    }

    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.changePass_btn_submit})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Back only finishes the activity if it is not already finishing.
                if (isFinishing()) {
                    break;
                }
                finish();
                break;
            case R.id.changePass_btn_submit:
                // The event is recorded before validation, so rejected submits are counted too.
                StatisticsSDK.onEvent("reset_password_click_submit");
                if (checkInput()) {
                    submitChangePass();
                }
                break;
        }

    }

}
