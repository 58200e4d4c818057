/*
 * Finds the required tv_name text view in the source and stores it on the child row holder. unbind
 * clears that field again.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class FilterAreaChildAdapter$FilterAreaChildViewHolder$$ViewBinder<T extends FilterAreaChildAdapter.FilterAreaChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
  }

  @Override
  public void unbind(T target) {
    target.tv_name = null;
  }
}
