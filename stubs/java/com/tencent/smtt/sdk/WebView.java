// Stand-in for the Tencent X5 web SDK (com.tencent.smtt), whose browser core comes from Tencent's servers:
// the X5 API handed on to the system web view (android.webkit).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

/**
 * As X5's web view, a FrameLayout around the web view that draws the page (here the system one,
 * X5's core being absent); the calls and callbacks of the X5 API go to and come from it.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView webView;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webView = new android.webkit.WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                WebView.this.onScrollChanged(l, t, oldl, oldt);
            }
        };
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The view that draws the page. */
    public View getView() {
        return webView;
    }

    public WebSettings getSettings() {
        if (settings == null) settings = new WebSettings(webView.getSettings());
        return settings;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback == null ? null : resultCallback::onReceiveValue);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    /** Clears the page shown (the system web view does it by loading a blank page). */
    public void clearView() {
        webView.loadUrl("about:blank");
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public int getContentHeight() {
        return webView.getContentHeight();
    }

    @SuppressWarnings("deprecation")
    public float getScale() {
        return webView.getScale();
    }

    public int getWebScrollY() {
        return webView.getScrollY();
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        webView.setBackgroundColor(color);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        webView.setHorizontalScrollBarEnabled(enabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        webView.setVerticalScrollBarEnabled(enabled);
    }

    public void setDownloadListener(DownloadListener listener) {
        webView.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    public void setWebViewClient(final WebViewClient client) {
        webView.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new ClientBridge(client));
    }

    public void setWebChromeClient(final WebChromeClient client) {
        webView.setWebChromeClient(client == null ? null : new ChromeBridge(client));
    }

    private final class ClientBridge extends android.webkit.WebViewClient {
        private final WebViewClient client;

        ClientBridge(WebViewClient client) {
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(WebView.this, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(WebView.this, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(WebView.this, url);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(WebView.this, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request, final android.webkit.WebResourceError error) {
            client.onReceivedError(WebView.this, request(request), new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return error.getErrorCode();
                }

                @Override
                public CharSequence getDescription() {
                    return error.getDescription();
                }
            });
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler, final android.net.http.SslError error) {
            client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                @Override
                public void proceed() {
                    handler.proceed();
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }
            }, new SslError() {
                @Override
                public SslCertificate getCertificate() {
                    return error.getCertificate();
                }

                @Override
                public int getPrimaryError() {
                    return error.getPrimaryError();
                }

                @Override
                public String getUrl() {
                    return error.getUrl();
                }
            });
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return response(client.shouldInterceptRequest(WebView.this, request(request)));
        }
    }

    private static android.webkit.WebResourceResponse response(WebResourceResponse response) {
        return response == null ? null
                : new android.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
    }

    private static WebResourceRequest request(final android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return request.getRequestHeaders();
            }
        };
    }

    private final class ChromeBridge extends android.webkit.WebChromeClient {
        private final WebChromeClient client;

        ChromeBridge(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(WebView.this, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(WebView.this, title);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         final android.webkit.WebChromeClient.FileChooserParams params) {
            return client.onShowFileChooser(WebView.this, filePathCallback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                @Override
                public int getMode() {
                    return params.getMode();
                }

                @Override
                public String[] getAcceptTypes() {
                    return params.getAcceptTypes();
                }

                @Override
                public boolean isCaptureEnabled() {
                    return params.isCaptureEnabled();
                }

                @Override
                public CharSequence getTitle() {
                    return params.getTitle();
                }

                @Override
                public Intent createIntent() {
                    return params.createIntent();
                }
            });
        }
    }
}
