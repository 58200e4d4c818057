package com.torlelia.zhensuo.welfare;

import com.airbnb.lottie.LottieAnimationView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * The build has no assets yet, so LoadingStatusView's and the refresh header's "loading.json"
 * animation can't be read; the screens under test then skip the animation instead of failing.
 */
@Implements(LottieAnimationView.class)
public class ShadowLottieAnimationView extends ShadowView {

    @Implementation
    protected void setAnimation(String assetName) {
    }
}
