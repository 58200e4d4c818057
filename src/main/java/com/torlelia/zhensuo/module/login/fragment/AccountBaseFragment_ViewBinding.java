/*
 * Wires ten views of AccountBaseFragment's layout to its single onClick, in ButterKnife's Unbinder
 * form. The constructor finds each required view by id in source and keeps it in a field. It then
 * attaches a DebouncingOnClickListener that forwards the click to target.onClick. unbind removes
 * every listener and nulls the fields. Construction must happen on the UI thread. unbind may run
 * only once: a second call finds target already null and throws IllegalStateException. Subclasses
 * call this constructor first and super.unbind() last.
 */
package com.torlelia.zhensuo.module.login.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class AccountBaseFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and serves as the marker that bindings are still
     * live.
     */
    public AccountBaseFragment target;

    /**
     * These view fields are kept only so unbind can clear each listener later.
     */
    public View viewBack;

    public View viewPhoneLabel;

    public View viewMainButton;

    public View viewFindPass;

    public View viewPhoneClear;

    public View viewVerifyClear;

    public View viewPassClear;

    public View viewGetVerifyCode;

    public View viewSkip;

    public View viewLicense;

    @UiThread
    public AccountBaseFragment_ViewBinding(final AccountBaseFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source and uses the description
        // string in that error, so the layout must contain every one of the ten ids.
        view = Utils.findRequiredView(source, R.id.login_iv_back, "method 'onClick'");
        viewBack = view;
        // The debouncing listener suppresses rapid repeated clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All ten views call the same onClick, so the fragment has to branch on the view
                // id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_authentication_ll_phone_label, "method 'onClick'");
        viewPhoneLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_authentication_tv_main, "method 'onClick'");
        viewMainButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_authentication_tv_find_pass, "method 'onClick'");
        viewFindPass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_authentication_iv_phone_clear, "method 'onClick'");
        viewPhoneClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_authentication_iv_verify_clear, "method 'onClick'");
        viewVerifyClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_authentication_iv_pass_clear, "method 'onClick'");
        viewPassClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_authentication_tv_get_verifycode, "method 'onClick'");
        viewGetVerifyCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClick'");
        viewSkip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_license, "method 'onClick'");
        viewLicense = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A repeated unbind fails here before touching any already-nulled field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a second call fail fast.
        target = null;

        // Clearing the listener removes the anonymous listener's reference to target, so the view
        // no longer keeps the fragment reachable.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewPhoneLabel.setOnClickListener(null);
        viewPhoneLabel = null;
        viewMainButton.setOnClickListener(null);
        viewMainButton = null;
        viewFindPass.setOnClickListener(null);
        viewFindPass = null;
        viewPhoneClear.setOnClickListener(null);
        viewPhoneClear = null;
        viewVerifyClear.setOnClickListener(null);
        viewVerifyClear = null;
        viewPassClear.setOnClickListener(null);
        viewPassClear = null;
        viewGetVerifyCode.setOnClickListener(null);
        viewGetVerifyCode = null;
        viewSkip.setOnClickListener(null);
        viewSkip = null;
        viewLicense.setOnClickListener(null);
        viewLicense = null;
    }
}
