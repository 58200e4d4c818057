/*
 * Binds the share activity's views and click handlers to the inflated layout, and undoes both on
 * unbind. The constructor assigns the four view fields and routes each of the five buttons to
 * onCLick through a debouncing listener. unbind then clears those fields and listeners, and it may
 * run only once.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FaceEyelidsShareActivity_ViewBinding implements Unbinder {
  public FaceEyelidsShareActivity target;

  /**
   * Each button is kept here only so unbind can remove its click listener.
   */
  public View cancelView;

  public View wechatView;

  public View wechatMomentsView;

  public View qqView;

  public View weiboView;

  @UiThread
  public FaceEyelidsShareActivity_ViewBinding(FaceEyelidsShareActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has a
    // different type; the string names the field in that error.
    target.rlShareZone = Utils.findRequiredViewAsType(source, R.id.rl_share_zone, "field 'rlShareZone'", RelativeLayout.class);
    target.screenshot_img = Utils.findRequiredViewAsType(source, R.id.screenshot_img, "field 'screenshot_img'", ImageView.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_QR_code, "field 'ivQRCode'", ImageView.class);
    target.shareLogo = Utils.findRequiredViewAsType(source, R.id.iv_share_icon, "field 'shareLogo'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onCLick'");
    cancelView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not start two
    // shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_share_tv_wechat, "method 'onCLick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_share_tv_wechatmoments, "method 'onCLick'");
    wechatMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_share_tv_qq, "method 'onCLick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.screenshot_share_tv_weibo, "method 'onCLick'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceEyelidsShareActivity target = this.target;
    // A second unbind call fails here rather than dereferencing the already-nulled button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that any later unbind call hits the guard above.
    this.target = null;

    target.rlShareZone = null;
    target.screenshot_img = null;
    target.ivQRCode = null;
    target.shareLogo = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    wechatMomentsView.setOnClickListener(null);
    wechatMomentsView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
  }
}
