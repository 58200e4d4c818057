/*
 * Connects CreateDiscussActivity's annotated fields and its click handler to the inflated layout.
 * The constructor looks up each required view, and ButterKnife's lookup throws if one is missing.
 * It stores seven views in the activity's fields and gives four clickable views debouncing
 * listeners that all forward to the activity's onClick. unbind undoes this once by clearing those
 * fields and detaching the listeners, and a second call throws.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;

public class CreateDiscussActivity_ViewBinding implements Unbinder {
  public CreateDiscussActivity target;

  /**
   * These four views are kept only so unbind can detach their click listeners.
   */
  public View leftBtnView;

  public View rightTextView;

  public View tagsView;

  public View hasDraftView;

  @UiThread
  public CreateDiscussActivity_ViewBinding(final CreateDiscussActivity target, View source) {
    this.target = target;

    View view;
    target.rlHasDraft = Utils.findRequiredViewAsType(source, R.id.createDiscuss_rl_hasdraft, "field 'rlHasDraft'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'tvSend'", TextView.class);
    target.tvTags = Utils.findRequiredViewAsType(source, R.id.createDiscuss_tv_domain, "field 'tvTags'", TextView.class);
    target.horizontalImageViewLayout = Utils.findRequiredViewAsType(source, R.id.createDiscuss_hiv_images, "field 'horizontalImageViewLayout'", HorizontalImageViewLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.createDiscuss_et_content, "field 'etContent'", EditText.class);
    target.loadingStatusView = Utils.findRequiredViewAsType(source, R.id.loading_status_view, "field 'loadingStatusView'", LoadingStatusView.class);
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    leftBtnView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap runs onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_tv_rightText, "method 'onClick'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createDiscuss_rl_tags, "method 'onClick'");
    tagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.createDiscuss_rl_hasdraft, "method 'onClick'");
    hasDraftView = view;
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
    CreateDiscussActivity target = this.target;
    // target also serves as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlHasDraft = null;
    target.tvTitle = null;
    target.tvSend = null;
    target.tvTags = null;
    target.horizontalImageViewLayout = null;
    target.etContent = null;
    target.loadingStatusView = null;

    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    tagsView.setOnClickListener(null);
    tagsView = null;
    hasDraftView.setOnClickListener(null);
    hasDraftView = null;
  }
}
