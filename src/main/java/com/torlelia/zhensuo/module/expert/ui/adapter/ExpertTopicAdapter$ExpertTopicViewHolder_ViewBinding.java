/*
 * Attaches the four text views of an expert-topic list row to the matching public fields of its
 * view holder and later detaches them. The constructor finds each view by id inside the given row
 * view and checks its type, failing if a view is missing. unbind nulls the holder's fields and
 * drops its own reference to the holder.
 */
package com.torlelia.zhensuo.module.expert.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ExpertTopicAdapter$ExpertTopicViewHolder_ViewBinding implements Unbinder {
    public ExpertTopicAdapter.ExpertTopicViewHolder target;

    @UiThread
    public ExpertTopicAdapter$ExpertTopicViewHolder_ViewBinding(ExpertTopicAdapter.ExpertTopicViewHolder target, View source) {
        this.target = target;

        target.tv_date = Utils.findRequiredViewAsType(source, R.id.expertTopicItem_tv_date, "field 'tv_date'", TextView.class);
        target.tv_myContent = Utils.findRequiredViewAsType(source, R.id.expertTopicItem_tv_myContent, "field 'tv_myContent'", TextView.class);
        target.tv_replyContent = Utils.findRequiredViewAsType(source, R.id.expertTopicItem_tv_replyContent, "field 'tv_replyContent'", TextView.class);
        target.tv_likeNum = Utils.findRequiredViewAsType(source, R.id.expertTopicItem_tv_likeNum, "field 'tv_likeNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpertTopicAdapter.ExpertTopicViewHolder target = this.target;
        // Clearing target just below makes a second unbind call fail here, rather than silently
        // nulling fields that may belong to a row that has been bound again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_date = null;
        target.tv_myContent = null;
        target.tv_replyContent = null;
        target.tv_likeNum = null;
    }
}
