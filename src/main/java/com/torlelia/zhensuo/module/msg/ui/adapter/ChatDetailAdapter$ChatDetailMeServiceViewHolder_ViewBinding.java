/*
 * Connects the view fields of a service-message chat row to the views inside its item layout, and
 * later detaches them. The constructor looks up eight required views under the row's root view and
 * stores each one in a field of the target holder. unbind reverses this by nulling the same eight
 * fields. The binding keeps the holder in target between the two calls, so unbind may run at most
 * once after construction.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;

/**
 * 我(服务)
 */
public class ChatDetailAdapter$ChatDetailMeServiceViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, and a repeated unbind detects
   * that null.
   */
  public ChatDetailAdapter.ChatDetailMeServiceViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailMeServiceViewHolder_ViewBinding(
      ChatDetailAdapter.ChatDetailMeServiceViewHolder target, View source) {
    this.target = target;

    // Each ButterKnife lookup throws if the id is absent under source or the view is not of the
    // given class, and the quoted text names the field in that error. A layout missing any of
    // these views therefore fails at bind time rather than later, when the holder uses the field.
    target.tv_service_me_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_service_me_time_label, "field 'tv_service_me_time'", TextView.class);
    target.iv_service_me_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_me_service_portrait, "field 'iv_service_me_portrait'", ImageView.class);
    target.iv_service_me_image = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_me_service_image, "field 'iv_service_me_image'", RoundedImageView.class);
    target.tv_service_me_content = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_me_service_content, "field 'tv_service_me_content'", TextView.class);
    target.tv_service_me_price = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_me_service_price, "field 'tv_service_me_price'", TextView.class);
    target.tv_service_me_start = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_me_service_start, "field 'tv_service_me_start'", TextView.class);
    target.rl_service_me_content = Utils.findRequiredViewAsType(source, R.id.chatItem_rl_service_me_content, "field 'rl_service_me_content'", RelativeLayout.class);
    target.textViewBc = Utils.findRequiredViewAsType(source, 2131301775, "field 'textViewBc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailMeServiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_service_me_time = null;
    target.iv_service_me_portrait = null;
    target.iv_service_me_image = null;
    target.tv_service_me_content = null;
    target.tv_service_me_price = null;
    target.tv_service_me_start = null;
    target.rl_service_me_content = null;
    target.textViewBc = null;
  }
}
