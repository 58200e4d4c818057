/*
 * Looks up the welfare row's title and count text views in an inflated row and stores them on a
 * WelfareViewHolder, then clears those references again on unbind.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class PaymentWelfareAdapter$WelfareViewHolder_ViewBinding implements Unbinder {
  public PaymentWelfareAdapter.WelfareViewHolder target;

  /**
   * Each lookup fails with an exception naming the field when the id is absent or the view is not
   * a TextView, so a row layout lacking either id cannot bind.
   */
  @UiThread
  public PaymentWelfareAdapter$WelfareViewHolder_ViewBinding(PaymentWelfareAdapter.WelfareViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.payment_item_orders_title, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.payment_item_orders_number, "field 'tvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentWelfareAdapter.WelfareViewHolder target = this.target;
    // Because target is nulled on the first unbind, a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCount = null;
  }
}
