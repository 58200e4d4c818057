/*
 * Binds the action view holder's single rounded text view from its item layout and clears it again
 * on unbind.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.torlelia.zhensuo.R;

public class ActionAdapter$ActionViewHolder_ViewBinding implements Unbinder {
    public ActionAdapter.ActionViewHolder target;

    /**
     * The lookup is required, so an item layout without tv_product_action fails when the holder is
     * created.
     */
    @UiThread
    public ActionAdapter$ActionViewHolder_ViewBinding(ActionAdapter.ActionViewHolder target, View source) {
        this.target = target;

        target.tvProductAction = Utils.findRequiredViewAsType(source, R.id.tv_product_action, "field 'tvProductAction'", RoundTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActionAdapter.ActionViewHolder target = this.target;
        // A second unbind throws, since the first one already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProductAction = null;
    }
}
