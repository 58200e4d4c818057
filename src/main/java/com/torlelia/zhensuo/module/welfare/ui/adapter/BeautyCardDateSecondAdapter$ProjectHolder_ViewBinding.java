/*
 * Binds and clears the single tvTime field of a BeautyCardDateSecondAdapter.ProjectHolder. The
 * constructor finds the tv_show view in the row and stores it on the holder, and unbind nulls it
 * again.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class BeautyCardDateSecondAdapter$ProjectHolder_ViewBinding implements Unbinder {
  public BeautyCardDateSecondAdapter.ProjectHolder target;

  @UiThread
  public BeautyCardDateSecondAdapter$ProjectHolder_ViewBinding(
      BeautyCardDateSecondAdapter.ProjectHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if tv_show is missing from the row or is not a TextView. The
    // quoted field name labels that error.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyCardDateSecondAdapter.ProjectHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field, so a second unbind fails at the check above.
    this.target = null;

    target.tvTime = null;
  }
}
