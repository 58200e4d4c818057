/*
 * Sentry JSON writer. It adds fluent name and writeValue calls that return this, so they can be
 * chained. Values are serialized by a JsonObjectSerializer limited to the given maxDepth, and it
 * writes back into this same writer.
 */
package unnamed;

import io.sentry.ILogger;

import java.io.IOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsonObjectWriter extends SentryJsonWriter {

    public final JsonObjectSerializer tokenWriter;

    public JsonObjectWriter(final @NotNull Writer out, final int maxDepth) {
        super(out);
        // maxDepth is passed to the serializer, which decides how deeply nested values are
        // handled.
        tokenWriter = new JsonObjectSerializer(maxDepth);
    }

    public @NotNull JsonObjectWriter name(final @NotNull String name) throws IOException {
        super.writeName(name);
        return this;
    }

    /**
     * Passes this writer into the serializer, which emits the value's tokens through it; the
     * logger receives the serializer's diagnostics.
     */
    public @NotNull JsonObjectWriter writeValue(final @NotNull ILogger logger, final @Nullable Object value) throws IOException {
        tokenWriter.serialize(this, logger, value);
        return this;
    }
}
