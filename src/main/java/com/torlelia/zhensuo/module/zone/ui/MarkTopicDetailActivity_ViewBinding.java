/*
 * Connects MarkTopicDetailActivity's three view fields to views found by id in a source view, and
 * later clears them. The constructor fills each field and fails if a required view is missing or
 * has the wrong type. unbind drops its target reference first and then nulls each field.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonSearchView;

public class MarkTopicDetailActivity_ViewBinding implements Unbinder {
    private MarkTopicDetailActivity target;

    @UiThread
    public MarkTopicDetailActivity_ViewBinding(MarkTopicDetailActivity target, View source) {
        this.target = target;

        target.markTopicSearch = Utils.findRequiredViewAsType(source, R.id.mark_topic_search_view, "field 'markTopicSearch'", CommonSearchView.class);
        target.markTopicSearchMongolia = Utils.findRequiredView(source, R.id.mark_topic_search_view_mongolia, "field 'markTopicSearchMongolia'");
        target.topicContent = Utils.findRequiredViewAsType(source, R.id.mark_topic_fl, "field 'topicContent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MarkTopicDetailActivity target = this.target;
        // A second unbind throws, because the first one already cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.markTopicSearch = null;
        target.markTopicSearchMongolia = null;
        target.topicContent = null;
    }
}
