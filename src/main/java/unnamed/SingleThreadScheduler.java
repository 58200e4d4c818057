/*
 * Process-wide scheduled executor with a single core thread. Tasks the pool rejects are dropped
 * silently, and the shared instance comes from a holder class.
 */
package unnamed;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 描述：单例线程池
 */
public final class SingleThreadScheduler extends ScheduledThreadPoolExecutor {
    public SingleThreadScheduler() {
        // 多余的任务直接丢弃
        super(1 /* corePoolSize */, new ThreadPoolExecutor.DiscardPolicy());
    }

    public static SingleThreadScheduler getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        /**
         * The JVM initializes SingletonHolder, and with it INSTANCE, once on first access. The
         * outer class can load without creating the pool.
         */
        public static final SingleThreadScheduler INSTANCE = new SingleThreadScheduler();

        public static SingleThreadScheduler getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
}
