/*
 * Each method takes the hub explicitly and calls one of its overloads, filling omitted arguments
 * with defaults: a new empty Hint, INFO level for messages, a null trace or sampling context, and
 * false for binding a transaction to the scope. No state is kept between calls, so the helpers can
 * be called in any order. Returned ids and transactions come straight from the hub.
 */
package unnamed;

import io.sentry.Breadcrumb;
import io.sentry.Hint;
import io.sentry.IHub;
import io.sentry.ITransaction;
import io.sentry.ScopeCallback;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.TraceContext;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers that forward convenience calls to an {@link IHub}.
 */
public final class SentryHelper {

  public static void addBreadcrumbWithData(
      final @NotNull IHub hub, final @NotNull String message, final @NotNull String data) {
    final Breadcrumb breadcrumb = new Breadcrumb(message);
    // The data string is stored as the breadcrumb's category, not as a data entry.
    breadcrumb.setCategory(data);

    hub.addBreadcrumb(breadcrumb);
  }

  public static void addBreadcrumb(
      final @NotNull IHub hub, final @NotNull Breadcrumb breadcrumb) {
    // A new Hint is created on every call, so nothing attached to one call's hint carries over to
    // the next.
    hub.addBreadcrumb(breadcrumb, new Hint());
  }

  public static void addBreadcrumbMessage(
      final @NotNull IHub hub, final @NotNull String message) {
    // Unlike addBreadcrumb, this uses the hub overload that takes no hint argument.
    hub.addBreadcrumb(new Breadcrumb(message));
  }

  public static @NotNull SentryId captureEnvelope(
      final @NotNull IHub hub, final @NotNull SentryEnvelope envelope) {
    return hub.captureEnvelope(envelope, new Hint());
  }

  public static @NotNull SentryId captureEvent(
      final @NotNull IHub hub, final @NotNull SentryEvent event) {
    return hub.captureEvent(event, new Hint());
  }

  public static @NotNull SentryId captureEventWithCallback(
      final @NotNull IHub hub,
      final @NotNull SentryEvent event,
      final @NotNull ScopeCallback callback) {
    return hub.captureEvent(event, new Hint(), callback);
  }

  public static @NotNull SentryId captureException(
      final @NotNull IHub hub, final @NotNull Throwable throwable) {
    return hub.captureException(throwable, new Hint());
  }

  public static @NotNull SentryId captureExceptionWithCallback(
      final @NotNull IHub hub,
      final @NotNull Throwable throwable,
      final @NotNull ScopeCallback callback) {
    return hub.captureException(throwable, new Hint(), callback);
  }

  public static @NotNull SentryId captureMessage(
      final @NotNull IHub hub, final @NotNull String message) {
    // Messages are always captured at INFO level; no level parameter is offered.
    return hub.captureMessage(message, SentryLevel.INFO);
  }

  public static @NotNull SentryId captureMessageWithCallback(
      final @NotNull IHub hub,
      final @NotNull String message,
      final @NotNull ScopeCallback callback) {
    // Uses the same fixed INFO level as captureMessage, and forwards the scope callback.
    return hub.captureMessage(message, SentryLevel.INFO, callback);
  }

  @ApiStatus.Internal
  public static @NotNull SentryId captureTransactionWithScope(
      final @NotNull IHub hub,
      final @NotNull SentryTransaction transaction,
      final @Nullable Hint sentryHint) {
    // The trace context is passed as null, so only the transaction and the caller's hint reach the
    // hub.
    return hub.captureTransaction(transaction, null, sentryHint);
  }

  @ApiStatus.Internal
  public static @NotNull SentryId captureTransactionWithContext(
      final @NotNull IHub hub,
      final @NotNull SentryTransaction transaction,
      final @Nullable TraceContext traceContext) {
    // Here the hint is null and the caller's trace context is passed through instead.
    return hub.captureTransaction(transaction, traceContext, null);
  }

  @ApiStatus.Internal
  public static @NotNull SentryId captureTransactionFull(
      final @NotNull IHub hub,
      final @NotNull SentryTransaction transaction,
      final @Nullable TraceContext traceContext,
      final @Nullable Hint sentryHint) {
    // This is the only transaction capture here that uses the four-argument overload, with null as
    // its last argument.
    return hub.captureTransaction(transaction, traceContext, sentryHint, null);
  }

  public static @NotNull ITransaction startTransaction(
      final @NotNull IHub hub, final @NotNull TransactionContext transactionContext) {
    // Passes false for the binding flag, so the new transaction is not bound to the scope.
    return hub.startTransaction(transactionContext, false);
  }

  public static @NotNull ITransaction startTransactionWithSampling(
      final @NotNull IHub hub,
      final @NotNull TransactionContext transactionContext,
      final @Nullable SamplingContext samplingContext) {
    // Uses the same false binding flag, plus the caller's sampling context, which may be null.
    return hub.startTransaction(transactionContext, samplingContext, false);
  }

  public static @NotNull ITransaction startTransactionWithFlag(
      final @NotNull IHub hub,
      final @NotNull TransactionContext transactionContext,
      final boolean bindToScope) {
    // Only the binding flag is chosen by the caller; the sampling context is null.
    return hub.startTransaction(transactionContext, null, bindToScope);
  }

  public static @NotNull ITransaction startNamedTransaction(
      final @NotNull IHub hub, final @NotNull String name, final @NotNull String operation) {
    // Name and operation go straight to the hub, with null as the third argument.
    return hub.startTransaction(name, operation, null);
  }

  public static @NotNull ITransaction startNamedTransactionWithSampling(
      final @NotNull IHub hub,
      final @NotNull String name,
      final @NotNull String operation,
      final @Nullable SamplingContext samplingContext) {
    return hub.startTransaction(name, operation, samplingContext, false);
  }

  public static @NotNull ITransaction startNamedTransactionFull(
      final @NotNull IHub hub,
      final @NotNull String name,
      final @NotNull String operation,
      final @Nullable SamplingContext samplingContext,
      final boolean bindToScope) {
    // Unlike the other named starters, this first builds a TransactionContext from the name and
    // operation, then calls the context-based overload.
    return hub.startTransaction(new TransactionContext(name, operation), samplingContext, bindToScope);
  }

  public static @NotNull ITransaction startNamedTransactionWithFlag(
      final @NotNull IHub hub,
      final @NotNull String name,
      final @NotNull String operation,
      final boolean bindToScope) {
    // The sampling context is null, while the caller's binding flag is kept.
    return hub.startTransaction(name, operation, null, bindToScope);
  }
}
