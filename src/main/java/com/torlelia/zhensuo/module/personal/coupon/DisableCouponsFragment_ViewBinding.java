/*
 * Binds DisableCouponsFragment's refresh layout and recycler view from the inflated view, and
 * clears them again on unbind. The constructor looks up each view by id and casts it to the
 * field's type. unbind drops the fragment reference first, so a second call throws
 * IllegalStateException.
 */
package com.torlelia.zhensuo.module.personal.coupon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;

public class DisableCouponsFragment_ViewBinding implements Unbinder {

    public DisableCouponsFragment target;

    @UiThread
    public DisableCouponsFragment_ViewBinding(DisableCouponsFragment target, View source) {
        this.target = target;

        // Butter Knife fails here with a message naming the field if the id is missing or the view
        // has another type.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper

    public void unbind() {
        DisableCouponsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
