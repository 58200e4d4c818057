/*
 * Butter Knife binder for the selected-comment row. bind requires and casts the name and content
 * text views by id, failing when either is absent, and unbind nulls both fields.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

// Generated code from Butter Knife. Do not modify!
public class SelectedCommentsAdapter$SelectedCommentsViewHolder$$ViewBinder<T extends SelectedCommentsAdapter.SelectedCommentsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only labels the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.selectedCommentItem_tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.selectedCommentItem_tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.selectedCommentItem_tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.selectedCommentItem_tv_content, "field 'tv_content'");
  }

  @Override public void unbind(T target) {
    target.tv_name = null;
    target.tv_content = null;
  }
}
