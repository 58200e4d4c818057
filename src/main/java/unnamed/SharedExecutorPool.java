/*
 * Shared set of single-thread scheduled executors, handed out in turn by next(). The set lives in
 * an AtomicReference that moves between the EMPTY marker and a full array. start() installs an
 * array only while the reference is EMPTY, and shutdown() swaps it back and stops each executor.
 * The singleton starts itself on construction, and while the set is empty next() returns an
 * executor that is already shut down.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import rx.internal.schedulers.SchedulerLifecycle;

public final class SharedExecutorPool implements SchedulerLifecycle {
    public static final PrefixThreadFactory threadFactory = new PrefixThreadFactory("RxScheduledExecutorPool-");

    public static final ScheduledExecutorService[] EMPTY = new ScheduledExecutorService[0];

    // Handed out while the pool holds no executors
    public static final ScheduledExecutorService SHUTDOWN;

    static {
        // Has no core threads and is shut down at once, so any task handed to it is rejected.
        SHUTDOWN = Executors.newScheduledThreadPool(0);
        SHUTDOWN.shutdown();
    }

    public static final SharedExecutorPool INSTANCE;

    static {
        INSTANCE = new SharedExecutorPool();
    }

    public final AtomicReference<ScheduledExecutorService[]> pools = new AtomicReference<ScheduledExecutorService[]>(EMPTY);

    public SharedExecutorPool() {
        start();
    }

    // Index of the executor handed out last
    public static int lastIndex;

    /**
     * Round-robin: with 4 executors and lastIndex 3, idx wraps to 0. EMPTY is compared by
     * identity, since only that exact array marks the empty state.
     */
    public static ScheduledExecutorService next() {
        final ScheduledExecutorService[] executors = INSTANCE.pools.get();
        if (executors == EMPTY) {
            return SHUTDOWN;
        }
        int idx = lastIndex + 1;
        if (idx >= executors.length) {
            idx = 0;
        }
        lastIndex = idx;
        return executors[idx];
    }

    @Override
    public void shutdown() {
        // Retries until the compare-and-set succeeds or finds EMPTY, so concurrent shutdowns stop
        // each executor only once.
        for (; ; ) {
            ScheduledExecutorService[] executors = pools.get();
            if (executors == EMPTY) {
                return;
            }
            if (pools.compareAndSet(executors, EMPTY)) {
                for (ScheduledExecutorService exec : executors) {
                    ExecutorTracker.deregisterExecutor(exec);
                    exec.shutdownNow();
                }
                return;
            }
        }
    }

    @Override
    public void start() {
        int cores = Runtime.getRuntime().availableProcessors();
        // Half the cores above 4, otherwise all of them, capped at 8: 2 cores give 2, 8 give 4,
        // and 32 give 16, cut to 8.
        int n = cores > 4 ? (cores / 2) : cores;
        if (n > 8) {
            n = 8;
        }

        ScheduledExecutorService[] executors = new ScheduledExecutorService[n];

        for (int i = 0; i < n; i++) {
            ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, threadFactory);

            executors[i] = exec;
        }

        // Executors are tracked only after this call wins the swap. For each one,
        // tryEnableCancelPolicy is tried first, and registerExecutor is used when that returns
        // false and the executor is a ScheduledThreadPoolExecutor.
        if (pools.compareAndSet(EMPTY, executors)) {
            for (int i = 0; i < n; i++) {
                ScheduledExecutorService exec = executors[i];
                if (!ExecutorTracker.tryEnableCancelPolicy(exec)) {
                    if (exec instanceof ScheduledThreadPoolExecutor) {
                        ExecutorTracker.registerExecutor((ScheduledThreadPoolExecutor) exec);
                    }
                }
            }
        } else {
            // Another pool was installed first; discard the new executors
            for (int i = 0; i < n; i++) {
                executors[i].shutdownNow();
            }
        }
    }
}
