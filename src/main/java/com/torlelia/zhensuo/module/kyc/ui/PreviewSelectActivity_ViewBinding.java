/*
 * Binds the back, gallery and camera views of PreviewSelectActivity to its fields and clears them
 * again. The constructor looks up each view by id in source and casts it to the field type. unbind
 * nulls the same fields and may run only once: a second call finds target already null and throws
 * IllegalStateException.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class PreviewSelectActivity_ViewBinding implements Unbinder {
  public PreviewSelectActivity target;

  @UiThread
  public PreviewSelectActivity_ViewBinding(PreviewSelectActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivGallery = Utils.findRequiredViewAsType(source, R.id.rl_gallery, "field 'ivGallery'", RelativeLayout.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.rl_camera, "field 'ivCamera'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivGallery = null;
    target.ivCamera = null;
  }
}
