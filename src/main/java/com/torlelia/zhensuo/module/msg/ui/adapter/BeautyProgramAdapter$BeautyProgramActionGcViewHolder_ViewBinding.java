/*
 * Wires the good-comment action holder's three views to their layout ids, and clears them again on
 * unbind. The constructor looks up each id under the source view and stores the result in the
 * holder's public field. unbind nulls those fields and the target reference, so it can run only
 * once per binding.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class BeautyProgramAdapter$BeautyProgramActionGcViewHolder_ViewBinding implements Unbinder {
  public BeautyProgramAdapter.BeautyProgramActionGcViewHolder target;

  @UiThread
  public BeautyProgramAdapter$BeautyProgramActionGcViewHolder_ViewBinding(
      BeautyProgramAdapter.BeautyProgramActionGcViewHolder target, View source) {
    this.target = target;

    target.ivBpaGoodComment = Utils.findRequiredViewAsType(source, R.id.iv_bpa_good_comment, "field 'ivBpaGoodComment'", ImageView.class);
    target.tvBpaGoodComment = Utils.findRequiredViewAsType(source, R.id.tv_bpa_good_comment, "field 'tvBpaGoodComment'", TextView.class);
    target.llBpaItem = Utils.findRequiredViewAsType(source, R.id.ll_bpa_item, "field 'llBpaItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyProgramAdapter.BeautyProgramActionGcViewHolder target = this.target;
    // A second unbind finds target already null and throws here instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBpaGoodComment = null;
    target.tvBpaGoodComment = null;
    target.llBpaItem = null;
  }
}
