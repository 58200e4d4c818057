/*
 * Attaches the holder's icon and answer-text fields to the views in its row and nulls both on
 * unbind. The holder's fields stay null until this constructor has run.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class AnswerThreeAdapter$AnswerThreeViewHolder_ViewBinding implements Unbinder {
  public AnswerThreeAdapter.AnswerThreeViewHolder target;

  @UiThread
  public AnswerThreeAdapter$AnswerThreeViewHolder_ViewBinding(AnswerThreeAdapter.AnswerThreeViewHolder target,
      View source) {
    this.target = target;

    // Throws at once if the row has no ImageView with this id, so a layout change fails here
    // rather than later at bind time.
    target.tvAnswerIcon = Utils.findRequiredViewAsType(source, R.id.iv_answer_icon, "field 'tvAnswerIcon'", ImageView.class);
    target.tvAnswerContent = Utils.findRequiredViewAsType(source, R.id.tv_answer_content, "field 'tvAnswerContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerThreeAdapter.AnswerThreeViewHolder target = this.target;
    // Repeat unbind calls throw, since the reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnswerIcon = null;
    target.tvAnswerContent = null;
  }
}
