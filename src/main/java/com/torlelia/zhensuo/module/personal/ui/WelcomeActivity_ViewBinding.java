/*
 * Assigns the auto_slide_view view to WelcomeActivity's autoSlideView field, failing through Utils
 * if it is missing or of another type. unbind clears the field once and throws on a repeated call.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.AutoSlideView;

public class WelcomeActivity_ViewBinding implements Unbinder {
    public WelcomeActivity target;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity welcomeActivity, View view) {
        this.target = welcomeActivity;
        welcomeActivity.autoSlideView = Utils.findRequiredViewAsType(view, R.id.auto_slide_view, "field 'autoSlideView'", AutoSlideView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity welcomeActivity = this.target;
        // A null target means unbind already ran, which leads to the exception.
        if (welcomeActivity != null) {
            this.target = null;
            welcomeActivity.autoSlideView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
