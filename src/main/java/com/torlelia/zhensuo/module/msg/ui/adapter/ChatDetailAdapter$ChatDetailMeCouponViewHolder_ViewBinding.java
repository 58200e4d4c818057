package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * 我(美券): time label, portrait and the coupon card with its title.
 */
public class ChatDetailAdapter$ChatDetailMeCouponViewHolder_ViewBinding implements Unbinder {
  public ChatDetailAdapter.ChatDetailMeCouponViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailMeCouponViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailMeCouponViewHolder target, View source) {
    this.target = target;

    target.iv_coupon_me_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_me_coupon_portrait, "field 'iv_coupon_me_portrait'", ImageView.class);
    target.rl_coupon_me_content = Utils.findRequiredViewAsType(source, R.id.chatItem_rl_coupon_me_content, "field 'rl_coupon_me_content'", RelativeLayout.class);
    target.tv_coupon_me_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_coupon_me_time_label, "field 'tv_coupon_me_time'", TextView.class);
    target.tv_coupon_me_title = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_me_coupon_title, "field 'tv_coupon_me_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailMeCouponViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_coupon_me_portrait = null;
    target.rl_coupon_me_content = null;
    target.tv_coupon_me_time = null;
    target.tv_coupon_me_title = null;
  }
}
