/*
 * Copies the five view references of a ManageOrderViewHolder from a row view into its public
 * fields and clears them again. bind looks up each view by its resource ID under the given source
 * and casts it to the field's type. unbind sets every field to null so the holder no longer refers
 * to the row's views.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class ManageOrderAdapter$ManageOrderViewHolder$$ViewBinder<T extends ManageOrderAdapter.ManageOrderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing view instead of returning null; the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.manageOrderItem_topDivider, "field 'topDivider'");
    target.topDivider = view;
    view = finder.findRequiredView(source, R.id.manageOrderItem_iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.manageOrderItem_iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.manageOrderItem_tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.manageOrderItem_tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.manageOrderItem_tv_orderID, "field 'tv_orderId'");
    target.tv_orderId = finder.castView(view, R.id.manageOrderItem_tv_orderID, "field 'tv_orderId'");
    view = finder.findRequiredView(source, R.id.manageOrderItem_tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.manageOrderItem_tv_price, "field 'tv_price'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, the holder's fields are null until bind runs again.
    target.topDivider = null;
    target.iv_img = null;
    target.tv_content = null;
    target.tv_orderId = null;
    target.tv_price = null;
  }
}
