package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * Binds the three view fields of a CommonSelectTagLeftViewHolder by id from its row view, and
 * clears them again on unbind.
 */
public class CommonSelectTagLeftAdapter$CommonSelectTagLeftViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  public CommonSelectTagLeftAdapter.CommonSelectTagLeftViewHolder target;

  @UiThread
  public CommonSelectTagLeftAdapter$CommonSelectTagLeftViewHolder_ViewBinding(
          CommonSelectTagLeftAdapter.CommonSelectTagLeftViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has the wrong type.
    target.rl_left = Utils.findRequiredViewAsType(source, R.id.items_rl_left, "field 'rl_left'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.leftBorder = Utils.findRequiredView(source, R.id.left_border, "field 'leftBorder'");
  }

  @CallSuper
  @Override
  public void unbind() {
    CommonSelectTagLeftAdapter.CommonSelectTagLeftViewHolder target = this.target;
    // Calling unbind twice throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_left = null;
    target.tv_name = null;
    target.leftBorder = null;
  }
}
