/*
 * Connects an AccountBaseActivity to the views of its login layout. bind looks up each view by id
 * in source and stores it in the activity's matching field. For each view that takes taps, bind
 * also sets a listener built from this binder and the target. unbind nulls the stored fields. The
 * eleven ids given listeners here are the same eleven ids listed in the activity's @OnClick
 * annotation, so the two lists must change together. Fields are filled in the order they appear
 * below, and the first required id that is missing stops the binding with an error.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

import unnamed.ContinueClickListener;
import unnamed.LeftBtnClickListener;
import unnamed.PhoneLabelClickListener;
import unnamed.ResendClickListener;
import unnamed.RightRegisterClickListener;
import unnamed.PasswordSwitchClickListener;
import unnamed.ProtocolClickListener;
import unnamed.TermsClickListener;
import unnamed.WechatClickListener;
import unnamed.QqClickListener;
import unnamed.WeiboClickListener;

public class AccountBaseActivity$$ViewBinder<T extends AccountBaseActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // When the id is missing, findRequiredView fails, and its message uses the quoted
        // description. That description names both the field and the click method tied to this
        // view.
        view = (View) finder.findRequiredView(source, R.id.login_btn_continue, "field 'mBtnContinue' and method 'onClick'");
        // castView checks that the view is a Button before the assignment and fails with the same
        // kind of message when it is not.
        target.mBtnContinue = (Button) finder.castView(view, R.id.login_btn_continue, "field 'mBtnContinue'");
        // The listener receives both this binder and the target activity. The same pattern repeats
        // for the resend, register, password switch, protocol and terms views below.
        view.setOnClickListener(new ContinueClickListener(this, target));
        // The edit texts, the title, the layouts and the labels are only looked up and cast; they
        // get no listener.
        view = (View) finder.findRequiredView(source, R.id.login_et_phone_number, "field 'mEtPhoneNum'");
        target.mEtPhoneNum = (EditText) finder.castView(view, R.id.login_et_phone_number, "field 'mEtPhoneNum'");
        view = (View) finder.findRequiredView(source, R.id.login_et_verify_code, "field 'mEtVerifyCode'");
        target.mEtVerifyCode = (EditText) finder.castView(view, R.id.login_et_verify_code, "field 'mEtVerifyCode'");
        view = (View) finder.findRequiredView(source, R.id.login_tv_resend, "field 'mTvResend' and method 'onClick'");
        target.mTvResend = (TextView) finder.castView(view, R.id.login_tv_resend, "field 'mTvResend'");
        view.setOnClickListener(new ResendClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.titlebarNormal_tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.titlebarNormal_tv_title, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.titlebarNormal_tv_rightText, "field 'mTvRightRegister' and method 'onClick'");
        target.mTvRightRegister = (TextView) finder.castView(view, R.id.titlebarNormal_tv_rightText, "field 'mTvRightRegister'");
        view.setOnClickListener(new RightRegisterClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.login_tv_third_platform_des, "field 'mTvThirdPlatformDes'");
        target.mTvThirdPlatformDes = (TextView) finder.castView(view, R.id.login_tv_third_platform_des, "field 'mTvThirdPlatformDes'");
        view = (View) finder.findRequiredView(source, R.id.login_tv_password_switch, "field 'mTvPasswordSwitch' and method 'onClick'");
        target.mTvPasswordSwitch = (TextView) finder.castView(view, R.id.login_tv_password_switch, "field 'mTvPasswordSwitch'");
        view.setOnClickListener(new PasswordSwitchClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.login_ll_login_register_area, "field 'mLlLoginRegisterArea'");
        target.mLlLoginRegisterArea = (LinearLayout) finder.castView(view, R.id.login_ll_login_register_area, "field 'mLlLoginRegisterArea'");
        // The license row is stored as a LinearLayout, so the layout must declare it as one, or
        // castView fails.
        view = (View) finder.findRequiredView(source, R.id.login_ll_license, "field 'mViewLicense'");
        target.mViewLicense = (LinearLayout) finder.castView(view, R.id.login_ll_license, "field 'mViewLicense'");
        view = (View) finder.findRequiredView(source, R.id.login_ll_third_platform, "field 'mLlThirdPlatform'");
        target.mLlThirdPlatform = (LinearLayout) finder.castView(view, R.id.login_ll_third_platform, "field 'mLlThirdPlatform'");
        view = (View) finder.findRequiredView(source, R.id.login_license_tv_protocol, "field 'mTvProtocol' and method 'onClick'");
        target.mTvProtocol = (TextView) finder.castView(view, R.id.login_license_tv_protocol, "field 'mTvProtocol'");
        view.setOnClickListener(new ProtocolClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.login_license_tv_terms, "field 'mTvterms' and method 'onClick'");
        target.mTvterms = (TextView) finder.castView(view, R.id.login_license_tv_terms, "field 'mTvterms'");
        view.setOnClickListener(new TermsClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.login_iv_phone_label, "field 'mLoginIvPhoneLabel'");
        target.mLoginIvPhoneLabel = (ImageView) finder.castView(view, R.id.login_iv_phone_label, "field 'mLoginIvPhoneLabel'");
        view = (View) finder.findRequiredView(source, R.id.login_tv_phone_label, "field 'mLoginPhoneLabel'");
        target.mLoginPhoneLabel = (TextView) finder.castView(view, R.id.login_tv_phone_label, "field 'mLoginPhoneLabel'");
        view = (View) finder.findRequiredView(source, R.id.login_rl_phone_number, "field 'mRlPhoneNumber'");
        target.mRlPhoneNumber = (RelativeLayout) finder.castView(view, R.id.login_rl_phone_number, "field 'mRlPhoneNumber'");
        // The field's declared type is plain View, so a direct cast is enough and castView is not
        // called.
        view = (View) finder.findRequiredView(source, R.id.login_view_black, "field 'mBlackView'");
        target.mBlackView = (View) (view);
        // From here on, views are looked up only to attach a listener. No field is set, and the
        // description names only the method.
        view = (View) finder.findRequiredView(source, R.id.login_img_wechat, "method 'onClick'");
        view.setOnClickListener(new WechatClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.login_img_qq, "method 'onClick'");
        view.setOnClickListener(new QqClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.login_img_weibo, "method 'onClick'");
        view.setOnClickListener(new WeiboClickListener(this, target));
        // The title bar's left button and the area label row are looked up in the same source as
        // the login views, so they must be part of the same view tree.
        view = (View) finder.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
        view.setOnClickListener(new LeftBtnClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.login_rl_phone_label, "method 'onClick'");
        view.setOnClickListener(new PhoneLabelClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Clears the seventeen view fields set in bind. The listeners set in bind stay on their
        // views, and the five views that have no field are not touched here.
        target.mBtnContinue = null;
        target.mEtPhoneNum = null;
        target.mEtVerifyCode = null;
        target.mTvResend = null;
        target.mTvTitle = null;
        target.mTvRightRegister = null;
        target.mTvThirdPlatformDes = null;
        target.mTvPasswordSwitch = null;
        target.mLlLoginRegisterArea = null;
        target.mViewLicense = null;
        target.mLlThirdPlatform = null;
        target.mTvProtocol = null;
        target.mTvterms = null;
        target.mLoginIvPhoneLabel = null;
        target.mLoginPhoneLabel = null;
        target.mRlPhoneNumber = null;
        target.mBlackView = null;
    }
}
