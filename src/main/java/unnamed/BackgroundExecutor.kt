/*
 * Supplies shared executors through one lazily created instance: cachedExecutor for background
 * work, and mainExecutor, which posts tasks to the main looper. Kotlin's default lazy is
 * synchronized, so concurrent first reads of instance still get one object.
 */
package unnamed

import android.os.Handler
import android.os.Looper

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 后台线程池，扩展共用
 */
class BackgroundExecutor {
    private val threadPool: ThreadPoolExecutor
    private val rejectedHandler = CachedPoolRejectionHandler
    val cachedExecutor: ExecutorService
    /**
     * 规定主线程中的Executor
     */
    val mainExecutor: Executor

    /**
     * 自定义拒绝策略：只新建一个缓存线程池，被拒绝的任务不会执行
     */
    private object CachedPoolRejectionHandler : RejectedExecutionHandler {
        override fun rejectedExecution(runnable: Runnable, executor: ThreadPoolExecutor) {
            Executors.newCachedThreadPool(Executors.defaultThreadFactory())
        }
    }

    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())
        override fun execute(command: Runnable) {
            // The command is always queued and never run inline, even when the caller is already
            // on the main thread.
            handler.post(command)
        }
    }

    init {
        // Core and maximum sizes match and the deque is unbounded, so extra tasks wait in the
        // queue instead of adding threads.
        threadPool = ThreadPoolExecutor(BackgroundExecutor.CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                5L, TimeUnit.SECONDS,
                LinkedBlockingDeque(),
                Executors.defaultThreadFactory(),
                rejectedHandler)
        // Core threads also exit after 5 idle seconds, so an idle pool holds no threads.
        threadPool.allowCoreThreadTimeOut(true)
        cachedExecutor = Executors.newCachedThreadPool(Executors.defaultThreadFactory())

        mainExecutor = MainThreadExecutor()
    }

    /**
     * 做成单例
     */
    companion object {
        private val instanceLazy = lazy { BackgroundExecutor() }
        val instance: BackgroundExecutor
            get() = instanceLazy.value
        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        /**
         * Clamps processors minus one into 2..5: 8 processors give min(7, 5) = 5, while 2
         * processors give min(1, 5) = 1, raised to 2.
         */
        private val CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 5))
        private val MAX_POOL_SIZE = CORE_POOL_SIZE
    }
}
