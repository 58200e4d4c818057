/*
 * Binds MarkHomeActivity to its layout in the ButterKnife style. The constructor finds the camera
 * view and the title layout and assigns them to the activity's fields. It then attaches debouncing
 * click listeners to the four buttons, and each listener forwards to the activity's onClick.
 * unbind reverses all of this.
 */
package com.torlelia.zhensuo.module.mark.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.camera.CameraView;

public class MarkHomeActivity_ViewBinding implements Unbinder {
  public MarkHomeActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  public View captureView;

  public View albumView;

  public View backView;

  public View cameraSwitcherView;

  @UiThread
  public MarkHomeActivity_ViewBinding(final MarkHomeActivity target, View source) {
    this.target = target;

    View view;
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.mark_home_camera, "field 'mCameraView'", CameraView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.mark_home_rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_mark_home_capture, "method 'onClick'");
    captureView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark_home_album, "method 'onClick'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark_home_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark_home_camera_switcher, "method 'onClick'");
    cameraSwitcherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkHomeActivity target = this.target;
    // Bindings can be cleared only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.rlTitle = null;

    // Detaching the listeners stops these views from calling into the activity after it is
    // unbound.
    captureView.setOnClickListener(null);
    captureView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    backView.setOnClickListener(null);
    backView = null;
    cameraSwitcherView.setOnClickListener(null);
    cameraSwitcherView = null;
  }
}
