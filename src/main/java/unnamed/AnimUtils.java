package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/** Short view animations of the older feeds. */
public class AnimUtils {
    /** Shows the view for a moment, then fades it out; listener hears the end. */
    public static void startAnim(View view, Animator.AnimatorListener listener) {
        view.setAlpha(1f);
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fade.setStartDelay(1500);
        fade.setDuration(300);
        fade.addListener(listener);
        fade.start();
    }
}
