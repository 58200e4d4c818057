/*
 * Connects the Q&A screen's view fields to the views of its inflated layout, and later disconnects
 * them. The constructor looks up each id in `source`, casts the view to the field's type and
 * writes it straight into the activity's public fields. `unbind` sets the same twelve fields to
 * null and can succeed only once per binding.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;

public class MsgQaActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until `unbind`; a null value here means the bindings are already
   * cleared.
   */
  public MsgQaActivity target;

  @UiThread
  public MsgQaActivity_ViewBinding(MsgQaActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is absent from `source` or the view has another
    // type. The quoted field description is used in that error, so a layout change fails at bind
    // time rather than later with a null field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // This id comes from com.selledex.album.R, not the app's R, so the inflated layout must contain
    // a view with that module's tv_title id.
    target.tvTitle = Utils.findRequiredViewAsType(source, com.selledex.album.R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRestart = Utils.findRequiredViewAsType(source, R.id.tv_restart, "field 'tvRestart'", TextView.class);
    target.rvMsgList = Utils.findRequiredViewAsType(source, R.id.rv_msg_list, "field 'rvMsgList'", RecyclerView.class);
    target.lsdLoading = Utils.findRequiredViewAsType(source, R.id.lsd_ai_msg_loading, "field 'lsdLoading'", LoadingStatusView.class);
    target.rlAnswerPop = Utils.findRequiredViewAsType(source, R.id.rl_answer_pop, "field 'rlAnswerPop'", RelativeLayout.class);
    target.tvAnswersTitle = Utils.findRequiredViewAsType(source, R.id.tv_answer_title, "field 'tvAnswersTitle'", TextView.class);
    target.rvMsgAnswers = Utils.findRequiredViewAsType(source, R.id.rv_answers, "field 'rvMsgAnswers'", RecyclerView.class);
    target.llAnswerSelector = Utils.findRequiredViewAsType(source, R.id.rl_card_answer_selector, "field 'llAnswerSelector'", RelativeLayout.class);
    target.tvCardProcess = Utils.findRequiredViewAsType(source, R.id.tv_answer_process, "field 'tvCardProcess'", TextView.class);
    // Field names and ids do not match here: `iv_wrong` fills `ivUnSelect` and `iv_right` fills
    // `ivSelect`.
    target.ivUnSelect = Utils.findRequiredViewAsType(source, R.id.iv_wrong, "field 'ivUnSelect'", ImageView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgQaActivity target = this.target;
    // The check comes before anything is cleared, so a second `unbind` throws and leaves the
    // fields as they are. `this.target` is cleared first, so the binding no longer refers to the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRestart = null;
    target.rvMsgList = null;
    target.lsdLoading = null;
    target.rlAnswerPop = null;
    target.tvAnswersTitle = null;
    target.rvMsgAnswers = null;
    target.llAnswerSelector = null;
    target.tvCardProcess = null;
    target.ivUnSelect = null;
    target.ivSelect = null;
  }
}
