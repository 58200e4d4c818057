package unnamed;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

/** Moves the flying vote icon to the point that the animator gives. */
public class VoteAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View icon;

    public VoteAnimatorUpdateListener(View icon) {
        this.icon = icon;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        PointF point = (PointF) animation.getAnimatedValue();
        icon.setX(point.x);
        icon.setY(point.y);
    }
}
