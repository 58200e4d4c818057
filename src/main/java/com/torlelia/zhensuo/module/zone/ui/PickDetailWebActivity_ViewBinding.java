/*
 * Binds PickDetailWebActivity's web container field to the FrameLayout with id pick_web_container,
 * failing if that view is missing or of another type; unbind clears the field and throws when
 * called a second time.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class PickDetailWebActivity_ViewBinding implements Unbinder {
    private PickDetailWebActivity target;

    @UiThread
    public PickDetailWebActivity_ViewBinding(PickDetailWebActivity target, View source) {
        this.target = target;

        target.webContainer = Utils.findRequiredViewAsType(source, R.id.pick_web_container, "field 'webContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PickDetailWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webContainer = null;
    }
}
