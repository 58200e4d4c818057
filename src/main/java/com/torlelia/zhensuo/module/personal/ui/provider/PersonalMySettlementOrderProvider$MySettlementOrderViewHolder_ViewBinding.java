/*
 * Looks up ten child views of a settlement order card by resource id and stores them in the
 * matching fields of a MySettlementOrderViewHolder, then clears those fields on unbind. The
 * constructor must run first with the card's root view. After that, unbind may be called once: it
 * empties target, so a second call throws IllegalStateException.
 */
package com.torlelia.zhensuo.module.personal.ui.provider;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownTextView2;
import com.torlelia.zhensuo.module.order.ui.view.BeautyCardPriceView;

public class PersonalMySettlementOrderProvider$MySettlementOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a non-null value means the bindings are live.
   */
  public PersonalMySettlementOrderProvider.MySettlementOrderViewHolder target;

  @UiThread
  public PersonalMySettlementOrderProvider$MySettlementOrderViewHolder_ViewBinding(PersonalMySettlementOrderProvider.MySettlementOrderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source or the view is not of the
    // given class, and the quoted field name goes into that failure message, so every id here must
    // exist in the inflated card layout.
    target.fl_settlement_button = Utils.findRequiredViewAsType(source, R.id.settlementItem_fl_button, "field 'fl_settlement_button'", FlexboxLayout.class);
    target.tv_pay_status = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_pay_status, "field 'tv_pay_status'", TextView.class);
    target.tv_pay_time_des = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_pay_time_des, "field 'tv_pay_time_des'", TextView.class);
    target.tv_pay_time = Utils.findRequiredViewAsType(source, R.id.orderItem_tv_pay_time, "field 'tv_pay_time'", CountDownTextView2.class);
    target.rvSettlementList = Utils.findRequiredViewAsType(source, R.id.rv_settlementItem_list, "field 'rvSettlementList'", RecyclerView.class);
    target.tvOrderPayPriceDesc = Utils.findRequiredViewAsType(source, R.id.tvOrderPayPriceDesc, "field 'tvOrderPayPriceDesc'", TextView.class);
    target.rlBottomFunctionPrice = Utils.findRequiredViewAsType(source, R.id.rl_bottom_function_price, "field 'rlBottomFunctionPrice'", RelativeLayout.class);
    target.beCardView = Utils.findRequiredViewAsType(source, R.id.price_show, "field 'beCardView'", BeautyCardPriceView.class);
    target.beCardViewDisCount = Utils.findRequiredViewAsType(source, R.id.price_show_discount, "field 'beCardViewDisCount'", BeautyCardPriceView.class);
    target.beCardViewTotal = Utils.findRequiredViewAsType(source, R.id.price_show_total, "field 'beCardViewTotal'", BeautyCardPriceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalMySettlementOrderProvider.MySettlementOrderViewHolder target = this.target;
    // Guards against unbinding twice: the first call nulls this.target, so any later call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field releases the holder's references to the card's view tree once
    // bindings are cleared.
    target.fl_settlement_button = null;
    target.tv_pay_status = null;
    target.tv_pay_time_des = null;
    target.tv_pay_time = null;
    target.rvSettlementList = null;
    target.tvOrderPayPriceDesc = null;
    target.rlBottomFunctionPrice = null;
    target.beCardView = null;
    target.beCardViewDisCount = null;
    target.beCardViewTotal = null;
  }
}
