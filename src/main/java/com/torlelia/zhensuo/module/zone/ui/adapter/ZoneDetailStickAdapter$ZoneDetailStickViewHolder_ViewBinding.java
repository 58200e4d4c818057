/*
 * Looks up the content text and divider line of a ZoneDetailStickAdapter row by resource id and
 * stores them in the holder. unbind clears them.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ZoneDetailStickAdapter$ZoneDetailStickViewHolder_ViewBinding implements Unbinder {
  public ZoneDetailStickAdapter.ZoneDetailStickViewHolder target;

  @UiThread
  public ZoneDetailStickAdapter$ZoneDetailStickViewHolder_ViewBinding(
      ZoneDetailStickAdapter.ZoneDetailStickViewHolder target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.zone_detail_header_tv_content, "field 'tvContent'", TextView.class);
    // The divider is fetched as a plain View without a type check, which matches the field's View
    // type.
    target.stickLine = Utils.findRequiredView(source, R.id.zone_detail_stick_line, "field 'stickLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ZoneDetailStickAdapter.ZoneDetailStickViewHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.stickLine = null;
  }
}
