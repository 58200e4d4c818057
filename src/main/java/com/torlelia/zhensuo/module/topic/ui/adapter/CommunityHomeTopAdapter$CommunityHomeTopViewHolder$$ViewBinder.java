/*
 * Connects the title view of a CommunityHomeTopViewHolder to its tv_title field on bind and sets
 * that field back to null on unbind.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class CommunityHomeTopAdapter$CommunityHomeTopViewHolder$$ViewBinder<T extends CommunityHomeTopAdapter.CommunityHomeTopViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topItem_tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.topItem_tv_title, "field 'tv_title'");
  }

  @Override
  public void unbind(T target) {
    target.tv_title = null;
  }
}
