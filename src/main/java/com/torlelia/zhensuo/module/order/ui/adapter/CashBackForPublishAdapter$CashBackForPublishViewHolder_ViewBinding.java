/*
 * Fills the four view fields of one CashBackForPublishViewHolder from its row layout, and later
 * clears them. The constructor resolves each id under source with Utils.findRequiredViewAsType and
 * passes the field name as the description for its failure message. unbind first nulls target, so
 * a repeated call fails the null check and throws. It then nulls each field, so the holder stops
 * referring to the views.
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

public class CashBackForPublishAdapter$CashBackForPublishViewHolder_ViewBinding implements Unbinder {
  public CashBackForPublishAdapter.CashBackForPublishViewHolder target;

  @UiThread
  public CashBackForPublishAdapter$CashBackForPublishViewHolder_ViewBinding(
      CashBackForPublishAdapter.CashBackForPublishViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.cashBack_item_tv_title, "field 'tv_title'", TextView.class);
    target.tv_reason = Utils.findRequiredViewAsType(source, R.id.cashBack_item_tv_reason, "field 'tv_reason'", TextView.class);
    target.iv_verify = Utils.findRequiredViewAsType(source, R.id.cashBack_item_iv_verify, "field 'iv_verify'", ImageView.class);
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.cashBack_item_iv_status, "field 'iv_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashBackForPublishAdapter.CashBackForPublishViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_reason = null;
    target.iv_verify = null;
    target.iv_status = null;
  }
}
