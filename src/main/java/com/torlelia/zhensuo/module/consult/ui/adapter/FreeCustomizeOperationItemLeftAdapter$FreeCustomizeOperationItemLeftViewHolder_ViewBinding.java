/*
 * Connects a left-column row holder to its views. The constructor finds the border strip, the name
 * text and the row layout by id in the row root and stores them in the holder. unbind sets those
 * fields back to null, and the target field marks whether the binding is still live.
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

public class FreeCustomizeOperationItemLeftAdapter$FreeCustomizeOperationItemLeftViewHolder_ViewBinding implements Unbinder {
  public FreeCustomizeOperationItemLeftAdapter.FreeCustomizeOperationItemLeftViewHolder target;

  @UiThread
  public FreeCustomizeOperationItemLeftAdapter$FreeCustomizeOperationItemLeftViewHolder_ViewBinding(
      FreeCustomizeOperationItemLeftAdapter.FreeCustomizeOperationItemLeftViewHolder target,
      View source) {
    this.target = target;

    // left_border is looked up as a plain View because only its background is changed. The other
    // two lookups also check that the view has the expected type.
    target.left_border = Utils.findRequiredView(source, R.id.operationItem_left_border, "field 'left_border'");
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.operationItem_left_tv_name, "field 'tv_name'", TextView.class);
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.operationItem_rl_left, "field 'rl_left'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeCustomizeOperationItemLeftAdapter.FreeCustomizeOperationItemLeftViewHolder target = this.target;
    // The first unbind clears target, so unbinding twice throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_border = null;
    target.tv_name = null;
    target.rl_left = null;
  }
}
