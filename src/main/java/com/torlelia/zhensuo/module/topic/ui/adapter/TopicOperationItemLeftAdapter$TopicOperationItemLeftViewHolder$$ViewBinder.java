/*
 * Fills the left row holder's three view fields from a source view. bind looks up each required
 * view by id and casts it to the field's type. unbind sets the same three fields back to null.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class TopicOperationItemLeftAdapter$TopicOperationItemLeftViewHolder$$ViewBinder<T extends TopicOperationItemLeftAdapter.TopicOperationItemLeftViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises if the id is absent from the
    // row layout.
    view = finder.findRequiredView(source, R.id.items_rl_left, "field 'rl_left'");
    target.rl_left = finder.castView(view, R.id.items_rl_left, "field 'rl_left'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.left_border, "field 'leftBorder'");
    target.leftBorder = view;
  }

  @Override public void unbind(T target) {
    target.rl_left = null;
    target.tv_name = null;
    target.leftBorder = null;
  }
}
