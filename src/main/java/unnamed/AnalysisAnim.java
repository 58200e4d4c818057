package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;

import com.torlelia.zhensuo.module.kyc.ui.analysisView.FaceAnalysisView;

/**
 * One step of FaceAnalysisView's drawing: its first draw starts it, it grows in (progress 0 to 1, the view redrawn each
 * frame), tells its listener that it stands whole, then, after holdMillis (or when hidden), fades out and tells that it
 * is done. Points of the photo are mapped as the view maps them onto the zoomed face.
 */
abstract class AnalysisAnim {
    FaceAnalysisView view;
    Canvas canvas;
    AnalysisAnimListener listener;
    float progress;
    float alpha = 1f;
    long holdMillis = -1;
    private ValueAnimator animator;
    private boolean started;
    private final Runnable hideRunnable = this::hide;

    /** Draws the figure at the current progress and alpha. */
    abstract void drawFigure(Canvas canvas);

    /** Draws into the canvas of the frame being drawn, which is only valid during that draw. */
    public void draw(Canvas canvas) {
        this.canvas = canvas;
        if (!started) {
            started = true;
            run(0f, 1f, true);
        }
        if (canvas != null) {
            drawFigure(canvas);
        }
    }

    public void hide() {
        run(1f, 0f, false);
    }

    public void cancel() {
        if (view != null) {
            view.removeCallbacks(hideRunnable);
        }
        if (animator != null) {
            animator.cancel();
        }
    }

    private void run(float from, float to, final boolean in) {
        cancel();
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            if (in) {
                progress = value;
            } else {
                alpha = value;
            }
            view.invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || listener == null) {
                    return;
                }
                if (!in) {
                    listener.onFinished();
                    return;
                }
                listener.onDisplayed();
                if (holdMillis >= 0) {
                    view.postDelayed(hideRunnable, holdMillis);
                }
            }
        });
        animator.start();
    }

    /** A photo x (bitmap pixels) on the view, as the zoomed face shows it. */
    float mapX(float x) {
        return view.focusRectCenterX + (x * view.scaleRatio - view.coreRectCenterX) * view.scaleToRect;
    }

    float mapY(float y) {
        return view.focusRectCenterY + (y * view.scaleRatio - view.coreRectCenterY) * view.scaleToRect;
    }
}
