/*
 * Binds the input overlay and the back button into the activity. Back-button taps go to onClick
 * through a debouncing listener, which ignores taps that arrive in quick succession. backClickView
 * keeps that view so unbind can remove its listener.
 */
package com.torlelia.zhensuo.module.gallery.video;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class VideoGalleryActivity_ViewBinding implements Unbinder {
  public VideoGalleryActivity target;

  public View backClickView;

  @UiThread
  public VideoGalleryActivity_ViewBinding(final VideoGalleryActivity target, View source) {
    this.target = target;

    View view;
    target.mInputTopView = Utils.findRequiredView(source, R.id.fl_input_top, "field 'mInputTopView'");
    target.mBackView = Utils.findRequiredView(source, R.id.tv_back, "field 'mBackView'");
    // The tv_back view is looked up twice, once for the field and once for the click method.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    backClickView = view;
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
    VideoGalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputTopView = null;
    target.mBackView = null;

    // Removing the listener means the view no longer refers to the activity through it.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
