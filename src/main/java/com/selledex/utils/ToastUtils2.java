/*
 * Shows centred toasts from the app-wide context, with at most one held at a time. Each show
 * method cancels the toast in currentToast, builds a new one, adjusts it on older Android
 * versions, and stores it. The text can be a plain string, a string resource, a caller's view, or
 * a message placed in an inflated custom layout. The later static methods are aliases that forward
 * to showToast or showResToast with short duration, and any Context argument is ignored.
 * Exceptions inside the try blocks are caught and printed rather than passed to the caller.
 */
package com.selledex.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selledex.common.R;

import unnamed.AppContextHolder;
import unnamed.ToastCompat;

/**
 * app中常用的toast
 */

public class ToastUtils2 {

    /**
     * Shared by every show method, so showing any toast dismisses the one before it.
     */
    public static Toast currentToast;

    public static void cancelToast() {
        try {
            if (currentToast != null) {
                currentToast.cancel();
                // Cleared so that a second cancel does nothing.
                currentToast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyCompat(Toast toast) {
        // 仅在7.1.1及以下版本修正Toast
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            ToastCompat.adjust(toast);
        }
    }

    public static void showView(View view) {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            // Cancelling before building the new toast makes rapid calls replace each other
            // instead of queueing.
            cancelToast();
            currentToast = new Toast(context);
            applyCompat(currentToast);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.setView(view);
            // Set explicitly because the toast is built with the constructor, not makeText, which
            // takes a duration.
            currentToast.setDuration(Toast.LENGTH_SHORT);
            currentToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showResMessage(int resId) {
        Context context = AppContextHolder.getInstance().getContext();
        // The string is resolved before the try in showCustomMessage, so an empty resource string
        // shows nothing there.
        showCustomMessage(context.getString(resId));
    }

    public static void showCustomMessage(String message) {
        try {
            // A null or empty message returns before cancelling, so any toast already showing
            // stays up.
            if (TextUtils.isEmpty(message)) return;
            Context context = AppContextHolder.getInstance().getContext();
            cancelToast();
            // Uses the app's custom layout instead of the platform toast look; the message goes
            // into its text view.
            View view = View.inflate(context, R.layout.gm_layout_custom_toast, null);
            TextView tv_msg = (TextView) view.findViewById(R.id.customToast_tv_message);
            tv_msg.setText(message);
            currentToast = new Toast(context);
            applyCompat(currentToast);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.setView(view);
            // No duration is set here, unlike showView.
            currentToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showResToast(int resId) {
        showResToastWithDuration(resId, Toast.LENGTH_SHORT);
    }

    public static void showResToastWithDuration(int resId, int duration) {
        try {
            Context context = AppContextHolder.getInstance().getContext();
            cancelToast();
            // makeText resolves the resource id itself and uses the platform toast layout.
            currentToast = Toast.makeText(context, resId, duration);
            applyCompat(currentToast);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(String msg, int duration) {
        try {
            // Same early return as showCustomMessage: an empty message leaves the current toast
            // untouched.
            if (TextUtils.isEmpty(msg)) return;
            Context context = AppContextHolder.getInstance().getContext();
            cancelToast();
            currentToast = Toast.makeText(context, msg, duration);
            applyCompat(currentToast);
            currentToast.setGravity(Gravity.CENTER, 0, 0);
            currentToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The names other pages use for the same toasts.

    public static void cancel() {
        cancelToast();
    }

    public static void cancelAll() {
        cancelToast();
    }

    /**
     * Every alias below uses Toast.LENGTH_SHORT; only the WithDuration methods accept another
     * length.
     */
    public static void show(String msg) {
        showToast(msg);
    }

    public static void show(int resId) {
        showResToast(resId);
    }

    /**
     * The Context argument is ignored; the app-wide context is used instead.
     */
    public static void show(Context context, String msg) {
        showToast(msg);
    }

    public static void showToast(Context context, String msg) {
        showToast(msg);
    }

    public static void showShort(String msg) {
        showToast(msg);
    }

    public static void showText(String msg) {
        showToast(msg);
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }

    public static void showError(String msg) {
        showToast(msg);
    }

    public static void showErrorToast(String msg) {
        showToast(msg);
    }

    public static void showTextRes(int resId) {
        showResToast(resId);
    }

    public static void showRes(int resId) {
        showResToast(resId);
    }

    public static void showResource(int resId) {
        showResToast(resId);
    }

    public static void showMessageById(int resId) {
        showResToast(resId);
    }

    public static void showToastById(int resId) {
        showResToast(resId);
    }

    public static void showToastRes(int resId) {
        showResToast(resId);
    }
}
