/*
 * Starts coroutines from a scope and runs a suspending block in a switched context. launch merges
 * the scope with the given context and starts either a lazy or an eager coroutine. withContext
 * takes one of three paths by comparing the merged context with the caller's context.
 */
package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object CoroutineBuilders {
  @JvmStatic
  fun launch(scope: CoroutineScope, context: CoroutineContext = EmptyContext, start: CoroutineStart = CoroutineStart.DEFAULT, block: suspend CoroutineScope.() -> Unit): Job {
    val newContext = CoroutineContexts.newCoroutineContext(scope, context)
    // A lazy start keeps the block in a LaunchedCoroutine until it is started; every other start
    // mode uses CoroutineErrorHandler.
    val coroutine = if (start.isLazy) LaunchedCoroutine(newContext, block) else CoroutineErrorHandler(newContext,true)
    coroutine.start(start, coroutine, block)
    return coroutine
  }

  @JvmStatic
  suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T {
    return suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
      val oldContext = uCont.context
      val newContext = oldContext + context
      Jobs.ensureActive(newContext)
      // An unchanged context runs the block in place, with no dispatch.
      if (newContext === oldContext) {
        val coroutine = ScopeCoroutine(newContext, uCont)
        return@sc Undispatched.startUndispatchedOrReturn(coroutine, coroutine, block)
      }
      // Same dispatcher: run undispatched inside the new thread context
      if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
        val coroutine = UndispatchedCoroutine(newContext, uCont)
        // The thread-context elements of the new context are installed for the block and restored
        // in finally, even if the block throws.
        val oldValue = ThreadContexts.updateThreadContext(newContext, null)
        try {
          return@sc Undispatched.startUndispatchedOrReturn(coroutine, coroutine, block)
        } finally {
          ThreadContexts.restoreThreadContext(newContext, oldValue)
        }
      }
      // Different dispatcher: dispatch the block
      val coroutine = DispatchedCoroutine(newContext, uCont)
      coroutine.initParentJob()
      Cancellables.startCoroutineCancellable(block, coroutine, coroutine)
      coroutine.getResult()
    }
  }
}
