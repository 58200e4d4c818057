/*
 * Exposes CoroutineSingletons.COROUTINE_SUSPENDED through a static getter callable from Java.
 */
package unnamed

open class CoroutineUtils : CoroutineUtilsBase() {
    companion object {
        @JvmStatic
        fun getSuspendedMarker(): Any{
            return CoroutineSingletons.COROUTINE_SUSPENDED
        }
    }
}
