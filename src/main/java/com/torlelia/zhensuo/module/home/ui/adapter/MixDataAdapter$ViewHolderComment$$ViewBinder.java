/*
 * Connects the view fields of a MixDataAdapter.ViewHolderComment to the views of its row layout
 * through ButterKnife, and releases them again. bind looks up each id in source with
 * findRequiredView, which throws with the quoted field description when the id is absent, then
 * casts the view to the field's type. unbind sets the same seven fields back to null so the holder
 * no longer references the views.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class MixDataAdapter$ViewHolderComment$$ViewBinder<T extends com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter.ViewHolderComment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // topSpacing is declared as a plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.selectedQaTopic_topSpacing, "field 'topSpacing'");
    target.topSpacing = view;
    view = finder.findRequiredView(source, R.id.selectedQaTopic_tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.selectedQaTopic_tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.selectedItem_tv_reason, "field 'tv_reason'");
    target.tv_reason = finder.castView(view, R.id.selectedItem_tv_reason, "field 'tv_reason'");
    view = finder.findRequiredView(source, R.id.selectedQaTopic_rl_comment, "field 'rl_comment'");
    target.rl_comment = finder.castView(view, R.id.selectedQaTopic_rl_comment, "field 'rl_comment'");
    view = finder.findRequiredView(source, R.id.selectedQaTopic_piv_portrait, "field 'piv_portrait'");
    target.piv_portrait = finder.castView(view, R.id.selectedQaTopic_piv_portrait, "field 'piv_portrait'");
    view = finder.findRequiredView(source, R.id.selectedQaTopic_tv_comment, "field 'tv_comment'");
    target.tv_comment = finder.castView(view, R.id.selectedQaTopic_tv_comment, "field 'tv_comment'");
    view = finder.findRequiredView(source, R.id.selectedItem_rl_reason, "field 'rl_reason'");
    target.rl_reason = finder.castView(view, R.id.selectedItem_rl_reason, "field 'rl_reason'");
  }

  /**
   * Clears exactly the fields that bind set; a field added to one of the two methods has to be
   * added to the other as well.
   */
  @Override public void unbind(T target) {
    target.topSpacing = null;
    target.tv_content = null;
    target.tv_reason = null;
    target.rl_comment = null;
    target.piv_portrait = null;
    target.tv_comment = null;
    target.rl_reason = null;
  }
}
