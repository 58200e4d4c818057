/*
 * Finds the image, title, option description, count, container and price-and-times views of a
 * settlement row and stores them on a SettlementViewHolder, clearing all six on unbind.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.view.PriceAndTimesView;

public class SettlementAdapter$SettlementViewHolder_ViewBinding implements Unbinder {
  public SettlementAdapter.SettlementViewHolder target;

  @UiThread
  public SettlementAdapter$SettlementViewHolder_ViewBinding(SettlementAdapter.SettlementViewHolder target,
      View source) {
    this.target = target;

    // Every lookup also checks the view type, so order_create_rl_item must be a RelativeLayout and
    // the price view a PriceAndTimesView; a missing or mismatched view throws with the field named
    // in the message.
    target.mImgWelfare = Utils.findRequiredViewAsType(source, R.id.order_create_item_img, "field 'mImgWelfare'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.order_create_item_tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvOptionsDes = Utils.findRequiredViewAsType(source, R.id.order_create_item_options_des, "field 'mTvOptionsDes'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.order_create_item_tv_count, "field 'mTvCount'", TextView.class);
    target.mRlItem = Utils.findRequiredViewAsType(source, R.id.order_create_rl_item, "field 'mRlItem'", RelativeLayout.class);
    target.mPriceAndTimesView = Utils.findRequiredViewAsType(source, R.id.order_create_item_tv_pre_payment_and_times, "field 'mPriceAndTimesView'", PriceAndTimesView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettlementAdapter.SettlementViewHolder target = this.target;
    // Throws on a second call, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgWelfare = null;
    target.mTvTitle = null;
    target.mTvOptionsDes = null;
    target.mTvCount = null;
    target.mRlItem = null;
    target.mPriceAndTimesView = null;
  }
}
