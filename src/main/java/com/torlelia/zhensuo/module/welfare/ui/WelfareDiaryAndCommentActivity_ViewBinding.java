/*
 * Connects three views of WelfareDiaryAndCommentActivity to its onClick through ButterKnife's
 * debouncing listener, and unbind undoes it. The views are kept as fields so that unbind can
 * detach their listeners.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class WelfareDiaryAndCommentActivity_ViewBinding implements Unbinder {
  public WelfareDiaryAndCommentActivity target;

  public View leftButtonView;

  public View cartButtonView;

  public View backToTopView;

  @UiThread
  public WelfareDiaryAndCommentActivity_ViewBinding(final WelfareDiaryAndCommentActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the message names the
    // onClick binding.
    view = Utils.findRequiredView(source, R.id.diary_comment_iv_leftBtn, "method 'onClick'");
    leftButtonView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.diary_comment_iv_btnCart, "method 'onClick'");
    cartButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.commonList_iv_backToTheTop, "method 'onClick'");
    backToTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from keeping the activity reachable through these
    // callbacks.
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    cartButtonView.setOnClickListener(null);
    cartButtonView = null;
    backToTopView.setOnClickListener(null);
    backToTopView = null;
  }
}
