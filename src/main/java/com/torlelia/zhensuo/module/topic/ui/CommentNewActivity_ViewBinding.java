/*
 * Binds the activity's nine view fields by id and routes taps on the back button, the root layout
 * and the publish text to its onClick. Each lookup fails with an error naming the field or method
 * if the view is missing or has the wrong type. Clicks go through debouncing listeners. unbind
 * nulls every field and detaches the three listeners, and throws if it is called a second time.
 */
package com.torlelia.zhensuo.module.topic.ui;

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

public class CommentNewActivity_ViewBinding implements Unbinder {
  public CommentNewActivity target;

  /**
   * The three click views are kept so unbind can detach their listeners.
   */
  public View leftBtnView;

  public View rootView;

  public View publishView;

  @UiThread
  public CommentNewActivity_ViewBinding(final CommentNewActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvTitle'", TextView.class);
    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'leftBtn'", ImageView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'tvSend'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_rl_content, "field 'rlContent'", RelativeLayout.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.create_answers_rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    target.llRootView = Utils.findRequiredViewAsType(source, R.id.create_answers_root_view, "field 'llRootView'", LinearLayout.class);
    target.ll_input = Utils.findRequiredViewAsType(source, R.id.ll_input_view, "field 'll_input'", RelativeLayout.class);
    target.mEtContentView = Utils.findRequiredViewAsType(source, R.id.diaryComment_et_content, "field 'mEtContentView'", EditText.class);
    target.mTvPublish = Utils.findRequiredViewAsType(source, R.id.diaryComment_tv_publish, "field 'mTvPublish'", TextView.class);
    leftBtnView = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    // Debounced, so a rapid second tap is dropped. All three listeners funnel into the same
    // onClick, which switches on the view id.
    leftBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    rootView = Utils.findRequiredView(source, R.id.create_answers_rl_root_view, "method 'onClick'");
    rootView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    publishView = Utils.findRequiredView(source, R.id.diaryComment_tv_publish, "method 'onClick'");
    publishView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentNewActivity target = this.target;
    // target is nulled just below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.leftBtn = null;
    target.tvSend = null;
    target.rlContent = null;
    target.rlRootView = null;
    target.llRootView = null;
    target.ll_input = null;
    target.mEtContentView = null;
    target.mTvPublish = null;

    // Detaching the listeners drops their hold on the activity.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    publishView.setOnClickListener(null);
    publishView = null;
  }
}
