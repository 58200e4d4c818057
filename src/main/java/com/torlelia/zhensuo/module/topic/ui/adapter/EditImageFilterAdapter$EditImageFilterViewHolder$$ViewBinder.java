/*
 * Fills an EditImageFilterViewHolder's image and text fields from the views with the ids image and
 * text. It fails with the quoted field name when either view is missing, and unbind sets both
 * fields back to null.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class EditImageFilterAdapter$EditImageFilterViewHolder$$ViewBinder<T extends EditImageFilterAdapter.EditImageFilterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  @Override
  public void unbind(T target) {
    target.image = null;
    target.text = null;
  }
}
