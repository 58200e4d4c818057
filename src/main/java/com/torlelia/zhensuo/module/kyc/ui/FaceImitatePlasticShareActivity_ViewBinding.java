/*
 * Wires the activity's views and clicks to the inflated layout in ButterKnife's generated style.
 * The constructor looks up four views into the activity's fields and gives each of six buttons a
 * DebouncingOnClickListener that forwards to onCLick. It keeps the button references so unbind can
 * detach them. unbind clears the activity's fields and the listeners, and it can succeed only
 * once.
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

public class FaceImitatePlasticShareActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  public FaceImitatePlasticShareActivity target;

  /**
   * The button views are kept only so that unbind can remove their listeners.
   */
  public View backView;

  public View saveToAlbumView;

  public View shareToWechatView;

  public View shareToFriendZoneView;

  public View shareToQqView;

  public View shareToWeiboView;

  @UiThread
  public FaceImitatePlasticShareActivity_ViewBinding(final FaceImitatePlasticShareActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.backgroundImg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'backgroundImg'", ImageView.class);
    target.rlShareZone = Utils.findRequiredViewAsType(source, R.id.rl_share_zone, "field 'rlShareZone'", RelativeLayout.class);
    target.screenshot_img = Utils.findRequiredViewAsType(source, R.id.screenshot_img, "field 'screenshot_img'", ImageView.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_QR_code, "field 'ivQRCode'", ImageView.class);
    // Every button forwards the clicked view, so onCLick tells the buttons apart by id.
    view = Utils.findRequiredView(source, R.id.iv_plastic_share_back, "method 'onCLick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_to_album, "method 'onCLick'");
    saveToAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_to_wechat, "method 'onCLick'");
    shareToWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_to_friend_zone, "method 'onCLick'");
    shareToFriendZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_to_qq, "method 'onCLick'");
    shareToQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_to_weibo, "method 'onCLick'");
    shareToWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCLick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceImitatePlasticShareActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the views.
    target.backgroundImg = null;
    target.rlShareZone = null;
    target.screenshot_img = null;
    target.ivQRCode = null;

    // Removing the listeners breaks the links from the views back to the activity.
    backView.setOnClickListener(null);
    backView = null;
    saveToAlbumView.setOnClickListener(null);
    saveToAlbumView = null;
    shareToWechatView.setOnClickListener(null);
    shareToWechatView = null;
    shareToFriendZoneView.setOnClickListener(null);
    shareToFriendZoneView = null;
    shareToQqView.setOnClickListener(null);
    shareToQqView = null;
    shareToWeiboView.setOnClickListener(null);
    shareToWeiboView = null;
  }
}
