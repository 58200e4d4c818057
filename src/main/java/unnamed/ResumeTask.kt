/*
 * A Runnable that resumes the continuation with Unit on the running thread through
 * resumeUndispatched.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation

class ResumeTask(
        private val dispatcher: CoroutineDispatcher,
        private val continuation : CancellableContinuation<Unit>
) : Runnable {

    override fun run() {
        with(continuation) { dispatcher.resumeUndispatched(Unit) }
    }
}
