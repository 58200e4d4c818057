/*
 * Binds the four views of a user list row (portrait, name, description and right-side button) to
 * CommonUserItemAdapter.CommoUserItemViewHolder fields by id, using Butter Knife's required-view
 * helpers. unbind nulls the fields and then target, and a repeated unbind throws
 * IllegalStateException.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;

public class CommonUserItemAdapter$CommoUserItemViewHolder_ViewBinding<T extends CommonUserItemAdapter.CommoUserItemViewHolder> implements Unbinder {
  /**
   * Cleared by unbind. A null value marks the bindings as already released.
   */
  public T target;

  @UiThread
  public CommonUserItemAdapter$CommoUserItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The portrait is required to be a PortraitImageView, and the other three views are required
    // to be TextViews.
    target.iv_portrait = Utils.findRequiredViewAsType(source, R.id.fansItem_iv_portrait, "field 'iv_portrait'", PortraitImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.fansItem_tv_name, "field 'tv_name'", TextView.class);
    target.fansItem_tv_describe = Utils.findRequiredViewAsType(source, R.id.fansItem_tv_describe, "field 'fansItem_tv_describe'", TextView.class);
    target.tv_rightBtn = Utils.findRequiredViewAsType(source, R.id.fansItem_tv_rightBtn, "field 'tv_rightBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_portrait = null;
    target.tv_name = null;
    target.fansItem_tv_describe = null;
    target.tv_rightBtn = null;

    this.target = null;
  }
}
