/*
 * Fills an AddInfoCommentViewHolder. bind looks up the root layout and the content text by id in
 * source and casts them into the holder's fields, and unbind sets both fields back to null.
 * findRequiredView fails with the quoted field name when an id is missing from the layout.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class AddInfoCommentAdapter$AddInfoCommentViewHolder$$ViewBinder<T extends AddInfoCommentAdapter.AddInfoCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addInfoComment_rl_root, "field 'rl_root'");
    target.rl_root = finder.castView(view, R.id.addInfoComment_rl_root, "field 'rl_root'");
    view = finder.findRequiredView(source, R.id.addInfoComment_tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.addInfoComment_tv_content, "field 'tv_content'");
  }

  @Override
  public void unbind(T target) {
    target.rl_root = null;
    target.tv_content = null;
  }
}
