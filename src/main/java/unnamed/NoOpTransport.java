/*
 * A Sentry transport that discards everything: sending, flushing and closing do nothing and never
 * throw. One shared INSTANCE serves every caller.
 */
package unnamed;

import io.sentry.Hint;
import io.sentry.transport.ITransport;

import java.io.IOException;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class NoOpTransport implements ITransport {
  public static final NoOpTransport INSTANCE = new NoOpTransport();

  public static @NotNull NoOpTransport getInstance() {
    return INSTANCE;
  }

  @Override
  public void send(@NotNull SentryEnvelope envelope, @NotNull Hint hint) throws IOException {
    // noop
  }

  @Override
  public void flush(long timeoutMillis) {
    // noop
  }

  @Override
  public void close() throws IOException {
    // noop
  }
}
