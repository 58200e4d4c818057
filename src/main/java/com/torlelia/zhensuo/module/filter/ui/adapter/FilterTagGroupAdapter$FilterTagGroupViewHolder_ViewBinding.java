/*
 * Binds the three views of a tag-group row into the holder's public fields by id, and clears them
 * again on unbind. Utils fails fast if a view is missing. The binding holds the holder in target
 * until unbind runs.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FilterTagGroupAdapter$FilterTagGroupViewHolder_ViewBinding implements Unbinder {
  public FilterTagGroupAdapter.FilterTagGroupViewHolder target;

  @UiThread
  public FilterTagGroupAdapter$FilterTagGroupViewHolder_ViewBinding(
      FilterTagGroupAdapter.FilterTagGroupViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    target.view_left_board = Utils.findRequiredView(source, R.id.view_left_board, "field 'view_left_board'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterTagGroupAdapter.FilterTagGroupViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once. The holder's fields are nulled only after target is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.rl_content = null;
    target.view_left_board = null;
  }
}
