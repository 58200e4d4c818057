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
 * Binds the tag text view and its container of a CommonSelectTagTopViewHolder by id, and clears
 * both on unbind.
 */
public class CommonSelectTagTopAdapter$CommonSelectTagTopViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which lets a repeated call be detected.
   */
  public CommonSelectTagTopAdapter.CommonSelectTagTopViewHolder target;

  @UiThread
  public CommonSelectTagTopAdapter$CommonSelectTagTopViewHolder_ViewBinding(
          CommonSelectTagTopAdapter.CommonSelectTagTopViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or the view has a different type.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_topic_selecttag_top, "field 'tv'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_topic_selecttag_top, "field 'rl'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CommonSelectTagTopAdapter.CommonSelectTagTopViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.rl = null;
  }
}
