/*
 * Finds the header label, header arrow, tag flow layout, divider and header row of a right-column
 * tag group and stores them in the holder; unbind nulls all five and refuses to run twice.
 */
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

public class CreateDiaryTagRightAdapter$CommonSelectTagRightViewHolder_ViewBinding implements Unbinder {
  public CreateDiaryTagRightAdapter.CommonSelectTagRightViewHolder target;

  @UiThread
  public CreateDiaryTagRightAdapter$CommonSelectTagRightViewHolder_ViewBinding(
      CreateDiaryTagRightAdapter.CommonSelectTagRightViewHolder target, View source) {
    this.target = target;

    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tv_header'", TextView.class);
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    // fl_content must be the project's FlowLayout; a view of any other class with this id makes
    // the lookup throw.
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FlowLayout.class);
    // bottom_divider is taken as a plain View, so no type check applies.
    target.bottom_divider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottom_divider'");
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateDiaryTagRightAdapter.CommonSelectTagRightViewHolder target = this.target;
    // A second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_header = null;
    target.iv_header = null;
    target.fl_content = null;
    target.bottom_divider = null;
    target.rl_header = null;
  }
}
