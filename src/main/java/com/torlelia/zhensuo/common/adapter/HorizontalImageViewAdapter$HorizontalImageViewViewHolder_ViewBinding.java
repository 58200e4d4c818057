/*
 * Binds the fiv field of HorizontalImageViewViewHolder to its FlowImageView through ButterKnife.
 * The constructor looks the view up by id in the item layout, and unbind clears both the field and
 * the held target.
 */
package com.torlelia.zhensuo.common.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowImageView;

public class HorizontalImageViewAdapter$HorizontalImageViewViewHolder_ViewBinding implements Unbinder {
  public HorizontalImageViewAdapter.HorizontalImageViewViewHolder target;

  @UiThread
  public HorizontalImageViewAdapter$HorizontalImageViewViewHolder_ViewBinding(
      HorizontalImageViewAdapter.HorizontalImageViewViewHolder target, View source) {
    this.target = target;

    target.fiv = Utils.findRequiredViewAsType(source, R.id.create_questions_horizontal_view_fiv, "field 'fiv'", FlowImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HorizontalImageViewAdapter.HorizontalImageViewViewHolder target = this.target;
    // A second unbind call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fiv = null;
  }
}
