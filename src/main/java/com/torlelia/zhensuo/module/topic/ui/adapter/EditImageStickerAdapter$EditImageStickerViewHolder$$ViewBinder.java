/*
 * Fills an EditImageStickerViewHolder's imageUp and imageDown fields from the views with the ids
 * image_up and image_down. It fails with the quoted field name when either view is missing, and
 * unbind sets both fields back to null.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class EditImageStickerAdapter$EditImageStickerViewHolder$$ViewBinder<T extends EditImageStickerAdapter.EditImageStickerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_up, "field 'imageUp'");
    target.imageUp = finder.castView(view, R.id.image_up, "field 'imageUp'");
    view = finder.findRequiredView(source, R.id.image_down, "field 'imageDown'");
    target.imageDown = finder.castView(view, R.id.image_down, "field 'imageDown'");
  }

  @Override
  public void unbind(T target) {
    target.imageUp = null;
    target.imageDown = null;
  }
}
