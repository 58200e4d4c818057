/*
 * Fills the right row holder's header text, tag flow container, bottom divider and header layout
 * from a source view by id, and clears all four fields on unbind.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class TopicOperationItemRightAdapter$TopicOperationItemRightViewHolder$$ViewBinder<T extends TopicOperationItemRightAdapter.TopicOperationItemRightViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if its id is missing from the row layout.
    view = finder.findRequiredView(source, R.id.tv_header, "field 'tv_header'");
    target.tv_header = finder.castView(view, R.id.tv_header, "field 'tv_header'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'fl_content'");
    target.fl_content = finder.castView(view, R.id.fl_content, "field 'fl_content'");
    view = finder.findRequiredView(source, R.id.bottom_divider, "field 'bottom_divider'");
    // The divider is stored as a plain View, so no cast is needed.
    target.bottom_divider = view;
    view = finder.findRequiredView(source, R.id.rl_header, "field 'rl_header'");
    target.rl_header = finder.castView(view, R.id.rl_header, "field 'rl_header'");
  }

  @Override public void unbind(T target) {
    target.tv_header = null;
    target.fl_content = null;
    target.bottom_divider = null;
    target.rl_header = null;
  }
}
