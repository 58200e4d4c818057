/*
 * Stand-in for FlutterBoost (com.idlefish.flutterboost, not served by a registry), the bridge
 * between native pages and Flutter pages: no Flutter engine runs in this host.
 */
package com.idlefish.flutterboost;

import android.app.Application;

import com.idlefish.flutterboost.interfaces.INativeRouter;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {

    public interface BoostLifecycleListener {
        void beforeCreateEngine();

        void onEngineCreated();

        void onPluginsRegistered();

        void onEngineDestroy();
    }

    public static class ConfigBuilder {
        public static final int IMMEDIATELY = 0;
        public static final int ANY_ACTIVITY_CREATED = 1;
        public static final int FLUTTER_ACTIVITY_CREATED = 2;

        private final Application application;
        private final INativeRouter router;
        private boolean debug;
        private int whenEngineStart = ANY_ACTIVITY_CREATED;
        private FlutterView.RenderMode renderMode = FlutterView.RenderMode.texture;
        private BoostLifecycleListener lifecycleListener;

        public ConfigBuilder(Application application, INativeRouter router) {
            this.application = application;
            this.router = router;
        }

        public ConfigBuilder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ConfigBuilder whenEngineStart(int whenEngineStart) {
            this.whenEngineStart = whenEngineStart;
            return this;
        }

        public ConfigBuilder renderMode(FlutterView.RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public ConfigBuilder lifecycleListener(BoostLifecycleListener listener) {
            this.lifecycleListener = listener;
            return this;
        }

        public Platform build() {
            return new Platform(application, router, debug, whenEngineStart, renderMode, lifecycleListener);
        }
    }

    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private Platform platform;
    private FlutterEngine engine;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    /** Keeps the configuration and tells the listener the (stand-in) engine is up. */
    public void init(Platform platform) {
        this.platform = platform;
        BoostLifecycleListener listener = platform.lifecycleListener;
        if (listener != null) {
            listener.beforeCreateEngine();
        }
        engine = new FlutterEngine();
        if (listener != null) {
            listener.onEngineCreated();
            listener.onPluginsRegistered();
        }
    }

    public FlutterEngine engineProvider() {
        return engine;
    }
}
