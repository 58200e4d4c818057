/*
 * Wires the five views of a welfare list item into an InnerViewHolder by their ids, and clears
 * those same fields again when the binding is released.
 */
package com.torlelia.zhensuo.module.topic.ui.dialogfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class DiaryWelfareDialogFragment$InnerViewHolder_ViewBinding implements Unbinder {
  public DiaryWelfareDialogFragment.InnerViewHolder target;

  /**
   * Each lookup throws, naming the field, if the id is absent from the item view or the view has
   * another type, so the item layout must hold all five ids.
   */
  @UiThread
  public DiaryWelfareDialogFragment$InnerViewHolder_ViewBinding(
      DiaryWelfareDialogFragment.InnerViewHolder target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOriginPrice'", TextView.class);
    target.doubleEleven = Utils.findRequiredViewAsType(source, R.id.iv_double_eleven, "field 'doubleEleven'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryWelfareDialogFragment.InnerViewHolder target = this.target;
    // The first unbind nulls target, so a second unbind on the same binding throws instead of
    // silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvContent = null;
    target.tvPrice = null;
    target.tvOriginPrice = null;
    target.doubleEleven = null;
  }
}
