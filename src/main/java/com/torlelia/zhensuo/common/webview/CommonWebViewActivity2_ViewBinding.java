/*
 * Looks up the title-bar and page-header views of a CommonWebViewActivity2 in a root view and
 * stores them in the activity's fields. Clicks on six of those views go to the activity's single
 * onClick(View). The binding keeps its own reference to each of the six clickable views, including
 * two that have no field on the activity, so that unbind can detach their listeners. The
 * constructor runs once on the UI thread after the layout exists, and unbind reverses it and may
 * be called only once.
 */
package com.torlelia.zhensuo.common.webview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CommonWebViewActivity2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the binding as already
   * released.
   */
  public CommonWebViewActivity2 target;

  /**
   * This field and the five below it hold the clickable views only so that unbind can remove their
   * listeners. Nothing else in this class reads them.
   */
  public View viewImgBack;

  public View viewImgShare;

  public View viewTvRightBtn;

  public View viewImgRightBtn;

  public View viewTitleBarBack;

  public View viewTitleBarFollow;

  @UiThread
  public CommonWebViewActivity2_ViewBinding(final CommonWebViewActivity2 target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, with the quoted field text in the message, if
    // source lacks the id or the view is not of the requested type. A layout change therefore
    // fails at bind time rather than later as a null field.
    target.ivSignRightScrolledBtn = Utils.findRequiredViewAsType(source, R.id.sign_right_iv_scrolled_btn, "field 'ivSignRightScrolledBtn'", ImageView.class);
    target.rlSignRightBtn = Utils.findRequiredViewAsType(source, R.id.sign_rl_right_btn, "field 'rlSignRightBtn'", RelativeLayout.class);
    // A view that is both a field and a click target is found once as a plain View. It is cast for
    // the field and kept uncast for the listener.
    view = Utils.findRequiredView(source, R.id.title_bar_img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.title_bar_img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // The debouncing listener drops a second click that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap runs onClick once. The anonymous class captures
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_img_share, "field 'imgShare' and method 'onClick'");
    target.imgShare = Utils.castView(view, R.id.title_bar_img_share, "field 'imgShare'", ImageView.class);
    viewImgShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_tv_button, "field 'tvRightBtn' and method 'onClick'");
    target.tvRightBtn = Utils.castView(view, R.id.title_bar_tv_button, "field 'tvRightBtn'", TextView.class);
    viewTvRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_img_button, "field 'imgRightBtn' and method 'onClick'");
    target.imgRightBtn = Utils.castView(view, R.id.title_bar_img_button, "field 'imgRightBtn'", ImageView.class);
    viewImgRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBarDivider = Utils.findRequiredView(source, R.id.titlebarNormal_view_divider, "field 'titleBarDivider'");
    target.titleBarVarietyHybrid = Utils.findRequiredViewAsType(source, R.id.title_bar_base_hybrid, "field 'titleBarVarietyHybrid'", RelativeLayout.class);
    target.titleBarBackground = Utils.findRequiredView(source, R.id.common_web_view_background, "field 'titleBarBackground'");
    target.topView = Utils.findRequiredView(source, R.id.common_webview_top_view, "field 'topView'");
    target.titleBarWxQr = Utils.findRequiredViewAsType(source, R.id.title_bar_wx_qr, "field 'titleBarWxQr'", RelativeLayout.class);
    // The back area and the follow button are click targets only, with no field on the activity.
    // The binding's own reference is the only one unbind can use to reach them.
    view = Utils.findRequiredView(source, R.id.title_bar_back, "method 'onClick'");
    viewTitleBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_follow, "method 'onClick'");
    viewTitleBarFollow = view;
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
    CommonWebViewActivity2 target = this.target;
    // A second call fails here instead of reaching the view fields, which the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSignRightScrolledBtn = null;
    target.rlSignRightBtn = null;
    target.imgBack = null;
    target.tvTitle = null;
    target.imgShare = null;
    target.tvRightBtn = null;
    target.imgRightBtn = null;
    target.titleBarDivider = null;
    target.titleBarVarietyHybrid = null;
    target.titleBarBackground = null;
    target.topView = null;
    target.titleBarWxQr = null;

    // Removing each listener drops its captured reference to the activity, so the views no longer
    // keep the activity reachable after unbind.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgShare.setOnClickListener(null);
    viewImgShare = null;
    viewTvRightBtn.setOnClickListener(null);
    viewTvRightBtn = null;
    viewImgRightBtn.setOnClickListener(null);
    viewImgRightBtn = null;
    viewTitleBarBack.setOnClickListener(null);
    viewTitleBarBack = null;
    viewTitleBarFollow.setOnClickListener(null);
    viewTitleBarFollow = null;
  }
}
