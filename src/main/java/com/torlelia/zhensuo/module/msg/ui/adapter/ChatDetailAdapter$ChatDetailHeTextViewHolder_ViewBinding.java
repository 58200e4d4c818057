package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.common.view.view.JustifyTextView;
import com.torlelia.zhensuo.R;

/**
 * 他(文字): time label, portrait, the text (plain or justified) and the read label.
 */
public class ChatDetailAdapter$ChatDetailHeTextViewHolder_ViewBinding implements Unbinder {
  public ChatDetailAdapter.ChatDetailHeTextViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailHeTextViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailHeTextViewHolder target, View source) {
    this.target = target;

    target.iv_text_he_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_text_he_portrait, "field 'iv_text_he_portrait'", ImageView.class);
    target.textViewHe = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_me_content_he, "field 'textViewHe'", JustifyTextView.class);
    target.tv_text_he_content = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_text_he_content, "field 'tv_text_he_content'", TextView.class);
    target.tv_text_he_isread = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_text_he_isread, "field 'tv_text_he_isread'", TextView.class);
    target.tv_text_he_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_text_he_time_label, "field 'tv_text_he_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailHeTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_text_he_portrait = null;
    target.textViewHe = null;
    target.tv_text_he_content = null;
    target.tv_text_he_isread = null;
    target.tv_text_he_time = null;
  }
}
