package com.selledex.common.utils;

import android.annotation.SuppressLint;
import android.app.Application;

/**
 * Keeps the application for helpers that have no context of their own.
 */
public final class Utils {
    @SuppressLint("StaticFieldLeak")
    private static Application application;

    public static void init(Application app) {
        if (app != null) {
            application = app;
        }
    }

    public static Application getApp() {
        return application;
    }

    /** Told when the app moves to the foreground or the background. */
    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }
}
