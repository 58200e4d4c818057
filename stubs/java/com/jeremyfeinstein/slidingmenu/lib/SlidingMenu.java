// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu), which no registry serves: the menu's settings,
// its open/closed state and listeners; the menu view is kept but not slid into the window.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private View menu;
    private View secondaryMenu;
    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private int mode = LEFT;
    private OnOpenListener openListener;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMenu(View view) { menu = view; }
    public void setMenu(int res) { setMenu(LayoutInflater.from(getContext()).inflate(res, null)); }
    public void setSecondaryMenu(View view) { secondaryMenu = view; }
    public void setSecondaryMenu(int res) { setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, null)); }
    public void setSlidingEnabled(boolean enabled) { slidingEnabled = enabled; }
    public void setMode(int mode) { this.mode = mode; }
    public void setShadowWidth(int pixels) {}
    public void setShadowDrawable(int resId) {}
    public void setBehindOffset(int pixels) {}
    public void setFadeEnabled(boolean enabled) {}
    public void setFadeDegree(float degree) {}
    public void setBehindScrollScale(float scale) {}
    public void setTouchModeAbove(int mode) {}
    public void setOnOpenListener(OnOpenListener listener) { openListener = listener; }
    public void setOnOpenedListener(OnOpenedListener listener) { openedListener = listener; }
    public void setOnClosedListener(OnClosedListener listener) { closedListener = listener; }

    public void showMenu() {
        if (menuShowing) return;
        if (openListener != null) openListener.onOpen();
        menuShowing = true;
        if (openedListener != null) openedListener.onOpened();
    }

    public void showContent() {
        if (!menuShowing) return;
        menuShowing = false;
        if (closedListener != null) closedListener.onClosed();
    }

    public void toggle() {
        if (menuShowing) showContent();
        else showMenu();
    }
}
