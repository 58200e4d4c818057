/*
 * Binds and releases the two title-bar views of MsgNoticeFragment. The constructor looks them up
 * in the source view and assigns them to the fragment's fields, and unbind clears them again.
 * unbind may run only once per binding; a second call throws IllegalStateException because the
 * target has already been cleared.
 */
package com.torlelia.zhensuo.module.msg.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class MsgNoticeFragment_ViewBinding implements Unbinder {
  public MsgNoticeFragment target;

  @UiThread
  public MsgNoticeFragment_ViewBinding(MsgNoticeFragment target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.titlebar_common_tv_title, "field 'mTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.titlebar_common_iv_leftBtn, "field 'imgBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.imgBack = null;
  }
}
