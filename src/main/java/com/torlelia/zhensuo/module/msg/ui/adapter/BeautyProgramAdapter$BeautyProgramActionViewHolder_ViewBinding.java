/*
 * Assigns the plain action holder's single RoundTextView from the tv_product_action id and
 * releases it on unbind. findRequiredViewAsType throws if that id is missing under the source view
 * or holds another view type, and the quoted field name labels that error.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.torlelia.zhensuo.R;

public class BeautyProgramAdapter$BeautyProgramActionViewHolder_ViewBinding implements Unbinder {
  public BeautyProgramAdapter.BeautyProgramActionViewHolder target;

  @UiThread
  public BeautyProgramAdapter$BeautyProgramActionViewHolder_ViewBinding(
      BeautyProgramAdapter.BeautyProgramActionViewHolder target, View source) {
    this.target = target;

    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_product_action, "field 'tvAction'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyProgramAdapter.BeautyProgramActionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, any later unbind call throws.
    this.target = null;

    target.tvAction = null;
  }
}
