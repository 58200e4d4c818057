/*
 * Finds the single image view of an operation card by its iv_content id, stores it in the holder's
 * ivContent field, and nulls that field on unbind. A missing or mistyped view fails in the
 * constructor with an error naming the field. A second unbind throws, because target is already
 * null.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CommonOperationProvider$CommonOperationCardViewHolder_ViewBinding implements Unbinder {
  public CommonOperationProvider.CommonOperationCardViewHolder target;

  @UiThread
  public CommonOperationProvider$CommonOperationCardViewHolder_ViewBinding(
      CommonOperationProvider.CommonOperationCardViewHolder target, View source) {
    this.target = target;

    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonOperationProvider.CommonOperationCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivContent = null;
  }
}
