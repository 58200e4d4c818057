/*
 * Connects the fields of a text chat row to views in its item layout and later releases them.
 * Besides the time label, portrait and two content views, the constructor binds a read-status
 * label, a progress bar and a failed-load icon, all as required views. unbind nulls exactly the
 * seven fields set here and may run only once per binding.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.common.view.view.JustifyTextView;
import com.torlelia.zhensuo.R;

/**
 * 我(文字)
 */
public class ChatDetailAdapter$ChatDetailMeTextViewHolder_ViewBinding implements Unbinder {
  public ChatDetailAdapter.ChatDetailMeTextViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailMeTextViewHolder_ViewBinding(
      ChatDetailAdapter.ChatDetailMeTextViewHolder target, View source) {
    this.target = target;

    target.tv_text_me_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_text_me_time_label, "field 'tv_text_me_time'", TextView.class);
    target.iv_text_me_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_text_me_portrait, "field 'iv_text_me_portrait'", ImageView.class);
    target.tv_text_me_content = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_me_content, "field 'tv_text_me_content'", TextView.class);
    // textViewCustomer is typed as JustifyTextView, so the view at this id must be that class or a
    // subclass. A plain TextView at this id makes the lookup throw.
    target.textViewCustomer = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_me_content_2, "field 'textViewCustomer'", JustifyTextView.class);
    target.tv_text_me_isread = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_text_me_isread, "field 'tv_text_me_isread'", TextView.class);
    target.pb_text_me_progress = Utils.findRequiredViewAsType(source, R.id.chatItem_pb_text_me_progress, "field 'pb_text_me_progress'", ProgressBar.class);
    target.iv_text_me_loadingFailed = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_text_me_loading_failed, "field 'iv_text_me_loadingFailed'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailMeTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_text_me_time = null;
    target.iv_text_me_portrait = null;
    target.tv_text_me_content = null;
    target.textViewCustomer = null;
    target.tv_text_me_isread = null;
    target.pb_text_me_progress = null;
    target.iv_text_me_loadingFailed = null;
  }
}
