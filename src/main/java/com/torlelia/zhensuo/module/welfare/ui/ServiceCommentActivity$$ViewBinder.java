/*
 * Butter Knife binder that fills the two cart views in ServiceCommentActivity's title bar. bind
 * looks up each view by id and casts it into its @Bind field, and unbind clears both fields.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class ServiceCommentActivity$$ViewBinder<T extends ServiceCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.titlebarNormal_iv_btnCart, "field 'iv_btnCart'");
    target.iv_btnCart = finder.castView(view, R.id.titlebarNormal_iv_btnCart, "field 'iv_btnCart'");
    view = finder.findRequiredView(source, R.id.titlebarNormal_iv_cartBadge, "field 'iv_cartBadge'");
    target.iv_cartBadge = finder.castView(view, R.id.titlebarNormal_iv_cartBadge, "field 'iv_cartBadge'");
  }

  @Override public void unbind(T target) {
    target.iv_btnCart = null;
    target.iv_cartBadge = null;
  }
}
