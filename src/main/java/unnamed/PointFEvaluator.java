package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/** A point along the cubic Bezier curve from the start to the end value through two control points. */
public class PointFEvaluator implements TypeEvaluator<PointF> {
    private final PointF control1;
    private final PointF control2;

    public PointFEvaluator(PointF control1, PointF control2) {
        this.control1 = control1;
        this.control2 = control2;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        float a = u * u * u, b = 3 * u * u * t, c = 3 * u * t * t, d = t * t * t;
        return new PointF(a * start.x + b * control1.x + c * control2.x + d * end.x,
                a * start.y + b * control1.y + c * control2.y + d * end.y);
    }
}
