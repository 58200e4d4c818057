/*
 * Looks up the title bar, refresh container, list, loading, filter, instruction and empty views
 * inside a given root view and stores each one in the matching field of the target activity.
 * unbind later clears the same fields. Every lookup is required, so the constructor must run only
 * after the layout holding all these ids is in place. unbind may be called only once per binding.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonFilter;
import com.torlelia.zhensuo.common.view.FilterWelfareEmptyView;

public class CommissionListActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the activity's fields; it becomes null after unbind, which is how a
     * second call is detected.
     */
    public CommissionListActivity target;

    @UiThread
    public CommissionListActivity_ViewBinding(CommissionListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.titlebarCommission_tv_title, "field 'tv_title'", TextView.class);
        // This view is looked up by a raw numeric id rather than an R constant, and the id is used
        // as given.
        target.refreshLayout = Utils.findRequiredViewAsType(source, 2131299876, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.commonList_loading, "field 'loadingView'", LoadingStatusView.class);
        target.mFilter = Utils.findRequiredViewAsType(source, R.id.commissionList_filter, "field 'mFilter'", CommonFilter.class);
        target.iv_instruction = Utils.findRequiredViewAsType(source, R.id.titlebarCommission_iv_instruction, "field 'iv_instruction'", ImageView.class);
        target.rl_instruction = Utils.findRequiredViewAsType(source, R.id.commissionList_rl_info, "field 'rl_instruction'", RelativeLayout.class);
        target.iv_instructionInfo = Utils.findRequiredViewAsType(source, R.id.commissionList_iv_info, "field 'iv_instructionInfo'", ImageView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.commissionList_empty, "field 'mEmptyView'", FilterWelfareEmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommissionListActivity target = this.target;
        // A repeated unbind fails loudly here instead of silently touching an activity this
        // binding no longer holds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to the views, so none is used
        // after unbinding.
        target.tv_title = null;
        target.refreshLayout = null;
        target.rvContent = null;
        target.loadingView = null;
        target.mFilter = null;
        target.iv_instruction = null;
        target.rl_instruction = null;
        target.iv_instructionInfo = null;
        target.mEmptyView = null;
    }
}
