/*
 * Helpers for Sentry serialization: boxing an AtomicIntegerArray into a list, writing a
 * JsonSerializable through an ISerializer into UTF-8 bytes, and splitting a Calendar into named
 * numeric fields. Serialization failures are logged through the given logger and reported as a
 * null result rather than thrown.
 */
package unnamed;

import io.sentry.ILogger;
import io.sentry.ISerializer;
import io.sentry.JsonSerializable;
import io.sentry.SentryLevel;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicIntegerArray;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
@SuppressWarnings("CharsetObjectCanBeUsed")
public final class SentrySerializer {
  public static final Charset UTF8 = Charset.forName("UTF-8");

  @NotNull
  public static List<Object> toList(@NotNull AtomicIntegerArray intArray) {
    // Each slot is read once in index order, so the list is a snapshot of Integer values. Updates
    // made by other threads during the loop may or may not appear.
    final int len = intArray.length();
    final List<Object> list = new ArrayList<Object>(len);

    for (int i = 0; i < len; i++) {
      list.add(intArray.get(i));
    }

    return list;
  }

  @Nullable
  public static byte[] serializeToBytes(
      @NotNull ISerializer serializer,
      @NotNull ILogger logger,
      @NotNull JsonSerializable serializable) {
    // Try-with-resources closes both the writer and the byte stream when the block exits, whether
    // it returns or throws.
    try (final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        final Writer writer = new BufferedWriter(new OutputStreamWriter(stream, UTF8))) {
      serializer.serialize(serializable, writer);
      return stream.toByteArray();
    } catch (Throwable e) {
      logger.log(SentryLevel.ERROR, "Could not serialize serializable", e);
      return null;
    }
  }

  @NotNull
  public static Map<String, Object> calendarToMap(@NotNull final Calendar date) {
    final Map<String, Object> map = new HashMap<>();
    map.put("year", date.get(Calendar.YEAR));
    // Calendar.MONTH is zero-based, so January is stored as 0, and hourOfDay uses the 24-hour
    // clock.
    map.put("month", date.get(Calendar.MONTH));
    map.put("dayOfMonth", date.get(Calendar.DAY_OF_MONTH));
    map.put("hourOfDay", date.get(Calendar.HOUR_OF_DAY));
    map.put("minute", date.get(Calendar.MINUTE));
    map.put("second", date.get(Calendar.SECOND));
    return map;
  }
}
