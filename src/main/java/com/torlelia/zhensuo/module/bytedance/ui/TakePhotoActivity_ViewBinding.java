/*
 * Binds TakePhotoActivity's views: it looks up the switch-camera, capture and back views in the
 * source view. It stores the first two in the activity's fields, and routes all three clicks to
 * the activity's onClick through debouncing listeners. unbind reverses this exactly once, clearing
 * the activity's fields, the listeners and its own references.
 */
package com.torlelia.zhensuo.module.bytedance.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class TakePhotoActivity_ViewBinding implements Unbinder {
    public TakePhotoActivity target;

    public View switchCameraView;
    public View takePhotoButtonView;
    public View backView;

    @UiThread
    public TakePhotoActivity_ViewBinding(final TakePhotoActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing from the layout; the message names the field and method
        // that need it.
        view = Utils.findRequiredView(source, R.id.iv_switch_camera, "field 'mSwitchCamera' and method 'onClick'");
        target.mSwitchCamera = Utils.castView(view, R.id.iv_switch_camera, "field 'mSwitchCamera'", ImageView.class);
        switchCameraView = view;
        // The debouncing listener drops further clicks until a re-enable posted to the main thread
        // has run, on top of the activity's own double-click guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.take_photo_button, "field 'mTakePhotoButton' and method 'onClick'");
        target.mTakePhotoButton = Utils.castView(view, R.id.take_photo_button, "field 'mTakePhotoButton'", ImageView.class);
        takePhotoButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back view only gets a click handler and no field in the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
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
        TakePhotoActivity target = this.target;
        // A second unbind call fails here instead of running on cleared references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitchCamera = null;
        target.mTakePhotoButton = null;

        switchCameraView.setOnClickListener(null);
        switchCameraView = null;
        takePhotoButtonView.setOnClickListener(null);
        takePhotoButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
