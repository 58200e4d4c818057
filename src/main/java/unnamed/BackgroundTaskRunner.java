package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread (runInBackground) or on it (execute, run, post, runOnMainThread): a page's
 * web bridge hands its view work to execute from the bridge's thread.
 */
public class BackgroundTaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        MAIN.post(task);
    }

    public static void runInBackground(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void run(Runnable task) {
        runOnMainThread(task);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
