/*
 * Thin static wrappers over a Sentry client that expand short calls into the client's fuller
 * capture methods. They pass null for any scope, hint or trace context the caller leaves out, and
 * each returns whatever the client returns. Events, exceptions, transactions, messages, envelopes
 * and sessions each get their own group of overloads. captureMessageWithLevel is the only one that
 * builds its event itself.
 */
package unnamed;

import io.sentry.Hint;
import io.sentry.ISentryClient;
import io.sentry.Scope;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.Session;
import io.sentry.TraceContext;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SentryCaptureUtils {

  @NotNull
  public static SentryId captureThrowableEvent(
      ISentryClient iSentryClient,
      @NotNull Throwable throwable,
      @Nullable Scope scope,
      @Nullable Hint hint
  ) {
    // Wraps the throwable in a new event, so it is captured as an event carrying the given scope
    // and hint.
    return iSentryClient.captureEvent(new SentryEvent(throwable), scope, hint);
  }

  @Nullable
  public static SentryId captureEnvelope(
      ISentryClient iSentryClient,
      @NotNull SentryEnvelope envelope
  ) {
    // Sends the envelope with no hint. The result may be null, as the annotation allows.
    return iSentryClient.captureEnvelope(envelope, null);
  }

  /**
   * @see #captureEventSimple(ISentryClient, SentryEvent)
   */
  @NotNull
  public static SentryId captureEventWithScope(
      ISentryClient iSentryClient,
      @NotNull SentryEvent event,
      @Nullable Scope scope
  ) {
    // Captures with the caller's scope and no hint.
    return iSentryClient.captureEvent(event, scope, null);
  }

  /**
   * @see #captureEventSimple(ISentryClient, SentryEvent)
   */
  @NotNull
  public static SentryId captureEventWithHint(
      ISentryClient iSentryClient,
      @NotNull SentryEvent event,
      @Nullable  Hint hint
  ) {
    // Captures with the caller's hint and no scope.
    return iSentryClient.captureEvent(event, null, hint);
  }

  /**
   * @see #captureEventWithScope(ISentryClient, SentryEvent, Scope)
   * @see #captureEventWithHint(ISentryClient, SentryEvent, Hint)
   */
  @NotNull
  public static SentryId captureEventSimple(
      ISentryClient iSentryClient,
      @NotNull SentryEvent event) {
    // Neither scope nor hint is passed.
    return iSentryClient.captureEvent(event, null, null);
  }

  /**
   * @see #captureExceptionSimple(ISentryClient, Throwable)
   */
  @NotNull
  public static SentryId captureExceptionWithScope(
      ISentryClient iSentryClient,
      @NotNull Throwable throwable,
      @Nullable  Scope scope
  ) {
    // Scope only; the hint is null.
    return iSentryClient.captureException(throwable, scope, null);
  }

  /**
   * @see #captureExceptionSimple(ISentryClient, Throwable)
   */
  @NotNull
  public static SentryId captureExceptionWithHint(
      ISentryClient iSentryClient,
      @NotNull Throwable throwable,
      @Nullable  Hint hint
  ) {
    // Hint only; the scope is null.
    return iSentryClient.captureException(throwable, null, hint);
  }

  /**
   * @see #captureExceptionWithScope(ISentryClient, Throwable, Scope)
   * @see #captureExceptionWithHint(ISentryClient, Throwable, Hint)
   */
  @NotNull
  public static SentryId captureExceptionSimple(
      ISentryClient iSentryClient,
      @NotNull Throwable throwable) {
    // The exception is captured with no scope and no hint.
    return iSentryClient.captureException(throwable, null, null);
  }

  @NotNull
  public static SentryId captureTransactionWithScope(
      ISentryClient iSentryClient,
      @NotNull SentryTransaction transaction,
      @Nullable Scope scope,
      @Nullable Hint hint
  ) {
    // The trace context is null here. Scope and hint come from the caller.
    return iSentryClient.captureTransaction(transaction, null, scope, hint);
  }

  @ApiStatus.Internal
  @NotNull
  public static SentryId captureTransactionWithTrace(ISentryClient iSentryClient, @NotNull SentryTransaction transaction, @Nullable TraceContext traceContext
  ) {
    // Only a trace context is passed; scope and hint are null.
    return iSentryClient.captureTransaction(transaction, traceContext, null, null);
  }

  @NotNull
  public static SentryId captureTransactionFull(
      ISentryClient iSentryClient,
      @NotNull SentryTransaction transaction,
      @Nullable TraceContext traceContext,
      @Nullable Scope scope,
      @Nullable Hint hint
  ) {
    // Calls the five-argument form with every context given and a final null argument.
    return iSentryClient.captureTransaction(transaction, traceContext, scope, hint, null);
  }

  @NotNull
  public static SentryId captureTransactionSimple(
      ISentryClient iSentryClient,
      @NotNull SentryTransaction transaction
  ) {
    // Transaction only, with trace context, scope and hint all null.
    return iSentryClient.captureTransaction(transaction, null, null, null);
  }

  /**
   * @see #captureMessageSimple(ISentryClient, String, SentryLevel)
   */
  @NotNull
  public static SentryId captureMessageWithLevel(
      ISentryClient iSentryClient,
      @NotNull String message,
      @NotNull SentryLevel level,
      @Nullable Scope scope
  ) {
    // Builds the event by hand so the level is set on it directly, then captures it with the
    // caller's scope through the two-argument captureEvent.
    SentryEvent event = new SentryEvent();
    SentryMessage sentryMessage = new SentryMessage();
    sentryMessage.setMessage(message);
    event.setMessage(sentryMessage);
    event.setLevel(level);
    return iSentryClient.captureEvent(event, scope);
  }

  /**
   * @see #captureMessageWithLevel(ISentryClient, String, SentryLevel, Scope)
   */
  @NotNull
  public static SentryId captureMessageSimple(
      ISentryClient iSentryClient,
      @NotNull String message,
      @NotNull SentryLevel level
  ) {
    // Passes no scope, unlike captureMessageWithLevel.
    return iSentryClient.captureMessage(message, level, null);
  }

  public static void captureSessionSimple(ISentryClient iSentryClient, @NotNull Session session) {
    // The session is sent with a null hint.
    iSentryClient.captureSession(session, null);
  }
}
