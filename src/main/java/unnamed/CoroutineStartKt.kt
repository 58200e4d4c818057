/*
 * Starts a suspending receiver lambda by creating it, wrapping it with its interceptor, then
 * resuming it once with Unit.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

@SinceKotlin("1.3")
public fun <R, T> (suspend R.() -> T).startCoroutine(
    receiver: R,
    completion: Continuation<T>
) = createCoroutineUnintercepted(receiver, completion).intercepted().resume(Unit)
