/*
 * Finds the image and text views of a home sub-banner holder by id and casts each to its field's
 * type, and unbind sets both fields back to null.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class HomeSubBannerAdapter$HomeSunBannerViewHolder$$ViewBinder<T extends HomeSubBannerAdapter.HomeSunBannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.image = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
    target.text = finder.castView((View) finder.findRequiredView(source, R.id.text, "field 'text'"), R.id.text, "field 'text'");
  }

  @Override
  public void unbind(T target) {
    target.image = null;
    target.text = null;
  }
}
