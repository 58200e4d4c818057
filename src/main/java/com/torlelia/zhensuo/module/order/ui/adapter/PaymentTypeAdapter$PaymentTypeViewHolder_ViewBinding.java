/*
 * Connects a PaymentTypeAdapter.PaymentTypeViewHolder to its row layout. The constructor finds
 * seven child views in source by resource id, checks each against the expected class, and stores
 * it in the matching holder field; unbind sets all seven and the target to null. The lookup fails
 * with a message naming the field when a view is missing or has another class, so the layout must
 * provide every id listed. The target field is the only state, and it allows one unbind call.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class PaymentTypeAdapter$PaymentTypeViewHolder_ViewBinding implements Unbinder {
    public PaymentTypeAdapter.PaymentTypeViewHolder target;

    @UiThread
    public PaymentTypeAdapter$PaymentTypeViewHolder_ViewBinding(PaymentTypeAdapter.PaymentTypeViewHolder target, View source) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(source, R.id.payment_title, "field 'title'", TextView.class);
        target.describe = Utils.findRequiredViewAsType(source, R.id.payment_describe, "field 'describe'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.payment_icon, "field 'icon'", ImageView.class);
        target.radioBtn = Utils.findRequiredViewAsType(source, R.id.payment_radio, "field 'radioBtn'", RadioButton.class);
        target.ivRecommend = Utils.findRequiredViewAsType(source, R.id.payment_recommend, "field 'ivRecommend'", ImageView.class);
        target.tvHighlightDes = Utils.findRequiredViewAsType(source, R.id.payment_highlight_describe, "field 'tvHighlightDes'", TextView.class);
        // llDescribe is the view the adapter hides when the description is empty. describe itself
        // only receives text, color and drawables.
        target.llDescribe = Utils.findRequiredViewAsType(source, R.id.payment_ll_describe, "field 'llDescribe'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentTypeAdapter.PaymentTypeViewHolder target = this.target;
        if (target == null) {
            // A second unbind reaches this throw because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.title = null;
        target.describe = null;
        target.icon = null;
        target.radioBtn = null;
        target.ivRecommend = null;
        target.tvHighlightDes = null;
        target.llDescribe = null;
    }
}
