/*
 * Wires a MessageAdapter.MessageViewHolder to the five views of a conversation row: portrait,
 * name, text, date and a BadgeView. The constructor stores each view found by id in the holder.
 * unbind clears the target and nulls the five fields so the holder no longer keeps the row's
 * views.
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
import com.torlelia.zhensuo.common.view.BadgeView;

public class MessageAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  public MessageAdapter.MessageViewHolder target;

  @UiThread
  public MessageAdapter$MessageViewHolder_ViewBinding(MessageAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    target.iv_portrait = Utils.findRequiredViewAsType(source, R.id.messageItemConv_iv_docImage, "field 'iv_portrait'", ImageView.class);
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.messageItemConv_tv_docName, "field 'tv_nickName'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.messageItemConv_tv_content, "field 'tv_text'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.messageItemConv_tv_date, "field 'tv_date'", TextView.class);
    // The badge id must resolve to a BadgeView, not just any view, or this lookup throws.
    target.ivBadge = Utils.findRequiredViewAsType(source, R.id.messageItemConv_iv_badge, "field 'ivBadge'", BadgeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.MessageViewHolder target = this.target;
    // A repeat unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_portrait = null;
    target.tv_nickName = null;
    target.tv_text = null;
    target.tv_date = null;
    target.ivBadge = null;
  }
}
