/*
 * Connects ShopCartActivity to its total TextView. The constructor looks up the view by id under
 * source and stores it in tvShopCartTotal, and unbind clears that field and the target. A second
 * unbind call throws IllegalStateException.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ShopCartActivity_ViewBinding implements Unbinder {
  public ShopCartActivity target;

  @UiThread
  public ShopCartActivity_ViewBinding(ShopCartActivity target, View source) {
    this.target = target;

    target.tvShopCartTotal = Utils.findRequiredViewAsType(source, R.id.shop_cart_tv_total, "field 'tvShopCartTotal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShopCartTotal = null;
  }
}
