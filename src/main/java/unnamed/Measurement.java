/*
 * A number with an optional unit that round-trips through a JSON object and keeps unrecognized
 * keys in unknownFields, so that serialize writes them back. serialize writes value, then unit
 * only if it is set, then each unknown entry. The nested Deserializer accepts keys in any order,
 * puts unrecognized ones into a map it creates when first needed, and rejects an object that has
 * no value. For example, {"value":3,"unit":"ms","x":1} becomes Measurement(3, "ms") with unknown
 * {x:1}.
 */
package unnamed;

import io.sentry.ILogger;
import io.sentry.JsonDeserializer;
import io.sentry.JsonSerializable;
import io.sentry.JsonUnknown;
import io.sentry.SentryLevel;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class Measurement implements JsonUnknown, JsonSerializable {

  /**
   * Required. The Deserializer refuses to build a Measurement when this field would be null.
   */
  @NotNull public final Number value;
  @Nullable public final String unit;
  /**
   * Null unless setUnknown has been called; serialize skips it while it is null.
   */
  @Nullable public Map<String, Object> unknownFields;

  public Measurement(@NotNull Number value, @Nullable String unit) {
    this.value = value;
    this.unit = unit;
  }

  @Override
  public void serialize(@NotNull JsonObjectWriter writer, @NotNull ILogger logger)
      throws IOException {
    writer.beginObject();
    writer.name("value").value(value);
    if (unit != null) {
      writer.name("unit").value(unit);
    }
    if (unknownFields != null) {
      for (String key : unknownFields.keySet()) {
        // This local variable shadows the value field, and only the extra entry is written here.
        Object value = unknownFields.get(key);
        writer.name(key);
        writer.writeValue(logger, value);
      }
    }
    writer.endObject();
  }

  @Nullable
  @Override
  public Map<String, Object> getUnknown() {
    return unknownFields;
  }

  @Override
  public void setUnknown(@Nullable Map<String, Object> unknownFields) {
    this.unknownFields = unknownFields;
  }

  public static final class Deserializer implements JsonDeserializer<Measurement> {
    @Override
    @NotNull
    public Measurement deserialize(@NotNull JsonObjectReader reader, @NotNull ILogger logger)
        throws Exception {
      reader.beginObject();
      Number value = null;
      String unit = null;
      ConcurrentHashMap<String, Object> unknown = null;

      // Reads name/value pairs until the next token is not a name, which is the end of the object.
      while (reader.peek() == JsonToken.NAME) {
        String nextName = reader.nextName();
        switch (nextName) {
          case "value":
            // An explicit JSON null leaves value null, which is rejected after the loop.
            value = (Number) reader.nextNumberOrNull();
            break;
          case "unit":
            unit = reader.nextStringOrNull();
            break;
          default:
            // The map is created lazily, so a Measurement whose keys are all known gets a null
            // unknown map and getUnknown returns null.
            if (unknown == null) {
              unknown = new ConcurrentHashMap<>();
            }
            reader.nextUnknown(logger, unknown, nextName);
            break;
        }
      }
      reader.endObject();
      // endObject has already run, so a missing or null value is logged at ERROR and then thrown
      // as an IllegalStateException after the whole object has been read.
      if (value == null) {
        final String message = "Missing required field \"value\"";
        final Exception exception = new IllegalStateException(message);
        logger.log(SentryLevel.ERROR, message, exception);
        throw exception;
      } else {
        Measurement measurement = new Measurement(value, unit);
        measurement.setUnknown(unknown);
        return measurement;
      }
    }
  }
}
