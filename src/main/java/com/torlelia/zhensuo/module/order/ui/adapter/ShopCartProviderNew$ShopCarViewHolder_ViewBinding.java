/*
 * Looks up the six view fields of a ShopCartProviderNew row holder in an inflated row and clears
 * them again on unbind. The constructor runs first, and unbind may run only once for each binding.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ShopCartProviderNew$ShopCarViewHolder_ViewBinding implements Unbinder {
  public ShopCartProviderNew.ShopCarViewHolder target;

  @UiThread
  public ShopCartProviderNew$ShopCarViewHolder_ViewBinding(ShopCartProviderNew.ShopCarViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the given class. A missing or wrongly
    // typed view throws, and the quoted field name appears in that error.
    target.rl_select = Utils.findRequiredViewAsType(source, R.id.shop_cart_item_rl_select, "field 'rl_select'", RelativeLayout.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.shop_cart_item_iv_select, "field 'iv_select'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.shop_cart_item_tv_doctor_name, "field 'tv_name'", TextView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.shop_cart_item_iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.tv_invalid = Utils.findRequiredViewAsType(source, R.id.shop_cart_item_tv_invalid, "field 'tv_invalid'", TextView.class);
    target.lv_service = Utils.findRequiredViewAsType(source, R.id.shop_cart_rl_item_service, "field 'lv_service'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartProviderNew.ShopCarViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call ends up here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views.
    target.rl_select = null;
    target.iv_select = null;
    target.tv_name = null;
    target.iv_arrow = null;
    target.tv_invalid = null;
    target.lv_service = null;
  }
}
