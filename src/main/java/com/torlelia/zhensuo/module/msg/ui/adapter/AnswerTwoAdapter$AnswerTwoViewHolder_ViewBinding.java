/*
 * Attaches the holder's answer-text field, a RoundTextView, to its view in the row and clears it
 * on unbind, so the field is only usable between this constructor and unbind().
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.torlelia.zhensuo.R;

public class AnswerTwoAdapter$AnswerTwoViewHolder_ViewBinding implements Unbinder {
  public AnswerTwoAdapter.AnswerTwoViewHolder target;

  @UiThread
  public AnswerTwoAdapter$AnswerTwoViewHolder_ViewBinding(AnswerTwoAdapter.AnswerTwoViewHolder target,
      View source) {
    this.target = target;

    // The lookup demands a RoundTextView, not just a TextView, because the adapter calls
    // getDelegate() on this field.
    target.tvAnswerContent = Utils.findRequiredViewAsType(source, R.id.tv_answer_content, "field 'tvAnswerContent'", RoundTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerTwoAdapter.AnswerTwoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnswerContent = null;
  }
}
