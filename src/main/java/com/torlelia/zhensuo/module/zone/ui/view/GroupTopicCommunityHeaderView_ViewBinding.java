/*
 * Connects a GroupTopicCommunityHeaderView to its inflated layout. The constructor finds each view
 * by id, stores it in the target's public fields and wires the three clickable ids to
 * onViewClicked through DebouncingOnClickListener. ButterKnife's findRequiredView calls throw when
 * an id is missing or has the wrong type. unbind nulls those fields and removes the listeners, and
 * may run only once.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class GroupTopicCommunityHeaderView_ViewBinding implements Unbinder {
    @UiThread
    public GroupTopicCommunityHeaderView_ViewBinding(final GroupTopicCommunityHeaderView target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
        target.rvHeaderList = Utils.findRequiredViewAsType(source, R.id.rv_header_list, "field 'rvHeaderList'", RecyclerView.class);
        target.viewFirstLine = Utils.findRequiredView(source, R.id.view_first_line, "field 'viewFirstLine'");
        target.tvDeployFirst = Utils.findRequiredViewAsType(source, R.id.tv_deploy_first, "field 'tvDeployFirst'", TextView.class);
        target.viewSecondLine = Utils.findRequiredView(source, R.id.view_second_line, "field 'viewSecondLine'");
        target.tvDeploySecond = Utils.findRequiredViewAsType(source, R.id.tv_deploy_second, "field 'tvDeploySecond'", TextView.class);
        target.viewThirdLine = Utils.findRequiredView(source, R.id.view_third_line, "field 'viewThirdLine'");
        target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
        target.tvRelatedSuggestion = Utils.findRequiredViewAsType(source, R.id.tv_related_suggestion, "field 'tvRelatedSuggestion'", TextView.class);
        target.llDeploy = Utils.findRequiredViewAsType(source, R.id.ll_deploy, "field 'llDeploy'", LinearLayout.class);

        View view;

        // The clicked views are kept in their own fields, so unbind can detach their listeners
        // after the target's fields are cleared.
        view = Utils.findRequiredView(source, R.id.tv_deploy_first, "method 'onViewClicked'");
        this.deployFirstButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_deploy_second, "method 'onViewClicked'");
        this.deploySecondButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_filter, "method 'onViewClicked'");
        this.filterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupTopicCommunityHeaderView target = this.target;
        // A second unbind throws IllegalStateException because `target` was nulled by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.rvHeaderList = null;
        target.viewFirstLine = null;
        target.tvDeployFirst = null;
        target.viewSecondLine = null;
        target.tvDeploySecond = null;
        target.viewThirdLine = null;
        target.tvFilter = null;
        target.tvRelatedSuggestion = null;
        target.llDeploy = null;

        // Clearing the listeners drops the anonymous classes' hold on the target, so the views no
        // longer reference the header.
        this.deployFirstButton.setOnClickListener(null);
        this.deployFirstButton = null;
        this.deploySecondButton.setOnClickListener(null);
        this.deploySecondButton = null;
        this.filterButton.setOnClickListener(null);
        this.filterButton = null;
    }

    public GroupTopicCommunityHeaderView target;

    /**
     * Set only by the constructor and nulled by unbind.
     */
    public View deployFirstButton;
    public View deploySecondButton;
    public View filterButton;
}
