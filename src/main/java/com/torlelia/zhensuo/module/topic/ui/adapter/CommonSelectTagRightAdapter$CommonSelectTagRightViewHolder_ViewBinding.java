package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

/**
 * Binds the five view fields of a CommonSelectTagRightViewHolder (header text, header icon, header
 * container, flow layout and bottom divider) by id from the row view, and nulls them on unbind.
 */
public class CommonSelectTagRightAdapter$CommonSelectTagRightViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public CommonSelectTagRightAdapter.CommonSelectTagRightViewHolder target;

  @UiThread
  public CommonSelectTagRightAdapter$CommonSelectTagRightViewHolder_ViewBinding(
          CommonSelectTagRightAdapter.CommonSelectTagRightViewHolder target, View source) {
    this.target = target;

    // Each findRequired call throws an exception naming the field if the id is absent or the view
    // is not of the requested type, so a layout mismatch fails when the holder is bound rather
    // than later.
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tv_header'", TextView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FlowLayout.class);
    target.bottom_divider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottom_divider'");
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CommonSelectTagRightAdapter.CommonSelectTagRightViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_header = null;
    target.iv_header = null;
    target.fl_content = null;
    target.bottom_divider = null;
    target.rl_header = null;
  }
}
