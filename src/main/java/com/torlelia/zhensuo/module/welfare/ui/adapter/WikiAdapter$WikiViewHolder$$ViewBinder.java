/*
 * Butter Knife binder for WikiAdapter.WikiViewHolder. bind finds four required views in source by
 * id and casts each into its holder field, and unbind nulls the same four. The ids must match the
 * @Bind annotations on WikiViewHolder, or bind fails.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class WikiAdapter$WikiViewHolder$$ViewBinder<T extends WikiAdapter.WikiViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.WikiGroup_rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.WikiGroup_rl_title, "field 'rl_title'");
    view = finder.findRequiredView(source, R.id.WikiGroup_tv_groupName, "field 'tv_groupname'");
    target.tv_groupname = finder.castView(view, R.id.WikiGroup_tv_groupName, "field 'tv_groupname'");
    view = finder.findRequiredView(source, R.id.WikiGroup_iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.WikiGroup_iv_icon, "field 'iv_icon'");
    // The id WikiGroup_gd_groups fills the field gd_childs. The description string names the field
    // for the error message.
    view = finder.findRequiredView(source, R.id.WikiGroup_gd_groups, "field 'gd_childs'");
    target.gd_childs = finder.castView(view, R.id.WikiGroup_gd_groups, "field 'gd_childs'");
  }

  @Override
  public void unbind(T target) {
    target.rl_title = null;
    target.tv_groupname = null;
    target.iv_icon = null;
    target.gd_childs = null;
  }
}
