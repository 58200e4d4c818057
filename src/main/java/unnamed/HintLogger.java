/*
 * Logs at debug level that a hint is not of an expected class. A String hint, for example, gives
 * "java.lang.String is not" followed by the expected class name; a null hint is called "Hint".
 */
package unnamed;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ApiStatus.Internal
public final class HintLogger {
  public static void logIsNotInstance(
      @NotNull Class<?> clazz, @Nullable Object hint, @NotNull ILogger logger) {
    logger.log(
        SentryLevel.DEBUG,
        "%s is not %s",
        (hint != null) ? hint.getClass().getCanonicalName() : "Hint",
        clazz.getCanonicalName());
  }
}
