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
 * 我(图片): time label, portrait, the picture, send progress and failure icon.
 */
public class ChatDetailAdapter$ChatDetailMeImageViewHolder_ViewBinding implements Unbinder {
  public ChatDetailAdapter.ChatDetailMeImageViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailMeImageViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailMeImageViewHolder target, View source) {
    this.target = target;

    target.iv_image_me_loadingFailed = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_image_me_loading_failed, "field 'iv_image_me_loadingFailed'", ImageView.class);
    target.iv_image_me_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_image_me_portrait, "field 'iv_image_me_portrait'", ImageView.class);
    target.iv_me_image = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_me_image, "field 'iv_me_image'", ImageView.class);
    target.pb_image_me_progress = Utils.findRequiredViewAsType(source, R.id.chatItem_pb_image_me_progress, "field 'pb_image_me_progress'", ProgressBar.class);
    target.tv_image_me_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_image_me_time_label, "field 'tv_image_me_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailMeImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_image_me_loadingFailed = null;
    target.iv_image_me_portrait = null;
    target.iv_me_image = null;
    target.pb_image_me_progress = null;
    target.tv_image_me_time = null;
  }
}
