package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * A dialog without a title that sits at the window's gravity (bottom unless a subclass says
 * otherwise) and takes the size that a subclass computes from the screen's width and height
 * (calculateSize, also getWindowSize). Subclasses set their content in initView/initViews.
 */
public abstract class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void initView() {
        setCanceledOnTouchOutside(true);
    }

    public void initViews() {
        initView();
    }

    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /** Width and height of the window; the default is the full width and the content's height. */
    public int[] getWindowSize(int screenWidth, int screenHeight) {
        return new int[]{screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT};
    }

    public int[] calculateSize(int width, int height) {
        return getWindowSize(width, height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int[] size = calculateSize(metrics.widthPixels, metrics.heightPixels);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = size[0];
        params.height = size[1];
        params.gravity = getGravity();
        window.setAttributes(params);
    }
}
