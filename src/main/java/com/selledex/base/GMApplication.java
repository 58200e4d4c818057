package com.selledex.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * The application base: keeps the application context for code that has none at hand, and runs
 * the app's setup from onCreate through initApplication, which calls onAppCreate.
 */
public abstract class GMApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /** The distribution channel the app reports; the official one unless a build names another. */
    public static String channel = "benzhan";

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        initApplication();
    }

    public void initApplication() {
        onInit();
        onAppCreate();
    }

    /** The setup of applications that override this instead of onAppCreate; runs first. */
    protected void onInit() {
    }

    public void onAppCreate() {
    }
}
