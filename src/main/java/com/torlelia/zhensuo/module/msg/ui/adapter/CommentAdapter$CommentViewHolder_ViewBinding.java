/*
 * Connects a CommentAdapter.CommentViewHolder to the six views of one inflated reply row, and
 * later lets go of them. The constructor looks up each view by id under source and stores it in
 * the holder's public field. unbind clears the held target first and then nulls those same fields.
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

public class CommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  public CommentAdapter.CommentViewHolder target;

  @UiThread
  public CommentAdapter$CommentViewHolder_ViewBinding(CommentAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an exception naming the quoted field if the id is not
    // under source or the view is not of the given class. The layout must therefore contain all
    // six ids.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.messageItem_iv_header, "field 'iv_header'", ImageView.class);
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.messageItem_tv_nickname, "field 'tv_nickName'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.messageItem_tv_date, "field 'tv_date'", TextView.class);
    target.tv_myContent = Utils.findRequiredViewAsType(source, R.id.messageItem_tv_myContent, "field 'tv_myContent'", TextView.class);
    target.tv_nickName_author = Utils.findRequiredViewAsType(source, R.id.messageItem_tv_nickName_author, "field 'tv_nickName_author'", TextView.class);
    target.tv_replyContent = Utils.findRequiredViewAsType(source, R.id.messageItem_tv_replyContent, "field 'tv_replyContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.CommentViewHolder target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.tv_nickName = null;
    target.tv_date = null;
    target.tv_myContent = null;
    target.tv_nickName_author = null;
    target.tv_replyContent = null;
  }
}
