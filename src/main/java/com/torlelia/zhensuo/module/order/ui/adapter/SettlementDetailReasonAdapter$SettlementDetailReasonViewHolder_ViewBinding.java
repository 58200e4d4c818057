/*
 * Looks up a cancel reason row's reason text and selection image, stores them on a
 * SettlementDetailReasonViewHolder, and nulls them on unbind.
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

public class SettlementDetailReasonAdapter$SettlementDetailReasonViewHolder_ViewBinding implements Unbinder {
  public SettlementDetailReasonAdapter.SettlementDetailReasonViewHolder target;

  @UiThread
  public SettlementDetailReasonAdapter$SettlementDetailReasonViewHolder_ViewBinding(SettlementDetailReasonAdapter.SettlementDetailReasonViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view that is not the expected TextView or ImageView, throws with the
    // field named in the message.
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.item_settlement_detail_tv_cancel_reason, "field 'tv_reason'", TextView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.item_settlement_detail_iv_reason_select, "field 'iv_select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettlementDetailReasonAdapter.SettlementDetailReasonViewHolder target = this.target;
    // A second unbind throws because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_reason = null;
    target.iv_select = null;
  }
}
