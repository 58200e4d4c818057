/*
 * Copies view references from an inflated shop cart row into a ShopCartTotalViewHolder, and clears
 * them again. bind looks up each of the six views by resource id and casts it to the type of the
 * matching holder field. unbind sets the same six fields back to null, so both methods must list
 * the same fields.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class ShopCartTotalAdapter$ShopCartTotalViewHolder$$ViewBinder<T extends ShopCartTotalAdapter.ShopCartTotalViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_cart_item_rl_select, "field 'rl_select'");
    target.rl_select = finder.castView(view, R.id.shop_cart_item_rl_select, "field 'rl_select'");
    view = finder.findRequiredView(source, R.id.shop_cart_item_iv_select, "field 'iv_select'");
    target.iv_select = finder.castView(view, R.id.shop_cart_item_iv_select, "field 'iv_select'");
    view = finder.findRequiredView(source, R.id.shop_cart_item_tv_doctor_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.shop_cart_item_tv_doctor_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.shop_cart_item_iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.shop_cart_item_iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.shop_cart_item_tv_invalid, "field 'tv_invalid'");
    target.tv_invalid = finder.castView(view, R.id.shop_cart_item_tv_invalid, "field 'tv_invalid'");
    view = finder.findRequiredView(source, R.id.shop_cart_rl_item_service, "field 'lv_service'");
    target.lv_service = finder.castView(view, R.id.shop_cart_rl_item_service, "field 'lv_service'");
  }

  /**
   * Drops the references so the holder no longer keeps the row's views.
   */
  @Override
  public void unbind(T target) {
    target.rl_select = null;
    target.iv_select = null;
    target.tv_name = null;
    target.iv_arrow = null;
    target.tv_invalid = null;
    target.lv_service = null;
  }
}
