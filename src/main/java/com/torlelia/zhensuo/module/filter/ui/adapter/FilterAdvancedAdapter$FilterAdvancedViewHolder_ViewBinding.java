/*
 * Fills the view fields of a FilterAdvancedViewHolder by looking up each layout id in the row
 * view, and clears them again on unbind. Each lookup is required: a missing view, or one of
 * another type, fails at construction with the quoted field name in the error.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

public class FilterAdvancedAdapter$FilterAdvancedViewHolder_ViewBinding implements Unbinder {
  public FilterAdvancedAdapter.FilterAdvancedViewHolder target;

  @UiThread
  public FilterAdvancedAdapter$FilterAdvancedViewHolder_ViewBinding(
      FilterAdvancedAdapter.FilterAdvancedViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.advancedItem_tv_name, "field 'tv_name'", TextView.class);
    target.iv_selected = Utils.findRequiredViewAsType(source, R.id.advancedItem_iv_select, "field 'iv_selected'", ImageView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.filter_fl_value_content, "field 'fl_content'", FlowLayout.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.filter_rl_value_content, "field 'rl_content'", RelativeLayout.class);
    target.rl_select = Utils.findRequiredViewAsType(source, R.id.advancedItem_rl_select, "field 'rl_select'", RelativeLayout.class);
    // filterDivider is looked up as a plain View, so no type is checked.
    target.filterDivider = Utils.findRequiredView(source, R.id.filter_divider, "field 'filterDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdvancedAdapter.FilterAdvancedViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder fields drops its references to the row's views.
    target.tv_name = null;
    target.iv_selected = null;
    target.fl_content = null;
    target.rl_content = null;
    target.rl_select = null;
    target.filterDivider = null;
  }
}
