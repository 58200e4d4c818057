/*
 * Maps an animation fraction in [0, 1] to a value by interpolating between the two keyframes that
 * bracket it. The factory methods build keyframes from raw floats or pick a specialised subclass
 * when all keyframes share one kind. getValue clamps nothing: fractions outside the range are
 * extrapolated from the outermost pair. setEvaluator must be called before getValue, since every
 * interpolating branch calls evaluator directly.
 */
package unnamed;

import android.view.animation.Interpolator;

import com.nineoldandroids.animation.TypeEvaluator;

import java.util.ArrayList;
import java.util.Arrays;

public class KeyframeSet {

    public int keyframeCount;

    public Keyframe firstKeyframe;

    public Keyframe lastKeyframe;

    public TypeEvaluator evaluator;

    public Interpolator interpolator;

    public ArrayList<Keyframe> keyframes;

    /**
     * Spreads values evenly over [0, 1]: {10, 20, 30} gives fractions 0, 0.5 and 1. A single value
     * becomes a valueless start keyframe at 0 plus the value at 1. An empty array throws
     * ArrayIndexOutOfBoundsException at values[0].
     */
    public static KeyframeSet ofFloat(float... values) {
        int numKeyframes = values.length;
        Keyframe.FloatKeyframe keyframes[] = new Keyframe.FloatKeyframe[Math.max(numKeyframes,2)];
        if (numKeyframes == 1) {
            keyframes[0] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(0f);
            keyframes[1] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(1f, values[0]);
        } else {
            keyframes[0] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(0f, values[0]);
            for (int i = 1; i < numKeyframes; ++i) {
                keyframes[i] = (Keyframe.FloatKeyframe) Keyframe.ofFloat((float) i / (numKeyframes - 1), values[i]);
            }
        }
        return new FloatKeyframeSet(keyframes);
    }

    /**
     * FloatKeyframeSet is chosen only when every keyframe is a FloatKeyframe, and
     * ObjectKeyframeSet only when every one is an ObjectKeyframe. Any mix, or an empty array,
     * falls through to the generic set, whose constructor throws on empty input.
     */
    public static KeyframeSet ofKeyframes(Keyframe... keyframes) {
        boolean valuesAreFloats = false, valuesAreColors = false,  valuesAreOther = false;
        int numKeyframes = keyframes.length;

        for (int i = 0; i < numKeyframes; ++i) {
            if (keyframes[i] instanceof Keyframe.FloatKeyframe) {
                valuesAreFloats = true;
            } else if (keyframes[i] instanceof Keyframe.ObjectKeyframe) {
                valuesAreColors = true;
            } else {
                valuesAreOther = true;
            }
        }
        if (valuesAreFloats && !valuesAreColors && !valuesAreOther) {
            // all floats
            Keyframe.FloatKeyframe floatKeyframes[] = new Keyframe.FloatKeyframe[numKeyframes];
            for (int i = 0; i < numKeyframes; ++i) {
                floatKeyframes[i] = (Keyframe.FloatKeyframe) keyframes[i];
            }
            return new FloatKeyframeSet(floatKeyframes);
        } else if (valuesAreColors && !valuesAreFloats && !valuesAreOther) {
            Keyframe.ObjectKeyframe objectKeyframes[] = new Keyframe.ObjectKeyframe[numKeyframes];
            for (int i = 0; i < numKeyframes; ++i) {
                objectKeyframes[i] = (Keyframe.ObjectKeyframe) keyframes[i];
            }
            return new ObjectKeyframeSet(objectKeyframes);
        } else {
            // other types or a mix of types
            return new KeyframeSet(keyframes);
        }
    }

    public KeyframeSet(Keyframe... keyframes) {
        this.keyframeCount = keyframes.length;
        this.keyframes = new ArrayList<Keyframe>();
        this.keyframes.addAll(Arrays.asList(keyframes));
        this.firstKeyframe = this.keyframes.get(0);
        this.lastKeyframe = this.keyframes.get(keyframeCount - 1);
        // This interpolator, taken from the last keyframe, is used only by the two-keyframe
        // shortcut in getValue. Other paths read the interpolator of the keyframe ending the
        // interval.
        this.interpolator = lastKeyframe.getInterpolator();
    }

    @Override
    public KeyframeSet clone() {
        ArrayList<Keyframe> keyframes = this.keyframes;
        int numKeyframes = keyframes.size();
        Keyframe[] newKeyframes = new Keyframe[numKeyframes];
        for (int i = 0; i < numKeyframes; ++i) {
            newKeyframes[i] = keyframes.get(i).clone();
        }

        return new KeyframeSet(newKeyframes);
    }

    public Object getValue(float fraction) {
        // Special case for only two keyframes
        if (keyframeCount == 2) {

            // With two keyframes the whole range is one interval, so the interpolated fraction is
            // passed to the evaluator unscaled.
            final Interpolator interpolator1 = this.interpolator;
            if (interpolator1 != null) {
                fraction = interpolator1.getInterpolation(fraction);
            }
            return evaluator.evaluate(fraction, firstKeyframe.getValue(), lastKeyframe.getValue());
        }
        // At or below 0 the first two keyframes are extrapolated. With fractions 0 and 0.5, an
        // input of -0.5 gives an intervalFraction of -1.
        if (fraction <= 0f) {
            final Keyframe nextKeyframe = keyframes.get(1);
            final Interpolator interpolator1 = nextKeyframe.getInterpolator();
            if (interpolator1 != null) {
                fraction = interpolator1.getInterpolation(fraction);
            }
            final float prevFraction = firstKeyframe.getFraction();
            float intervalFraction = (fraction - prevFraction) /
                    (nextKeyframe.getFraction() - prevFraction);
            return evaluator.evaluate(intervalFraction, firstKeyframe.getValue(), nextKeyframe.getValue());
        } else if (fraction >= 1f) {
            final Keyframe prevKeyframe = keyframes.get(keyframeCount - 2);
            final Interpolator interpolator1 = lastKeyframe.getInterpolator();
            if (interpolator1 != null) {
                fraction = interpolator1.getInterpolation(fraction);
            }

            final float prevFraction = prevKeyframe.getFraction();
            float intervalFraction = (fraction - prevFraction) /
                    (lastKeyframe.getFraction() - prevFraction);
            return evaluator.evaluate(intervalFraction, prevKeyframe.getValue(), lastKeyframe.getValue());
        }

        Keyframe prevKeyframe = firstKeyframe;
        for (int i = 1; i < keyframeCount; ++i) {
            final Keyframe nextKeyframe = keyframes.get(i);
            // The first later keyframe past the fraction ends the interval. With fractions 0, 0.5
            // and 1 holding 10, 20 and 30, an input of 0.75 gives (0.75 - 0.5) / 0.5 = 0.5 between
            // 20 and 30, which a linear evaluator maps to 25.
            if (fraction < nextKeyframe.getFraction()) {
                final Interpolator interpolator1 = nextKeyframe.getInterpolator();
                if (interpolator1 != null) {
                    fraction = interpolator1.getInterpolation(fraction);
                }
                final float prevFraction = prevKeyframe.getFraction();
                float intervalFraction = (fraction - prevFraction) /
                        (nextKeyframe.getFraction() - prevFraction);
                return evaluator.evaluate(intervalFraction, prevKeyframe.getValue(), nextKeyframe.getValue());
            }
            prevKeyframe = nextKeyframe;
        }
        // Reached only when the fraction is at or beyond the fraction of every later keyframe.
        return lastKeyframe.getValue();
    }


    @Override
    public String toString() {
        String returnVal = " ";
        // Produces each value followed by two spaces, after a leading space.
        for (int i = 0; i < keyframeCount; ++i) {
            returnVal += keyframes.get(i).getValue() + "  ";
        }
        return returnVal;
    }


    public void setEvaluator(TypeEvaluator evaluator) {
        this.evaluator = evaluator;
    }
}
