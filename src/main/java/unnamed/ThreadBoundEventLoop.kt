/*
 * An event loop pinned to one thread. Callers on other threads wake it through the time source's
 * unpark, or through LockSupport when no time source is returned. Delayed resumes are handed to
 * DelayedTaskExecutor.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

public abstract class ThreadBoundEventLoop : EventLoop() {
    abstract val thread: Thread

    fun unparkThread() {
        val thread = thread
        val curThread = Thread.currentThread()
        if (curThread !== thread) {
            TimeSourceHolder.getTimeSourceWithNanoTime()?.unpark(thread) ?: LockSupport.unpark(thread)
        }
    }

    fun scheduleResumeAfterDelay(timeMillis: Long, continuation: EventLoopBase.DelayedTask) {
        DelayedTaskExecutor.schedule(timeMillis, continuation)
    }
}
