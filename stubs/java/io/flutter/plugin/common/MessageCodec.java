/*
 * Stand-in for the Flutter engine (io.flutter, not served by a registry): no Dart runs in this
 * host; the classes carry what the app calls.
 */
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
