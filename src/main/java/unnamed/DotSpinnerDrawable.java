/*
 * Animatable drawable that paints twelve capsule-shaped spokes around its centre with rising
 * opacity. A looping animator rotates the whole set in 30-degree ticks. The capsule path is cached
 * and rebuilt only when the bounds size changes. start and stop attach and detach this object as
 * the animator's update listener, and each update triggers a redraw.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

public class DotSpinnerDrawable extends ColoredDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    /**
     * Size that the cached path was built for.
     */
    public int lastWidth = 0;
    public int lastHeight = 0;
    public int rotation = 0;

    public ValueAnimator animator;
    public Path path = new Path();

    public DotSpinnerDrawable() {
        // Runs from 30 to 3600 over 10 s and restarts. After snapping to 30-degree steps this
        // gives about 119 ticks, roughly one every 84 ms.
        animator = ValueAnimator.ofInt(30 * 1, 30 * 120);
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect drawingArea = getBounds();
        int width = drawingArea.width();
        int height = drawingArea.height();
        // For a width of 100, strokeLen is 5. The capsule then spans x from 70 to 100 around the
        // vertical centre.
        int strokeLen = Math.max(1, width / 20);

        // Prepare path
        if (lastWidth != width || lastHeight != height) {          
          path.reset();
          path.addCircle(width - strokeLen, height / 2, strokeLen, Path.Direction.CW);
          path.addRect(width - strokeLen * 5, height / 2 - strokeLen, width - strokeLen, height / 2 + strokeLen, Path.Direction.CW);
          path.addCircle(width - strokeLen * 5, height / 2, strokeLen, Path.Direction.CW);
          lastWidth = width;
          lastHeight = height;
        }

        // Draw rotated path
        canvas.save();
        canvas.rotate(rotation, width / 2, height / 2);
        for (int i = 0; i < 12; i++) {
          // Alpha grows with i, starting at 68 for i=0, so the spoke drawn first is the faintest.
          paint.setAlpha((i + 4) * 255 / 15);
          // Rotations accumulate, so spoke i lands at rotation + (i+1)*30 degrees. restore undoes
          // all of them.
          canvas.rotate(30, width / 2, height / 2);
          canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        rotation = (Integer)valueAnimator.getAnimatedValue();
        // Integer division snaps the angle down, so 47 becomes 30.
        rotation = (rotation/30)*30;
        invalidateSelf();
    }

    @Override
    public void start() {
        // The guard keeps the listener from being added twice.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Every listener is removed, including any that other code attached.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

}
