/*
 * Checks how much of a view is on screen by comparing its global visible rectangle with height and
 * width thresholds; isHalfVisible and isVisible both delegate to isVisibleWithSize.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * View是否可见
 */

public class ViewVisibility {

    /**
     * View超过一半可见
     */
    public static boolean isHalfVisible(View view) {
        if (view == null) {
            return false;
        }

        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }


        // E.g. a 300-pixel-tall view gives 150, so more than 150 pixels of it must be visible.
        int visibleHeight = (int) (view.getHeight() * 0.5F);
        int visibleWidth = (int) (view.getWidth() * 0.5F);

        if (!isVisibleWithSize(view, visibleHeight, visibleWidth)) {
            return false;
        }

        return true;
    }

    /**
     * View的可见高度大于visibleHeight, 可见宽度大于visibleWidth
     */
    public static boolean isVisibleWithSize(View view, int visibleHeight, int visibleWidth) {
        if (view == null) {
            return false;
        }

        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }

        Rect rect = new Rect();

        if (!view.getGlobalVisibleRect(rect)) {
            // View完全不可见
            return false;
        }

        Rect visibleRect = new Rect();

        if (!view.getLocalVisibleRect(visibleRect)) {
            return false;
        }

        // A negative local top counts as not visible.
        if (visibleRect.top < 0) {
            return false;
        }

        // Both comparisons are strict, so isVisible's threshold of 1 needs at least 2 visible
        // pixels each way.
        boolean verticalVisible = rect.height() > visibleHeight;
        boolean horizontalVisible = rect.width() > visibleWidth;

        if (verticalVisible && horizontalVisible) {
            return true;
        }

        return false;
    }

    /**
     * View的可见宽高都大于1像素
     */
    public static boolean isVisible(View view) {
        return isVisibleWithSize(view, 1, 1);
    }
}
