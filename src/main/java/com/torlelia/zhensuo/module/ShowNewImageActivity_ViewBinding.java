/*
 * Binds the viewer's back button: the constructor finds the required view and forwards debounced
 * clicks to target.onClick. unbind clears the target and detaches the listener, and throws if
 * called a second time.
 */
package com.torlelia.zhensuo.module;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class ShowNewImageActivity_ViewBinding implements Unbinder {
  public ShowNewImageActivity target;

  public View backButton;

  @UiThread
  public ShowNewImageActivity_ViewBinding(final ShowNewImageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back_show_image, "method 'onClick'");
    backButton = view;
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
    // A null target marks bindings already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
