/*
 * Wires the five card views of an image-welfare InnerViewHolder to the views under a source view
 * by resource id, and clears them again on unbind. The constructor fills every field at once.
 * Unbind works only once per binding, because it nulls its own target before clearing the fields
 * and throws when that target is already gone.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torlelia.zhensuo.R;

public class UnifiedDetailImageWelfareAdapter$InnerViewHolder_ViewBinding implements Unbinder {
  public UnifiedDetailImageWelfareAdapter.InnerViewHolder target;

  @UiThread
  public UnifiedDetailImageWelfareAdapter$InnerViewHolder_ViewBinding(
      UnifiedDetailImageWelfareAdapter.InnerViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class,
    // and the quoted field name appears in that error.
    target.ivTopWelfare = Utils.findRequiredViewAsType(source, R.id.iv_top_welfare, "field 'ivTopWelfare'", RoundedImageView.class);
    target.tvTopWelfare = Utils.findRequiredViewAsType(source, R.id.tv_top_welfare, "field 'tvTopWelfare'", TextView.class);
    target.rlToWelfare = Utils.findRequiredViewAsType(source, R.id.rl_to_welfare, "field 'rlToWelfare'", ConstraintLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnifiedDetailImageWelfareAdapter.InnerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes any later unbind call reach the exception
    // above.
    this.target = null;

    target.ivTopWelfare = null;
    target.tvTopWelfare = null;
    target.rlToWelfare = null;
    target.tvPrice = null;
    target.tvCity = null;
  }
}
