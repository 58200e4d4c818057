/*
 * Connects the three fields of GrantPhonePermissionDialog to views found in the source view, and
 * unbind sets them back to null. The title view is looked up by an id from the album module's R
 * class rather than this app's own. Calling unbind twice throws IllegalStateException, which is
 * why the dialog nulls its Unbinder after unbinding.
 */
package com.torlelia.zhensuo.module.msg.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class GrantPhonePermissionDialog_ViewBinding implements Unbinder {
  public GrantPhonePermissionDialog target;

  @UiThread
  public GrantPhonePermissionDialog_ViewBinding(GrantPhonePermissionDialog target, View source) {
    this.target = target;

    target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", TextView.class);
    target.btnDisagree = Utils.findRequiredViewAsType(source, R.id.btn_disagree, "field 'btnDisagree'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, com.selledex.album.R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrantPhonePermissionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAgree = null;
    target.btnDisagree = null;
    target.title = null;
  }
}
