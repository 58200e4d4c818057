/*
 * Holds the settings for the network layer: context, base URL, interceptors, the OkHttp event
 * listener factory and flags. Each setter stores its value and returns the same builder, so calls
 * can be chained. Unset fields are read back as null through the getters. The reader of these
 * settings is not part of this file.
 */
package unnamed;

import android.content.Context;

import com.selledex.networking.core.CookieInterceptor;
import com.selledex.networking.core.HttpResponseInterceptor;

import okhttp3.EventListener;
import okhttp3.Interceptor;

public class NetworkConfigBuilder {

    public Context context;

    public String baseUrl;

    public CookieInterceptor cookieInterceptor;

    public Interceptor interceptor;

    public EventListener.Factory eventListenerFactory;

    public HttpResponseInterceptor httpResponseInterceptor;

    /**
     * Starts true, and no setter here changes it, so isEnabled returns true unless the field is
     * assigned directly.
     */
    public boolean enabled = true;

    /**
     * Off by default; only setTestMode changes it.
     */
    public boolean testMode = false;

    public NetworkConfigBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public NetworkConfigBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public NetworkConfigBuilder setCookieInterceptor(CookieInterceptor cookieInterceptor) {
        this.cookieInterceptor = cookieInterceptor;
        return this;
    }

    public NetworkConfigBuilder setEventListenerFactory(EventListener.Factory eventListenerFactory) {
        this.eventListenerFactory = eventListenerFactory;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 请确保传入的context是ApplicationContext，防止activity等造成内存泄漏
     *
     * @return 设置的Context
     */
    public Context getContext() {
        return context;
    }

    public CookieInterceptor getCookieInterceptor() {
        return cookieInterceptor;
    }

    public EventListener.Factory getEventListenerFactory() {
        return eventListenerFactory;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public HttpResponseInterceptor getHttpResponseInterceptor() {
        return httpResponseInterceptor;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public NetworkConfigBuilder setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public NetworkConfigBuilder setHttpResponseInterceptor(HttpResponseInterceptor httpResponseInterceptor) {
        this.httpResponseInterceptor = httpResponseInterceptor;
        return this;
    }

    public NetworkConfigBuilder setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }
}
