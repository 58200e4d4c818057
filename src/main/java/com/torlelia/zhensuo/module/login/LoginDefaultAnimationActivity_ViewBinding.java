/*
 * Looks up the splash activity's three views in a root view and routes clicks on the skip label to
 * onSkipClick through a debouncing listener. unbind reverses this exactly once by nulling the view
 * fields and detaching the listener. A second call to unbind throws IllegalStateException.
 */
package com.torlelia.zhensuo.module.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;

public class LoginDefaultAnimationActivity_ViewBinding implements Unbinder {
    public LoginDefaultAnimationActivity target;
    public View skipView;

    public LoginDefaultAnimationActivity_ViewBinding(LoginDefaultAnimationActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails and quotes the given field name when an id is missing or
        // has the wrong type.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'videoView'", CustomerVideoView.class);
        target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", RelativeLayout.class);
        // tv_skip is looked up a second time as the click target and kept in skipView so unbind
        // can detach its listener.
        skipView = Utils.findRequiredView(source, R.id.tv_skip, "method 'onSkipClick'");
        skipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSkipClick();
            }
        });
    }

    @Override
    public void unbind() {
        LoginDefaultAnimationActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.videoView = null;
        target.tvSkip = null;
        target.videoContainer = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
