/*
 * Computes points on a Bézier curve between an animation's start and end points, for use with
 * Android's animator classes. The constructor chosen fixes the curve order: one control point
 * gives a quadratic curve, two give a cubic. evaluate then blends the start point, the control
 * points and the end point using the Bernstein weights for fraction t.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    /**
     * These are instance fields, not static constants, so the values 1 and 2 are compared through
     * an instance.
     */
    public final int QUADRATIC = 1; // 二阶贝塞尔点个数
    public final int CUBIC = 2;  //三阶贝塞尔点个数
    /**
     * 1 表示是二阶贝塞尔 ，2表三阶贝塞尔
     */
    public int type;

    /**
     * 默认为控制点
     */
    public PointF controlPoint;
    /**
     * 两个控制点
     */
    public PointF controlPoint1;
    public PointF controlPoint2;


    /**
     * @param controlPoint 二阶贝塞尔控制点
     */
    public BezierEvaluator(PointF controlPoint) {
        this.controlPoint = controlPoint;
        this.type = QUADRATIC;
    }

    /**
     * @param controlPoint1 三阶贝赛尔控制点1
     * @param controlPoint2 三阶贝赛尔 控制点2
     */
    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.type = CUBIC;
    }


    @Override
    public PointF evaluate(float t, PointF startValue,
                           PointF endValue) {
        // mt is the complement of t, so the weights sum to 1. If type is neither 1 nor 2, the new
        // point is returned at (0,0).
        float mt = 1 - t;
        PointF point = new PointF();


        //二阶贝塞尔曲线函数
        if (type == QUADRATIC) {
            // For example, with t = 0.5, start x 0, control x 10 and end x 20, this gives 0.25·0 +
            // 0.5·10 + 0.25·20 = 10.
            point.x = mt * mt * startValue.x + 2 * t * mt * controlPoint.x + t * t * endValue.x;//点B的估值（即横坐标）
            point.y = mt * mt * startValue.y + 2 * t * mt * controlPoint.y + t * t * endValue.y;//点B的估值（即纵坐标）
        }
        //三阶贝塞尔曲线函数
        else if (type == CUBIC) {
            // At t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125, so the two inner
            // control points pull the hardest midway.
            point.x = mt * mt * mt * startValue.x + 3 * t * mt * mt * controlPoint1.x
                    + 3 * t * t * mt * controlPoint2.x + t * t * t * endValue.x;//点B的估值（即横坐标）
            point.y = mt * mt * mt * startValue.y + 3 * t * mt * mt * controlPoint1.y
                    + 3 * t * t * mt * controlPoint2.y + t * t * t * endValue.y; //点B的估值（即纵坐标）
        }

        return point;
    }


}
