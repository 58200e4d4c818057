/*
 * Holds one measurement as a double value plus an elapsed-since-start time kept as a string, and
 * keeps any unrecognised JSON fields alongside them. serialize writes value and
 * elapsed_since_start_ns, then every unknown field; the nested deserializer reads those two names
 * through the private setters and gathers all other keys into a map, so extra fields survive a
 * read-then-write round trip. Equality and hashing cover all three fields.
 */
package unnamed;

import io.sentry.ILogger;
import io.sentry.JsonDeserializer;
import io.sentry.JsonSerializable;
import io.sentry.JsonUnknown;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class MeasurementValue implements JsonUnknown, JsonSerializable {

  public double value;

  @NotNull public String elapsedSinceStartNs;

  @Nullable public Map<String, Object> unknownFields;

  public MeasurementValue() {
    // Defaults to 0 and "0"; the deserializer starts from this, so absent or null fields keep
    // these values.
    this(0L, 0);
  }

  public MeasurementValue(@NotNull Long elapsedSinceStartNs, @NotNull Number value) {
    // The Long is stored as its decimal string, e.g. 1500L becomes "1500", which is the form
    // written to JSON.
    this.elapsedSinceStartNs = elapsedSinceStartNs.toString();
    this.value = value.doubleValue();
  }

  private void setValue(final double value) {
    this.value = value;
  }

  private void setElapsedSinceStartNs(@NotNull String elapsedSinceStartNs) {
    this.elapsedSinceStartNs = elapsedSinceStartNs;
  }

  @Override
  @Nullable
  public Map<String, Object> getUnknown() {
    return unknownFields;
  }

  @Override
  public void setUnknown(@Nullable Map<String, Object> unknown) {
    this.unknownFields = unknown;
  }

  @Override
  public void serialize(@NotNull JsonObjectWriter writer, @NotNull ILogger logger)
      throws IOException {
    writer.beginObject();

    writer.name("value").value(logger, value);
    writer.name("elapsed_since_start_ns").value(logger, elapsedSinceStartNs);

    // Unknown fields are written after the two known names, each under its original key.
    if (unknownFields != null) {
      for (String key : unknownFields.keySet()) {
        Object value = unknownFields.get(key);
        writer.name(key);
        writer.value(logger, value);
      }
    }
    writer.endObject();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    MeasurementValue that = (MeasurementValue) o;
    return Objects.equals(unknownFields, that.unknownFields)
            && elapsedSinceStartNs.equals(that.elapsedSinceStartNs)
            &&
            value == that.value;
  }

  @Override
  public int hashCode() {
    return Objects.hash(unknownFields, elapsedSinceStartNs, value);
  }

  public static final class MeasurementValueDeserializer implements JsonDeserializer<MeasurementValue> {

    @SuppressWarnings("unchecked")
    @NotNull
    @Override
    public MeasurementValue deserialize(@NotNull JsonObjectReader reader, @NotNull ILogger logger)
        throws Exception {
      reader.beginObject();
      MeasurementValue data = new MeasurementValue();
      // Created lazily, so an object with no extra fields leaves unknownFields null and serialize
      // writes nothing beyond the two known names.
      ConcurrentHashMap<String, Object> unknown = null;
      // Reads names until the next token is not a name, which is the object's end that endObject
      // then consumes.
      while (reader.peek() == JsonToken.NAME) {
        final String nextName = reader.nextName();
        switch (nextName) {
          case "value":
            Double value = reader.nextDoubleOrNull();
            if (value != null) {
              data.setValue(value);
            }
            break;
          case "elapsed_since_start_ns":
            String elapsedSinceStartNs = reader.nextStringOrNull();
            if (elapsedSinceStartNs != null) {
              data.setElapsedSinceStartNs(elapsedSinceStartNs);
            }
            break;
          default:
            if (unknown == null) {
              unknown = new ConcurrentHashMap<>();
            }
            // Any other key's value is read and stored under that key, so a later serialize writes
            // it back out.
            reader.nextUnknown(logger, unknown, nextName);
            break;
        }
      }
      data.setUnknown(unknown);
      reader.endObject();
      return data;
    }
  }
}
