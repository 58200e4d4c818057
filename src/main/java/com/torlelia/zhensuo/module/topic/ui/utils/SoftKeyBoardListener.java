/*
 * Detects the soft keyboard from changes in the activity window's visible display height, checked
 * on every global layout pass of the decor view. The first pass only records a baseline. After
 * that, a shrink of more than 200 pixels is reported as shown and a growth of more than 200 as
 * hidden, each with the difference, and the baseline then moves to the new height.
 */
package com.torlelia.zhensuo.module.topic.ui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Description:用于对软键盘的监听,包括键盘的显言和隐藏
 */
public class SoftKeyBoardListener {

    public View decorView;
    /**
     * Visible height at the last reported change, or 0 before the first layout pass. Changes of
     * 200 or less do not update it, so later passes still compare against the older value.
     */
    public int lastVisibleHeight;
    public OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int visibleHeight = rect.height();
                        if (lastVisibleHeight == 0) {
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        if (lastVisibleHeight == visibleHeight) {
                            return;
                        }
                        // 可见高度变化超过 200 才视为键盘弹出或收起
                        if (lastVisibleHeight - visibleHeight > 200) {
                            if (listener != null) {
                                // Example: baseline 1920 and new visible height 1100 give
                                // keyBoardShow(820), and 1100 becomes the baseline. With no
                                // listener set, the baseline still moves.
                                listener.keyBoardShow(lastVisibleHeight - visibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        if (visibleHeight - lastVisibleHeight > 200) {
                            if (listener != null) {
                                listener.keyBoardHide(visibleHeight - lastVisibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                    }
                });
    }

    public static void setOnSoftKeyBoardChangeListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The instance is not returned. The anonymous layout listener registered with the view
        // tree observer holds it, so it keeps reporting for that window.
        new SoftKeyBoardListener(activity).setListener(listener);
    }

    public final void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);
        void keyBoardHide(int height);
    }
}
