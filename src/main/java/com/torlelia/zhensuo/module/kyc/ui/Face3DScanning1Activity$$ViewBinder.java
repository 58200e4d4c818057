/*
 * Looks up the required scanning container by id and stores it in the activity's field on bind,
 * failing if the layout lacks that id; unbind clears the field.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class Face3DScanning1Activity$$ViewBinder<T extends com.torlelia.zhensuo.module.kyc.ui.Face3DScanning1Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mFaceScanningLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
        R.id.face_scanning_ll, "field 'mFaceScanningLl'"), R.id.face_scanning_ll, "field 'mFaceScanningLl'");
  }

  @Override public void unbind(T target) {
    target.mFaceScanningLl = null;
  }
}
