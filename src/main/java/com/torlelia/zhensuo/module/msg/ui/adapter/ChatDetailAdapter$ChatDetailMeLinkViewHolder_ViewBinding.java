package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.common.view.LinkableTextView;
import com.torlelia.zhensuo.R;

/**
 * 我(链接文字): time label, portrait and the linked text.
 */
public class ChatDetailAdapter$ChatDetailMeLinkViewHolder_ViewBinding implements Unbinder {
  public ChatDetailAdapter.ChatDetailMeLinkViewHolder target;

  @UiThread
  public ChatDetailAdapter$ChatDetailMeLinkViewHolder_ViewBinding(ChatDetailAdapter.ChatDetailMeLinkViewHolder target, View source) {
    this.target = target;

    target.iv_link_me_portrait = Utils.findRequiredViewAsType(source, R.id.chatItem_iv_link_me_portrait, "field 'iv_link_me_portrait'", ImageView.class);
    target.tv_link_me_content = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_link_me_content, "field 'tv_link_me_content'", LinkableTextView.class);
    target.tv_link_me_time = Utils.findRequiredViewAsType(source, R.id.chatItem_tv_link_me_time_label, "field 'tv_link_me_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDetailAdapter.ChatDetailMeLinkViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_link_me_portrait = null;
    target.tv_link_me_content = null;
    target.tv_link_me_time = null;
  }
}
