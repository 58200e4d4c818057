/*
 * Looks up the single image view of a chat message card holder in its root view and clears it on
 * unbind. The constructor throws if iv_content is missing or is not an ImageView, and a second
 * unbind throws because target is already null.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class MessageChatProvider$MessageChatCardViewHolder_ViewBinding implements Unbinder {
  public MessageChatProvider.MessageChatCardViewHolder target;

  @UiThread
  public MessageChatProvider$MessageChatCardViewHolder_ViewBinding(
      MessageChatProvider.MessageChatCardViewHolder target, View source) {
    this.target = target;

    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageChatProvider.MessageChatCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivContent = null;
  }
}
