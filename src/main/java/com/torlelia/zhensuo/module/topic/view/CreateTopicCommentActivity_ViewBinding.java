package com.torlelia.zhensuo.module.topic.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

/**
 * This is a Butter Knife binding. Every id below must exist in the layout, or construction throws.
 */
public class CreateTopicCommentActivity_ViewBinding implements Unbinder {
  public CreateTopicCommentActivity target;

  public View sendView;

  public View richEditView;

  public View rootView;

  public View leftCloseView;

  @UiThread
  public CreateTopicCommentActivity_ViewBinding(final CreateTopicCommentActivity target, View source) {
    this.target = target;

    View view;
    target.tvLeftColse = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_left_close, "field 'tvLeftColse'", TextView.class);
    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'leftBtn'", ImageView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'tvSend'", TextView.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.create_answers_root_view, "field 'llRootView'", LinearLayout.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.create_answers_rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_rl_content, "field 'rlContent'", RelativeLayout.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    // The titlebar right-text id is bound twice, once as the tvSend field and once as a click
    // target.
    view = Utils.findRequiredView(source, R.id.titlebarNormal_tv_rightText, "method 'onClick'");
    sendView = view;
    // The debouncing listener drops a click that arrives before the previous one was handled, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_answers_ll_rich_edit, "method 'onClick'");
    richEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_answers_rl_root_view, "method 'onClick'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_tv_left_close, "method 'onClick'");
    leftCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateTopicCommentActivity target = this.target;
    // A second unbind throws. target is cleared first so that this check holds afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLeftColse = null;
    target.leftBtn = null;
    target.tvSend = null;
    target.llRootView = null;
    target.rlRootView = null;
    target.rlContent = null;
    target.etComment = null;

    // Clearing the listeners means these views no longer reference the activity.
    sendView.setOnClickListener(null);
    sendView = null;
    richEditView.setOnClickListener(null);
    richEditView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    leftCloseView.setOnClickListener(null);
    leftCloseView = null;
  }
}
