/*
 * ButterKnife binder for the big slide card row: bind finds the required image and title views by
 * id in the source, casts them to GifImageView and TextView and stores them on the holder, with
 * the field name used in the error raised if a view is missing. unbind sets both fields back to
 * null.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;

public class BigSlideAdapter$BigSlideItemViewHolder$$ViewBinder<T extends BigSlideAdapter.BigSlideItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.big_slide_item_image, "field 'imageView'");
    target.imageView = (GifImageView) finder.castView(view, R.id.big_slide_item_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.big_slide_item_title, "field 'textView'");
    target.textView = (TextView) finder.castView(view, R.id.big_slide_item_title, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.textView = null;
  }
}
