/*
 * Connects the hot-or-cached city group holder to its layout: the constructor looks up three views
 * by resource id and stores them in the holder's public fields, and unbind clears them again.
 * Utils.findRequiredViewAsType fails at once if a view is missing or has the wrong type, so the
 * layout passed as source must contain all three ids.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

public class FilterAreaRecyclerViewAdapter$FilterAreaHotOrCachedViewHolder_ViewBinding implements Unbinder {
  public FilterAreaRecyclerViewAdapter.FilterAreaHotOrCachedViewHolder target;

  /**
   * Must run with the holder's inflated item view as source, before any code reads the holder's
   * fields.
   */
  @UiThread
  public FilterAreaRecyclerViewAdapter$FilterAreaHotOrCachedViewHolder_ViewBinding(
      FilterAreaRecyclerViewAdapter.FilterAreaHotOrCachedViewHolder target, View source) {
    this.target = target;

    target.rlGroup = Utils.findRequiredViewAsType(source, R.id.userCityItem_ll_group, "field 'rlGroup'", LinearLayout.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.userCityItem_tv_title, "field 'tvGroupName'", TextView.class);
    target.flCity = Utils.findRequiredViewAsType(source, R.id.userCityItem_fl_group, "field 'flCity'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAreaRecyclerViewAdapter.FilterAreaHotOrCachedViewHolder target = this.target;
    // A second unbind call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is dropped before the fields are cleared, so this binding no longer
    // holds on to the holder.
    this.target = null;

    target.rlGroup = null;
    target.tvGroupName = null;
    target.flCity = null;
  }
}
