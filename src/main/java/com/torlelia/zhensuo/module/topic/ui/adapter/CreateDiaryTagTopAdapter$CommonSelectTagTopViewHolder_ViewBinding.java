/*
 * Binds the text view and row layout of a selected-tags strip item into its holder; on unbind it
 * nulls both and marks the binding cleared.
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

public class CreateDiaryTagTopAdapter$CommonSelectTagTopViewHolder_ViewBinding implements Unbinder {
  public CreateDiaryTagTopAdapter.CommonSelectTagTopViewHolder target;

  @UiThread
  public CreateDiaryTagTopAdapter$CommonSelectTagTopViewHolder_ViewBinding(
      CreateDiaryTagTopAdapter.CommonSelectTagTopViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong class.
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv_topic_selecttag_top, "field 'tv'", TextView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl_topic_selecttag_top, "field 'rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateDiaryTagTopAdapter.CommonSelectTagTopViewHolder target = this.target;
    // Unbinding an already cleared binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv = null;
    target.rl = null;
  }
}
