package com.torlelia.zhensuo.base;

import com.torlelia.zhensuo.testing.BackendStandIn;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric creates this in place of the manifest's MainApplication (it looks for "Test" + the
 * application's name): the same application, with the backend stand-in running and the base-URL
 * setting pointing at it before the app reads it.
 */
public class TestMainApplication extends MainApplication {

    static {
        // Retrofit and OkHttp pick their Android behaviour by this name, as on a device: answers to
        // the app's calls come back on the main thread.
        System.setProperty("java.vm.name", "Dalvik");
        BackendStandIn.baseUrl();
    }

    @Override
    public void onCreate() {
        // A test JVM creates the application once a test, where a device does once a process: the
        // default EventBus that the last one installed goes, so that this one can install its own.
        try {
            java.lang.reflect.Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
