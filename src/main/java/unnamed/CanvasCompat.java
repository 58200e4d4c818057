/*
 * Saves a canvas layer with the given alpha, choosing the flag-free overload above API 21 and
 * passing ALL_SAVE_FLAG otherwise.
 */
package unnamed;

import android.graphics.Canvas;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CanvasCompat {
    public static int saveLayerAlpha(@NonNull Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        // API 21 itself takes the flagged path because the check is strictly greater.
        if (Build.VERSION.SDK_INT > 21) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        }
        // Older platforms need the explicit save flags
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
    }
}
