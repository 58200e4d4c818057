/*
 * Links each of eight clickable views in the account layout to AccountBaseFragment.onClick. bind
 * looks up every id as a required view and gives it a listener that forwards the click together
 * with the view. onClick then picks the action by switching on view.getId(). The id list matches
 * the @OnClick annotation on that method.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlelia.zhensuo.R;

/**
 * T is bound to AccountBaseFragment, so every subclass page gets the same eight handlers.
 */
public class AccountBaseFragment$$ViewBinder<T extends AccountBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the layout lacks the id, naming the missing target with the
    // given description.
    View view = (View) finder.findRequiredView(source, R.id.login_iv_back, "method 'onClick'");
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before the first
    // has been handled, so a double tap cannot trigger the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }}
            );
    view = (View) finder.findRequiredView(source, R.id.account_authentication_ll_phone_label, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }}
            );
    view = (View) finder.findRequiredView(source, R.id.account_authentication_tv_main, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }}
            );
    view = (View) finder.findRequiredView(source, R.id.account_authentication_tv_find_pass, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }}
            );
    view = (View) finder.findRequiredView(source, R.id.account_authentication_iv_phone_clear, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }}
            );
    view = (View) finder.findRequiredView(source, R.id.account_authentication_iv_verify_clear, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }}
            );
    view = (View) finder.findRequiredView(source, R.id.account_authentication_iv_pass_clear, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }}
            );
    view = (View) finder.findRequiredView(source, R.id.account_authentication_tv_get_verifycode, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClick(v);
          }}
            );
  }

  /**
   * Nothing is released on unbind; the listeners stay on the views until the views themselves are
   * dropped.
   */
  @Override
  public void unbind(T target) {
  }
}
