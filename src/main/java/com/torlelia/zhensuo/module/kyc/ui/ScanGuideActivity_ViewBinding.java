/*
 * Binds the back button and content frame of ScanGuideActivity and routes back-button clicks to
 * onViewClicked. The same iv_back view is looked up a second time for the listener and kept in
 * backView so unbind can detach it. unbind throws IllegalStateException if run twice.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ScanGuideActivity_ViewBinding implements Unbinder {
  public ScanGuideActivity target;

  public View backView;

  @UiThread
  public ScanGuideActivity_ViewBinding(final ScanGuideActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFrameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener drops further clicks until the first one has been handled on the
    // main thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.mFrameLayout = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
