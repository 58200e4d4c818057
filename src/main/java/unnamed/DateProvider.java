/*
 * Picks one date provider when constructed and hands every now() call to it, using the default
 * provider only when both SdkFlags checks pass and the system provider otherwise.
 */
package unnamed;

import io.sentry.SentryDateProvider;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class DateProvider implements SentryDateProvider {

  @NotNull public final SentryDateProvider provider;

  public DateProvider() {
    if (shouldUseNanoClock()) {
      provider = new DefaultDateProvider();
    } else {
      provider = new SystemDateProvider();
    }
  }

  public static boolean shouldUseNanoClock() {
    return SdkFlags.isAndroidOreoOrHigher() && SdkFlags.isNanoClockEnabled();
  }

  @Override
  public @NotNull Timestamp2 now() {
    return provider.now();
  }
}
