/*
 * Connects a GroupTopicCommunityHeader to its layout. It binds four fields by id and wires only
 * tv_filter to onViewClicked through a debouncing listener. tvRelatedSuggestion is bound to the
 * content_type id. unbind clears the fields and the listener, and throws if it is called twice.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class GroupTopicCommunityHeader_ViewBinding implements Unbinder {
    @UiThread
    public GroupTopicCommunityHeader_ViewBinding(final GroupTopicCommunityHeader target, View source) {
        this.target = target;

        target.rvHeaderList = Utils.findRequiredViewAsType(source, R.id.rv_header_list, "field 'rvHeaderList'", RecyclerView.class);
        target.rvToppingLl = Utils.findRequiredViewAsType(source, R.id.rv_topping_ll, "field 'rvToppingLl'", LinearLayout.class);
        // The field name and the layout id differ here, so renaming either one needs this lookup
        // changed to match.
        target.tvRelatedSuggestion = Utils.findRequiredViewAsType(source, R.id.content_type, "field 'tvRelatedSuggestion'", TextView.class);
        target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);

        View view;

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
        GroupTopicCommunityHeader target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvHeaderList = null;
        target.rvToppingLl = null;
        target.tvRelatedSuggestion = null;
        target.tvFilter = null;

        // filterButton is the only view given a listener, so it is the only one to detach.
        this.filterButton.setOnClickListener(null);
        this.filterButton = null;
    }

    public GroupTopicCommunityHeader target;

    public View filterButton;
}
