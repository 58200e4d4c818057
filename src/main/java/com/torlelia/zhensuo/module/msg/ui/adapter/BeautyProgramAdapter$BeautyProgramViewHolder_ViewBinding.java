/*
 * Connects all nine views of a program card holder to their ids in the source view, and
 * disconnects them on unbind. Each lookup throws if its id is missing or the view is not of the
 * requested type, so the card layout must supply every one of them. The two RecyclerView fields,
 * rvBpDes and rvBpActions, host the nested description and action lists that BeautyProgramAdapter
 * fills on each bind.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class BeautyProgramAdapter$BeautyProgramViewHolder_ViewBinding implements Unbinder {
  public BeautyProgramAdapter.BeautyProgramViewHolder target;

  @UiThread
  public BeautyProgramAdapter$BeautyProgramViewHolder_ViewBinding(
      BeautyProgramAdapter.BeautyProgramViewHolder target, View source) {
    this.target = target;

    // Lookups run in this order, and the first missing id stops the constructor with the holder
    // only partly assigned.
    target.ivBpHeader = Utils.findRequiredViewAsType(source, R.id.iv_bp_header, "field 'ivBpHeader'", ImageView.class);
    target.ivBpName = Utils.findRequiredViewAsType(source, R.id.tv_bp_name, "field 'ivBpName'", TextView.class);
    target.ivBpAction = Utils.findRequiredViewAsType(source, R.id.tv_bp_action, "field 'ivBpAction'", TextView.class);
    target.ivBpGoodEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_bp_good_evaluate, "field 'ivBpGoodEvaluate'", TextView.class);
    target.ivBpGoodEvaluateDesc = Utils.findRequiredViewAsType(source, R.id.tv_bp_good_evaluate_desc, "field 'ivBpGoodEvaluateDesc'", TextView.class);
    target.rvBpDes = Utils.findRequiredViewAsType(source, R.id.rv_bp_desc, "field 'rvBpDes'", RecyclerView.class);
    target.ivBpPrice = Utils.findRequiredViewAsType(source, R.id.tv_bp_price, "field 'ivBpPrice'", TextView.class);
    target.ivBpNumber = Utils.findRequiredViewAsType(source, R.id.tv_bp_number, "field 'ivBpNumber'", TextView.class);
    target.rvBpActions = Utils.findRequiredViewAsType(source, R.id.rv_bp_action, "field 'rvBpActions'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyProgramAdapter.BeautyProgramViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, a second unbind throws IllegalStateException at the check above instead
    // of nulling the fields twice.
    this.target = null;

    target.ivBpHeader = null;
    target.ivBpName = null;
    target.ivBpAction = null;
    target.ivBpGoodEvaluate = null;
    target.ivBpGoodEvaluateDesc = null;
    target.rvBpDes = null;
    target.ivBpPrice = null;
    target.ivBpNumber = null;
    target.rvBpActions = null;
  }
}
