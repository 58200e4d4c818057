/*
 * Attaches a BeautyCardProjectAdapter.ProjectHolder to its row. The constructor resolves six views
 * by id from source into the holder's public fields, and unbind clears all six and drops the
 * holder reference. unbind may run only once; a second call throws.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class BeautyCardProjectAdapter$ProjectHolder_ViewBinding implements Unbinder {
  public BeautyCardProjectAdapter.ProjectHolder target;

  @UiThread
  public BeautyCardProjectAdapter$ProjectHolder_ViewBinding(
      BeautyCardProjectAdapter.ProjectHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the row or the view has a different type. The
    // quoted field name labels that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_hospital_title, "field 'tvTitle'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.cos_bg_beauty, "field 'constraintLayout'", ConstraintLayout.class);
    target.imageViewPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'imageViewPhone'", ImageView.class);
    target.imageViewMessage = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'imageViewMessage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyCardProjectAdapter.ProjectHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind stops at the check above rather
    // than clearing twice.
    this.target = null;

    target.tvTitle = null;
    target.tvAddress = null;
    target.tvDistance = null;
    target.constraintLayout = null;
    target.imageViewPhone = null;
    target.imageViewMessage = null;
  }
}
