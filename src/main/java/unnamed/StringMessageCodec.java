/*
 * Converts Strings to and from UTF-8 bytes for Flutter platform messages, and maps null to null in
 * both directions.
 */
package unnamed;

import io.flutter.plugin.common.MessageCodec;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A {@link MessageCodec} using UTF-8 to encode String messages.
 */
public final class StringMessageCodec implements MessageCodec<String> {
  public static final Charset UTF8 = Charset.forName("UTF8");
  public static final StringMessageCodec INSTANCE = new StringMessageCodec();

  @Override
  public ByteBuffer encodeMessage(String message) {
    if (message == null) {
      return null;
    }
    final byte[] bytes = message.getBytes(UTF8);
    // The buffer is sized to exactly the encoded bytes; after put its position sits at the end.
    final ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
    buffer.put(bytes);
    return buffer;
  }

  @Override
  public String decodeMessage(ByteBuffer message) {
    if (message == null) {
      return null;
    }
    // Only the bytes between position and limit are decoded.
    final int length = message.remaining();
    final byte[] bytes;
    final int offset;
    if (message.hasArray()) {
      bytes = message.array();
      offset = message.arrayOffset();
    } else {
      // Without a backing array, the remaining bytes are copied out, which advances the buffer's
      // position.
      bytes = new byte[length];
      message.get(bytes);
      offset = 0;
    }
    return new String(bytes, offset, length, UTF8);
  }
}
