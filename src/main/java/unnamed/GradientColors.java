/*
 * Pairs a float array with an int array, and interpolate overwrites both in place from two other
 * instances. One instance can therefore serve as the reused output of repeated blending.
 */
package unnamed;

/**
 * 保存渐变的 float 数组与 int 数组。
 */
public class GradientColors {
    /**
     * Both arrays are stored by reference, and the getters return these same arrays, so callers
     * see and can change the live data.
     */
    public final float[] colors;
    public final int[] positions;

    public GradientColors(float[] colors, int[] positions) {
        this.colors = colors;
        this.positions = positions;
    }

    /**
     * 将提供的梯度从 start 到 end 进行插值，并将插值存储到当前对象中
     */
    public void interpolate(GradientColors start, GradientColors end, float t) {
        // Only start and end lengths are compared. This object's arrays and start.colors and
        // end.colors must also hold that many entries, or the loop throws
        // ArrayIndexOutOfBoundsException.
        if (start.positions.length != end.positions.length) {
            throw new IllegalArgumentException("Cannot interpolate between gradients. Lengths vary (" +
                    start.positions.length + " vs " + end.positions.length + ")");
        }

        for (int i = 0; i < start.positions.length; i++) {
            colors[i] = MathUtils.lerp(start.colors[i], end.colors[i], t);
            positions[i] = ColorEvaluator.evaluate(t, start.positions[i], end.positions[i]);
        }
    }

    public int[] getPositions() {
        return positions;
    }

    public float[] getColors() {
        return colors;
    }

    public int getCount() {
        return positions.length;
    }
}
