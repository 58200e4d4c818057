/*
 * Attaches a cart row holder to the views of its inflated layout and detaches them again,
 * following ButterKnife's Unbinder contract. The constructor looks up each view by id in source
 * and stores it in the matching holder field. unbind nulls the same fields, so the holder no
 * longer references the views. The binding keeps the holder only between these two calls.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountChangeView;
import com.torlelia.zhensuo.module.order.ui.view.PriceAndTimesView;
import com.torlelia.zhensuo.module.welfare.ui.view.CountChangeRemindView;

public class ShopCartListAdapter$ShopCartListViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; unbind uses the null state to detect a
     * repeated call.
     */
    public ShopCartListAdapter.ShopCartListViewHolder holder;

    @UiThread
    public ShopCartListAdapter$ShopCartListViewHolder_ViewBinding(ShopCartListAdapter.ShopCartListViewHolder holder, View source) {
        this.holder = holder;
        // findRequiredViewAsType throws if the id is absent from source or the view is not of the
        // given class; the quoted text names the field in that error.
        holder.rl_select = Utils.findRequiredViewAsType(source, R.id.cart_item_rl_select, "field 'rl_select'", RelativeLayout.class);
        holder.ll_other = Utils.findRequiredViewAsType(source, R.id.cart_item_ll_to_welfare_detail, "field 'll_other'", LinearLayout.class);
        holder.iv_statusAvailable = Utils.findRequiredViewAsType(source, R.id.cart_item_iv_status_available, "field 'iv_statusAvailable'", ImageView.class);
        holder.iv_statusUnAvailable = Utils.findRequiredViewAsType(source, R.id.cart_item_iv_status_unavailable, "field 'iv_statusUnAvailable'", ImageView.class);
        holder.iv_image = Utils.findRequiredViewAsType(source, R.id.cart_item_iv_image, "field 'iv_image'", ImageView.class);
        holder.tv_name = Utils.findRequiredViewAsType(source, R.id.cart_item_tv_name, "field 'tv_name'", TextView.class);
        holder.tv_options = Utils.findRequiredViewAsType(source, R.id.cart_item_tv_options, "field 'tv_options'", TextView.class);
        holder.ccv_countChange = Utils.findRequiredViewAsType(source, R.id.cart_item_countChang, "field 'ccv_countChange'", CountChangeView.class);
        holder.cart_item_count_change_remind_view = Utils.findRequiredViewAsType(source, R.id.cart_item_count_change_remind_view, "field 'cart_item_count_change_remind_view'", CountChangeRemindView.class);
        holder.iv_seckilll = Utils.findRequiredViewAsType(source, R.id.cart_item_iv_seckill, "field 'iv_seckilll'", ImageView.class);
        holder.tv_priceRange = Utils.findRequiredViewAsType(source, R.id.cart_item_tv_price_change, "field 'tv_priceRange'", TextView.class);
        // backDivider is declared as a plain View, so it is looked up without a type check.
        holder.backDivider = Utils.findRequiredView(source, R.id.cart_item_back_divider, "field 'backDivider'");
        holder.priceAndTimesView = Utils.findRequiredViewAsType(source, R.id.cart_item_tv_price_and_times, "field 'priceAndTimesView'", PriceAndTimesView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be nulled before the views are cleared.
        ShopCartListAdapter.ShopCartListViewHolder holder = this.holder;
        // A second unbind throws instead of silently doing nothing.
        if (holder == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        // Each field assigned in the constructor is cleared here, so a field added to one list
        // must be added to the other.
        holder.rl_select = null;
        holder.ll_other = null;
        holder.iv_statusAvailable = null;
        holder.iv_statusUnAvailable = null;
        holder.iv_image = null;
        holder.tv_name = null;
        holder.tv_options = null;
        holder.ccv_countChange = null;
        holder.cart_item_count_change_remind_view = null;
        holder.iv_seckilll = null;
        holder.tv_priceRange = null;
        holder.backDivider = null;
        holder.priceAndTimesView = null;
    }
}
