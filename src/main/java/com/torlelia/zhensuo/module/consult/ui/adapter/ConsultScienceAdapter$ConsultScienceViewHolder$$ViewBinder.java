/*
 * Connects a science list holder to its four item views: bind finds the icon, description, title
 * and tag flow layout by id in source, casts each to the holder field's type and assigns it, and
 * unbind nulls all four.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class ConsultScienceAdapter$ConsultScienceViewHolder$$ViewBinder<T extends ConsultScienceAdapter.ConsultScienceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_item_consult_science_iv, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.list_item_consult_science_iv, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.list_item_consult_science_tv_description, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.list_item_consult_science_tv_description, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.list_item_consult_science_tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.list_item_consult_science_tv_title, "field 'tvTitle'");
    // The tag container must be present in the layout even for items that later hide it, since
    // findRequiredView fails otherwise.
    view = finder.findRequiredView(source, R.id.list_item_consult_science_fl_tag, "field 'flTag'");
    target.flTag = finder.castView(view, R.id.list_item_consult_science_fl_tag, "field 'flTag'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvDescription = null;
    target.tvTitle = null;
    target.flTag = null;
  }
}
