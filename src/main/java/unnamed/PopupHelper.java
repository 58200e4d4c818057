/*
 * Shows a single shared popup that takes no touches or focus, centred over a parent view, and
 * dismisses it. The static window is created on the first show and reused with new content.
 * Dismissal nulls it, so the next show builds a fresh window.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopupHelper {

    public static PopupWindow popupWindow;

    public static void showPopup(View popupView, View parentView, int offsetY) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(popupView);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(false);
        // The popup neither receives touches nor takes focus, and the fully transparent background
        // set next leaves only the content visible.
        popupWindow.setFocusable(false);
        ColorDrawable drawable = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(drawable);
        // offsetY moves the popup vertically from the centre; for example, 100 places it 100
        // pixels below centre.
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, offsetY);
    }

    public static void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /** The same as dismissPopup. */
    public static void dismiss() {
        dismissPopup();
    }
}
