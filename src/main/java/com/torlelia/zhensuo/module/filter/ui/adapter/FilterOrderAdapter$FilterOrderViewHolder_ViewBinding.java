/*
 * Binds FilterOrderAdapter's holder to its name text and its left marker view, and nulls both
 * fields on unbind so the holder releases the row.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FilterOrderAdapter$FilterOrderViewHolder_ViewBinding implements Unbinder {
  public FilterOrderAdapter.FilterOrderViewHolder target;

  @UiThread
  public FilterOrderAdapter$FilterOrderViewHolder_ViewBinding(
      FilterOrderAdapter.FilterOrderViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The marker is fetched as a plain View, so no type check is made for it.
    target.view_left_board = Utils.findRequiredView(source, R.id.view_left_board, "field 'view_left_board'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterOrderAdapter.FilterOrderViewHolder target = this.target;
    // Calling unbind a second time throws because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.view_left_board = null;
  }
}
