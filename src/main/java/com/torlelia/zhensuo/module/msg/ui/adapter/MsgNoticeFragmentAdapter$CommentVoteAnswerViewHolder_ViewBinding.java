/*
 * Looks up the five views a CommentVoteAnswerViewHolder needs and clears them again on unbind.
 * Three are checked against TextView or ImageView. The divider line and the bottom rectangle are
 * fetched as plain View, matching the field types the holder declares. The quoted field names only
 * label a failed lookup, and after a single unbind target is null.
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

public class MsgNoticeFragmentAdapter$CommentVoteAnswerViewHolder_ViewBinding
    implements Unbinder {
  public MsgNoticeFragmentAdapter.CommentVoteAnswerViewHolder target;

  @UiThread
  public MsgNoticeFragmentAdapter$CommentVoteAnswerViewHolder_ViewBinding(
      MsgNoticeFragmentAdapter.CommentVoteAnswerViewHolder target,
      View view) {
    this.target = target;
    target.tv_title_all =
        Utils.findRequiredViewAsType(view, R.id.comment_vote_tv_title_all,
            "field 'tv_title_all'", TextView.class);
    target.tv_number =
        Utils.findRequiredViewAsType(view, R.id.comment_vote_tv_aboutmenumber,
            "field 'tv_number'", TextView.class);
    target.iv_title =
        Utils.findRequiredViewAsType(view, R.id.comment_vote_iv_title,
            "field 'iv_title'", ImageView.class);
    // The adapter only toggles visibility on these two views, so no narrower class is requested.
    target.view_bottomline =
        Utils.findRequiredView(view, R.id.comment_vote_line, "field " +
        "'view_bottomline'");
    target.view_bottomrectange =
        Utils.findRequiredView(view, R.id.comment_vote_bottomrectange, "field " +
        "'view_bottomrectange'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgNoticeFragmentAdapter.CommentVoteAnswerViewHolder target =
        this.target;
    // Guards against a repeated unbind; target is nulled on the first successful call.
    if (target == null) throw new IllegalStateException(
        "Bindings already cleared.");
    this.target = null;
    target.tv_title_all = null;
    target.tv_number = null;
    target.iv_title = null;
    target.view_bottomline = null;
    target.view_bottomrectange = null;
  }
}
