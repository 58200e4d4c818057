/*
 * Finds the six views of a refund flow row, three plain views used as line segments and a divider
 * plus title, date and description text views, and assigns them to a RefundFlowViewHolder; unbind
 * later nulls all six fields.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class RefundFlowAdapter$RefundFlowViewHolder_ViewBinding implements Unbinder {
  public RefundFlowAdapter.RefundFlowViewHolder target;

  @UiThread
  public RefundFlowAdapter$RefundFlowViewHolder_ViewBinding(RefundFlowAdapter.RefundFlowViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView only checks that the id exists, while the AsType lookups below also require
    // a TextView; either failure throws with the field name in the message.
    target.lineTop = Utils.findRequiredView(source, R.id.refundFlowItem_lineTop, "field 'lineTop'");
    target.lineBottom = Utils.findRequiredView(source, R.id.refundFlowItem_lineBottom, "field 'lineBottom'");
    target.topDivider = Utils.findRequiredView(source, R.id.refundFlowItem_topDivider, "field 'topDivider'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.refundFlowItem_tv_title, "field 'tv_title'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.refundFlowItem_tv_date, "field 'tv_date'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.refundFlowItem_tv_desc, "field 'tv_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundFlowAdapter.RefundFlowViewHolder target = this.target;
    // Nulling target first makes any later unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineTop = null;
    target.lineBottom = null;
    target.topDivider = null;
    target.tv_title = null;
    target.tv_date = null;
    target.tv_desc = null;
  }
}
