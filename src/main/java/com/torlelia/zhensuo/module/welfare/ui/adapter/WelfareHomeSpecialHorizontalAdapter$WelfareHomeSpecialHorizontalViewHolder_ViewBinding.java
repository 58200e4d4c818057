/*
 * Connects the five view fields of a WelfareHomeSpecialHorizontalViewHolder, covering image, name,
 * price row, price text and city/doctor text, to views inside the inflated item, and clears them
 * again on unbind. The target field records whether the binding is still live. unbind reads
 * target, nulls it and then nulls every view field, so a second unbind on the same binding throws
 * instead of clearing anything twice.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class WelfareHomeSpecialHorizontalAdapter$WelfareHomeSpecialHorizontalViewHolder_ViewBinding implements Unbinder {

    public WelfareHomeSpecialHorizontalAdapter.WelfareHomeSpecialHorizontalViewHolder target;

    @UiThread
    public WelfareHomeSpecialHorizontalAdapter$WelfareHomeSpecialHorizontalViewHolder_ViewBinding(WelfareHomeSpecialHorizontalAdapter.WelfareHomeSpecialHorizontalViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has a different class.
        // The quoted name appears in that error.
        target.iv_pic = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_iv_pic, "field 'iv_pic'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_tv_name, "field 'tv_name'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_tv_price, "field 'tv_price'", TextView.class);
        target.ll_price = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_ll_price, "field 'll_price'", LinearLayout.class);
        target.tv_cityanddoctor = Utils.findRequiredViewAsType(source, R.id.horizontal_service_item_tv_cityanddoctor, "field 'tv_cityanddoctor'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WelfareHomeSpecialHorizontalAdapter.WelfareHomeSpecialHorizontalViewHolder target = this.target;
        // target doubles as the bound flag. Once it is null, the fields have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_pic = null;
        target.tv_name = null;
        target.tv_price = null;
        target.ll_price = null;
        target.tv_cityanddoctor = null;
    }
}
