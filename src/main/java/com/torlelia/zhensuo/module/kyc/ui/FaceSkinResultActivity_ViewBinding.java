/*
 * Connects a FaceSkinResultActivity to its layout. Thirteen required views are looked up into the
 * activity's fields, and the back image gets a debounced click listener that forwards to the
 * activity's onClick. unbind clears those fields and the listener, and it rejects a second call.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.flyco.roundview.RoundTextView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.ui.view.FadingRecyclerView;

public class FaceSkinResultActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, set to null by unbind so that a repeat call is detected.
     */
    public FaceSkinResultActivity target;

    /**
     * The back image, kept here only so unbind can remove its listener; it is the same view stored
     * in ivBack.
     */
    public View backView;

    /**
     * Runs on the main thread. Any listed id that is missing under source, or bound to a view of
     * another class, throws IllegalStateException and stops the binding partway.
     */
    @UiThread
    public FaceSkinResultActivity_ViewBinding(final FaceSkinResultActivity target, View source) {
        this.target = target;

        View view;
        target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.face_skin_result_web_container, "field 'webViewContainer'", FrameLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.faceAnalysisLayout = Utils.findRequiredViewAsType(source, R.id.face_rl_analysis_layout, "field 'faceAnalysisLayout'", RelativeLayout.class);
        target.ivPicture = Utils.findRequiredViewAsType(source, R.id.iv_skin_taken_picture, "field 'ivPicture'", ImageView.class);
        target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_skin_loading, "field 'ivLoading'", ImageView.class);
        target.rvLoadingProcess = Utils.findRequiredViewAsType(source, R.id.rv_skin_loading_process, "field 'rvLoadingProcess'", FadingRecyclerView.class);
        target.bottomButtonLayout = Utils.findRequiredViewAsType(source, R.id.bottomButtonLayout, "field 'bottomButtonLayout'", LinearLayout.class);
        target.bottomButtonTv = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'bottomButtonTv'", RoundTextView.class);
        target.bottomButtonTv2 = Utils.findRequiredViewAsType(source, R.id.tvName2, "field 'bottomButtonTv2'", RoundTextView.class);
        target.rlButton1 = Utils.findRequiredViewAsType(source, R.id.rlBtn1, "field 'rlButton1'", RelativeLayout.class);
        target.rlButton2 = Utils.findRequiredViewAsType(source, R.id.rlBtn2, "field 'rlButton2'", RelativeLayout.class);
        target.bottomButtonLottieView = Utils.findRequiredViewAsType(source, R.id.lottieView, "field 'bottomButtonLottieView'", LottieAnimationView.class);
        target.bottomButtonLottieView2 = Utils.findRequiredViewAsType(source, R.id.lottieView2, "field 'bottomButtonLottieView2'", LottieAnimationView.class);
        // Looks up iv_back a second time for the listener and gets the same view as ivBack.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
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
        FaceSkinResultActivity target = this.target;
        // Guards against a second unbind, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webViewContainer = null;
        target.ivBack = null;
        target.faceAnalysisLayout = null;
        target.ivPicture = null;
        target.ivLoading = null;
        target.rvLoadingProcess = null;
        target.bottomButtonLayout = null;
        target.bottomButtonTv = null;
        target.bottomButtonTv2 = null;
        target.rlButton1 = null;
        target.rlButton2 = null;
        target.bottomButtonLottieView = null;
        target.bottomButtonLottieView2 = null;

        // Detaches the listener that captured target, so the view no longer keeps the activity
        // reachable.
        backView.setOnClickListener(null);
        backView = null;
    }
}
