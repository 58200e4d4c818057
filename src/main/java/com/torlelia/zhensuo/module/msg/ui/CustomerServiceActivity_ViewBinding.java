/*
 * Binds CustomerServiceActivity's title-bar views on top of the chat-screen bindings: the
 * constructor first lets MsgChatActivity_ViewBinding look up and wire the shared chat views, then
 * looks up three more views by id, and unbind clears these three before delegating the rest to the
 * parent.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CustomerServiceActivity_ViewBinding extends MsgChatActivity_ViewBinding {
  public CustomerServiceActivity target;

  @UiThread
  public CustomerServiceActivity_ViewBinding(CustomerServiceActivity target, View source) {
    super(target, source);

    this.target = target;

    target.imgServantStatus = Utils.findRequiredViewAsType(source, R.id.titlebarChat_img_servant_status, "field 'imgServantStatus'", ImageView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'tvRightText'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_rightBtn, "field 'ivRight'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomerServiceActivity target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgServantStatus = null;
    target.tvRightText = null;
    target.ivRight = null;

    super.unbind();
  }
}
