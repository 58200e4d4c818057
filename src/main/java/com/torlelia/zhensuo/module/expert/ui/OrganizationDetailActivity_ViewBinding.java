/*
 * Binds OrganizationDetailActivity's annotated view fields and title-bar click handlers to views
 * in an inflated layout, and clears them again. The constructor looks up each required view by id
 * and type, storing it on the activity. It wraps the three buttons in ButterKnife's debouncing
 * listener so every click goes to the activity's onClick. unbind may run only once and drops both
 * the field references and the listeners.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class OrganizationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind, which is how a repeat unbind is detected.
   */
  public OrganizationDetailActivity target;

  /**
   * Clicked views are kept here so unbind can remove their listeners.
   */
  public View viewLeftBtn;

  public View viewRightBtn;

  public View viewSearch;

  @UiThread
  public OrganizationDetailActivity_ViewBinding(final OrganizationDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or of the wrong type, so layout changes surface when
    // the screen is created.
    target.mImgShare = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_rightBtn, "field 'mImgShare'", ImageView.class);
    target.mImgSearch = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_search, "field 'mImgSearch'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'mTvTitle'", TextView.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.organization_detail_top_view, "field 'statusBarView'");
    target.titleBarRootView = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_rl_content, "field 'titleBarRootView'", RelativeLayout.class);
    target.titleBarBottomLine = Utils.findRequiredView(source, R.id.titlebarNormal_view_divider, "field 'titleBarBottomLine'");
    target.flWebView = Utils.findRequiredViewAsType(source, R.id.organization_detail_hybrid_content, "field 'flWebView'", FrameLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'ivBack'", ImageView.class);
    // The back button id is looked up again, this time as the click target; the same view also
    // fills ivBack.
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    viewLeftBtn = view;
    // The debouncing listener drops extra clicks that arrive while one is still being handled,
    // then forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_rightBtn, "method 'onClick'");
    viewRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_search, "method 'onClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationDetailActivity target = this.target;
    // A second unbind fails fast rather than clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgShare = null;
    target.mImgSearch = null;
    target.mTvTitle = null;
    target.statusBarView = null;
    target.titleBarRootView = null;
    target.titleBarBottomLine = null;
    target.flWebView = null;
    target.ivBack = null;

    // Listeners are removed before dropping the views so the views no longer hold a reference back
    // to the activity.
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
