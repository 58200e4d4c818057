/*
 * Binds the activity's layout to AuthorizePhoneActivity. The constructor looks up nine views and
 * stores them in the activity's fields, then finds seven clickable views and gives each a
 * debouncing listener that forwards to activity.onClick. It keeps its own references to the
 * clickable views so that unbind can detach their listeners. unbind reverses all of this and may
 * be called only once.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * Holds the target activity and the seven clickable views until unbind clears them.
 */
public class AuthorizePhoneActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses this to detect a second call.
     */
    public AuthorizePhoneActivity target;
    public View viewPhoneLabel;
    public View viewPhoneClose;
    public View viewVerifyClear;
    public View viewGetVerifyCode;
    public View viewVerification;
    public View viewDescribe;
    public View viewLeftBtn;

    /**
     * Must run on the UI thread. Every view is required, so a missing id or a wrong view type
     * fails here with a message that names the field or method.
     */
    @UiThread
    public AuthorizePhoneActivity_ViewBinding(final AuthorizePhoneActivity activity, View source) {
        // The target is stored first so that unbind can later clear the activity's fields.
        this.target = activity;
        // Each lookup checks that the view has the expected type; mTvPhone, for example, must be a
        // TextView.
        activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'mTvTitle'", TextView.class);
        activity.mTvPhone = Utils.findRequiredViewAsType(source, R.id.authorize_tv_phone_label, "field 'mTvPhone'", TextView.class);
        activity.mEtPhone = Utils.findRequiredViewAsType(source, R.id.authorize_et_phone_label, "field 'mEtPhone'", EditText.class);
        activity.mIvPhoneArrow = Utils.findRequiredViewAsType(source, R.id.authorize_iv_phone_label, "field 'mIvPhoneArrow'", ImageView.class);
        activity.mIvPhoneClear = Utils.findRequiredViewAsType(source, R.id.authorize_iv_phone_close, "field 'mIvPhoneClear'", ImageView.class);
        activity.mEtVerify = Utils.findRequiredViewAsType(source, R.id.authorize_et_verify_label, "field 'mEtVerify'", EditText.class);
        activity.mIvVerifyClear = Utils.findRequiredViewAsType(source, R.id.authorize_iv_verify_clear, "field 'mIvVerifyClear'", ImageView.class);
        activity.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.authorize_tv_count_down, "field 'mTvCountDown'", TextView.class);
        activity.mTvGetVerify = Utils.findRequiredViewAsType(source, R.id.authorize_tv_get_verifycode, "field 'mTvGetVerify'", TextView.class);
        // Each clickable view is kept in a field so that unbind can remove its listener later.
        viewPhoneLabel = Utils.findRequiredView(source, R.id.authorize_ll_phone_label, "method 'onClick'");
        // The debouncing listener limits rapid repeat taps before doClick forwards the view to
        // onClick.
        viewPhoneLabel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        viewPhoneClose = Utils.findRequiredView(source, R.id.authorize_iv_phone_close, "method 'onClick'");
        viewPhoneClose.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        viewVerifyClear = Utils.findRequiredView(source, R.id.authorize_iv_verify_clear, "method 'onClick'");
        viewVerifyClear.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        viewGetVerifyCode = Utils.findRequiredView(source, R.id.authorize_tv_get_verifycode, "method 'onClick'");
        viewGetVerifyCode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        viewDescribe = Utils.findRequiredView(source, R.id.authorize_tv_describe, "method 'onClick'");
        viewDescribe.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        viewVerification = Utils.findRequiredView(source, R.id.authorize_tv_verification, "method 'onClick'");
        viewVerification.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        viewLeftBtn = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
        viewLeftBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    @CallSuper
    public void unbind() {
        AuthorizePhoneActivity activity = this.target;
        // A second call finds the target already null and throws.
        if(activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields so that any later call is seen as repeated.
        this.target = null;
        activity.mTvTitle = null;
        activity.mTvPhone = null;
        activity.mEtPhone = null;
        activity.mIvPhoneArrow = null;
        activity.mIvPhoneClear = null;
        activity.mEtVerify = null;
        activity.mIvVerifyClear = null;
        activity.mTvCountDown = null;
        activity.mTvGetVerify = null;
        // Removing each listener drops the inner class's hold on the activity before the reference
        // is nulled.
        this.viewPhoneLabel.setOnClickListener(null);
        this.viewPhoneLabel = null;
        this.viewPhoneClose.setOnClickListener(null);
        this.viewPhoneClose = null;
        this.viewVerifyClear.setOnClickListener(null);
        this.viewVerifyClear = null;
        this.viewGetVerifyCode.setOnClickListener(null);
        this.viewGetVerifyCode = null;
        this.viewDescribe.setOnClickListener(null);
        this.viewDescribe = null;
        this.viewVerification.setOnClickListener(null);
        this.viewVerification = null;
        this.viewLeftBtn.setOnClickListener(null);
        this.viewLeftBtn = null;
    }
}
