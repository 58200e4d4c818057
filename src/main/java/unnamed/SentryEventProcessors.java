package unnamed;

import io.sentry.EventProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SentryEventProcessors {

  /**
   * Both methods return their input unchanged, without consulting the processor or the hint.
   */
  @Nullable
  public static io.sentry.q processEvent(
      final EventProcessor eventProcessor, @NotNull io.sentry.q event, @NotNull SentryHint hint) {
    return event;
  }

  @Nullable
  public static TransactionEvent processTransaction(
      final EventProcessor eventProcessor,
      @NotNull TransactionEvent transaction,
      @NotNull SentryHint hint) {
    return transaction;
  }
}
