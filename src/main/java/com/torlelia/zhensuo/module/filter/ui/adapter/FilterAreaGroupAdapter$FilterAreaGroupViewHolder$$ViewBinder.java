/*
 * Finds the group row's name text, content layout and left-border view in the source and stores
 * them on the holder. unbind nulls all three. Every lookup is required, so a row layout missing
 * any of these ids fails the bind.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class FilterAreaGroupAdapter$FilterAreaGroupViewHolder$$ViewBinder<T extends FilterAreaGroupAdapter.FilterAreaGroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rl_content'");
    target.rl_content = finder.castView(view, R.id.rl_content, "field 'rl_content'");
    view = finder.findRequiredView(source, R.id.view_left_board, "field 'view_left_board'");
    // The field is a plain View, so the found view is stored directly with no cast.
    target.view_left_board = view;
  }

  @Override
  public void unbind(T target) {
    target.tv_name = null;
    target.rl_content = null;
    target.view_left_board = null;
  }
}
