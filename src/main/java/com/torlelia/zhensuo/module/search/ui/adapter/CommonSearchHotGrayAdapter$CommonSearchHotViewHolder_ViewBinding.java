/*
 * Binds the gray hot-word holder's name text and hot icon to views in its item layout, and later
 * clears them. The constructor looks up each view by id and casts it, and it throws if a view is
 * missing or has the wrong type.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CommonSearchHotGrayAdapter$CommonSearchHotViewHolder_ViewBinding implements Unbinder {
    public CommonSearchHotGrayAdapter.CommonSearchHotViewHolder target;

    @UiThread
    public CommonSearchHotGrayAdapter$CommonSearchHotViewHolder_ViewBinding(CommonSearchHotGrayAdapter.CommonSearchHotViewHolder target, View source) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.flowitem_common_search_hot_tv_name, "field 'tv_name'", TextView.class);
        target.iconHot = Utils.findRequiredViewAsType(source, R.id.flowitem_common_search_hot_icon, "field 'iconHot'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonSearchHotGrayAdapter.CommonSearchHotViewHolder target = this.target;
        // Unbind works only once, because it nulls target before it clears the fields. A second
        // call finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_name = null;
        target.iconHot = null;
    }
}
