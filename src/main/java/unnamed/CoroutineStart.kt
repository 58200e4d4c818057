package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi

public enum class CoroutineStart {
    DEFAULT,

    LAZY,

    @ExperimentalCoroutinesApi
    ATOMIC,

    @ExperimentalCoroutinesApi
    UNDISPATCHED;

    /**
     * Starts coroutine with receiver type [R] and result type [T] based on the current [CoroutineStart] value.
     * * [DEFAULT] uses [startCoroutineCancellable]
     * * [ATOMIC] uses [startCoroutine]
     * * [UNDISPATCHED] uses [startCoroutineUndispatched]
     * * [LAZY] does nothing
     */
    @InternalCoroutinesApi
    public operator fun <R, T> invoke(block: suspend R.() -> T, receiver: R, completion: Continuation<T>): kotlin.Unit =
            when (this) {
                // DEFAULT can be cancelled before the block starts running. ATOMIC cannot be
                // cancelled before it starts. UNDISPATCHED runs in the current thread until its
                // first suspension.
                CoroutineStart.DEFAULT -> block.startCoroutineCancellable(receiver, completion)
                // Nothing starts here and completion is not resumed; the coroutine has to be
                // started later by other code.
                CoroutineStart.LAZY -> Unit
                CoroutineStart.ATOMIC -> startCoroutine(block, receiver, completion)
                CoroutineStart.UNDISPATCHED -> startCoroutineUndispatched(block, receiver, completion)
            }

    /**
     * Returns `true` when this [CoroutineStart] is [LAZY].
     */
    public val isLazy: Boolean get() = this === CoroutineStart.LAZY
}
