/*
 * Binds BeautyCardBookTimeAreaAdapter.ProjectHolder's time label (et_mobile, a TextView) and tip
 * icon (iv_show_tip, an ImageView) from the row view. unbind clears target before nulling both
 * fields, so calling it again throws IllegalStateException.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class BeautyCardBookTimeAreaAdapter$ProjectHolder_ViewBinding implements Unbinder {
  public BeautyCardBookTimeAreaAdapter.ProjectHolder target;

  @UiThread
  public BeautyCardBookTimeAreaAdapter$ProjectHolder_ViewBinding(
      BeautyCardBookTimeAreaAdapter.ProjectHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'tvTime'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_show_tip, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyCardBookTimeAreaAdapter.ProjectHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.imageView = null;
  }
}
