package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * 他(视频回放): time label, portrait and the cover picture.
 */
public class ChatDetailAdapter$ChatDetailHeVideoPlaybackImageViewHolder_ViewBinding implements Unbinder {
  public ChatDetailAdapter.ChatDetailHeVideoPlaybackImageViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailHeVideoPlaybackImageViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailHeVideoPlaybackImageViewHolder target, View source) {
    this.target = target;

    target.iv_he_image = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_he_image, "field 'iv_he_image'", ImageView.class);
    target.iv_image_he_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_image_he_portrait, "field 'iv_image_he_portrait'", ImageView.class);
    target.tv_image_he_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_image_he_time_label, "field 'tv_image_he_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailHeVideoPlaybackImageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_he_image = null;
    target.iv_image_he_portrait = null;
    target.tv_image_he_time = null;
  }
}
