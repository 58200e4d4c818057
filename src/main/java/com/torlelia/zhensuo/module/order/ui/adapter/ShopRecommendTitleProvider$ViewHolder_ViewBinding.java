/*
 * Looks up the recommendation title TextView for a ShopRecommendTitleProvider holder and clears it
 * on unbind.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ShopRecommendTitleProvider$ViewHolder_ViewBinding implements Unbinder {
  public ShopRecommendTitleProvider.ViewHolder target;

  @UiThread
  public ShopRecommendTitleProvider$ViewHolder_ViewBinding(
      ShopRecommendTitleProvider.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no TextView under shop_cart_interesting, naming tvTitle in the error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.shop_cart_interesting, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopRecommendTitleProvider.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
