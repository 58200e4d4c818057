/*
 * ButterKnife.bind creates this object to fill the three ImageView fields of a
 * FaceCameraAnimatorView from views found by id under source. It keeps the target until unbind
 * nulls those fields.
 */
package com.torlelia.zhensuo.module.kyc.ui.analysisView;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FaceCameraAnimatorView_ViewBinding implements Unbinder {
  public FaceCameraAnimatorView target;

  @UiThread
  public FaceCameraAnimatorView_ViewBinding(FaceCameraAnimatorView target, View source) {
    this.target = target;

    // The lookup throws if the id is missing or the view is not an ImageView. The quoted field
    // name appears in that error.
    target.imageView0 = Utils.findRequiredViewAsType(source, R.id.iv_image0, "field 'imageView0'", ImageView.class);
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.iv_image1, "field 'imageView1'", ImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.iv_image2, "field 'imageView2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FaceCameraAnimatorView target = this.target;
    // A second unbind finds target already null and throws, so unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView0 = null;
    target.imageView1 = null;
    target.imageView2 = null;
  }
}
