/*
 * Asks a Sentry IMainThreadChecker whether the main thread is the thread recorded on an event, the
 * calling thread, or a given thread.
 */
package unnamed;

import io.sentry.util.thread.IMainThreadChecker;

import org.jetbrains.annotations.NotNull;

public final class MainThreadChecks {
  public static boolean isEventOnMainThread(
      final @NotNull IMainThreadChecker mainThreadChecker, final @NotNull ThreadTagged event) {
    final Long threadId = event.getThreadId();
    // An event with no recorded thread id counts as not on the main thread.
    return threadId != null && mainThreadChecker.isMainThread(threadId);
  }

  public static boolean isCurrentThreadMain(final @NotNull IMainThreadChecker mainThreadChecker) {
    return mainThreadChecker.isMainThread(Thread.currentThread());
  }

  public static boolean isThreadMain(
      final @NotNull IMainThreadChecker mainThreadChecker, final @NotNull Thread thread) {
    // Checks by the thread's id rather than by the Thread object.
    return mainThreadChecker.isMainThread(thread.getId());
  }
}
