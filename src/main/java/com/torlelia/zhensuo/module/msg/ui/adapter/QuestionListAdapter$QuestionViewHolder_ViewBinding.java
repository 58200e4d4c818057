/*
 * Finds the three views of a question row by id, checks their types and stores them in a
 * QuestionListAdapter.QuestionViewHolder's public fields. unbind clears those fields again and may
 * be called only once.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class QuestionListAdapter$QuestionViewHolder_ViewBinding implements Unbinder {
  public QuestionListAdapter.QuestionViewHolder target;

  @UiThread
  public QuestionListAdapter$QuestionViewHolder_ViewBinding(
      QuestionListAdapter.QuestionViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of another class, throws IllegalStateException naming the quoted
    // field.
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_ql_item, "field 'rlItem'", RelativeLayout.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_ql_item_content, "field 'tvQuestion'", TextView.class);
    target.icSelected = Utils.findRequiredViewAsType(source, R.id.iv_ql_item_selected, "field 'icSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionListAdapter.QuestionViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlItem = null;
    target.tvQuestion = null;
    target.icSelected = null;
  }
}
