package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Checks on views before they are tracked.
 */
public class ViewUtils {
    /** No view to work with. */
    public static boolean isInvalid(View view) {
        return view == null;
    }

    /** The view is shown and some part of it lies on the screen. */
    public static boolean isVisibleOnScreen(View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        return view.getGlobalVisibleRect(new Rect());
    }
}
