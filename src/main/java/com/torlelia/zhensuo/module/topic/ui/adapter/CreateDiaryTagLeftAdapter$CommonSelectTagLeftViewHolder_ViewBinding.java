/*
 * Finds the row container, name label and left border view of a left-column tag row, stores them
 * in the holder, and clears them again on unbind.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class CreateDiaryTagLeftAdapter$CommonSelectTagLeftViewHolder_ViewBinding implements Unbinder {
  public CreateDiaryTagLeftAdapter.CommonSelectTagLeftViewHolder target;

  @UiThread
  public CreateDiaryTagLeftAdapter$CommonSelectTagLeftViewHolder_ViewBinding(
      CreateDiaryTagLeftAdapter.CommonSelectTagLeftViewHolder target, View source) {
    this.target = target;

    target.rl_left = Utils.findRequiredViewAsType(source, R.id.items_rl_left, "field 'rl_left'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // leftBorder is bound as a plain View with no type check, unlike the other two fields, so any
    // view class with this id is accepted.
    target.leftBorder = Utils.findRequiredView(source, R.id.left_border, "field 'leftBorder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateDiaryTagLeftAdapter.CommonSelectTagLeftViewHolder target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_left = null;
    target.tv_name = null;
    target.leftBorder = null;
  }
}
