/*
 * Receives string messages from page JavaScript and forwards them to native code. handleMessage
 * drops empty and "undefined" payloads and reports each accepted call to an optional method
 * observer on the calling thread. It then posts the payload to the data listener through mHandler.
 * Both listeners are set with chainable setters that return the bridge.
 */
package com.selledex.hybrid.core;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * 导出给JS使用的JAVA桥接类
 */
@Keep
public class JsBridge {

    public Context mContext = null;
    public GMHybridFragment mFragment;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the bridge; runOnUiThread reaches the UI thread only when that is the main
     * thread.
     */
    public Handler mHandler = new Handler();
    public JsBridge.OnLoadWebDataListener mOnLoadWebDataListener = null;
    public OnMethodInvokeObserve methodObserve = null;



    public JsBridge(@NonNull Context context, @NonNull GMHybridFragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
    }

    /**
     * JS数据回调
     *
     * @param msg 回传数据
     */
    @JavascriptInterface
    public void handleMessage(final String msg) {
        // Null, empty and the literal text "undefined" are ignored, so neither the observer nor
        // the data listener sees them.
        if (!TextUtils.isEmpty(msg) && !msg.equals("undefined")) {
            noticeMethodObserver("handleMessage", new Object[]{msg});
            if (mOnLoadWebDataListener != null) {
                // The observer above runs synchronously on the caller's thread, while the data
                // listener is deferred through the handler; the posted task reads
                // mOnLoadWebDataListener again when it runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mOnLoadWebDataListener.handleWebData(msg);
                    }
                });
            }

        }
    }

    public final void noticeMethodObserver(String methodName, Object[] params) {
        if (methodObserve != null) {
            methodObserve.onMethodInvoke(methodName, params);
        }
    }

    public void runOnUiThread(Runnable action) {
        mHandler.post(action);
    }

    /**
     * 功能:数据回调
     */
    public interface OnLoadWebDataListener {
        void handleWebData(String responseValue);
    }

    public JsBridge setOnLoadWebDataListener(OnLoadWebDataListener listener) {
        this.mOnLoadWebDataListener = listener;
        return this;
    }

    public JsBridge setOnMethodInvokeObserve(OnMethodInvokeObserve observer) {
        this.methodObserve = observer;
        return this;
    }


    public interface OnMethodInvokeObserve {
        void onMethodInvoke(String methodName, Object[] params);
    }

}
