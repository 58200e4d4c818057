/*
 * Acts as an OkHttp event listener that logs each phase of a call with a call id and elapsed
 * seconds. It also stores phase timestamps into eventData as nanoseconds since the listener was
 * created. The factory hands out ids from one shared counter and makes a fresh listener for every
 * call, so maps are never shared between calls. On callEnd or callFailed, when the request has a
 * trace id, it adds trace and end or failure fields and posts a task to the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class CallLogListener extends EventListener {
    /**
     * Meant for OkHttpClient.Builder.eventListenerFactory; it creates one listener per call.
     */
    public static final Factory FACTORY = new CallLogListenerFactory();
    public CallLogListener(long callId, long startNanos) {
        this.callId = callId;
        this.startNanos = startNanos;

        eventData = new HashMap<>();
        // Bound to the main looper, so posted runnables run on the UI thread whichever OkHttp
        // thread fires the event.
        handler = new Handler(Looper.getMainLooper());
    }

    public Map<String, Object> eventData;
    public final long callId;
    public final long startNanos;
    public Handler handler;
    public String collectUrl = "http://log-collector.example:8080/api/collect";

    private static class CallLogListenerFactory implements Factory {
        /**
         * AtomicLong keeps ids unique when calls are created on several threads at once; the first
         * id is 1.
         */
        final AtomicLong nextCallId = new AtomicLong(1L);

        @Override public EventListener create(Call call) {
            long callId = nextCallId.getAndIncrement();
            // Ids are zero-padded to four digits, so id 7 prints as 0007 followed by the request
            // URL.
            System.out.printf("%04d %s%n",
                    callId, call.request().url());
            return new CallLogListener(callId, System.nanoTime());
        }
    }

    public final void logEvent(String name) {
        // Measured from listener creation in the factory, not from callStart; 1,500,000,000 ns
        // logs as 1.500.
        long elapsedNanos = System.nanoTime() - startNanos;
        Logger2.debug("EventListener", String.format("%04d %.3f %s%n",
                callId, elapsedNanos / 1000000000d, name));
    }

    public final String elapsedTime() {
        // Raw nanoseconds as a decimal string, e.g. "2500000" for 2.5 ms; every timestamp in
        // eventData uses this unit.
        return String.valueOf(System.nanoTime() - startNanos);
    }

    public final boolean isEnabled() {
        // Always true, so the early returns in callEnd and callFailed depend only on the trace id.
        return true;
    }

    @Override public void callStart(Call call) {
        logEvent("callStart");
        eventData.put("task_start_time", elapsedTime());
    }

    @Override public void callEnd(Call call) {
        logEvent("callEnd");

        final String traceId = TraceIdHelper.getInstance().getTraceId(call.request(), false);
        // Calls without a trace id stop here after logging, adding no fields and posting nothing.
        if(!isEnabled() || TextUtils.isEmpty(traceId)) return;

        eventData.put("trace_id", traceId);
        eventData.put("data_type", 1);
        eventData.put("task_end_time", elapsedTime());

        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override public void callFailed(Call call, IOException ioe) {
        logEvent("callFailed");

        final String traceId = TraceIdHelper.getInstance().getTraceId(call.request(), false);
        if(!isEnabled() || TextUtils.isEmpty(traceId)) return;

        eventData.put("trace_id", traceId);
        eventData.put("data_type", "1");
        eventData.put("task_fail_time", elapsedTime());
        eventData.put("task_fail_type", "-1");
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override public void dnsStart(Call call, String domainName) {
        logEvent("dnsStart");
        eventData.put("dns_start_time", elapsedTime());
    }

    @Override public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        logEvent("dnsEnd");
        eventData.put("dns_end_time", elapsedTime());
    }

    @Override public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        logEvent("connectStart");
        eventData.put("connect_start_time", elapsedTime());
    }

    @Override public void secureConnectStart(Call call) {
        logEvent("secureConnectStart");
        eventData.put("secure_start_time", elapsedTime());
    }

    @Override public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        logEvent("secureConnectEnd");
        eventData.put("secure_end_time", elapsedTime());
    }

    @Override public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                                     @Nullable Protocol protocol) {
        logEvent("connectEnd");
        eventData.put("connect_end_time", elapsedTime());
    }

    @Override public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                                        @Nullable Protocol protocol, IOException ioe) {
        // Failed connection attempts are only logged; nothing goes into eventData.
        logEvent("connectFailed");
    }

    @Override public void connectionAcquired(Call call, Connection connection) {
        logEvent("connectionAcquired");
    }

    @Override public void connectionReleased(Call call, Connection connection) {
        logEvent("connectionReleased");
    }

    @Override public void requestHeadersStart(Call call) {
        logEvent("requestHeadersStart");
        eventData.put("request_start_time", elapsedTime());
    }

    @Override public void requestHeadersEnd(Call call, Request request) {
        logEvent("requestHeadersEnd");
        eventData.put("request_end_time", elapsedTime());
    }

    @Override public void requestBodyStart(Call call) {
        logEvent("requestBodyStart");
    }

    @Override public void requestBodyEnd(Call call, long byteCount) {
        logEvent("requestBodyEnd");
        // Overwrites the request_end_time set in requestHeadersEnd, so for requests with a body it
        // marks the end of the body.
        eventData.put("request_end_time", elapsedTime());
        eventData.put("request_data_size", String.valueOf(byteCount));
    }

    @Override public void responseHeadersStart(Call call) {
        logEvent("responseHeadersStart");
        eventData.put("response_start_time", elapsedTime());
    }

    @Override public void responseHeadersEnd(Call call, Response response) {
        logEvent("responseHeadersEnd");
    }

    @Override public void responseBodyStart(Call call) {
        logEvent("responseBodyStart");
    }

    @Override public void responseBodyEnd(Call call, long byteCount) {
        logEvent("responseBodyEnd");
        eventData.put("response_end_time", elapsedTime());
        eventData.put("response_data_size", String.valueOf(byteCount));
    }
}
