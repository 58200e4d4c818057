package unnamed;

import android.graphics.PointF;

/**
 * Maps a point of the camera image onto the screen that shows the image scaled to fill it (centre
 * crop): the image is scaled by the larger of the two ratios and the overflow is cut evenly from
 * both sides. A zero size leaves the point as it is.
 */
public class CoordinateUtils {

    public static PointF imageToScreen(PointF point, int screenWidth, int screenHeight, int imageWidth, int imageHeight) {
        if (screenWidth <= 0 || screenHeight <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return new PointF(point.x, point.y);
        }
        float scale = Math.max(screenWidth / (float) imageWidth, screenHeight / (float) imageHeight);
        float dx = (imageWidth * scale - screenWidth) / 2f;
        float dy = (imageHeight * scale - screenHeight) / 2f;
        return new PointF(point.x * scale - dx, point.y * scale - dy);
    }
}
