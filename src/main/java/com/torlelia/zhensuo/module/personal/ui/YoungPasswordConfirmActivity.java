/*
 * Confirms a teen-mode password by asking for it a second time. The first entry arrives as the
 * "young_pwd_set" extra through intentWithNormal, and the completion listener compares each
 * finished code against it. On a match it posts event 36, closes the set screen through
 * YoungPasswordSetActivity.finishActivity and then itself, saves the password, opens the
 * configured entry page if there is one, and switches teen mode on. On a mismatch it only shows a
 * retry toast. The bottom tip opens a contact dialog, and the title bar's left button closes the
 * screen.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.view.dialog.CallDialog;
import com.torlelia.zhensuo.utils.view.verifyedittext.IPhoneCode;
import com.torlelia.zhensuo.utils.view.verifyedittext.PhoneCode;

import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.YoungModeUtil;

@Route(path = "/selledex/young_password_confirm")
public class YoungPasswordConfirmActivity extends BaseUiActivity implements View.OnClickListener {

    public PhoneCode phoneCode;
    public TextView titleDesc;
    /**
     * The first entry from the set screen. intentWithNormal replaces it, and it becomes null when
     * the extra is absent.
     */
    public String pwd = "";

    @Override
    public int loadLayoutId() {
        return R.layout.activity_young_password_confirm;
    }

    @Override
    public void initialize() {
        phoneCode = findViewById(R.id.young_pwd);
        titleDesc = findViewById(R.id.title_desc);
        phoneCode.setShowPwd(true);

        findViewById(R.id.title_desc_tip2).setOnClickListener(this);//底部拨打电话（联系客服）
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        // The inner input is made focusable in touch mode and takes focus, so typing goes into the
        // code field as soon as the screen opens.
        View inputView = phoneCode.inputView;
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();

        phoneCode.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeComplete(String s) {
                // isEmpty also catches a null pwd, so a missing extra can never match and always
                // ends in the retry toast.
                if (!TextUtils.isEmpty(pwd) && pwd.equals(s)) {
                    //成功，退出当前页面和上一个页面
                    EventBusHelper.post(new EventMessage<>(36, null));
                    // Closes the previous (set) screen through its static weak reference. This
                    // does nothing if that screen is already gone.
                    YoungPasswordSetActivity.finishActivity();
                    // finish() only schedules the close, so the saving and navigation below still
                    // run in this callback.
                    finish();
                    //保存密码
                    YoungModeUtil.setPassword(s);
                    // The entry page is opened only when the remote config carries young_mode, and
                    // its enter_url is used as the target.
                    if (AppConfig.getConfigV4().young_mode != null) {
                        // 如果 young_mode不为null，则代表后台进行了青少年页面配置
                        Bundle args = new Bundle();
                        args.putBoolean("is_young_mode", true);
                        startActivityWithUri(Uri.parse(AppConfig.getConfigV4().young_mode.enter_url), args);
                    }
                    // Teen mode is switched on last, after any navigation has started, whether or
                    // not the config entry exists.
                    YoungModeUtil.setYoungMode(true);
                } else {
                    //失败,需要重试
                    ToastUtils2.showToastWithDuration(getString(R.string.younger_pwd_confirm_desc1), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void vCodeIncomplete(String s) {

            }
        });

    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Called with the launching intent; getStringExtra returns null when the set screen did
        // not supply "young_pwd_set".
        pwd = intent.getStringExtra("young_pwd_set");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_desc_tip2:
                // This local variable shadows the titleDesc field. The dialog's label and number
                // both come from string resources.
                String titleDesc = getResources().getString(R.string.younger_pwd_call_view);
                CallDialog dialog = new CallDialog(this);
                dialog.setNumberView(titleDesc);
                dialog.setNumber(getResources().getString(R.string.younger_pwd_call_number));
                dialog.show();
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                // The isFinishing check keeps a second tap from calling finish() again while the
                // screen is already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

}
