/*
 * Binds the single name TextView of the welfare-empty tag row into the holder and releases it on
 * unbind. The field tv_name maps to the view id filter_welfare_empty_tv_name.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FilterWelfareEmptyTagAdapter$CommonSearchHotViewHolder_ViewBinding implements Unbinder {
  public FilterWelfareEmptyTagAdapter.CommonSearchHotViewHolder target;

  @UiThread
  public FilterWelfareEmptyTagAdapter$CommonSearchHotViewHolder_ViewBinding(
      FilterWelfareEmptyTagAdapter.CommonSearchHotViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.filter_welfare_empty_tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterWelfareEmptyTagAdapter.CommonSearchHotViewHolder target = this.target;
    // Throws on a second unbind, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
  }
}
