/*
 * Connects an expert holder to its item views: bind looks up each id in source and stores the cast
 * view in the holder, and unbind clears both fields.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class ConsultExpertAdapter$ConsultExpertViewHolder$$ViewBinder<T extends ConsultExpertAdapter.ConsultExpertViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here, with the quoted field name in the error.
    view = finder.findRequiredView(source, R.id.img_portrait, "field 'imgPortrait'");
    target.imgPortrait = finder.castView(view, R.id.img_portrait, "field 'imgPortrait'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.imgPortrait = null;
    target.tvName = null;
  }
}
