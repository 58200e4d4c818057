/*
 * Connects the holder's two fields to views in its item layout: bind looks each view up by id,
 * requires it to exist and casts it to the field's type, and unbind sets both fields back to null.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;

import com.torlelia.zhensuo.R;

public class WelfareDetailAlbumAdapter$WelfareDetailAlbumViewHolder$$ViewBinder<T extends WelfareDetailAlbumAdapter.WelfareDetailAlbumViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument names the field in the error raised if this id is missing from the layout.
    view = finder.findRequiredView(source, R.id.item_service_album_iv, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.item_service_album_iv, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.item_service_album_tv, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.item_service_album_tv, "field 'tv_name'");
  }

  @Override
  public void unbind(T target) {
    target.iv_pic = null;
    target.tv_name = null;
  }
}
