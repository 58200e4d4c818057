/*
 * Prints only the error message; no cached flag changes.
 */
package unnamed

class ConsentErrorSubscriber : ErrorObserver() {
    override fun onError(e: Throwable?) {
        println(e?.message)
    }
}
