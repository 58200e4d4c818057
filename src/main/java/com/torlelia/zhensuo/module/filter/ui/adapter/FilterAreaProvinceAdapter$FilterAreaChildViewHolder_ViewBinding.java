/*
 * Finds the province row's name text view by id when constructed and nulls it on unbind; unbind
 * clears its target first, so calling it twice throws.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FilterAreaProvinceAdapter$FilterAreaChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields unbind clears; it is null once unbind has run.
   */
  public FilterAreaProvinceAdapter.FilterAreaChildViewHolder target;

  @UiThread
  public FilterAreaProvinceAdapter$FilterAreaChildViewHolder_ViewBinding(
      FilterAreaProvinceAdapter.FilterAreaChildViewHolder target, View source) {
    this.target = target;

    // Fails if the item view has no descendant with this id.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAreaProvinceAdapter.FilterAreaChildViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
  }
}
