/*
 * Wires the holder's answer-text field to its view inside the row and clears it again on unbind,
 * so the field is only usable between this constructor and unbind().
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class AnswerOneAdapter$AnswerOneViewHolder_ViewBinding implements Unbinder {
  public AnswerOneAdapter.AnswerOneViewHolder target;

  @UiThread
  public AnswerOneAdapter$AnswerOneViewHolder_ViewBinding(AnswerOneAdapter.AnswerOneViewHolder target,
      View source) {
    this.target = target;

    // Fails at once if the row has no TextView with this id, naming the field in the error
    // message.
    target.tvAnswerContent = Utils.findRequiredViewAsType(source, R.id.tv_answer_content, "field 'tvAnswerContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerOneAdapter.AnswerOneViewHolder target = this.target;
    // unbind() works only once: the reference is nulled on the line below, so a repeat call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnswerContent = null;
  }
}
