/*
 * Binds the views of a MsgQuestionCardProvider.ViewHolder: the constructor looks up each view by
 * its resource id in the item layout and stores it in the matching holder field, and unbind clears
 * those fields again. unbind may run only once per binding, because it nulls the stored target
 * first and throws on any later call.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class MsgQuestionCardProvider$ViewHolder_ViewBinding implements Unbinder {
  private MsgQuestionCardProvider.ViewHolder target;

  @UiThread
  public MsgQuestionCardProvider$ViewHolder_ViewBinding(MsgQuestionCardProvider.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the quoted text names the field in that error.
    target.mAttentionType = Utils.findRequiredViewAsType(source, R.id.tv_attention_type, "field 'mAttentionType'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.personal_question_tv_title, "field 'tv_title'", TextView.class);
    target.tv_answer_count = Utils.findRequiredViewAsType(source, R.id.personal_question_tv_answer_count, "field 'tv_answer_count'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.personal_question_tv_time, "field 'tv_time'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgQuestionCardProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAttentionType = null;
    target.tv_title = null;
    target.tv_answer_count = null;
    target.tv_time = null;
    target.avatarView = null;
    target.nameView = null;
  }
}
