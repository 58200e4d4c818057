package unnamed

import kotlin.coroutines.Continuation

/**
 * Dispatches this task depending on the given [mode].
 */
internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    val delegate = this.delegate
    // mode 4 is the undispatched mode
    val undispatched = mode == 4
    // Direct dispatch is taken only when the delegate is a DispatchedContinuation and the
    // requested mode agrees with resumeMode on cancellability; every other case resumes inline
    // through resumeWithResult.
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isCancellableMode == resumeMode.isCancellableMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        // When the dispatcher reports no dispatch is needed, the task runs on the current thread's
        // event loop instead of being posted.
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            executeUnconfined()
        }
    } else {
        resumeWithResult(delegate, undispatched)
    }
}

internal fun <T> DispatchedTask<T>.resumeWithResult(delegate: Continuation<T>, undispatched: Boolean) {
    // The state is taken once: a non-null exceptional result becomes Result.failure, anything else
    // is read as the success value.
    val state = takeState()
    val exception = getExceptionalResult(state)
    val result = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult(state))
    if (undispatched) {
        // Requires a DispatchedContinuation delegate; its context and countOrElement are installed
        // only around resuming the inner continuation.
        val unconfined = delegate as DispatchedContinuation<T>
        val completed = unconfined.continuation
        withCoroutineContext(unconfined.context, unconfined.countOrElement) {
            completed.resumeWith(result)
        }
    } else {
        delegate.resumeWith(result)
    }
}


/**
 * Resumes this task in the current thread's [EventLoop].
 */
internal fun DispatchedTask<*>.executeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // A nested unconfined resume is queued on the loop that is already running, not run on top of
    // the current stack.
    if (eventLoop.isUnconfinedLoopActive) {
        // When unconfined loop is active -- hand this task over to the loop
        eventLoop.dispatchUnconfined(this)
    } else {
        // Was not active -- run event loop until all unconfined tasks are executed
        return runUnconfinedEventLoop(eventLoop) {
            resumeWithResult(this.delegate, true)
        }
    }
}
private inline fun DispatchedTask<*>.runUnconfinedEventLoop(
    eventLoop: EventLoop,
    block:DispatchedTask<*>.() -> Unit
) {
    // The use count is raised before the block and lowered in finally, so it stays balanced even
    // when the block or the loop throws.
    eventLoop.incrementUseCount(unconfined = true)
    try {
        block()
        while (true) {
            // break when all unconfined continuations where executed
            if (!eventLoop.processUnconfinedEvent()) break
        }
    } catch (e: Throwable) {
        // unconfined loop is completed in a case of exception
        handleFatalException(e, null)
    } finally {
        eventLoop.decrementUseCount(unconfined = true)
    }
}

// modes 1 and 2 are cancellable, mode 2 is also reusable
internal val Int.isCancellableMode get() = this == 1 || this == 2
internal val Int.isReusableMode get() = this == 2
