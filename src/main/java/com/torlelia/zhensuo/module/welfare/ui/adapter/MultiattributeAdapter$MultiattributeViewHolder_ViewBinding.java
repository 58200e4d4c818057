/*
 * Binds the option label and the coupon icon of an attribute option row to
 * MultiattributeAdapter.MultiattributeViewHolder. The constructor fills both fields from source,
 * and unbind() nulls them. After that first unbind() the binding is spent, and another call throws
 * IllegalStateException.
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

public class MultiattributeAdapter$MultiattributeViewHolder_ViewBinding implements Unbinder {
  public MultiattributeAdapter.MultiattributeViewHolder target;

  @UiThread
  public MultiattributeAdapter$MultiattributeViewHolder_ViewBinding(
      MultiattributeAdapter.MultiattributeViewHolder target, View source) {
    this.target = target;

    // Both lookups throw, naming their field, when the id is missing from source or the view has a
    // different type.
    target.tv_multiattribute = Utils.findRequiredViewAsType(source, R.id.tv_multiattribute, "field 'tv_multiattribute'", TextView.class);
    target.iv_coupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon_multiattribute, "field 'iv_coupon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiattributeAdapter.MultiattributeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() call fail at the null check.
    this.target = null;

    target.tv_multiattribute = null;
    target.iv_coupon = null;
  }
}
