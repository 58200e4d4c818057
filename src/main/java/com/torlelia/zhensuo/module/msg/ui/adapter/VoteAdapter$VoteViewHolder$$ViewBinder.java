/*
 * Fills the three view fields of a vote list row's holder from its layout. bind finds each
 * required view by id in the source, casts it and assigns it to the target field; unbind sets the
 * same three fields back to null, so the holder keeps no view references.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class VoteAdapter$VoteViewHolder$$ViewBinder<T extends VoteAdapter.VoteViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when this id is missing from the row
    // layout.
    view = finder.findRequiredView(source, R.id.voteItem_iv_portrait, "field 'iv_portrait'");
    target.iv_portrait = finder.castView(view, R.id.voteItem_iv_portrait, "field 'iv_portrait'");
    view = finder.findRequiredView(source, R.id.voteItem_tv_name, "field 'tv_nickName'");
    target.tv_nickName = finder.castView(view, R.id.voteItem_tv_name, "field 'tv_nickName'");
    view = finder.findRequiredView(source, R.id.voteItem_tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.voteItem_tv_time, "field 'tv_time'");
  }

  @Override public void unbind(T target) {
    target.iv_portrait = null;
    target.tv_nickName = null;
    target.tv_time = null;
  }
}
