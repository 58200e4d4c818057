package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The "pop" a like button gives when tapped: it grows by a third and settles back.
 */
public class LikeAnimationUtils {

    public static void showLikeAnimation(Activity activity, final View view) {
        if (view == null || activity == null || activity.isFinishing()) {
            return;
        }
        view.animate().cancel();
        view.animate().scaleX(1.3f).scaleY(1.3f).setDuration(150)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(150).start())
                .start();
    }
}
