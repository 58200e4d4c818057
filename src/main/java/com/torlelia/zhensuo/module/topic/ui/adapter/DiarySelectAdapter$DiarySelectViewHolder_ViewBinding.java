/*
 * Looks up the views of one diary row by resource id in the constructor and stores them in the
 * fields of a DiarySelectViewHolder. unbind() later nulls those fields. The constructor must
 * finish before the adapter reads the holder's fields, and unbind() may be called only once for
 * each binding. Each quoted field name is the description ButterKnife reports when a required view
 * is missing.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class DiarySelectAdapter$DiarySelectViewHolder_ViewBinding implements Unbinder {
  public DiarySelectAdapter.DiarySelectViewHolder target;

  @UiThread
  public DiarySelectAdapter$DiarySelectViewHolder_ViewBinding(
      DiarySelectAdapter.DiarySelectViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout has no view with that id or the view is not of the
    // requested class, so a layout change shows up here first.
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.listitem_diary_select_iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_diaryTag = Utils.findRequiredViewAsType(source, R.id.listitem_diary_select_tv_tag, "field 'tv_diaryTag'", TextView.class);
    target.tv_diaryTitle = Utils.findRequiredViewAsType(source, R.id.listitem_diary_select_tv_title, "field 'tv_diaryTitle'", TextView.class);
    target.tv_diaryNumbers = Utils.findRequiredViewAsType(source, R.id.listitem_diary_select_tv_counts, "field 'tv_diaryNumbers'", TextView.class);
    target.tv_voteNumbers = Utils.findRequiredViewAsType(source, R.id.listitem_diary_select_tv_vote, "field 'tv_voteNumbers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiarySelectAdapter.DiarySelectViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind() fail at the null check above.
    this.target = null;

    target.iv_cover = null;
    target.tv_diaryTag = null;
    target.tv_diaryTitle = null;
    target.tv_diaryNumbers = null;
    target.tv_voteNumbers = null;
  }
}
