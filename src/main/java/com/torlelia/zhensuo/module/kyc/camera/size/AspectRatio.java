package com.torlelia.zhensuo.module.kyc.camera.size;

/**
 * A width:height ratio such as 16:9, compared by its value (16:9 equals 1920:1080).
 */
public final class AspectRatio implements Comparable<AspectRatio> {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public float toFloat() {
        return (float) x / y;
    }

    /** Whether a size of width:height has this ratio. */
    public boolean matches(int width, int height) {
        return (long) x * height == (long) y * width;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && matches(((AspectRatio) o).x, ((AspectRatio) o).y);
    }

    @Override
    public int hashCode() {
        return Float.hashCode(toFloat());
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }

    @Override
    public int compareTo(AspectRatio another) {
        return Float.compare(toFloat(), another.toFloat());
    }
}
