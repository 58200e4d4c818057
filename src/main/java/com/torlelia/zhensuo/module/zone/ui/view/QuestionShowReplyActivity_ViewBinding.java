/*
 * Binds a QuestionShowReplyActivity to its content view. Nine required views are found by id and
 * written into the activity's fields, and then four debounced click listeners are attached. Taps
 * on the title bar's left button and on the root RelativeLayout go to onClick with the tapped
 * view, a tap on the comment avatar goes to clickAvatar, and a tap on the input-box text goes to
 * editInputBox. The four clicked views are held in this object so that unbind can detach their
 * listeners; unbind clears everything and can run only once.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;

public class QuestionShowReplyActivity_ViewBinding implements Unbinder {
  public QuestionShowReplyActivity target;

  /**
   * Held apart from the activity's fields so that unbind can still reach the view after target is
   * nulled; the next three fields work the same way.
   */
  public View viewLeftBtn;

  public View viewRlRootView;

  public View viewIvCommentAvatar;

  public View viewTvEditInputbox;

  @UiThread
  public QuestionShowReplyActivity_ViewBinding(final QuestionShowReplyActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class, so a layout
    // that drops one of these ids fails here, at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'leftBtn'", ImageView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.create_answers_root_view, "field 'llRootView'", LinearLayout.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.create_answers_rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_rl_content, "field 'rlContent'", RelativeLayout.class);
    target.mRecycle = Utils.findRequiredViewAsType(source, R.id.recycle_question_reply, "field 'mRecycle'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivCommentAvatar = Utils.findRequiredViewAsType(source, R.id.iv_comment_avatar, "field 'ivCommentAvatar'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'bottomLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    viewLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The root RelativeLayout is itself clickable, so taps that no child consumes reach onClick
    // with this view.
    view = Utils.findRequiredView(source, R.id.create_answers_rl_root_view, "method 'onClick'");
    viewRlRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike the first two handlers, the avatar and input-box handlers take no argument, so the
    // tapped view is not passed on.
    view = Utils.findRequiredView(source, R.id.iv_comment_avatar, "method 'clickAvatar'");
    viewIvCommentAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_inputbox, "method 'editInputBox'");
    viewTvEditInputbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editInputBox();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionShowReplyActivity target = this.target;
    // A second unbind throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.leftBtn = null;
    target.llRootView = null;
    target.rlRootView = null;
    target.rlContent = null;
    target.mRecycle = null;
    target.refreshLayout = null;
    target.ivCommentAvatar = null;
    target.bottomLayout = null;

    // Detaching the listeners breaks the reference from these views, through the anonymous
    // listeners, back to the activity.
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewRlRootView.setOnClickListener(null);
    viewRlRootView = null;
    viewIvCommentAvatar.setOnClickListener(null);
    viewIvCommentAvatar = null;
    viewTvEditInputbox.setOnClickListener(null);
    viewTvEditInputbox = null;
  }
}
