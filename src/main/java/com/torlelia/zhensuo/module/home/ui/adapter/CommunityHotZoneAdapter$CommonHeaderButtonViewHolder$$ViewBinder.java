/*
 * Binds the icon and name views of a community hot-zone row holder, and unbind clears both again.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class CommunityHotZoneAdapter$CommonHeaderButtonViewHolder$$ViewBinder<T extends CommunityHotZoneAdapter.CommonHeaderButtonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field name if the id is missing from the row, and
    // castView converts the view to the field's declared type.
    target.iv_icon = finder.castView((View) finder.findRequiredView(source, R.id.commonHeaderButton_iv_icon, "field 'iv_icon'"), R.id.commonHeaderButton_iv_icon, "field 'iv_icon'");
    target.tv_name = finder.castView((View) finder.findRequiredView(source, R.id.commonHeaderButton_tv_name, "field 'tv_name'"), R.id.commonHeaderButton_tv_name, "field 'tv_name'");
  }

  @Override
  public void unbind(T target) {
    target.iv_icon = null;
    target.tv_name = null;
  }
}
