/*
 * Connects the title, date and image views of a CommonColumnViewHolder to its fields. bind looks
 * up each id in the given source and casts the view to the type of its field; unbind sets all
 * three fields back to null. findRequiredView fails, naming the quoted field, if an id is missing
 * from the layout.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class CommonColumnAdapter$CommonColumnViewHolder$$ViewBinder<T extends CommonColumnAdapter.CommonColumnViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonColumn_tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.commonColumn_tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.commonColumn_tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.commonColumn_tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.commonColumn_iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.commonColumn_iv_image, "field 'iv_image'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to views it no longer uses.
    target.tv_title = null;
    target.tv_date = null;
    target.iv_image = null;
  }
}
