/*
 * Binds the single image view of an operation-detail image cell to its holder field, and clears it
 * on unbind.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class OperationDetailImageAdapter$OperationDetailImageViewHolder_ViewBinding implements Unbinder {
  public OperationDetailImageAdapter.OperationDetailImageViewHolder target;

  @UiThread
  public OperationDetailImageAdapter$OperationDetailImageViewHolder_ViewBinding(
      OperationDetailImageAdapter.OperationDetailImageViewHolder target, View source) {
    this.target = target;

    // Throws if the cell layout lacks this id, or if the view found is not an ImageView.
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.operationDetail_item_image, "field 'iv_pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperationDetailImageAdapter.OperationDetailImageViewHolder target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_pic = null;
  }
}
