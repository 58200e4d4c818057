/*
 * Extends the base binding with four more views this page handles: three third-party login icons
 * and the back link. The constructor calls super first, so the ten base views are bound before
 * these four, and every listener forwards to the same target.onClick. unbind clears these four
 * views, then delegates to super.unbind(), which clears the base ten.
 */
package com.torlelia.zhensuo.module.login.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class AccountPassLoginFragmentGray_ViewBinding extends AccountBaseFragment_ViewBinding {
    /**
     * Hides the base class's target field. Both hold the same fragment, and each class checks and
     * clears its own.
     */
    public AccountPassLoginFragmentGray target;

    public View viewWechatLogin;

    public View viewMicroblogLogin;

    public View viewQqLogin;

    public View viewLoginBack;

    @UiThread
    public AccountPassLoginFragmentGray_ViewBinding(final AccountPassLoginFragmentGray target,
                                                    View source) {
        // Must run first: if a base id is missing from source, it throws before any subclass view
        // is bound.
        super(target, source);

        this.target = target;

        View view;
        // These four ids must also be present in the layout, or findRequiredView throws.
        view = Utils.findRequiredView(source, R.id.account_authentication_iv_wechat_login, "method 'onClick'");
        viewWechatLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_authentication_iv_microblog_login, "method 'onClick'");
        viewMicroblogLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.account_authentication_iv_qq_login, "method 'onClick'");
        viewQqLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login_back, "method 'onClick'");
        viewLoginBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // On a second call this guard throws before super.unbind() is reached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewWechatLogin.setOnClickListener(null);
        viewWechatLogin = null;
        viewMicroblogLogin.setOnClickListener(null);
        viewMicroblogLogin = null;
        viewQqLogin.setOnClickListener(null);
        viewQqLogin = null;
        viewLoginBack.setOnClickListener(null);
        viewLoginBack = null;

        // The base clears its ten views and its own target last; skipping this call would leave
        // those listeners attached.
        super.unbind();
    }
}
