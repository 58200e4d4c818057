package unnamed

import kotlinx.coroutines.ObsoleteCoroutinesApi

/**
 * Creates a context with a thread pool of a fixed [nThreads] size.
 *
 * @param nThreads The number of threads in the pool.
 * @param name The name handed to the dispatcher.
 */
@ObsoleteCoroutinesApi
fun newThreadPoolContext(nThreads: Int, name: String): ThreadPoolDispatcher {
    // Counts below one fail with IllegalArgumentException before any dispatcher is created;
    // newSingleThreadContext passes 1.
    require(nThreads >= 1) { "Expected at least one thread, but $nThreads specified" }
    return SingleThreadDispatcher(nThreads, name)
}

/**
 * Creates a context with a thread pool of one thread and the given [name].
 */
@ObsoleteCoroutinesApi
fun newSingleThreadContext(name: String): ThreadPoolDispatcher = newThreadPoolContext(1, name)
