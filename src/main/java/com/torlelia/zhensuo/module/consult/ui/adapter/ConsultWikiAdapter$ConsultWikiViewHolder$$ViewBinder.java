/*
 * Connects a wiki holder to its icon and title views: bind finds each id in source, casts it to
 * the field type and stores it on the holder; unbind nulls both fields again.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class ConsultWikiAdapter$ConsultWikiViewHolder$$ViewBinder<T extends ConsultWikiAdapter.ConsultWikiViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_icon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.img_icon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.imgIcon = null;
    target.tvTitle = null;
  }
}
