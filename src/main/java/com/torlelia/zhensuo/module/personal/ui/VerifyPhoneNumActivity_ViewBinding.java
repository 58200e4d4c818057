/*
 * Assigns eight views of the bind-phone layout to VerifyPhoneNumActivity's public fields by id.
 * Utils fails if any view is missing or has the wrong type. No listeners are set here, because the
 * activity wires its own in initialize. unbind nulls the same eight fields once, and a second call
 * throws.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class VerifyPhoneNumActivity_ViewBinding implements Unbinder {
    public VerifyPhoneNumActivity target;

    @UiThread
    public VerifyPhoneNumActivity_ViewBinding(VerifyPhoneNumActivity verifyPhoneNumActivity, View view) {
        this.target = verifyPhoneNumActivity;
        // ThirdLoginRegisterPhoneActivity rewrites this notice after the base initialize has set
        // it.
        verifyPhoneNumActivity.mTvBindPhoneNoti = Utils.findRequiredViewAsType(view, R.id.bindPhone_tv_noti, "field 'mTvBindPhoneNoti'", TextView.class);
        verifyPhoneNumActivity.btn_send = Utils.findRequiredViewAsType(view, R.id.bindPhone_btn_send_validate_num, "field 'btn_send'", TextView.class);
        verifyPhoneNumActivity.et_phone = Utils.findRequiredViewAsType(view, R.id.bindPhone_et_phonenum, "field 'et_phone'", EditText.class);
        verifyPhoneNumActivity.et_vcode = Utils.findRequiredViewAsType(view, R.id.bindPhone_et_validate_num, "field 'et_vcode'", EditText.class);
        verifyPhoneNumActivity.mLoginRlPhoneLabel = Utils.findRequiredViewAsType(view, R.id.bindPhone_rl_phone_label, "field 'mLoginRlPhoneLabel'", RelativeLayout.class);
        verifyPhoneNumActivity.mLoginIvPhoneLabel = Utils.findRequiredViewAsType(view, R.id.bindPhone_iv_phone_label, "field 'mLoginIvPhoneLabel'", ImageView.class);
        // This label's text is the area code that prefixes every phone number sent.
        verifyPhoneNumActivity.mLoginPhoneLabel = Utils.findRequiredViewAsType(view, R.id.bindPhone_tv_china_code, "field 'mLoginPhoneLabel'", TextView.class);
        verifyPhoneNumActivity.mRlPhoneNumber = Utils.findRequiredViewAsType(view, R.id.bindPhone_rl_phone_number, "field 'mRlPhoneNumber'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyPhoneNumActivity verifyPhoneNumActivity = this.target;
        // After this point, getPhoneNumber returns "" through its null check, while other methods
        // that read these fields would hit null.
        if (verifyPhoneNumActivity != null) {
            this.target = null;
            verifyPhoneNumActivity.mTvBindPhoneNoti = null;
            verifyPhoneNumActivity.btn_send = null;
            verifyPhoneNumActivity.et_phone = null;
            verifyPhoneNumActivity.et_vcode = null;
            verifyPhoneNumActivity.mLoginRlPhoneLabel = null;
            verifyPhoneNumActivity.mLoginIvPhoneLabel = null;
            verifyPhoneNumActivity.mLoginPhoneLabel = null;
            verifyPhoneNumActivity.mRlPhoneNumber = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
