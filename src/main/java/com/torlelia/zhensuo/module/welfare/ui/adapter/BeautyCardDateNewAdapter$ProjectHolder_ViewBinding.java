/*
 * Binds BeautyCardDateNewAdapter.ProjectHolder.tvTime to the tv_show TextView in a calendar cell,
 * and throws if that view is missing or of another type. unbind nulls the stored target before
 * clearing tvTime, so a second call throws IllegalStateException.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class BeautyCardDateNewAdapter$ProjectHolder_ViewBinding implements Unbinder {
  public BeautyCardDateNewAdapter.ProjectHolder target;

  @UiThread
  public BeautyCardDateNewAdapter$ProjectHolder_ViewBinding(
      BeautyCardDateNewAdapter.ProjectHolder target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeautyCardDateNewAdapter.ProjectHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
