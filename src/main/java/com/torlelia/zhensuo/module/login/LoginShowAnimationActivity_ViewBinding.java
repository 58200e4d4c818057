/*
 * Connects the animation activity's views to its layout: the constructor finds the required video
 * view and title text by id and assigns them, and unbind clears both fields and the held target.
 */
package com.torlelia.zhensuo.module.login;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class LoginShowAnimationActivity_ViewBinding implements Unbinder {
    public LoginShowAnimationActivity target;

    @UiThread
    public LoginShowAnimationActivity_ViewBinding(LoginShowAnimationActivity target, View source) {
        this.target = target;

        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'titleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginShowAnimationActivity target = this.target;
        // A second unbind call throws, since the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoView = null;
        target.titleView = null;
    }
}
