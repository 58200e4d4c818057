package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * 我(预约卡): the image row's time label, portrait, progress and failure icon, and the card's title, name, city, phone and extra text.
 */
public class ChatDetailAdapter$ChatDetailMeAppointmentCardViewHolder_ViewBinding implements Unbinder {
  public ChatDetailAdapter.ChatDetailMeAppointmentCardViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailMeAppointmentCardViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailMeAppointmentCardViewHolder target, View source) {
    this.target = target;

    target.iv_image_me_loadingFailed = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_image_me_loading_failed, "field 'iv_image_me_loadingFailed'", ImageView.class);
    target.iv_image_me_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_image_me_portrait, "field 'iv_image_me_portrait'", ImageView.class);
    target.pb_image_me_progress = Utils.findRequiredViewAsType(source, R.id.chatItem_pb_image_me_progress, "field 'pb_image_me_progress'", ProgressBar.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_extra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'tv_extra'", TextView.class);
    target.tv_image_me_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_image_me_time_label, "field 'tv_image_me_time'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, com.selledex.album.R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailMeAppointmentCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image_me_loadingFailed = null;
    target.iv_image_me_portrait = null;
    target.pb_image_me_progress = null;
    target.tv_city = null;
    target.tv_extra = null;
    target.tv_image_me_time = null;
    target.tv_name = null;
    target.tv_phone = null;
    target.tv_title = null;
  }
}
