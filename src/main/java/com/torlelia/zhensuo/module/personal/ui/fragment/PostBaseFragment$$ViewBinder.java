/*
 * Binds the three views that PostBaseFragment reads: the refresh layout, the post list and the
 * loading status view. Each one is looked up in the source by its resource id and cast to the type
 * of its field, and unbind clears those fields again.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;

public class PostBaseFragment$$ViewBinder<T extends PostBaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing from the
        // inflated layout, so the layout must hold all three views.
        view = finder.findRequiredView(source, R.id.srl_my_card_refreshLayout, "field 'srlMyCardRefreshLayout'");
        target.srlMyCardRefreshLayout = (SmartRefreshLayout) finder.castView(view, R.id.srl_my_card_refreshLayout, "field 'srlMyCardRefreshLayout'");
        view = finder.findRequiredView(source, R.id.rv_my_post, "field 'rvMyPost'");
        target.rvMyPost = (RecyclerView) finder.castView(view, R.id.rv_my_post, "field 'rvMyPost'");
        view = finder.findRequiredView(source, R.id.lsd_my_post_loading, "field 'lsdMyCardLoading'");
        target.lsdMyCardLoading = (LoadingStatusView) finder.castView(view, R.id.lsd_my_post_loading, "field 'lsdMyCardLoading'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the view references after the view is torn down, so code that
        // reads them after unbind gets null.
        target.srlMyCardRefreshLayout = null;
        target.rvMyPost = null;
        target.lsdMyCardLoading = null;
    }
}
