/*
 * Stand-in for the Flutter engine (io.flutter, not served by a registry): no Dart runs in this
 * host; the classes carry what the app calls.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
}
