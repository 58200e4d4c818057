package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Adds and removes one floating view on the system window manager of the application, so that
 * adding a view twice or removing one that is not shown does nothing.
 */
public class FloatWindowManager {
    private static FloatWindowManager instance;
    private final WindowManager windowManager;

    private FloatWindowManager(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager(context);
        }
        return instance;
    }

    public void addView(View view, WindowManager.LayoutParams params) {
        if (view == null || view.getParent() != null) {
            return;
        }
        windowManager.addView(view, params);
    }

    public void removeView(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        windowManager.removeView(view);
    }
}
