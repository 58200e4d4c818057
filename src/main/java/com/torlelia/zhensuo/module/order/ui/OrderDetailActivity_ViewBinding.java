/*
 * Binds one price-and-times view from the layout into the activity's priceAndTimesView field and
 * clears it again on unbind, which may run only once.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.view.PriceAndTimesView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    public OrderDetailActivity target;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        this.target = target;

        target.priceAndTimesView = Utils.findRequiredViewAsType(source, R.id.order_detail_tv_price_and_times, "field 'priceAndTimesView'", PriceAndTimesView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.priceAndTimesView = null;
    }
}
