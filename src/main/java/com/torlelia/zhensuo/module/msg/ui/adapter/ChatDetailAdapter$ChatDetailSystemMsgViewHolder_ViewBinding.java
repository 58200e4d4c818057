/*
 * Binds the single label of a system-message chat row on construction and nulls it on unbind,
 * which throws if it is repeated.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * 系统文字消息
 */
public class ChatDetailAdapter$ChatDetailSystemMsgViewHolder_ViewBinding implements Unbinder {
  public ChatDetailAdapter.ChatDetailSystemMsgViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailSystemMsgViewHolder_ViewBinding(
      ChatDetailAdapter.ChatDetailSystemMsgViewHolder target, View source) {
    this.target = target;

    // The lookup throws if chatItem_tv_system_label is missing under source or is not a TextView,
    // so the error shows up when the row is bound.
    target.tvSystemMsg = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_system_label, "field 'tvSystemMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailSystemMsgViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSystemMsg = null;
  }
}
