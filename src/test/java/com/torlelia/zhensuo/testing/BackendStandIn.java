package com.torlelia.zhensuo.testing;

import com.torlelia.backend.Backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Runs the backend stand-in once for the whole test JVM and points the app's base-URL setting
 * (system property zhensuo.base_url) at it, before any test creates the application.
 */
public final class BackendStandIn {

    public static final Backend BACKEND = new Backend();
    public static final String BASE_URL;

    static {
        try {
            BASE_URL = BACKEND.start(0);
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("zhensuo.base_url", BASE_URL);
    }

    private BackendStandIn() {
    }

    /** A row for the stand-in's tables, from key, value pairs. */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Touching this class starts the stand-in. */
    public static String baseUrl() {
        return BASE_URL;
    }
}
