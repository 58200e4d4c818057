/*
 * Runs network requests on a shared, bounded thread pool and keeps running totals of data size,
 * connect time and socket time. getInstance hands out one instance per process, and the
 * constructor also turns on cookie acceptance in the WebView CookieManager. Each request is
 * wrapped in a handler and a future task that both receive this manager, then executed on the
 * pool. When debug is reported for the context, the totals are logged on every submission.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HttpManager implements com.alipay.android.phone.mrpc.core.ab {
    public Context context;
    public HttpSettings settings;
    public ThreadPoolExecutor executor;
    public static volatile HttpManager instance;

    public final HttpSettings getSettings() {
        return this.settings;
    }

    /**
     * Reads the volatile field without locking. Only while it is still null does createInstance
     * take the lock and check again, so racing callers all end up with the same instance.
     */
    public static final HttpManager getInstance(Context context) {
        HttpManager localHttpManager = instance;
        if (localHttpManager != null)
            return localHttpManager;
        return createInstance(context);
    }

    /**
     * Second check under the class lock: a caller that lost the race returns the instance the
     * winner built.
     */
    public static final synchronized HttpManager createInstance(Context context) {
        HttpManager httpManager = instance;
        if (httpManager != null)
            return httpManager;
        instance = new HttpManager(context);
        return instance;
    }

    public HttpManager(Context context) {
        this.context = context;
        this.settings = HttpSettings.create("android");
        // 10 core threads, at most 11 threads, and a queue of 20 waiting tasks. Once all 11
        // threads are busy and the queue is full, CallerRunsPolicy makes the submitting thread run
        // the task itself instead of rejecting it.
        this.executor = new ThreadPoolExecutor(10, 11, 3L, TimeUnit.SECONDS, new ArrayBlockingQueue(20), threadFactory, new ThreadPoolExecutor.CallerRunsPolicy());
        try {
            // Lets even the core threads exit after 3 idle seconds. Any exception here is
            // swallowed, and the core threads then stay alive.
            this.executor.allowCoreThreadTimeOut(true);
        } catch (Exception exception) {
        }
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public final Future<Response> a(Request request) {
        if (NetworkUtils.isDebug(this.context)) {
            // Average speed is bytes * 1000 / socket ms, shifted right by 10 to give KB/s.
            // Example: 2,048,000 bytes over 1000 ms gives 2,048,000 >> 10 = 2000. Zero socket time
            // or zero requests print 0 instead of dividing by zero.
            String str = String.format("HttpManager" + hashCode() + ": Active Task = %d, Completed Task = %d, All Task = %d,Avarage Speed = %d KB/S, Connetct Time = %d ms, All data size = %d bytes, All enqueueConnect time = %d ms, All socket time = %d ms, All request times = %d times", new Object[]{Integer.valueOf(this.executor.getActiveCount()), Long.valueOf(this.executor.getCompletedTaskCount()), Long.valueOf(this.executor.getTaskCount()), Long.valueOf((this.totalSocketTime == 0L) ? 0L : (this.totalDataSize * 1000L / this.totalSocketTime >> 10)), Long.valueOf((this.requestCount == 0) ? 0L : (this.totalConnectTime / this.requestCount)), Long.valueOf(this.totalDataSize), Long.valueOf(this.totalConnectTime), Long.valueOf(this.totalSocketTime), Integer.valueOf(this.requestCount)});
        }
        // Every Request passed in must be an HttpRequest, or this cast throws ClassCastException.
        HttpRequest httpRequest = (HttpRequest) request;
        RequestHandler requestHandler = new RequestHandler(this, httpRequest);
        // The handler is passed in both argument positions, and the task goes back to the caller
        // as its Future.
        RequestFutureTask requestFutureTask = new RequestFutureTask(this, requestHandler, requestHandler);
        this.executor.execute(requestFutureTask);
        return requestFutureTask;
    }

    public static final ThreadFactory threadFactory = new HttpThreadFactory();
    public long totalDataSize;
    public long totalConnectTime;
    public long totalSocketTime;
    public int requestCount;

    public final void addDataSize(long size) {
        this.totalDataSize += size;
    }

    public final void addConnectTime(long time) {
        this.totalConnectTime += time;
        // Each recorded connect time counts as one request, which is the divisor for the average
        // connect time.
        this.requestCount++;
    }

    public final void addSocketTime(long time) {
        this.totalSocketTime += time;
    }
}
