/*
 * Wires a CommonColumnViewHolder to its three views and releases them again. The constructor looks
 * up the title text, the date text and the image by id in the given item view and stores them in
 * the holder's fields, and unbind clears those fields. Binding must come before unbind, and unbind
 * may run only once per binding.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CommonColumnAdapter$CommonColumnViewHolder_ViewBinding implements Unbinder {
    public CommonColumnAdapter.CommonColumnViewHolder target;

    @UiThread
    public CommonColumnAdapter$CommonColumnViewHolder_ViewBinding(CommonColumnAdapter.CommonColumnViewHolder target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.commonColumn_tv_title, "field 'tv_title'", TextView.class);
        target.tv_date = Utils.findRequiredViewAsType(source, R.id.commonColumn_tv_date, "field 'tv_date'", TextView.class);
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.commonColumn_iv_image, "field 'iv_image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonColumnAdapter.CommonColumnViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_date = null;
        target.iv_image = null;
    }
}
