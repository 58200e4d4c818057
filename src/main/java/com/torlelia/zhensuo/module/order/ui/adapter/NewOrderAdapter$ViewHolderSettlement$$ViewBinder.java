/*
 * Connects a NewOrderAdapter.ViewHolderSettlement to the nine views of a settlement row. bind
 * finds each id in the source, casts the view to the field type and stores it. unbind nulls the
 * same nine fields in the same order. An id missing from the inflated layout, or of the wrong
 * class, fails inside bind with the quoted field name.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class NewOrderAdapter$ViewHolderSettlement$$ViewBinder<T extends NewOrderAdapter.ViewHolderSettlement> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // This is the container that bindSettlementItem empties and then refills with one child row
    // per settlement entry.
    target.ll_parent = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_ll_prent, "field 'll_parent'"), R.id.orderItem_ll_prent, "field 'll_parent'");
    target.tv_settlement_pre_payment_price = finder.castView((View) finder.findRequiredView(source, R.id.settlementItem_tv_preTotalPayment_price, "field 'tv_settlement_pre_payment_price'"), R.id.settlementItem_tv_preTotalPayment_price, "field 'tv_settlement_pre_payment_price'");
    target.tv_settlement_hospital_price = finder.castView((View) finder.findRequiredView(source, R.id.settlementItem_tv_totalHospitalPayment_price, "field 'tv_settlement_hospital_price'"), R.id.settlementItem_tv_totalHospitalPayment_price, "field 'tv_settlement_hospital_price'");
    target.fl_settlement_button = finder.castView((View) finder.findRequiredView(source, R.id.settlementItem_fl_button, "field 'fl_settlement_button'"), R.id.settlementItem_fl_button, "field 'fl_settlement_button'");
    target.tv_total_price = finder.castView((View) finder.findRequiredView(source, R.id.settlementItem_tv_total_price, "field 'tv_total_price'"), R.id.settlementItem_tv_total_price, "field 'tv_total_price'");
    // These ids carry the orderItem_ prefix but are looked up in the settlement row's layout, so
    // that layout must declare them too.
    target.tv_pay_status = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_pay_status, "field 'tv_pay_status'"), R.id.orderItem_tv_pay_status, "field 'tv_pay_status'");
    target.tv_pay_time_des = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_pay_time_des, "field 'tv_pay_time_des'"), R.id.orderItem_tv_pay_time_des, "field 'tv_pay_time_des'");
    // The cast is to CountDownTextView2 here, so the view under this id in the settlement layout
    // must be of that class for castView to succeed.
    target.tv_pay_time = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_pay_time, "field 'tv_pay_time'"), R.id.orderItem_tv_pay_time, "field 'tv_pay_time'");
    target.tv_create_time = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_create_time, "field 'tv_create_time'"), R.id.orderItem_tv_create_time, "field 'tv_create_time'");
    }

  /**
   * Each field set in bind is nulled here, so the two lists must be changed together.
   */
  @Override
  public void unbind(T target) {
    target.ll_parent = null;
    target.tv_settlement_pre_payment_price = null;
    target.tv_settlement_hospital_price = null;
    target.fl_settlement_button = null;
    target.tv_total_price = null;
    target.tv_pay_status = null;
    target.tv_pay_time_des = null;
    target.tv_pay_time = null;
    target.tv_create_time = null;
    }
}
