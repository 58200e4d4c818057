/*
 * A frame layout that inflates its own child layout of three image views and spins each one with
 * its own rotation animation resource. Every constructor inflates and binds, so the image fields
 * are set before a caller can reach startAnimations or stopAnimations. Starting loads fresh
 * animations with a linear interpolator. Stopping clears the animations from all three views.
 */
package com.torlelia.zhensuo.module.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * @ClassName FaceCameraAnimatorView
 * @Describe 自定义view - 人脸识别动画view
 */
public class FaceCameraAnimatorView extends FrameLayout {
    @Bind(R.id.iv_image0)
    public ImageView imageView0;
    @Bind(R.id.iv_image1)
    public ImageView imageView1;
    @Bind(R.id.iv_image2)
    public ImageView imageView2;

    public FaceCameraAnimatorView(Context context) {
        super(context);
        initViews();
    }

    public FaceCameraAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FaceCameraAnimatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children directly under this frame
        // layout. This must happen before binding so that the three ids can be found.
        inflate(getContext(), R.layout.layout_face_camera_animator_view, this);
        ButterKnife.bind(this);
    }

    public void startAnimations(){
        startRotate0(imageView0);
        startRotate1(imageView1);
        startRotate2(imageView2);
    }

    /**
     * clearAnimation drops each view's current animation, and calling startAnimations again loads
     * new ones from the resources.
     */
    public void stopAnimations(){
        imageView0.clearAnimation();
        imageView1.clearAnimation();
        imageView2.clearAnimation();
    }

    /**
     * 构造旋转动画0
     */
    private void startRotate0(View view) {
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_circle_rotate0);
        // The linear interpolator set here replaces any interpolator named in the animation
        // resource, which keeps the turning speed constant.
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        view.startAnimation(rotate);
    }

    /**
     * 构造旋转动画1
     */
    private void startRotate1(View view) {
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_circle_rotate1);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        view.startAnimation(rotate);
    }

    /**
     * 构造旋转动画2
     */
    private void startRotate2(View view) {
        Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_circle_rotate2);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        view.startAnimation(rotate);
    }
}
