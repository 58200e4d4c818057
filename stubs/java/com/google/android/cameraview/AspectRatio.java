// Stand-in for Google's CameraView sample library (com.google.android.cameraview), not published to any
// registry: a device camera view. No camera is here, so it never opens and no picture is taken.
package com.google.android.cameraview;

/** A width:height ratio such as 16:9. */
public final class AspectRatio implements Comparable<AspectRatio> {
    private final int mX;
    private final int mY;

    private AspectRatio(int x, int y) {
        mX = x;
        mY = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    /** @param s "x:y" */
    public static AspectRatio parse(String s) {
        int position = s.indexOf(':');
        if (position == -1) throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        try {
            return of(Integer.parseInt(s.substring(0, position)), Integer.parseInt(s.substring(position + 1)));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    public int getX() { return mX; }
    public int getY() { return mY; }

    public float toFloat() {
        return (float) mX / mY;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && (long) mX * ((AspectRatio) o).mY == (long) ((AspectRatio) o).mX * mY;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(toFloat());
    }

    @Override
    public String toString() {
        return mX + ":" + mY;
    }

    @Override
    public int compareTo(AspectRatio another) {
        return Float.compare(toFloat(), another.toFloat());
    }
}
