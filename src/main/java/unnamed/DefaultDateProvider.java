/*
 * Supplies Sentry with the current time by building a fresh DefaultTimestamp on each now() call.
 */
package unnamed;

import io.sentry.SentryDateProvider;

import org.jetbrains.annotations.ApiStatus;

@ApiStatus.Internal
public final class DefaultDateProvider implements SentryDateProvider {
  public DefaultDateProvider() {}

  @Override
  public Timestamp2 now() {
    return new DefaultTimestamp();
  }
}
