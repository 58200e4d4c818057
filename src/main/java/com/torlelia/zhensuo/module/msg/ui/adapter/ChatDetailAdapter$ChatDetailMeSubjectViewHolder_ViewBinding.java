/*
 * Connects the help-request fields of a chat row to views in its item layout and releases them
 * again. The constructor resolves six required views under source and writes them into the target
 * holder, including a TopicStyleImages view for the images. unbind first clears the reference to
 * the holder, then nulls the same six fields, so the holder no longer references the row's views.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.TopicStyleImages;

/**
 * 我(求助）
 */
public class ChatDetailAdapter$ChatDetailMeSubjectViewHolder_ViewBinding implements Unbinder {
  public ChatDetailAdapter.ChatDetailMeSubjectViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailMeSubjectViewHolder_ViewBinding(
      ChatDetailAdapter.ChatDetailMeSubjectViewHolder target, View source) {
    this.target = target;

    target.tv_subject_me_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_subject_me_time_label, "field 'tv_subject_me_time'", TextView.class);
    target.iv_subject_me_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_subject_me_portrait, "field 'iv_subject_me_portrait'", ImageView.class);
    target.tv_me_title = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_subject_title_me, "field 'tv_me_title'", TextView.class);
    target.tv_me_id = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_order_id_me, "field 'tv_me_id'", TextView.class);
    target.iv_me_images = Utils.findRequiredViewAsType(source, R.id.chatItem_subject_images_me, "field 'iv_me_images'", TopicStyleImages.class);
    target.iv_blueImage = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_blueImage, "field 'iv_blueImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before clearing it lets the method null the holder's fields
    // after this.target is already null. A second call sees null and throws IllegalStateException
    // instead of silently doing nothing.
    ChatDetailAdapter.ChatDetailMeSubjectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_subject_me_time = null;
    target.iv_subject_me_portrait = null;
    target.tv_me_title = null;
    target.tv_me_id = null;
    target.iv_me_images = null;
    target.iv_blueImage = null;
  }
}
