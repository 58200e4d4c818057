/*
 * Binds and releases the single button of FilterExtraAdapter's row holder: the constructor finds
 * it in the row layout and stores it on the holder, and unbind clears the field so the holder
 * stops referencing the view.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FilterExtraAdapter$FilterExtraHolder_ViewBinding implements Unbinder {
  public FilterExtraAdapter.FilterExtraHolder target;

  @UiThread
  public FilterExtraAdapter$FilterExtraHolder_ViewBinding(
      FilterExtraAdapter.FilterExtraHolder target, View source) {
    this.target = target;

    target.btnExtras = Utils.findRequiredViewAsType(source, R.id.filter_extra_btn, "field 'btnExtras'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterExtraAdapter.FilterExtraHolder target = this.target;
    // A second unbind call finds the target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnExtras = null;
  }
}
