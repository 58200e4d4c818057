/*
 * Wires a MaiDanListAdapter.MaiDanViewHolder to its row layout. The constructor finds eight child
 * views in source by resource id and stores each one in the matching holder field, and unbind
 * clears them again. Utils.findRequiredViewAsType fails with a message naming the field when a
 * view is missing or of the wrong class, so the layout must contain all eight ids. The target
 * field is the only state, and it allows one unbind call per binding.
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

public class MaiDanListAdapter$MaiDanViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind, so a null value here means the bindings
     * were already released.
     */
    public MaiDanListAdapter.MaiDanViewHolder target;

    @UiThread
    public MaiDanListAdapter$MaiDanViewHolder_ViewBinding(MaiDanListAdapter.MaiDanViewHolder target, View source) {
        this.target = target;
        target.iv_img = Utils.findRequiredViewAsType(source, R.id.maidanItem_iv_img, "field 'iv_img'", ImageView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.maidanItem_tv_content, "field 'tv_content'", TextView.class);
        // The field name tv_actualPrice and the id maidanItem_tv_price differ, so search by the id
        // when changing the layout.
        target.tv_actualPrice = Utils.findRequiredViewAsType(source, R.id.maidanItem_tv_price, "field 'tv_actualPrice'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.maidanItem_tv_status, "field 'tv_status'", TextView.class);
        target.tv_total = Utils.findRequiredViewAsType(source, R.id.maidanItem_tv_total, "field 'tv_total'", TextView.class);
        target.tv_totalPrice = Utils.findRequiredViewAsType(source, R.id.maidanItem_tv_total_price, "field 'tv_totalPrice'", TextView.class);
        target.tv_payment = Utils.findRequiredViewAsType(source, R.id.maidanItem_tv_btn, "field 'tv_payment'", TextView.class);
        target.tv_installmentInfo = Utils.findRequiredViewAsType(source, R.id.maidanItem_tv_installment_info, "field 'tv_installmentInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaiDanListAdapter.MaiDanViewHolder target = this.target;
        if (target == null) {
            // A second unbind call reaches this line because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.iv_img = null;
        target.tv_content = null;
        target.tv_actualPrice = null;
        target.tv_status = null;
        target.tv_total = null;
        target.tv_totalPrice = null;
        target.tv_payment = null;
        target.tv_installmentInfo = null;
    }
}
