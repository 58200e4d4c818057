/*
 * ButterKnife binder for the horizontal template row: bind finds the required image view by id,
 * casts it to ImageView and assigns it to iv_image, and unbind clears that field.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class HomeHorizontalTemplateAdapter$HomeHorizontalTemplateViewHolder$$ViewBinder<T extends HomeHorizontalTemplateAdapter.HomeHorizontalTemplateViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.homeHeaderHorizontalTemplate_iv_image, "field 'iv_image'");
    target.iv_image = (ImageView) finder.castView(view, R.id.homeHeaderHorizontalTemplate_iv_image, "field 'iv_image'");
  }

  @Override public void unbind(T target) {
    target.iv_image = null;
  }
}
