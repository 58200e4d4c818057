/*
 * Binds the three ImageViews of a cover-gallery row holder by finding each one in the row view,
 * and sets them back to null in unbind.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CoverGalleryAdapter$CoverGalleryHolder_ViewBinding implements Unbinder {
  public CoverGalleryAdapter.CoverGalleryHolder target;

  @UiThread
  public CoverGalleryAdapter$CoverGalleryHolder_ViewBinding(CoverGalleryAdapter.CoverGalleryHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not an ImageView, so a
    // layout without any of these ids fails as soon as this binding is built.
    target.image = Utils.findRequiredViewAsType(source, R.id.item_image_gallery_iv, "field 'image'", ImageView.class);
    target.image_select = Utils.findRequiredViewAsType(source, R.id.item_image_gallery_iv_select, "field 'image_select'", ImageView.class);
    target.image_cover = Utils.findRequiredViewAsType(source, R.id.item_image_gallery_iv_cover, "field 'image_cover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverGalleryAdapter.CoverGalleryHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once; nulling the fields drops the holder's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.image_select = null;
    target.image_cover = null;
  }
}
