package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Small view animations: the bounce of a like button, the press of a menu button, the bottom bar
 * sliding in and out, and a slide with fade.
 */
public class AnimUtil {
    /** The like icon grows and springs back. */
    public static void playLikeAnimation(Activity activity, View view) {
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.4f, 1f));
        set.setDuration(400);
        set.setInterpolator(new OvershootInterpolator());
        set.start();
    }

    public static void playLikeAnim(Activity activity, View view) {
        playLikeAnimation(activity, view);
    }

    public static void playAnimation(Activity activity, View view) {
        playLikeAnimation(activity, view);
    }

    public static void showLikeAnimation(Activity activity, View view) {
        playLikeAnimation(activity, view);
    }

    public static void showLikeAnim(Activity activity, View view) {
        playLikeAnimation(activity, view);
    }

    public static void playAnim(Activity activity, View view) {
        playLikeAnimation(activity, view);
    }

    /** A pressed button shrinks a little and comes back. */
    public static void playClickAnim(View view) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.85f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.85f, 1f));
        set.setDuration(200);
        set.start();
    }

    /** Slides a bottom bar down out of sight. */
    public static Animation hideAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200);
        return animation;
    }

    /** Slides a bottom bar up into sight. */
    public static Animation showAnimation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(200);
        return animation;
    }

    /**
     * Moves the view between translationY fromY and toY while fading between fromAlpha and
     * toAlpha; show plays it backwards (from toY back to fromY).
     */
    public static void translateAndFade(View view, long duration, float fromY, float toY, float fromAlpha, float toAlpha,
                                        boolean show) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        if (show) {
            set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, toY, fromY),
                    ObjectAnimator.ofFloat(view, View.ALPHA, toAlpha, fromAlpha));
        } else {
            set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, fromY, toY),
                    ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha));
        }
        set.setDuration(duration);
        set.start();
    }
}
