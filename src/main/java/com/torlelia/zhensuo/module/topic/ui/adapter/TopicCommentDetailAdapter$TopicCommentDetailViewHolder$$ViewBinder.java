/*
 * Binds the username, date and content TextViews of a topic comment list item to the holder's
 * fields by id. ButterKnife fails with the quoted field name if a view is missing or is not a
 * TextView. unbind nulls all three fields, so the holder no longer refers to the views.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class TopicCommentDetailAdapter$TopicCommentDetailViewHolder$$ViewBinder<T extends TopicCommentDetailAdapter.TopicCommentDetailViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.tv_username = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topicCommentItem_tv_username, "field 'tv_username'"), R.id.topicCommentItem_tv_username, "field 'tv_username'");
        target.tv_date = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topicCommentItem_tv_date, "field 'tv_date'"), R.id.topicCommentItem_tv_date, "field 'tv_date'");
        target.tv_content = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.topicCommentItem_tv_content, "field 'tv_content'"), R.id.topicCommentItem_tv_content, "field 'tv_content'");
    }

    @Override
    public void unbind(T target) {
        target.tv_username = null;
        target.tv_date = null;
        target.tv_content = null;
    }
}
