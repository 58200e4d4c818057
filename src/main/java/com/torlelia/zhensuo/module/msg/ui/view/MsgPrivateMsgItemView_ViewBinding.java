/*
 * Looks up the six child views of MsgPrivateMsgItemView in the source view and assigns them to its
 * fields, and unbind clears them. Five are checked against their declared types, while divider is
 * fetched as a plain View, matching its field type. The lookups are required ones, so a missing id
 * throws instead of leaving a field null; a second unbind throws IllegalStateException.
 */
package com.torlelia.zhensuo.module.msg.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BadgeView;

public class MsgPrivateMsgItemView_ViewBinding implements Unbinder {
  public MsgPrivateMsgItemView target;

  @UiThread
  public MsgPrivateMsgItemView_ViewBinding(MsgPrivateMsgItemView target, View source) {
    this.target = target;

    target.iv_portrait = Utils.findRequiredViewAsType(source, R.id.messageItemConv_iv_docImage, "field 'iv_portrait'", ImageView.class);
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.messageItemConv_tv_docName, "field 'tv_nickName'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.messageItemConv_tv_content, "field 'tv_text'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.messageItemConv_tv_date, "field 'tv_date'", TextView.class);
    target.imgBadge = Utils.findRequiredViewAsType(source, R.id.messageItemConv_iv_badge, "field 'imgBadge'", BadgeView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgPrivateMsgItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the check above.
    this.target = null;

    target.iv_portrait = null;
    target.tv_nickName = null;
    target.tv_text = null;
    target.tv_date = null;
    target.imgBadge = null;
    target.divider = null;
  }
}
