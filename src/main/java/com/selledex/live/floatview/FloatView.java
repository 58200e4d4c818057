/*
 * Shows a draggable window above other apps through the system WindowManager. The constructor sets
 * a background and builds the window parameters. attachToWindow moves the window back to its start
 * position and adds it, and detachFromWindow removes it at once. While the window is attached, a
 * drag moves it so the grabbed point stays under the finger. A gesture that ends within the touch
 * slop of where it began is passed to the ClickFloatViewListener instead.
 */
package com.selledex.live.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.selledex.live.R;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class FloatView extends FrameLayout {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Start position in pixels; resetPosition recomputes both values on every attach.
     */
    public int initialX = ScreenUtils.getScreenWidth();
    public int initialY = DensityUtils.dp2px(64.0F);
    /**
     * Where the finger landed inside the view, recorded on ACTION_DOWN and subtracted while
     * dragging.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    public float rawX;
    public float rawY;
    public float downRawX;
    public float downRawY;

    public FloatView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Returns false without adding anything when there is no window manager or the view is already
     * attached.
     */
    public boolean attachToWindow() {
        if (windowManager == null || isAttachedToWindow()) {
            return false;
        }

        resetPosition();
        windowManager.addView(this, layoutParams);
        return true;
    }

    public boolean detachFromWindow() {
        if (windowManager != null && isAttachedToWindow()) {
            windowManager.removeViewImmediate(this);
            return true;
        }
        return false;
    }


    public final void initView(Context context) {
        setBackgroundResource(R.drawable.live_shape_float_window_background);
        initLayoutParams(context);
    }

    public final void initLayoutParams(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.packageName = context.getPackageName();
        // From Android 8.0 on, overlay windows need TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Not focusable, so key input stays with the app underneath; not touch modal, so touches
        // outside the window reach the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        layoutParams.format = PixelFormat.RGBA_8888;

        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // Integer steps give a box close to 9:16: a 1080 px screen gives 1080 / 25 = 43, times 7 =
        // 301 wide, then 301 / 9 = 33, times 16 = 528 high.
        layoutParams.width = ScreenUtils.getScreenWidth() / 25 * 7;
        layoutParams.height = layoutParams.width / 9 * 16;
        layoutParams.x = initialX;
        layoutParams.y = initialY;

    }

    public final void resetPosition() {
        initialX = ScreenUtils.getScreenWidth();
        initialY = DensityUtils.dp2px(64.0F);
        if (layoutParams == null) {
            return;
        }

        layoutParams.x = initialX;
        layoutParams.y = initialY;
    }

    /**
     * Finger at (500, 900) after grabbing the view at (40, 60) puts the window's top-left at (460,
     * 840); updateViewLayout needs the view attached.
     */
    public final void updatePosition() {
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);

        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Lets ACTION_DOWN reach child views but claims every later event of the gesture, so a drag
     * works even when it starts on a child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ev.getAction() != MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                rawY = event.getRawY();
                updatePosition();
                break;
            // rawX and rawY still hold the last down or move position, and each axis is tested
            // alone: with a slop of 8 px, a drift of 5 px across and 3 px down still counts as a
            // click.
            case MotionEvent.ACTION_UP:
                //判断滑动距离小于最小滑动距离，即触发点击事件
                if (Math.abs(downRawX - rawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(downRawY - rawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    if (clickListener != null) {
                        clickListener.clickFloatView();
                    }
                }
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        super.onTouchEvent(event);
        return true;
    }

    public interface ClickFloatViewListener {
        void clickFloatView();
    }

    public ClickFloatViewListener clickListener;

    public void setClickFloatViewListener(ClickFloatViewListener listener) {
        this.clickListener = listener;
    }
}
