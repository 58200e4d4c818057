/*
 * Connects QuestionListActivity's view fields to the views of an inflated layout. The constructor
 * looks up each of the six views by id, checks its type and assigns it, and unbind sets each one
 * back to null. The binding holds the activity in target until unbind, which may be called only
 * once.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;

public class QuestionListActivity_ViewBinding implements Unbinder {
  public QuestionListActivity target;

  @UiThread
  public QuestionListActivity_ViewBinding(QuestionListActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong class fails here, with the
    // field's name in the error.
    target.llContentView = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContentView'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_ql_back, "field 'ivBack'", ImageView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_ql_send, "field 'tvSend'", TextView.class);
    target.tvServiceOrganization = Utils.findRequiredViewAsType(source, R.id.tv_ql_so, "field 'tvServiceOrganization'", TextView.class);
    target.rvQuestionList = Utils.findRequiredViewAsType(source, R.id.rv_ql_questions, "field 'rvQuestionList'", RecyclerView.class);
    target.lsdLoading = Utils.findRequiredViewAsType(source, R.id.lsd_ql_loading, "field 'lsdLoading'", LoadingStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionListActivity target = this.target;
    // A second unbind throws IllegalStateException because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContentView = null;
    target.ivBack = null;
    target.tvSend = null;
    target.tvServiceOrganization = null;
    target.rvQuestionList = null;
    target.lsdLoading = null;
  }
}
