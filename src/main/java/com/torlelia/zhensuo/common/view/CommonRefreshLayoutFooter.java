/*
 * Serves as a SmartRefreshLayout load-more footer: a spinning image while loading, and a line of
 * text once there is no more data. The constructor builds both child views and a rotation
 * animator. The moving, release and start callbacks all start the rotation, and only detaching
 * from the window cancels it. setNoMoreData switches which child is visible.
 */
package com.torlelia.zhensuo.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.torlelia.zhensuo.R;

import unnamed.DensityUtils;

public class CommonRefreshLayoutFooter extends InternalAbstract implements RefreshFooter {

    private boolean mNoMoreData;
    private ImageView mProgressView;
    private final ObjectAnimator rotationAnimator;
    private TextView mTextView;

    public CommonRefreshLayoutFooter(@NonNull Context context) {
        super(context, null, 0);
        mProgressView = new ImageView(context);
        mTextView = new TextView(context);
        mProgressView.setImageResource(R.drawable.gm_footer_loading);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtils.dpToPx(10.0F);
        lp.topMargin = DensityUtils.dpToPx(5.0F);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mProgressView, lp);
        addView(mTextView);
        // One full turn every 500ms at constant speed, repeating until cancelled.
        rotationAnimator = ObjectAnimator.ofFloat(mProgressView, "rotation", 0f, 360f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(500);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    private void startAnimate() {
        // The guard stops repeated callbacks during a drag from restarting the spin at 0 degrees
        // each time.
        if (!rotationAnimator.isStarted() && !rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here is what stops the endlessly repeating animator.
        rotationAnimator.cancel();
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        startAnimate();
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        super.onReleased(refreshLayout, headHeight, extendHeight);
        startAnimate();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headHeight, int extendHeight) {
        super.onStartAnimator(refreshLayout, headHeight, extendHeight);
        startAnimate();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Leaves the rotation running; only detaching stops it.
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // The views change only when the state flips; the text is the library's shared
        // no-more-data string.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            if (noMoreData) {
                mTextView.setText(ClassicsFooter.REFRESH_FOOTER_NOTHING);
                mTextView.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);
            } else {
                mTextView.setVisibility(View.GONE);
                mProgressView.setVisibility(View.VISIBLE);
            }
        }
        // Returns true for both values.
        return true;
    }
}
