/*
 * Connects a right-column row holder to its name text and its row layout, looking both up by id in
 * the row root. unbind sets the two fields back to null and clears target to show the binding is
 * gone.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FreeCustomizeOperationItemRightAdapter$FreeCustomizeOperationItemRightViewHolder_ViewBinding implements Unbinder {
  public FreeCustomizeOperationItemRightAdapter.FreeCustomizeOperationItemRightViewHolder target;

  @UiThread
  public FreeCustomizeOperationItemRightAdapter$FreeCustomizeOperationItemRightViewHolder_ViewBinding(
      FreeCustomizeOperationItemRightAdapter.FreeCustomizeOperationItemRightViewHolder target,
      View source) {
    this.target = target;

    // Both lookups throw, naming the field, if the id is missing from source or the view there has
    // a different type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.operationItem_right_tv_name, "field 'tv_name'", TextView.class);
    target.rl_name = Utils.findRequiredViewAsType(source, R.id.operationItem_right_rl_name, "field 'rl_name'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeCustomizeOperationItemRightAdapter.FreeCustomizeOperationItemRightViewHolder target = this.target;
    // A second unbind sees the cleared target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.rl_name = null;
  }
}
