/*
 * Stand-in for the Flutter engine (io.flutter, not served by a registry): no Dart runs in this
 * host; the classes carry what the app calls.
 */
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
