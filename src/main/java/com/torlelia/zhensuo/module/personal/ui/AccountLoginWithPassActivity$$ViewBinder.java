/*
 * Wires AccountLoginWithPassActivity to its layout. bind looks up each view by id in source, casts
 * it to the field's type, stores it on the target, and attaches click listeners to the six
 * clickable views. Each listener is built with this binder and the target, so clicks lead back to
 * that same activity instance. unbind clears the ten view fields; the listeners set on the views
 * stay in place.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

import unnamed.PassLoginBackClickListener;
import unnamed.PassLoginButtonClickListener;
import unnamed.PassLoginFindPasswordClickListener;
import unnamed.PassLoginPhoneLabelClickListener;
import unnamed.PassLoginProtocolClickListener;
import unnamed.PassLoginTermsClickListener;

public class AccountLoginWithPassActivity$$ViewBinder<T extends AccountLoginWithPassActivity>
        implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        // findRequiredView throws an exception naming the field when the id is absent from source,
        // and castView does the same when the view is not of the field's type. A layout change
        // therefore fails at bind time rather than showing up later as a null.
        target.mTvTitle = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.titlebarNormal_tv_title, "field 'mTvTitle'"), R.id.titlebarNormal_tv_title, "field 'mTvTitle'"));
        target.mEtPhoneNum = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.login_et_phone_number, "field 'mEtPhoneNum'"), R.id.login_et_phone_number, "field 'mEtPhoneNum'"));
        target.mEtPassword = ((EditText)finder.castView((View)finder.findRequiredView(source, R.id.login_et_password, "field 'mEtPassword'"), R.id.login_et_password, "field 'mEtPassword'"));
        // A view that is both a field and a click target is looked up once into a local. It is
        // then cast for the field and given a listener, so each id is found only once.
        View loginView = (View)finder.findRequiredView(source, R.id.login_btn_login, "field 'mBtLogin' and method 'onClick'");
        target.mBtLogin = ((Button)finder.castView(loginView, R.id.login_btn_login, "field 'mBtLogin'"));
        loginView.setOnClickListener(new PassLoginButtonClickListener(this, target));
        View protocolView = (View)finder.findRequiredView(source, R.id.login_license_tv_protocol, "field 'mTvProtocol' and method 'onClick'");
        target.mTvProtocol = ((TextView)finder.castView(protocolView, R.id.login_license_tv_protocol, "field 'mTvProtocol'"));
        protocolView.setOnClickListener(new PassLoginProtocolClickListener(this, target));
        View termsView = (View)finder.findRequiredView(source, R.id.login_license_tv_terms, "field 'mTvterms' and method 'onClick'");
        target.mTvterms = ((TextView)finder.castView(termsView, R.id.login_license_tv_terms, "field 'mTvterms'"));
        termsView.setOnClickListener(new PassLoginTermsClickListener(this, target));
        target.mLoginIvPhoneLabel = ((ImageView)finder.castView((View)finder.findRequiredView(source, R.id.login_iv_phone_label, "field 'mLoginIvPhoneLabel'"), R.id.login_iv_phone_label, "field 'mLoginIvPhoneLabel'"));
        target.mLoginPhoneLabel = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.login_tv_phone_label, "field 'mLoginPhoneLabel'"), R.id.login_tv_phone_label, "field 'mLoginPhoneLabel'"));
        target.mRlPhoneNumber = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.login_rl_phone_number, "field 'mRlPhoneNumber'"), R.id.login_rl_phone_number, "field 'mRlPhoneNumber'"));
        // mBlackView is declared as a plain View, so it is stored without a cast.
        target.mBlackView = ((View)finder.findRequiredView(source, R.id.login_view_black, "field 'mBlackView'"));
        ((View)finder.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'")).setOnClickListener(new PassLoginBackClickListener(this, target));
        ((View)finder.findRequiredView(source, R.id.login_tv_find_password, "method 'onClick'")).setOnClickListener(new PassLoginFindPasswordClickListener(this, target));
        ((View)finder.findRequiredView(source, R.id.login_rl_phone_label, "method 'onClick'")).setOnClickListener(new PassLoginPhoneLabelClickListener(this, target));
    }

    public void unbind(T target)
    {
        // After these assignments the target no longer holds the views, and any code that reads
        // these fields later gets null.
        target.mTvTitle = null;
        target.mEtPhoneNum = null;
        target.mEtPassword = null;
        target.mBtLogin = null;
        target.mTvProtocol = null;
        target.mTvterms = null;
        target.mLoginIvPhoneLabel = null;
        target.mLoginPhoneLabel = null;
        target.mRlPhoneNumber = null;
        target.mBlackView = null;
    }
}
