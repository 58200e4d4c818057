/*
 * Stand-in for FlutterBoost (com.idlefish.flutterboost, not served by a registry), the bridge
 * between native pages and Flutter pages: no Flutter engine runs in this host.
 */
package com.idlefish.flutterboost;

import java.util.Map;

public class FlutterBoostPlugin {

    private static final FlutterBoostPlugin INSTANCE = new FlutterBoostPlugin();

    public static FlutterBoostPlugin singleton() {
        return INSTANCE;
    }

    /** Events go to the Dart side, which this host does not run. */
    public void sendEvent(String name, Map args) {
    }
}
