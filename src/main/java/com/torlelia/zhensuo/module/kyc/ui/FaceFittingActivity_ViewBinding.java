/*
 * Wires FaceFittingActivity's view fields to its layout: the constructor looks up each view by id
 * and stores it, and unbind clears the fields again. unbind may run once; a second call throws
 * because target is already null.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.ui.view.FaceFittingView;

public class FaceFittingActivity_ViewBinding implements Unbinder {
    public FaceFittingActivity target;

    public FaceFittingActivity_ViewBinding(FaceFittingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted field name appears in its message.
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'rlTitle'", RelativeLayout.class);
        target.faceIv = Utils.findRequiredViewAsType(source, R.id.face_iv, "field 'faceIv'", ImageView.class);
        target.faceFittingView = Utils.findRequiredViewAsType(source, R.id.fitting_view, "field 'faceFittingView'", FaceFittingView.class);
        target.lottieAnimFullScreen = Utils.findRequiredViewAsType(source, R.id.lottie_fullscreen, "field 'lottieAnimFullScreen'", LottieAnimationView.class);
        target.lottieAnimLoading = Utils.findRequiredViewAsType(source, R.id.lottie_loading, "field 'lottieAnimLoading'", LottieAnimationView.class);
        target.foucs_anim_rl = Utils.findRequiredViewAsType(source, R.id.foucs_anim_rl, "field 'foucs_anim_rl'", RelativeLayout.class);
        target.foucs_anim_bg = Utils.findRequiredViewAsType(source, R.id.foucs_anim_bg, "field 'foucs_anim_bg'", ImageView.class);
    }

    @Override
    public void unbind() {
        FaceFittingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated unbind fails at the check above instead of
        // touching the activity again.
        this.target = null;

        target.rlTitle = null;
        target.faceIv = null;
        target.faceFittingView = null;
        target.lottieAnimFullScreen = null;
        target.lottieAnimLoading = null;
        target.foucs_anim_rl = null;
        target.foucs_anim_bg = null;
    }
}
