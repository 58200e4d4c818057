/*
 * Wires nine views of the phone-number login screen, among them back, login, clear, get-code,
 * region-picker and switch-login-type controls, to the fragment's single onClick handler. Each
 * view is found by id in the source view and given a debouncing listener that forwards the clicked
 * view, so the fragment branches on view id. unbind may run only once: it nulls the target, then
 * detaches every listener and drops every view reference.
 */
package com.torlelia.zhensuo.module.login.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * 手机号登录Fragment绑定
 */
public class AccountTransferFramePhoneLoginFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which uses it to detect a second call.
     */
    public AccountTransferFramePhoneLoginFragment target;

    public View backButton;
    public View phoneLabelLayout;
    public View licenseLayout;
    public View signupButton;
    public View phoneClearView;
    public View verifyClearView;
    public View getVerifyCodeView;
    public View pickCityLayout;
    public View changeLoginTypeButton;

    @UiThread
    public AccountTransferFramePhoneLoginFragment_ViewBinding(final AccountTransferFramePhoneLoginFragment target, View source) {
        // The listeners capture the final parameter, not this field, so they keep reaching the
        // fragment until unbind detaches them.
        this.target = target;
        // 返回按钮
        backButton = Utils.findRequiredView(source, R.id.iv_back_btn, "method 'onClick'");
        // Debounced so a quick double tap on back reaches onClick once.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // 手机号标签
        phoneLabelLayout = Utils.findRequiredView(source, R.id.account_authentication_ll_phone_label_2, "method 'onClick'");
        // The layout itself is clickable here, not just a button, and routes to the same handler.
        phoneLabelLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // 协议条款
        licenseLayout = Utils.findRequiredView(source, R.id.layout_license_2, "method 'onClick'");
        // Tapping the agreement area goes through onClick like any button.
        licenseLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // 登录
        signupButton = Utils.findRequiredView(source, R.id.btn_signup, "method 'onClick'");
        // Debouncing matters most here: a double tap would otherwise trigger two login clicks.
        signupButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // 清除手机号
        phoneClearView = Utils.findRequiredView(source, R.id.account_authentication_iv_phone_clear_2, "method 'onClick'");
        // Each clear control is a separate view, so the fragment can tell phone clearing from code
        // clearing by id.
        phoneClearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // 清除验证码
        verifyClearView = Utils.findRequiredView(source, R.id.account_authentication_iv_verify_clear_2, "method 'onClick'");
        verifyClearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // 获取验证码
        getVerifyCodeView = Utils.findRequiredView(source, R.id.account_authentication_tv_get_verifycode_2, "method 'onClick'");
        // A fast second tap is dropped by the debouncer before onClick sees it.
        getVerifyCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // 选择地区
        pickCityLayout = Utils.findRequiredView(source, R.id.rl_pick_city, "method 'onClick'");
        // findRequiredView throws if this id is missing, so every layout used with this binding
        // must contain all nine ids.
        pickCityLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // 切换登录方式
        changeLoginTypeButton = Utils.findRequiredView(source, R.id.btn_change_login_type, "method 'onClick'");
        changeLoginTypeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * CallSuper requires subclasses that override unbind to call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        // Rejects a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Each view's listener is removed before the reference is dropped, so the view stops
        // holding the fragment through the listener.
        backButton.setOnClickListener(null);
        backButton = null;

        phoneLabelLayout.setOnClickListener(null);
        phoneLabelLayout = null;

        licenseLayout.setOnClickListener(null);
        licenseLayout = null;

        signupButton.setOnClickListener(null);
        signupButton = null;

        phoneClearView.setOnClickListener(null);
        phoneClearView = null;

        verifyClearView.setOnClickListener(null);
        verifyClearView = null;

        getVerifyCodeView.setOnClickListener(null);
        getVerifyCodeView = null;

        pickCityLayout.setOnClickListener(null);
        pickCityLayout = null;

        changeLoginTypeButton.setOnClickListener(null);
        changeLoginTypeButton = null;
    }
}
