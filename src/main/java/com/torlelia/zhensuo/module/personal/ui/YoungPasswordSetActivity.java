/*
 * Handles the teen-mode password code screen in two roles, chosen by YoungModeUtil.isYoungMode().
 * When the mode is on, a completed code is checked against the stored password: a match posts
 * event 37, turns the mode off, clears the password and goes home, while a mismatch shows an error
 * toast. When the mode is off, the code is handed to YoungPasswordConfirmActivity as
 * "young_pwd_set". initialize stores the instance in a static weak reference, so the confirm
 * screen can close this one after a successful confirmation. A non-empty "young_pwd_from" extra
 * makes the back key do nothing.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.dialog.CallDialog;
import com.torlelia.zhensuo.utils.view.verifyedittext.IPhoneCode;
import com.torlelia.zhensuo.utils.view.verifyedittext.PhoneCode;

import java.lang.ref.WeakReference;

import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.YoungModeUtil;

@Route(path = "/selledex/young_password_set")
public class YoungPasswordSetActivity extends BaseUiActivity implements View.OnClickListener {
    public TextView titleDesc;
    public TextView titleTxt;
    public PhoneCode phoneCode;
    public String pwd = "";
    /**
     * Set from the "young_pwd_from" extra, and null when the extra is absent. onKeyDown only
     * checks whether it is empty.
     */
    public String pwdFrom = "";

    /**
     * A weak reference, so the static field does not keep a closed screen alive. Each new instance
     * overwrites it in initialize.
     */
    public static WeakReference<YoungPasswordSetActivity> activityRef;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_young_password_set;
    }

    @Override
    public void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.title_desc_tip2).setOnClickListener(this);//底部拨打电话（联系客服）
        titleTxt = (TextView) findViewById(R.id.title_txt);
        titleDesc = (TextView) findViewById(R.id.title_desc);

        phoneCode = findViewById(R.id.young_pwd);
        phoneCode.setShowPwd(true);

        View inputView = phoneCode.inputView;
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        phoneCode.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeComplete(String s) {
                // Stored in the field so that navigateToConfirm can read it.
                pwd = s;
                if (YoungModeUtil.isYoungMode()) {
                    // The stored password is cleared to "" when the mode is turned off, and the
                    // isEmpty check means an empty entry is never accepted.
                    if (!TextUtils.isEmpty(pwd) && pwd.equals(YoungModeUtil.getPassword())) {
                        //密码正确, 关闭青少年模式
                        EventBusHelper.post(new EventMessage<>(37, null));
                        YoungModeUtil.setYoungMode(false);
                        YoungModeUtil.setPassword("");
                        Bundle args = new Bundle();
                        args.putBoolean("is_young_mode", true);
                        startActivityWithPath("/selledex/home", args);
                    } else {
                        //密码错误
                        ToastUtils2.showToast("密码错误，请重新输入!");
                    }
                } else {
                    //输入完成，跳转到密码确认页面
                    navigateToConfirm();
                }

            }

            @Override
            public void vCodeIncomplete(String s) {

            }
        });

        // In closing mode the title changes and the description is hidden. INVISIBLE keeps its
        // layout space, whereas GONE would not.
        if (YoungModeUtil.isYoungMode()) {
            titleTxt.setText(R.string.younger_pwd_close_title);
            titleDesc.setVisibility(View.INVISIBLE);
        }

        // Registered at the end of initialize, after the listener is in place.
        activityRef = new WeakReference<>(this);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        pwdFrom = intent.getStringExtra("young_pwd_from");
    }

    /**
     * Does nothing when pwd is null or empty. Otherwise it starts the confirm screen with the
     * entry as the "young_pwd_set" extra.
     */
    public final void navigateToConfirm() {
        if (!TextUtils.isEmpty(pwd)) {
            Intent intent =new Intent();
            intent.setClass(this, YoungPasswordConfirmActivity.class);
            intent.putExtra("young_pwd_set", pwd);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_desc_tip2:
                String titleDesc = getResources().getString(R.string.younger_pwd_call_view);
                CallDialog dialog = new CallDialog(this);
                dialog.setNumberView(titleDesc);
                dialog.setNumber(getResources().getString(R.string.younger_pwd_call_number));
                dialog.show();
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    /**
     * Static, so the confirm screen can call it without holding this instance. It does nothing
     * when no instance was registered or the referent has been collected.
     */
    public static void finishActivity() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returning true) whenever pwdFrom is non-empty, so the user
        // cannot leave with back. With no pwdFrom, and for any other key, the default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(pwdFrom)) {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
