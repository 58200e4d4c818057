package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.torlelia.zhensuo.module.kyc.ui.analysisView.FaceAnalysisView;

import java.util.List;

/** A feature's frame (its core_rect: left, top, right, bottom in photo pixels) drawn in from its corners, held, then faded out. */
abstract class CoreRectAnim extends AnalysisAnim {
    List<Integer> coreRect;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CoreRectAnim() {
        holdMillis = 1000;
    }

    @Override
    void drawFigure(Canvas canvas) {
        if (coreRect == null || coreRect.size() < 4) {
            return;
        }
        float left = mapX(coreRect.get(0));
        float top = mapY(coreRect.get(1));
        float right = mapX(coreRect.get(2));
        float bottom = mapY(coreRect.get(3));
        float armX = (right - left) / 2 * progress;
        float armY = (bottom - top) / 2 * progress;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(view.lineWidth);
        paint.setColor(0xffffffff);
        paint.setAlpha((int) (alpha * 255));
        for (float x : new float[]{left, right}) {
            for (float y : new float[]{top, bottom}) {
                float dx = x == left ? armX : -armX;
                float dy = y == top ? armY : -armY;
                canvas.drawLine(x, y, x + dx, y, paint);
                canvas.drawLine(x, y, x, y + dy, paint);
            }
        }
    }

    /** The setters that both features' builders share. */
    abstract static class Builder<B extends Builder<B>> {
        final CoreRectAnim anim;

        Builder(CoreRectAnim anim) {
            this.anim = anim;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setContext(Context context) {
            return self();
        }

        public B setCanvas(Canvas canvas) {
            anim.canvas = canvas;
            return self();
        }

        public B setView(FaceAnalysisView view) {
            anim.view = view;
            return self();
        }

        public B setListener(AnalysisAnimListener listener) {
            anim.listener = listener;
            return self();
        }
    }
}
