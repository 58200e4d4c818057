/*
 * Connects the fields of a topic chat row to views in its item layout and releases them again. The
 * constructor resolves six required views under source: a time label, a portrait, a title, a
 * rounded image, the content text and the RelativeLayout that holds them. It assigns each to the
 * target holder. unbind clears target first and then nulls those same six fields, so any view
 * added to the constructor needs a matching line there.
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
 * 我(话题)
 */
public class ChatDetailAdapter$ChatDetailMeTopicViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. The null value afterwards is what makes a
   * second unbind throw.
   */
  public ChatDetailAdapter.ChatDetailMeTopicViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailMeTopicViewHolder_ViewBinding(
      ChatDetailAdapter.ChatDetailMeTopicViewHolder target, View source) {
    this.target = target;

    target.tv_service_topic_me_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_service_topic_me_time_label, "field 'tv_service_topic_me_time'", TextView.class);
    target.iv_service_topic_me_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_service_topic_me_portrait, "field 'iv_service_topic_me_portrait'", ImageView.class);
    target.tv_service_topic_me_title = Utils.findRequiredViewAsType(source, R.id.chatItem_ll_me_service_or_topic_tv_title, "field 'tv_service_topic_me_title'", TextView.class);
    target.iv_service_topic_me_image = Utils.findRequiredViewAsType(source, R.id.chatItem_ll_me_service_or_topic_iv_image, "field 'iv_service_topic_me_image'", RoundedImageView.class);
    target.tv_service_topic_me_content = Utils.findRequiredViewAsType(source, R.id.chatItem_ll_me_service_or_topic_tv_content, "field 'tv_service_topic_me_content'", TextView.class);
    target.rl_service_topic_me_content = Utils.findRequiredViewAsType(source, R.id.chatItem_rl_service_topic_me_content, "field 'rl_service_topic_me_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailMeTopicViewHolder target = this.target;
    // This guard turns a double unbind into an immediate IllegalStateException rather than a
    // silent no-op on a holder that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_service_topic_me_time = null;
    target.iv_service_topic_me_portrait = null;
    target.tv_service_topic_me_title = null;
    target.iv_service_topic_me_image = null;
    target.tv_service_topic_me_content = null;
    target.rl_service_topic_me_content = null;
  }
}
