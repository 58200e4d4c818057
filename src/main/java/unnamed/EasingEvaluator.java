package unnamed;

import android.animation.TypeEvaluator;

/**
 * The "back" ease-in of the popups' closing slide: the value first moves a little backwards, then
 * speeds toward the end. The duration (factor) scales time only, so it does not change the curve.
 */
public class EasingEvaluator implements TypeEvaluator<Number> {
    private static final float OVERSHOOT = 1.70158f;
    private float duration = 1f;

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setFactor(float factor) {
        setDuration(factor);
    }

    @Override
    public Float evaluate(float fraction, Number startValue, Number endValue) {
        float start = startValue.floatValue();
        float change = endValue.floatValue() - start;
        float t = fraction;
        return change * t * t * ((OVERSHOOT + 1) * t - OVERSHOOT) + start;
    }
}
