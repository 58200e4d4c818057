/*
 * Binds three views of the group row by id (the name text, the content layout and the left border
 * view) and nulls all three on unbind. Unbind clears its target first, so it can run only once.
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

public class FilterAreaCountryAdapter$FilterAreaGroupViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  public FilterAreaCountryAdapter.FilterAreaGroupViewHolder target;

  @UiThread
  public FilterAreaCountryAdapter$FilterAreaGroupViewHolder_ViewBinding(
      FilterAreaCountryAdapter.FilterAreaGroupViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    // Uses findRequiredView with no type cast because the holder declares this field as a plain
    // View.
    target.view_left_board = Utils.findRequiredView(source, R.id.view_left_board, "field 'view_left_board'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAreaCountryAdapter.FilterAreaGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.rl_content = null;
    target.view_left_board = null;
  }
}
