/*
 * Fills a TopicResultViewHolder's view fields from its row layout and clears them again. bind
 * looks up each required child of source by id, casts it to the field's declared type and stores
 * it on target. unbind sets the same four fields to null, so the holder no longer refers to those
 * views.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.SearchTopicImages;

public class TopicResultAdapter$TopicResultViewHolder$$ViewBinder<T extends TopicResultAdapter.TopicResultViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the quoted field, when the id is not found under source,
        // so a layout missing any of these ids stops binding here.
        view = (View) finder.findRequiredView(source, R.id.search_result_topic_tv_content, "field \'tvContent\'");
        target.tvContent = (HighlightTextView) finder.castView(view, R.id.search_result_topic_tv_content, "field \'tvContent\'");
        view = (View) finder.findRequiredView(source, R.id.search_result_topic_stiv_images, "field \'stivImags\'");
        target.stivImags = (SearchTopicImages) finder.castView(view, R.id.search_result_topic_stiv_images, "field \'stivImags\'");
        view = (View) finder.findRequiredView(source, R.id.search_result_topic_tv_tags, "field \'tvTags\'");
        target.tvTags = (HighlightTextView) finder.castView(view, R.id.search_result_topic_tv_tags, "field \'tvTags\'");
        view = (View) finder.findRequiredView(source, R.id.search_result_view_line, "field \'lineView\'");
        target.lineView = view;
    }

    @Override
    public void unbind(T target) {
        target.tvContent = null;
        target.stivImags = null;
        target.tvTags = null;
        target.lineView = null;
    }
}
