/*
 * Binds the six view fields of ZoneDetailNewActivity and routes both title-bar buttons to
 * `target.onClick`. The clicks go through debouncing listeners, which drop rapid repeat clicks.
 * The two button views are kept so `unbind` can detach their listeners; `unbind` works once and
 * throws on any later call.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;
import com.torlelia.zhensuo.R;

public class ZoneDetailNewActivity_ViewBinding implements Unbinder {
  public ZoneDetailNewActivity target;

  /**
   * Kept only so `unbind` can remove its click listener.
   */
  public View leftBtnView;

  public View rightBtnView;

  @UiThread
  public ZoneDetailNewActivity_ViewBinding(final ZoneDetailNewActivity target, View source) {
    this.target = target;

    View view;
    target.mStatusBarView = Utils.findRequiredView(source, R.id.zone_detail_status_bar, "field 'mStatusBarView'");
    target.mTitleRl = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_rl_content, "field 'mTitleRl'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'mTitleTv'", TextView.class);
    target.mRightTv = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'mRightTv'", TextView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.zone_detail_content_fl, "field 'mFrameLayout'", FrameLayout.class);
    target.mFMCreate = Utils.findRequiredViewAsType(source, R.id.zone_detail_fm_create, "field 'mFMCreate'", FloatingActionMenu.class);
    // The "method 'onClick'" text names the binding in the exception thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_tv_rightLL, "method 'onClick'");
    rightBtnView = view;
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
    ZoneDetailNewActivity target = this.target;
    // A second call fails here because the first one nulled `this.target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusBarView = null;
    target.mTitleRl = null;
    target.mTitleTv = null;
    target.mRightTv = null;
    target.mFrameLayout = null;
    target.mFMCreate = null;

    // Removing the listeners drops the anonymous listeners, which capture `target`, so the views
    // no longer reach the activity.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
