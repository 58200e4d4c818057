/*
 * Butter Knife binder for the post-operation date holder. bind requires and casts the content and
 * date text views by id, failing when either is absent, and unbind nulls both fields again.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

// Generated code from Butter Knife. Do not modify!
public class SelectPostOperationDateAdapter$SelectPostOperationDateViewHolder$$ViewBinder<T extends SelectPostOperationDateAdapter.SelectPostOperationDateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.post_operation_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.post_operation_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.post_operation_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.post_operation_date, "field 'tv_date'");
  }

  @Override public void unbind(T target) {
    target.tv_content = null;
    target.tv_date = null;
  }
}
