/*
 * Looks up the single text view tv_item_support of an
 * OrderStatusSupportAdapter.OrderStatusSupportViewHolder in source and clears it in unbind. The
 * lookup fails with a message naming the field if the view is missing or has another class.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class OrderStatusSupportAdapter$OrderStatusSupportViewHolder_ViewBinding implements Unbinder {
    public OrderStatusSupportAdapter.OrderStatusSupportViewHolder target;

    @UiThread
    public OrderStatusSupportAdapter$OrderStatusSupportViewHolder_ViewBinding(OrderStatusSupportAdapter.OrderStatusSupportViewHolder target, View source) {
        this.target = target;
        target.tv_item_support = Utils.findRequiredViewAsType(source, R.id.tv_item_support, "field 'tv_item_support'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderStatusSupportAdapter.OrderStatusSupportViewHolder target = this.target;
        if (target == null) {
            // Thrown on a repeated unbind, because the first call already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tv_item_support = null;
    }
}
