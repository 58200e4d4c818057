/*
 * Holds one shared PopupWindow and dismisses it, then clears the reference so a repeated call does
 * nothing.
 */
package unnamed;

import android.widget.PopupWindow;

public class PopupDismisser {
    public static PopupWindow popupWindow;

    public static void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null; // 重置popupWindow引用
        }
    }
}
