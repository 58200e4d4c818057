/*
 * Binds a MsgFeedbackHistoryAdapter.MsgFeedbackHistoryViewHolder to a feedback row's title,
 * content and unread badge views, and releases them on unbind. Each lookup by id throws if the
 * view is missing or of another class.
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

public class MsgFeedbackHistoryAdapter$MsgFeedbackHistoryViewHolder_ViewBinding implements Unbinder {
  public MsgFeedbackHistoryAdapter.MsgFeedbackHistoryViewHolder target;

  @UiThread
  public MsgFeedbackHistoryAdapter$MsgFeedbackHistoryViewHolder_ViewBinding(
      MsgFeedbackHistoryAdapter.MsgFeedbackHistoryViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.feedback_history_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.feedback_history_content, "field 'tv_content'", TextView.class);
    target.img_badge = Utils.findRequiredViewAsType(source, R.id.feedback_history_img_badge, "field 'img_badge'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgFeedbackHistoryAdapter.MsgFeedbackHistoryViewHolder target = this.target;
    // unbind may run only once. A second call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the holder from keeping the row's views.
    target.tv_title = null;
    target.tv_content = null;
    target.img_badge = null;
  }
}
