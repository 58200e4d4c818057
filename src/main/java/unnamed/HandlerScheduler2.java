/*
 * Implements an RxJava Scheduler that runs tasks by posting Messages to an Android Handler,
 * optionally marked asynchronous. scheduleDirect posts a single task. createWorker returns a
 * HandlerWorker, which tags each of its messages with itself so that dispose can drop all of its
 * pending tasks at once. Every task is wrapped in a ScheduledRunnable, which can cancel its own
 * callback and reports any thrown error to RxJavaPlugins.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler2 extends Scheduler {

    public final Handler handler;

    public final boolean async;

    public HandlerScheduler2(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    @SuppressLint("NewApi")
    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        // Lets a registered RxJava plugin hook wrap the task before it is posted.
        run = RxJavaPlugins.onSchedule(run);

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

        Message message = Message.obtain(handler, scheduled);
        if (async) {
            // Message.setAsynchronous exists only from API 22, hence the lint suppression.
            message.setAsynchronous(true);
        }

        // TimeUnit.toMillis truncates, so a delay below one millisecond is posted with zero delay.
        handler.sendMessageDelayed(message, unit.toMillis(delay));
        return scheduled;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler, async);
    }

    public static final class HandlerWorker extends Worker {
        public final Handler handler;
        public final boolean async;

        public volatile boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @SuppressLint("NewApi")
        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            if (disposed) {
                // A disposed worker posts nothing and returns a disposable that does nothing.
                return EmptyDisposable.empty();
            }

            run = RxJavaPlugins.onSchedule(run);

            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            Message message = Message.obtain(handler, scheduled);
            // Acts as the token that dispose passes to removeCallbacksAndMessages.
            message.obj = this;
            if (async) {
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return EmptyDisposable.empty();
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes every still-pending message tagged with this worker. A task that is already
            // running is not stopped.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

    public static final class ScheduledRunnable implements Runnable, Disposable {
        public final Handler handler;
        public final Runnable delegate;

        public volatile boolean disposed; // Tracked solely for isDisposed().

        public ScheduledRunnable(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override
        public void dispose() {
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {
            try {
                delegate.run();
            } catch (Throwable t) {
                // A Throwable from the task goes to the RxJava error handler instead of escaping
                // run.
                RxJavaPlugins.onError(t);
            }
        }
    }
}
