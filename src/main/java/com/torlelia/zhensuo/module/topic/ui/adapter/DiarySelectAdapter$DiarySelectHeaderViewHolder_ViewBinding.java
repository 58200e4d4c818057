/*
 * Connects the title TextView of DiarySelectAdapter's header row to the inflated view. The
 * constructor looks the view up and stores it in the holder, and unbind() clears it.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class DiarySelectAdapter$DiarySelectHeaderViewHolder_ViewBinding implements Unbinder {
  public DiarySelectAdapter.DiarySelectHeaderViewHolder target;

  @UiThread
  public DiarySelectAdapter$DiarySelectHeaderViewHolder_ViewBinding(
      DiarySelectAdapter.DiarySelectHeaderViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.diary_select_tv_choose, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiarySelectAdapter.DiarySelectHeaderViewHolder target = this.target;
    // unbind() works only once, because the first call nulls target and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
