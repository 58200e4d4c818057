/*
 * Connects a theme holder to its image, title and description views: bind finds each id in source,
 * casts it to the holder field's type and assigns it, and unbind nulls all three.
 */
package com.torlelia.zhensuo.module.consult.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class ConsutlThemeAdapter$ConsultThemeViewHolder$$ViewBinder<T extends ConsutlThemeAdapter.ConsultThemeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_item_consult_home_theme_iv, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.list_item_consult_home_theme_iv, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.list_item_consult_home_theme_tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.list_item_consult_home_theme_tv_title, "field 'tvTitle'");
    // The field keeps its spelling tvDesciption; the quoted name appears in the error when this id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.list_item_consult_home_theme_tv_description, "field 'tvDesciption'");
    target.tvDesciption = finder.castView(view, R.id.list_item_consult_home_theme_tv_description, "field 'tvDesciption'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvDesciption = null;
  }
}
