/*
 * Binds a WelfareDetailAlbumViewHolder's two image views to the item_album_iv_pic and
 * item_album_iv_video views found in the row view. The holder is kept in target, and unbind clears
 * both fields again.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class AlbumAdapter$WelfareDetailAlbumViewHolder_ViewBinding implements Unbinder {
  public AlbumAdapter.WelfareDetailAlbumViewHolder target;

  @UiThread
  public AlbumAdapter$WelfareDetailAlbumViewHolder_ViewBinding(
      AlbumAdapter.WelfareDetailAlbumViewHolder target, View source) {
    this.target = target;

    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.item_album_iv_pic, "field 'iv_pic'", ImageView.class);
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.item_album_iv_video, "field 'iv_video'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumAdapter.WelfareDetailAlbumViewHolder target = this.target;
    // Clearing target before the fields means a second unbind call throws IllegalStateException
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
    target.iv_video = null;
  }
}
