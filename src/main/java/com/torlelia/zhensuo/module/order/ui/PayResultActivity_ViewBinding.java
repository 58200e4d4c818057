/*
 * Binds PayResultActivity's views and its two click handlers from a root view, and clears them
 * again. The constructor looks up each required view by id and type and writes it into the
 * activity's public fields. It then attaches debouncing listeners to the check-order and purchase
 * views that forward to the activity's onClick. unbind clears the target first, so a second call
 * throws, then nulls every field and detaches both listeners.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;

public class PayResultActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses that as its marker that bindings were already cleared.
     */
    public PayResultActivity target;

    /**
     * Kept so unbind can remove the listener. The same tv_check_order view is looked up twice,
     * once for the field and once for the click handler.
     */
    public View viewCheckOrder;

    public View viewToBuy;

    @UiThread
    public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has a different
        // type, so a layout change fails here rather than later.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tvCheckOrder = Utils.findRequiredViewAsType(source, R.id.tv_check_order, "field 'tvCheckOrder'", TextView.class);
        target.titlebarNormalIvLeftBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'titlebarNormalIvLeftBtn'", ImageView.class);
        target.titlebarNormalTvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'titlebarNormalTvTitle'", TextView.class);
        target.titlebarNormalViewDivider = Utils.findRequiredView(source, R.id.titlebarNormal_view_divider, "field 'titlebarNormalViewDivider'");
        target.titlebarNormalRlContent = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_rl_content, "field 'titlebarNormalRlContent'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.collapsing = Utils.findRequiredViewAsType(source, R.id.collapsing, "field 'collapsing'", CollapsingToolbarLayout.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.coordinatorLayoutContainer = Utils.findRequiredViewAsType(source, R.id.coordinator_layout_container, "field 'coordinatorLayoutContainer'", CoordinatorLayout.class);
        target.rvWelfareList = Utils.findRequiredViewAsType(source, R.id.rv_pay_result_welfare_list, "field 'rvWelfareList'", RecyclerView.class);
        target.tvToBuy = Utils.findRequiredViewAsType(source, R.id.tv_pay_result_togo, "field 'tvToBuy'", TextView.class);
        target.tvAdditionalSave = Utils.findRequiredViewAsType(source, R.id.tv_additional_save, "field 'tvAdditionalSave'", TextView.class);
        target.pay_result_view = Utils.findRequiredView(source, R.id.pay_result_view, "field 'pay_result_view'");
        target.loadingStatusView = Utils.findRequiredViewAsType(source, R.id.loading_status_view, "field 'loadingStatusView'", LoadingStatusView.class);
        viewCheckOrder = Utils.findRequiredView(source, R.id.tv_check_order, "method 'onClick'");
        // The debouncing listener filters rapid repeated taps, so onClick does not run twice for
        // one quick double tap.
        viewCheckOrder.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
        // Same handler as check order; the activity's onClick tells the two apart by view id.
        viewToBuy = Utils.findRequiredView(source, R.id.tv_pay_result_togo, "method 'onClick'");
        viewToBuy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }

        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local before clearing the field, so the fields below can still
        // be nulled through it.
        PayResultActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
        target.refreshLayout = null;
        target.tvCheckOrder = null;
        target.titlebarNormalIvLeftBtn = null;
        target.titlebarNormalTvTitle = null;
        target.titlebarNormalViewDivider = null;
        target.titlebarNormalRlContent = null;
        target.toolbar = null;
        target.collapsing = null;
        target.appbar = null;
        target.coordinatorLayoutContainer = null;
        target.rvWelfareList = null;
        target.tvToBuy = null;
        target.tvAdditionalSave = null;
        target.pay_result_view = null;
        target.loadingStatusView = null;

        // Detaching the listeners drops the views' references to the activity through the
        // forwarding callbacks.
        viewCheckOrder.setOnClickListener(null);
        viewCheckOrder = null;
        viewToBuy.setOnClickListener(null);
        viewToBuy = null;
    }

}
