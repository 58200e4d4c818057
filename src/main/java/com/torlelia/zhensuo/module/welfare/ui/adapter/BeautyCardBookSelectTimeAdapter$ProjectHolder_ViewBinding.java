/*
 * Binds BeautyCardBookSelectTimeAdapter.ProjectHolder.tvTime to the row's et_mobile view, which
 * must be a TextView. unbind nulls target before the field, so calling it again throws
 * IllegalStateException.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class BeautyCardBookSelectTimeAdapter$ProjectHolder_ViewBinding implements Unbinder {
  public BeautyCardBookSelectTimeAdapter.ProjectHolder target;

  @UiThread
  public BeautyCardBookSelectTimeAdapter$ProjectHolder_ViewBinding(
      BeautyCardBookSelectTimeAdapter.ProjectHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyCardBookSelectTimeAdapter.ProjectHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
