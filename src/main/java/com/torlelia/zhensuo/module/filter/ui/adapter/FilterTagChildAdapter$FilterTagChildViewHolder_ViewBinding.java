/*
 * Binds FilterTagChildAdapter's holder to its single name text view and clears that reference on
 * unbind.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FilterTagChildAdapter$FilterTagChildViewHolder_ViewBinding implements Unbinder {
  public FilterTagChildAdapter.FilterTagChildViewHolder target;

  @UiThread
  public FilterTagChildAdapter$FilterTagChildViewHolder_ViewBinding(
      FilterTagChildAdapter.FilterTagChildViewHolder target, View source) {
    this.target = target;

    // The lookup fails during binding if the row layout has no TextView with id tv_name.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterTagChildAdapter.FilterTagChildViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
  }
}
