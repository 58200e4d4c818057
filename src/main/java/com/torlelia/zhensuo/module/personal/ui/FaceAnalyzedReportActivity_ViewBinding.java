/*
 * Binds FaceAnalyzedReportActivity's title bar. The constructor finds the title and right-text
 * views by id, stores them in the activity's fields, and routes taps on the right text and the
 * left button to the activity's onClick through debounced listeners. unbind undoes all of this and
 * may run only once.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class FaceAnalyzedReportActivity_ViewBinding implements Unbinder {
  public FaceAnalyzedReportActivity target;

  /**
   * Kept so that unbind can remove the listener set on the right-text view.
   */
  public View viewRightText;

  /**
   * Kept for the same reason, for the left button, which has no field in the activity.
   */
  public View viewLeftBtn;

  @UiThread
  public FaceAnalyzedReportActivity_ViewBinding(final FaceAnalyzedReportActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'mTitleTv'", TextView.class);
    // One lookup serves both the mRightTv field and the click listener, so the description names
    // both for the missing-view error.
    view = Utils.findRequiredView(source, R.id.titlebarNormal_tv_rightText, "field 'mRightTv' and method 'onClick'");
    target.mRightTv = Utils.castView(view, R.id.titlebarNormal_tv_rightText, "field 'mRightTv'", TextView.class);
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    viewLeftBtn = view;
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
    FaceAnalyzedReportActivity target = this.target;
    // The first unbind clears target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mRightTv = null;

    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
  }
}
