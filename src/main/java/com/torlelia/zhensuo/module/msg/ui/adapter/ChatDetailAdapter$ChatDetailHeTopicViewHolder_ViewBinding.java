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
 * 他(帖子/美购): time label, portrait, and the card with image, title and text.
 */
public class ChatDetailAdapter$ChatDetailHeTopicViewHolder_ViewBinding implements Unbinder {
  public ChatDetailAdapter.ChatDetailHeTopicViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailHeTopicViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailHeTopicViewHolder target, View source) {
    this.target = target;

    target.iv_service_topic_he_image = Utils.findRequiredViewAsType(source, R.id.chatItem_ll_he_service_or_topic_iv_image, "field 'iv_service_topic_he_image'", RoundedImageView.class);
    target.iv_service_topic_he_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_he_service_topic_portrait, "field 'iv_service_topic_he_portrait'", ImageView.class);
    target.rl_service_topic_he_content = Utils.findRequiredViewAsType(source, R.id.chatItem_rl_service_topic_he_content, "field 'rl_service_topic_he_content'", RelativeLayout.class);
    target.tv_service_topic_he_content = Utils.findRequiredViewAsType(source, R.id.chatItem_ll_he_service_or_topic_tv_content, "field 'tv_service_topic_he_content'", TextView.class);
    target.tv_service_topic_he_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_service_topic_he_time_label, "field 'tv_service_topic_he_time'", TextView.class);
    target.tv_service_topic_he_title = Utils.findRequiredViewAsType(source, R.id.chatItem_ll_he_service_or_topic_tv_title, "field 'tv_service_topic_he_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailHeTopicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_service_topic_he_image = null;
    target.iv_service_topic_he_portrait = null;
    target.rl_service_topic_he_content = null;
    target.tv_service_topic_he_content = null;
    target.tv_service_topic_he_time = null;
    target.tv_service_topic_he_title = null;
  }
}
