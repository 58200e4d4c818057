/*
 * Binds the tvTag field of RecommedCardTagListViewHolder to the tag TextView by id through
 * ButterKnife, and releases it in unbind.
 */
package com.torlelia.zhensuo.common.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class RecommedCardTagListAdapter$RecommedCardTagListViewHolder_ViewBinding implements Unbinder {
  public RecommedCardTagListAdapter.RecommedCardTagListViewHolder target;

  @UiThread
  public RecommedCardTagListAdapter$RecommedCardTagListViewHolder_ViewBinding(
      RecommedCardTagListAdapter.RecommedCardTagListViewHolder target, View source) {
    this.target = target;

    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_topic_selecttag_top, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommedCardTagListAdapter.RecommedCardTagListViewHolder target = this.target;
    // Throws on a repeated unbind, because the first call sets target to null before clearing
    // tvTag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTag = null;
  }
}
