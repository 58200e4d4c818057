/*
 * Gives a face-camera screen three ImageViews that each rotate at a constant speed and can switch
 * together between a normal and a warning background set. Every constructor calls initView, so the
 * layout is inflated and the three image fields are bound before any other method can use them.
 * Callers pair startAnimations with stopAnimations. The background setters change only drawables,
 * so they can run while the rings spin.
 */
package com.torlelia.zhensuo.module.kyc.ui.analysisView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class FaceCameraAnimatorView extends FrameLayout {
    @BindView(R.id.iv_image0)
    public ImageView imageView0;
    @BindView(R.id.iv_image1)
    public ImageView imageView1;
    @BindView(R.id.iv_image2)
    public ImageView imageView2;


    public FaceCameraAnimatorView(Context context) {
        super(context);
        initView();
    }

    public FaceCameraAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FaceCameraAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Replaces only the backgrounds, so any running rotation keeps going with the new drawables.
     */
    public void setNormalBackground() {
        imageView0.setBackgroundResource(R.drawable.bg_face_circle0);
        imageView1.setBackgroundResource(R.drawable.bg_face_circle1);
        imageView2.setBackgroundResource(R.drawable.bg_face_circle2);
    }
    public void setWarningBackground() {
        imageView0.setBackgroundResource(R.drawable.bg_warning_face_circle0);
        imageView1.setBackgroundResource(R.drawable.bg_warning_face_circle1);
        imageView2.setBackgroundResource(R.drawable.bg_warning_face_circle2);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this FrameLayout, and
     * ButterKnife.bind(this) then finds iv_image0 to iv_image2 among them. Binding before
     * inflating would leave the fields unset.
     */
    public final void initView() {
        View.inflate(getContext(), R.layout.layout_face_camera_animator_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Each ring uses its own animation resource, so each one can spin differently. Animations are
     * loaded fresh on every call, so calling again restarts all three from their start state.
     */
    public void startAnimations() {
        startCircleRotate0(imageView0);
        startCircleRotate1(imageView1);
        startCircleRotate2(imageView2);
    }

    public final void startCircleRotate0(View view) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_circle_rotate0);
        // Setting the interpolator after loading overrides whatever the resource declares, so the
        // rotation speed never eases at the start or end of a cycle.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnimation);
    }

    public final void startCircleRotate1(View view) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_circle_rotate1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnimation);
    }

    public final void startCircleRotate2(View view) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_face_circle_rotate2);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnimation);
    }

    /**
     * Removes each ring's running animation and leaves the backgrounds as they are.
     */
    public void stopAnimations() {
        imageView0.clearAnimation();
        imageView1.clearAnimation();
        imageView2.clearAnimation();
    }
}
