/*
 * Declares the operations a hybrid page host calls on an embedded web view: configuration,
 * loading, JavaScript evaluation and bridging, scroll and title queries, and lifecycle teardown.
 * Page events and file-picker requests flow back out through the two nested listener interfaces.
 * Asynchronous results use the nested ValueCallback rather than a platform callback type, so
 * callers of this interface never name a specific engine's classes.
 */
package com.selledex.hybrid.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

public interface IWebView {
    /**
     * 设置网页配置
     */
    void setConfig(WebConfig config);

    /**
     * 加载url
     *
     * @param url URL地址
     */
    void loadUrl(String url);

    /**
     * 网页状态监听
     * 1.拦截UrlWeb跳转
     * 2.页面加载开始监听
     * 3.页面加载结束监听
     */
    void setOnPageStatusListener(OnPageStatusListener listener);

    /**
     * 文件选择监听
     */
    void setOnFileChooseListener(OnFileChooseListener listener);

    /**
     * The script's result arrives later through the nested ValueCallback declared below, not as a
     * return value.
     */
    void evaluateJavascript(String script, ValueCallback<String> callback);

    /**
     * 获取原始WebView控件实例
     */
    View getOriginView();

    int getScrollY();

    /**
     * 功能:加入javascript交互对象，绑定起来
     *
     * @param bridge 交互对象
     * @param name   JS中使用的名称
     */
    void addJavascriptInterface(Object bridge, String name);

    void stopLoading();

    /**
     * Paired with onPause to pass host lifecycle changes on to the underlying engine.
     */
    void onResume();

    void onPause();

    void removeAllViews();

    void destroy();

    void clearHistory();

    void clearView();

    void setJavaScriptEnabled(boolean enableJS);

    void setDomStorageEnabled(boolean enable);

    void setUserAgentString(String userAgentString);

    void setProgressBarVisibility(int progressBarVisible);

    String getTitle();

    /**
     * 网页状态监听类
     */
    interface OnPageStatusListener {
        /**
         * 页面加载开始时处理
         *
         * @param iconUrl
         */
        void onPageStarted(String iconUrl, Bitmap favicon);

        /**
         * 页面重定向,处理完拦掉  加载url
         *
         * @param url
         */
        boolean shouldOverrideUrlLoading(String url);

        /**
         * 页面加载完成
         */
        void onPageFinished(String url);

        /**
         * WEB页面加载出错
         */
        void onReceivedWebError();

        /**
         * http返回值出错
         */
        void onReceivedError(int httpCode);

        /**
         * https证书错误
         */
        void onReceivedSSLError();
    }

    /**
     * 文件选择接口
     */
    interface OnFileChooseListener {
        /**
         * These three overloads carry more and more of the page's request: none, then an accept
         * type, then also a capture hint. Each delivers a single file as one Uri.
         */
        void openFileChooser(ValueCallback<Uri> valueCallback);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType);

        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                             String capture);

        /**
         * Multi-file variant: the chosen files come back as a Uri array through filePathCallback,
         * and the chooser parameters arrive as one plain string.
         */
        boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, String fileChooserParams);
    }


    interface ValueCallback<T> {

        void onReceiveValue(T value);
    }

}
