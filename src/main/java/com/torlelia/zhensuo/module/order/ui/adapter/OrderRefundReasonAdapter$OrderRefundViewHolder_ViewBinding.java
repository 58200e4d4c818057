/*
 * Binds the two views of an OrderRefundReasonAdapter.OrderRefundViewHolder, the reason text and
 * its selection image, from source by resource id, and clears both in unbind. A missing view, or
 * one of the wrong class, makes the lookup fail with a message naming the field.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class OrderRefundReasonAdapter$OrderRefundViewHolder_ViewBinding implements Unbinder {
    public OrderRefundReasonAdapter.OrderRefundViewHolder target;

    @UiThread
    public OrderRefundReasonAdapter$OrderRefundViewHolder_ViewBinding(OrderRefundReasonAdapter.OrderRefundViewHolder target, View source) {
        this.target = target;
        target.order_refund_tv_reason = Utils.findRequiredViewAsType(source, R.id.order_refund_tv_reason, "field 'order_refund_tv_reason'", TextView.class);
        target.order_refund_img_reason = Utils.findRequiredViewAsType(source, R.id.order_refund_img_reason, "field 'order_refund_img_reason'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderRefundReasonAdapter.OrderRefundViewHolder target = this.target;
        // A second unbind reaches this throw because the first call set target to null. As a
        // result, the holder's fields are cleared only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.order_refund_tv_reason = null;
        target.order_refund_img_reason = null;
    }
}
