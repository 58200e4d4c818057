/*
 * ButterKnife binder for the home header button row: bind looks up the required icon and name
 * views by id, casts them to ImageView and TextView and assigns them to the holder's fields, with
 * the field name given for the error raised if a view is absent. unbind sets both fields back to
 * null.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class HomeFragmentButtonsAdapter$CommonHeaderButtonViewHolder$$ViewBinder<T extends HomeFragmentButtonsAdapter.CommonHeaderButtonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.commonHeaderButton_iv_icon, "field 'iv_icon'");
    target.iv_icon = (ImageView) finder.castView(view, R.id.commonHeaderButton_iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.commonHeaderButton_tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.commonHeaderButton_tv_name, "field 'tv_name'");
  }

  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
  }
}
