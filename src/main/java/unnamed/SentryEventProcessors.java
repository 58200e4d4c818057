/*
 * Static hooks that return the given Sentry event or transaction unchanged, ignoring the processor
 * and hint; the annotations allow a null return, but these methods never produce one.
 */
package unnamed;

import io.sentry.EventProcessor;
import io.sentry.Hint;
import io.sentry.SentryEvent;
import io.sentry.protocol.SentryTransaction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SentryEventProcessors {

  @Nullable
  public static SentryEvent processEvent(
      final EventProcessor eventProcessor, @NotNull SentryEvent event, @NotNull Hint hint) {
    return event;
  }

  @Nullable
  public static SentryTransaction processTransaction(
      final EventProcessor eventProcessor,
      @NotNull SentryTransaction transaction,
      @NotNull Hint hint) {
    return transaction;
  }
}
