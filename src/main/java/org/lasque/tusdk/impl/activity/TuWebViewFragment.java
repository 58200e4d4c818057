/*
 * Shows a web page in a fragment with a progress bar wired into the web view. onCreateView falls
 * back to this class's layout only when no root layout id was set beforehand, and initViews then
 * resolves both child views. Each getter looks its view up once by id and caches it in its field.
 */
package org.lasque.tusdk.impl.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import org.lasque.tusdk.core.TuSdkContext;
import org.lasque.tusdk.core.view.TuSdkWebView;

/**
 * WebView 浏览器
 */
public class TuWebViewFragment extends TuFragment {

    /** 进度条 */
    private ProgressBar progressBar;

    /** web 加载区 */
    private TuSdkWebView webView;

    /**
     * 获取布局文件ID
     */
    public static int getLayoutId() {
        return TuSdkContext.getLayoutResId("tusdk_impl_activity_webview_fragment");
    }

    /**
     * 初始化视图 & 子视图
     */
    @Override
    public void initViews(ViewGroup view) {
        getProgressBar();
        getWebView();
    }

    @Override
    public void onViewsReady(ViewGroup view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A nonzero id, such as the style set by TuSdkComponentOption.createFragment, takes
        // precedence over this default layout.
        if (getRootViewLayoutId() == 0)
            setRootViewLayoutId(getLayoutId());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 进度条
     */
    public ProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) getViewById("lsq_progress_bar");
        }
        return progressBar;
    }

    /**
     * web 加载区
     */
    public TuSdkWebView getWebView() {
        if (webView == null) {
            webView = (TuSdkWebView) getViewById("lsq_webview");
            // Runs only on the first lookup, so the bar is attached to the web view once.
            webView.setProgressBar(getProgressBar());
        }
        return webView;
    }
}
