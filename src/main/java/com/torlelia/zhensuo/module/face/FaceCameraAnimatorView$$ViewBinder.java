/*
 * Copies the three image views from the inflated layout into the target's public fields on bind,
 * and nulls them on unbind. Each lookup is required, so binding fails if any of the three ids is
 * missing from the layout.
 */
package com.torlelia.zhensuo.module.face;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class FaceCameraAnimatorView$$ViewBinder<T extends com.torlelia.zhensuo.module.face.FaceCameraAnimatorView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.imageView0 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_image0,
        "field 'imageView0'"), R.id.iv_image0, "field 'imageView0'");
    target.imageView1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_image1,
        "field 'imageView1'"), R.id.iv_image1, "field 'imageView1'");
    target.imageView2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_image2,
        "field 'imageView2'"), R.id.iv_image2, "field 'imageView2'");
  }

  @Override public void unbind(T target) {
    target.imageView0 = null;
    target.imageView1 = null;
    target.imageView2 = null;
  }
}
