package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.torlelia.zhensuo.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CommissionListAdapter$CommissionViewHolder_ViewBinding implements Unbinder {
  public CommissionListAdapter.CommissionViewHolder target;

  @UiThread
  public CommissionListAdapter$CommissionViewHolder_ViewBinding(CommissionListAdapter.CommissionViewHolder target, View source) {
    this.target = target;

    target.iv_img = Utils.findRequiredViewAsType(source, R.id.commissionItem_iv_img, "field 'iv_img'", ImageView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.commissionItem_tv_content, "field 'tv_content'", TextView.class);
    target.tv_hospital = Utils.findRequiredViewAsType(source, R.id.commissionItem_tv_hospital, "field 'tv_hospital'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.commissionItem_tv_price, "field 'tv_price'", TextView.class);
    target.tv_commission = Utils.findRequiredViewAsType(source, R.id.commissionItem_tv_commission, "field 'tv_commission'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommissionListAdapter.CommissionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_content = null;
    target.tv_hospital = null;
    target.tv_price = null;
    target.tv_commission = null;
  }
}
