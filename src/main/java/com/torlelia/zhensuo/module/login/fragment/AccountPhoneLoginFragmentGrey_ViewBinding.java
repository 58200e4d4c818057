/*
 * Connects five clickable views in the grey phone-login fragment to that fragment's single onClick
 * handler, on top of whatever the superclass constructor binds. Each view gets a debouncing
 * listener that forwards the clicked view, so the fragment tells the five apart by view id. unbind
 * undoes this in reverse: it rejects a second call, detaches and drops this class's own views, and
 * only then hands off to the superclass unbind.
 */
package com.torlelia.zhensuo.module.login.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class AccountPhoneLoginFragmentGrey_ViewBinding extends AccountBaseFragment_ViewBinding{

    /**
     * The "already unbound" flag: unbind nulls it and checks it first.
     */
    public AccountPhoneLoginFragmentGrey target;

    public View loginBackView;
    public View passwordLoginView;
    public View firstActionView;
    public View secondActionView;
    public View thirdActionView;

    @UiThread
    public AccountPhoneLoginFragmentGrey_ViewBinding(final AccountPhoneLoginFragmentGrey target, View source) {
        // The superclass binds its views first; this constructor only adds the five views declared
        // here.
        super(target, source);
        this.target = target;

        // findRequiredView throws if the layout lacks this id, and puts the description string in
        // the error message.
        loginBackView = Utils.findRequiredView(source, R.id.tv_login_back, "method 'onClick'");
        // The debouncing listener suppresses repeat clicks that arrive in quick succession, so a
        // double tap reaches onClick once.
        loginBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        passwordLoginView = Utils.findRequiredView(source, R.id.tv_password_login, "method 'onClick'");
        passwordLoginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // The three image views share the same handler as the two text views; the fragment
        // branches on the clicked view's id.
        firstActionView = Utils.findRequiredView(source, R.id.account_authentication_iv_wechat_login, "method 'onClick'");
        firstActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        secondActionView = Utils.findRequiredView(source, R.id.account_authentication_iv_qq_login, "method 'onClick'");
        secondActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        thirdActionView = Utils.findRequiredView(source, R.id.account_authentication_iv_microblog_login, "method 'onClick'");
        thirdActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Each listener is detached before its field is nulled, so the view no longer holds the
        // anonymous listener that captures the fragment.
        loginBackView.setOnClickListener(null);
        loginBackView = null;
        passwordLoginView.setOnClickListener(null);
        passwordLoginView = null;
        firstActionView.setOnClickListener(null);
        firstActionView = null;
        secondActionView.setOnClickListener(null);
        secondActionView = null;
        thirdActionView.setOnClickListener(null);
        thirdActionView = null;

        // The superclass clears its own bindings last, after this class's fields.
        super.unbind();
    }
}
