package unnamed

import kotlin.SinceKotlin
import kotlin.coroutines.RestrictsSuspension

/**
 * Scope that receives values one at a time; only its own suspending functions may be called in it.
 */
@RestrictsSuspension
@SinceKotlin("1.3")
public abstract class RestrictedYieldScope<in T> {
    /**
     * Code running in this scope may suspend only through calls such as this one.
     */
    public abstract suspend fun yieldValue(value: T)
}
