/*
 * AndroidX transition that animates a TextView's scale between two scenes. Start and end capture
 * both record the view's horizontal scale under one key. createAnimator reads the two values,
 * treating a missing one as 1.0, and returns a ValueAnimator that writes each interpolated value
 * to both the X and Y scale of the end view. It returns null when there is nothing to animate.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.transition.Transition;

import java.util.Map;

/**
 * Transition capturing the scale property of TextView.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TextScaleTransition extends Transition {
    private static final String PROPNAME_SCALE = "android:textscale:scale";

    /**
     * Views that are not TextViews record nothing, and createAnimator then returns null for them.
     */
    public final void captureTextScale(@NonNull TransitionValues transitionValues) {
        View view = transitionValues.view;
        if (view instanceof TextView) {
            TextView textview = (TextView) view;
            transitionValues.values.put(PROPNAME_SCALE, textview.getScaleX());
        }
    }

    @Override
    public void captureStartValues(@NonNull TransitionValues transitionValues) {
        captureTextScale(transitionValues);
    }

    @Override
    public void captureEndValues(@NonNull TransitionValues transitionValues) {
        captureTextScale(transitionValues);
    }

    @Override
    public Animator createAnimator(@NonNull final ViewGroup sceneRoot, @Nullable TransitionValues startValues,
                                   @Nullable TransitionValues endValues) {
        // A view present in only one of the two scenes gets no animation.
        if (startValues == null || endValues == null) {
            return null;
        }
        if (!(startValues.view instanceof TextView)
                || !(endValues.view instanceof TextView)) {
            return null;
        }
        final TextView textView = (TextView) endValues.view;
        Map<String, Object> start = startValues.values;
        Map<String, Object> end = endValues.values;

        // A missing value counts as unscaled; for example, a missing start and an end of 1.5
        // animate from 1.0 to 1.5.
        float startSize =  1.0f;
        if(start.get(PROPNAME_SCALE)!=null){
             startSize = ((float)start.get(PROPNAME_SCALE));
        }

        float endSize =  1.0f ;
        if(end.get(PROPNAME_SCALE)!=null){
             endSize =  ((float)end.get(PROPNAME_SCALE)) ;
        }

        // Returning null tells the transition framework that this view has no change to run.
        if (startSize == endSize) {
            return null;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(startSize, endSize);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue();
                // Only scaleX was captured, but both axes are set so the text scales uniformly.
                textView.setScaleX(scale);
                textView.setScaleY(scale);
            }
        });

        return animator;

    }
}
