/*
 * Connects a GroupPickDetailHeader to the views of its inflated layout when ButterKnife.bind runs
 * in the header. The constructor fills each annotated field of the target by id. It also routes
 * taps on the back, join and notification views to the target's onViewClicked. unbind undoes both
 * and may run only once per instance.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class GroupPickDetailHeader_ViewBinding implements Unbinder {
    /**
     * Set to null in unbind, which is how a second unbind is detected.
     */
    public GroupPickDetailHeader target;

    /**
     * The three clickable views are kept so that unbind can remove their listeners after the
     * target's fields are cleared.
     */
    public View backView;

    public View focusView;

    public View pickDialogView;

    @UiThread
    public GroupPickDetailHeader_ViewBinding(final GroupPickDetailHeader target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException naming the field when the id is missing or the
        // view has the wrong type.
        target.ivGroupTopicHeader = Utils.findRequiredViewAsType(source, R.id.iv_group_topic_header, "field 'ivGroupTopicHeader'", ImageView.class);
        target.ivGroupTopicBack = Utils.findRequiredViewAsType(source, R.id.iv_group_topic_back, "field 'ivGroupTopicBack'", ImageView.class);
        target.statusBar = Utils.findRequiredView(source, R.id.zone_detail_header_status_bar, "field 'statusBar'");
        target.tvTopicGroupTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_group_title, "field 'tvTopicGroupTitle'", TextView.class);
        target.tvTopicGroupDesc = Utils.findRequiredViewAsType(source, R.id.tv_topic_group_desc, "field 'tvTopicGroupDesc'", TextView.class);
        target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_focus, "field 'tvFocus'", TextView.class);
        target.tvPick = Utils.findRequiredViewAsType(source, R.id.tv_pick, "field 'tvPick'", TextView.class);
        target.tvPickDialog = Utils.findRequiredViewAsType(source, R.id.tv_pick_dialog, "field 'tvPickDialog'", TextView.class);
        target.tvPickRank = Utils.findRequiredViewAsType(source, R.id.tv_pick_rank, "field 'tvPickRank'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.group_header_count, "field 'tvCount'", TextView.class);
        target.tvPickMore = Utils.findRequiredViewAsType(source, R.id.tv_pick_more, "field 'tvPickMore'", TextView.class);
        target.pickGroup = Utils.findRequiredViewAsType(source, R.id.pick_group, "field 'pickGroup'", Group.class);
        view = Utils.findRequiredView(source, R.id.iv_group_topic_back, "method 'onViewClicked'");
        backView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run its next
        // queued task, so a double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_focus, "method 'onViewClicked'");
        focusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pick_dialog, "method 'onViewClicked'");
        pickDialogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupPickDetailHeader target = this.target;
        // A second call throws instead of clearing an already cleared header.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets onAttachedToWindow bind the header again later without it
        // holding views from the earlier binding.
        target.ivGroupTopicHeader = null;
        target.ivGroupTopicBack = null;
        target.statusBar = null;
        target.tvTopicGroupTitle = null;
        target.tvTopicGroupDesc = null;
        target.tvFocus = null;
        target.tvPick = null;
        target.tvPickDialog = null;
        target.tvPickRank = null;
        target.tvCount = null;
        target.tvPickMore = null;
        target.pickGroup = null;

        // Removing the listeners stops taps from reaching a header whose fields are now null.
        backView.setOnClickListener(null);
        backView = null;
        focusView.setOnClickListener(null);
        focusView = null;
        pickDialogView.setOnClickListener(null);
        pickDialogView = null;
    }
}
