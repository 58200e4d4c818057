/*
 * Fills the three view fields of one HuaBeiListViewHolder from its row layout, and later clears
 * them. Each view is resolved by id under source, with its field name given as the failure
 * description. unbind nulls target before the fields, so calling it again throws
 * IllegalStateException.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class HuaBeiListAdapter$HuaBeiListViewHolder_ViewBinding implements Unbinder {
  public HuaBeiListAdapter.HuaBeiListViewHolder target;

  @UiThread
  public HuaBeiListAdapter$HuaBeiListViewHolder_ViewBinding(
      HuaBeiListAdapter.HuaBeiListViewHolder target, View source) {
    this.target = target;

    target.tv_pay_amount_desc = Utils.findRequiredViewAsType(source, R.id.huabei_tv_pay_amount_desc, "field 'tv_pay_amount_desc'", TextView.class);
    target.tv_fee_desc = Utils.findRequiredViewAsType(source, R.id.huabei_tv_fee_desc, "field 'tv_fee_desc'", TextView.class);
    target.iv_selected = Utils.findRequiredViewAsType(source, R.id.huabei_iv_selected, "field 'iv_selected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuaBeiListAdapter.HuaBeiListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_pay_amount_desc = null;
    target.tv_fee_desc = null;
    target.iv_selected = null;
  }
}
