package com.selledex.common.view.smartrefreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

import unnamed.DensityUtils;

/**
 * A pull-to-refresh header that plays a Lottie animation from the assets: it follows the finger
 * while pulled and loops while the page refreshes. translucent: the header is drawn over a
 * coloured page, so it keeps no background of its own.
 */
public class LottieRefreshHeader extends InternalAbstract implements RefreshHeader {
    private final LottieAnimationView lottieView;

    public LottieRefreshHeader(@NonNull Context context, boolean translucent) {
        super(context, null, 0);
        lottieView = new LottieAnimationView(context);
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        int size = DensityUtils.dp2px(60f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(lottieView, params);
        setGravity(Gravity.CENTER);
        setMinimumHeight(size);
        if (!translucent) {
            setBackgroundColor(0);
        }
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
    }

    /** The animation file under assets, e.g. "smart_refresh_header.json". */
    public void setTargetLottie(String assetName) {
        lottieView.setAnimation(assetName);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging && !lottieView.isAnimating()) {
            lottieView.setProgress(Math.min(1f, Math.max(0f, percent)));
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        lottieView.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        lottieView.cancelAnimation();
        lottieView.setProgress(0f);
        return 0;
    }
}
