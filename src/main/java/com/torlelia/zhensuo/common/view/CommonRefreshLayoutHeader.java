/*
 * Serves as a SmartRefreshLayout pull-to-refresh header that plays a frame animation taken from an
 * inflated layout. The animation starts when the drag is released. Finishing stops it and rewinds
 * it to the first frame, and detaching from the window also stops it.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.torlelia.zhensuo.R;

public class CommonRefreshLayoutHeader extends InternalAbstract implements RefreshHeader{

    private final AnimationDrawable mAnimationDrawable;
    private ImageView mProgressView;

    public CommonRefreshLayoutHeader(Context context) {
        super(context, null, 0);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View headerView = layoutInflater.inflate(R.layout.layout_loading_header, this, false);
        mProgressView = (ImageView) headerView.findViewById(R.id.imageView);
        mProgressView.setVisibility(VISIBLE);
        addView(headerView);
        // The cast requires the image in the loading header layout to hold an AnimationDrawable.
        mAnimationDrawable = (AnimationDrawable) mProgressView.getDrawable();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAnimationDrawable.stop();
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        super.onReleased(refreshLayout, height, extendHeight);
        mAnimationDrawable.start();
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Only delegates; the animation is started in onReleased instead.
        super.onStartAnimator(refreshLayout, height, maxDragHeight);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        mAnimationDrawable.stop();
        // Showing frame 0 after stopping leaves the image on its first frame until the next
        // release starts it again.
        mAnimationDrawable.selectDrawable(0);
        return super.onFinish(layout, success);
    }
}
